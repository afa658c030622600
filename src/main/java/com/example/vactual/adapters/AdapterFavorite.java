/*
 * Supplies grid cells for a list of Pojo wallpapers. Each cell shows a thumbnail that Picasso
 * loads from the server's thumbs folder. It shows a filled star when the database holds a favorite
 * row for the same image name, and an outline star when there is none. Once the thumbnail arrives,
 * the cell's bottom bar is tinted with a colour taken from it. Cells are display-only here: no
 * click handling is attached.
 */
package com.example.vactual.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.vactual.Config;
import com.example.vactual.R;
import com.example.vactual.utilities.DatabaseHandler;
import com.example.vactual.utilities.Pojo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterFavorite extends BaseAdapter {

    /**
     * The Pojo of the position most recently passed to getView; each call overwrites it.
     */
    Pojo object;

    /*Privado*/

    private List<Pojo> data;
    private int imageWidth;

    Activity activity;

    LayoutInflater layoutInflater;

    /**
     * Replaced by a new handler on every getView call.
     */
    public DatabaseHandler databaseHandler;

    /*
    Construtor Adapter
       */
    public AdapterFavorite(List<Pojo> listRow, Activity act, int width) {
        this.activity = act;
        this.data = listRow;

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageWidth = width;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int location) {
        // Returns null for every position; getView reads entries from data directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        object = data.get(position);
        GroupItem groupItem = new GroupItem();
        databaseHandler = new DatabaseHandler(activity);
        View gridView = null;
        // API 21 (Lollipop) and newer use one layout and older versions the _pre layout.
        // convertView is never reused, so every call inflates a fresh cell.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView = layoutInflater.inflate(R.layout.lsv_item_grid_wallpaper, null);
        } else {
            gridView = layoutInflater.inflate(R.layout.lsv_item_grid_wallpaper_pre, null);

        }
        groupItem.imageView = gridView.findViewById(R.id.item);
        groupItem.favimg = gridView.findViewById(R.id.favimg);
        groupItem.bottomlay = gridView.findViewById(R.id.bottomlay);

        // Looks the image name up in the favorites table; the result decides the star icon.
        List<Pojo> data = databaseHandler.getFavRow(object.getImageurl());
        if (data.size() == 0) {
            groupItem.favimg.setImageResource(R.drawable.ic_star_outline);
        } else {
            // A non-empty result whose first row names a different image leaves the star icon
            // unset.
            if (data.get(0).getImageurl().equals(object.getImageurl())) {
                groupItem.favimg.setImageResource(R.drawable.ic_star_white);
            }
        }


        // For an image named "a.jpg" the URL is SERVER_URL + "/upload/thumbs/a.jpg". The
        // placeholder stays until loading succeeds, and onError leaves both the image and the bar
        // unchanged.
        Picasso.with(activity)
                .load(Config.SERVER_URL + "/upload/thumbs/" + object.getImageurl())
                .placeholder(R.drawable.ic_thumbnail)
                .into(groupItem.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The bar colour comes from the loaded thumbnail, a BitmapDrawable.
                        Drawable mDrawable = groupItem.imageView.getDrawable();
                        Bitmap bitmap = ((BitmapDrawable)mDrawable).getBitmap();
                        groupItem.bottomlay.setBackgroundColor(getDominantColor(bitmap));
                    }

                    @Override
                    public void onError() {
                    }
                });


        return gridView;
    }

    /**
     * Scales the bitmap to 1x1 with filtering and returns that single pixel's ARGB colour. It then
     * recycles the scaled copy, so the method holds on to no extra bitmap.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }

    /**
     * Plain holder for one cell's three views; it is not stored as a view tag.
     */
    class GroupItem {
        public ImageView imageView;

        public ImageView favimg;

        public LinearLayout bottomlay;

    }

}
