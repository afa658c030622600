/*
 * Fetches the server's latest-wallpaper JSON once, synchronously in onCreate, into itemsLatest and
 * a category set, then shows that list in the grid. The options menu lists Recent, Favorites and
 * those categories, so it relies on onCreate having filled the set first. Selecting an item swaps
 * the grid's adapter by matching the title text: the latest list, the favorites table read anew,
 * or the latest entries filtered to one category.
 */
package com.example.vactual.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.example.vactual.Config;
import com.example.vactual.R;
import com.example.vactual.adapters.AdapterFavorite;
import com.example.vactual.adapters.AdapterItemByCategory;
import com.example.vactual.adapters.AdapterRecent;
import com.example.vactual.models.ItemRecent;
import com.example.vactual.models.ItemWallpaperByCategory;
import com.example.vactual.utilities.DatabaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * Grid of wallpapers: the server's latest list at start, then Recent, Favorites or a category
 * from the options menu.
 */
public class MainActivity extends AppCompatActivity {

    private GridView gridView;
    /**
     * Half the display width in pixels by integer division, e.g. 540 on a 1080-pixel-wide screen;
     * every adapter gets this same value.
     */
    private int imageWidth;

    /**
     * Filled only in onCreate; category grids are filtered from it and never refetched.
     */
    private List<ItemRecent> itemsLatest = new ArrayList<>();
    /**
     * Insertion order with no duplicates: categories City, Nature, City arrive as the menu items
     * City, Nature.
     */
    private Set<String> categories = new LinkedHashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        gridView = findViewById(R.id.grid);
        imageWidth = getResources().getDisplayMetrics().widthPixels / 2;

        // The list is read on the main thread, under the same permit-all policy as AdapterRecent's.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        try (InputStream in = new URL(Config.SERVER_URL + "/api/latest").openStream()) {
            // The \\A delimiter makes the first token the whole stream; an empty body makes next()
            // throw, which the catch below absorbs.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                itemsLatest.add(new ItemRecent(json.getString("category_name"), json.getString("image")));
                categories.add(json.getString("category_name"));
            }
        } catch (Exception e) {
            // Any failure leaves the lists empty or partly filled, yet the grid still gets an
            // adapter and the menu still offers Recent and Favorites.
            Log.e("MainActivity", "Cannot load " + Config.SERVER_URL + "/api/latest", e);
        }

        showRecent();
    }

    private void showRecent() {
        gridView.setAdapter(new AdapterRecent(this, R.layout.lsv_item_grid_wallpaper, itemsLatest, imageWidth));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Recent");
        menu.add("Favorites");
        for (String category : categories) {
            menu.add(category);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String title = item.getTitle().toString();
        if (title.equals("Recent")) {
            showRecent();
        } else if (title.equals("Favorites")) {
            gridView.setAdapter(new AdapterFavorite(new DatabaseHandler(this).getAllData(), this, imageWidth));
        } else {
            // Any other title is taken as a category: exact, case-sensitive matches, kept in
            // latest-list order.
            List<ItemWallpaperByCategory> itemsCategory = new ArrayList<>();
            for (ItemRecent itemRecent : itemsLatest) {
                if (itemRecent.getCategoryName().equals(title)) {
                    itemsCategory.add(new ItemWallpaperByCategory(title, itemRecent.getImageurl()));
                }
            }
            gridView.setAdapter(new AdapterItemByCategory(this, R.layout.lsv_item_grid_wallpaper, itemsCategory, imageWidth));
        }
        return true;
    }
}
