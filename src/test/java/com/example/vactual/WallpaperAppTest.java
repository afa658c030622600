/*
 * Drives the app under Robolectric with a local HTTP server started once for the class;
 * WallpaperServer.start also points the JVM's HTTP proxy at it, so the app's HTTP requests reach
 * it. The assertions rely on its data: four latest wallpapers, two in City and two in Nature, with
 * night.png first, sea.png second and forest.png after sea.png. Helpers take cells straight from
 * the grid's adapter, build the menu by hand, and read the thumbnail's first pixel, the bar colour
 * and the star's resource ID.
 */
package com.example.vactual;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.vactual.activities.ActivitySplash;
import com.example.vactual.activities.MainActivity;
import com.example.vactual.adapters.AdapterFavorite;
import com.example.vactual.adapters.AdapterItemByCategory;
import com.example.vactual.adapters.AdapterRecent;
import com.example.vactual.utilities.DatabaseHandler;
import com.example.vactual.utilities.Pojo;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.WallpaperServer;

/**
 * What the app does, run against the wallpaper server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAppTest {

    /**
     * Expected ARGB of both the thumbnail's first pixel and the bottom bar, for sea.png and
     * forest.png respectively.
     */
    private static final int SEA = 0xff1565c0;
    private static final int FOREST = 0xff2e7d32;

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WallpaperServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void splashOpensMainActivityGridAfterFiveSeconds() {
        ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
        // 4900 ms of main-looper time is still short of the splash delay; 100 ms more makes 5000
        // and the intent appears.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Starting MainActivity with the splash's intent runs a real fetch, so the grid holds the
        // server's four entries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(4, grid(main).getAdapter().getCount());
    }

    @Test
    public void recentGridShowsThumbnailStarAndTintedBar() throws Exception {
        GridView grid = grid(Robolectric.setupActivity(MainActivity.class));
        assertTrue(grid.getAdapter() instanceof AdapterRecent);
        assertEquals(4, grid.getAdapter().getCount());
        // Position 1 of the recent grid is sea.png, and with no favorites stored its star is
        // expected as the outline.
        View cell = loadedCell(grid, 1, "sea.png");
        assertEquals(SEA, thumbnailColor(cell));
        assertEquals(SEA, barColor(cell));
        assertEquals(R.drawable.ic_star_outline, star(cell));
    }

    @Test
    public void menuListsEachCategoryOnceAndShowsItsWallpapers() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Menu menu = menu(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        // Four entries collapse to two category items, in first-seen order after the two fixed
        // titles.
        assertEquals(Arrays.asList("Recent", "Favorites", "City", "Nature"), titles);

        // Index 3 is Nature; its two entries keep latest-list order, sea.png then forest.png.
        main.onOptionsItemSelected(menu.getItem(3));
        GridView grid = grid(main);
        assertTrue(grid.getAdapter() instanceof AdapterItemByCategory);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = loadedCell(grid, 1, "forest.png");
        assertEquals(FOREST, thumbnailColor(cell));
        assertEquals(FOREST, barColor(cell));
    }

    @Test
    public void starAddsAndRemovesFavoriteInRecentAndCategoryGrids() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Position 0 is City/night.png in the recent grid, then Nature/sea.png in the Nature grid;
        // the first toggle's removal leaves the table empty for the second.
        assertStarToggles(main, "City", "night.png");
        main.onOptionsItemSelected(menu(main).getItem(3));
        assertStarToggles(main, "Nature", "sea.png");
    }

    @Test
    public void favoritesGridShowsStoredRowsWithWhiteStars() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Stored before selecting Favorites, because MainActivity reads the table only when that
        // item is chosen.
        new DatabaseHandler(main).AddtoFavorite(new Pojo("Nature", "forest.png"));
        main.onOptionsItemSelected(menu(main).getItem(1));

        GridView grid = grid(main);
        assertTrue(grid.getAdapter() instanceof AdapterFavorite);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = loadedCell(grid, 0, "forest.png");
        assertEquals(FOREST, thumbnailColor(cell));
        assertEquals(FOREST, barColor(cell));
        assertEquals(R.drawable.ic_star_white, star(cell));
    }

    @Test
    public void unreachableServerLeavesGridEmpty() {
        String port = System.getProperty("http.proxyPort");
        // With the proxy on port 1, where this test expects nothing to answer, the fetch fails,
        // MainActivity logs under its tag and builds the grid from an empty list.
        System.setProperty("http.proxyPort", "1");
        try {
            GridView grid = grid(Robolectric.setupActivity(MainActivity.class));
            assertEquals(0, grid.getAdapter().getCount());
            assertFalse(ShadowLog.getLogsForTag("MainActivity").isEmpty());
        } finally {
            // The proxy port is a JVM-wide property set once in startServer, so later tests need
            // it back.
            System.setProperty("http.proxyPort", port);
        }
    }

    /**
     * Clicks the star of cell 0 twice, checking the toast, the table and the re-bound star after
     * each click; it expects the table to be empty beforehand.
     */
    private static void assertStarToggles(MainActivity main, String categoryName, String image) {
        GridView grid = grid(main);
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.favimg).performClick();
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        List<Pojo> rows = new DatabaseHandler(main).getAllData();
        assertEquals(1, rows.size());
        assertEquals(categoryName, rows.get(0).getCategoryName());
        assertEquals(image, rows.get(0).getImageurl());
        // Passing cell back as convertView re-binds the same view, so the assertion sees the star
        // the adapter sets for the updated table.
        assertEquals(R.drawable.ic_star_white, star(grid.getAdapter().getView(0, cell, grid)));

        cell.findViewById(R.id.favimg).performClick();
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHandler(main).getAllData().isEmpty());
        assertEquals(R.drawable.ic_star_outline, star(grid.getAdapter().getView(0, cell, grid)));
    }

    private static GridView grid(MainActivity main) {
        return main.findViewById(R.id.grid);
    }

    private static Menu menu(MainActivity main) {
        // Indexes follow the add order in onCreateOptionsMenu: 0 Recent, 1 Favorites, 2 City, 3
        // Nature.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Binds the cell with its thumbnail out of Picasso's memory, then waits for it to load. */
    private static View loadedCell(GridView grid, int position, String image) throws InterruptedException {
        Picasso.with(grid.getContext()).invalidate(Config.SERVER_URL + "/upload/thumbs/" + image);
        View cell = grid.getAdapter().getView(position, null, grid);
        // Polls while the first pixel is still 0xff9e9e9e: at most 200 rounds of 50 ms real sleep,
        // about 10 s, each also advancing the main looper 100 ms so the loaded bitmap can be
        // delivered.
        for (int i = 0; i < 200 && thumbnailColor(cell) == 0xff9e9e9e; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return cell;
    }

    private static int thumbnailColor(View cell) {
        return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.item)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int barColor(View cell) {
        return ((ColorDrawable) cell.findViewById(R.id.bottomlay).getBackground()).getColor();
    }

    private static int star(View cell) {
        // Robolectric's shadow records the resource ID a drawable came from, so stars are compared
        // by resource rather than by pixels.
        return shadowOf(((ImageView) cell.findViewById(R.id.favimg)).getDrawable()).getCreatedFromResId();
    }
}
