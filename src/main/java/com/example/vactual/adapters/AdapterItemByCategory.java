/*
 * Binds wallpapers of one category into list rows. Each row has a Picasso-loaded thumbnail, a
 * favorite star and a bottom bar tinted from the thumbnail. Rows are recycled through a ViewHolder
 * kept in the view's tag. Tapping the star checks the favorites table at that moment and calls
 * addtoFav or RemoveFav. Those methods change the table, swap the icon, show a toast and call
 * notifyDataSetChanged, so every visible row is rebound and its star redrawn from the database.
 */
package com.example.vactual.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.vactual.Config;
import com.example.vactual.R;
import com.example.vactual.models.ItemWallpaperByCategory;
import com.example.vactual.utilities.DatabaseHandler;
import com.example.vactual.utilities.Pojo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterItemByCategory extends ArrayAdapter<ItemWallpaperByCategory> {

    public DatabaseHandler databaseHandler ;

    private Activity activity;

    /**
     * Holder of the view most recently bound in getView; addtoFav and RemoveFav set the star on
     * this one.
     */
    ViewHolder holder;

    /**
     * Item of the last bound or clicked position, overwritten by getView, the click listener and
     * both favorite methods.
     */
    ItemWallpaperByCategory object;

    private List<ItemWallpaperByCategory> itemsCategory;

    private int row;
    private int imageWidth;


    /**
     * row is the layout resource inflated for new rows. objects also goes to the ArrayAdapter
     * superclass, which supplies getCount.
     */
    public AdapterItemByCategory(Activity act, int row, List<ItemWallpaperByCategory> objects, int width) {
        super(act, row, objects);
        this.activity = act;
        this.row = row;
        this.itemsCategory = objects;
        imageWidth = width;
    }

    public class ViewHolder {
        public ImageView imageView;
        public ImageView favimg;
        public LinearLayout bottomlay;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A null convertView means no row to recycle: inflate one and attach a new holder as its
        // tag. Otherwise reuse the holder already tagged on it.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Rebuilt on every bind from the row's own context; the click listener and favorite
        // methods use whichever handler was created last.
        databaseHandler = new DatabaseHandler(view.getContext());

        // Guards against a missing list or an out-of-range position. For example, with 3 items,
        // position 3 gives 4 > 3 and the row is returned unbound.
        if (itemsCategory == null || (position + 1) > itemsCategory.size()) {
            return view;
        }

        object = itemsCategory.get(position);

        // The holder's views are looked up again on every bind, including for recycled rows.
        holder.imageView = view.findViewById(R.id.item);

        holder.bottomlay = view.findViewById(R.id.bottomlay);



        holder.favimg = view.findViewById(R.id.favimg);

        // A recycled row whose first favorite row names another image keeps the star it had
        // before.
        List<Pojo> data = databaseHandler.getFavRow(object.getItemImageurl());
        if (data.size() == 0) {
            holder.favimg.setImageResource(R.drawable.ic_star_outline);
        } else {
            if (data.get(0).getImageurl().equals(object.getItemImageurl())) {
                holder.favimg.setImageResource(R.drawable.ic_star_white);
            }
        }

        // The listener captures position and queries the database again when tapped, so the toggle
        // follows the table's current state rather than the icon shown.
        holder.favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                object = itemsCategory.get(position);
                Log.e("position......", position + ":" + object.getItemImageurl() + ":");
                List<Pojo> data = databaseHandler.getFavRow(object.getItemImageurl());
                if (data.size() == 0) {
                    addtoFav(position);
                } else {
                    if (data.get(0).getImageurl().equals(object.getItemImageurl())) {
                        RemoveFav(position);
                    }
                }
            }
        });




        // Final copy so the Picasso callback tints the bar of this bind's holder, even if the
        // holder field is reassigned before the image loads.
        final ViewHolder viewHolder = holder;
        Picasso.with(getContext())
                .load(Config.SERVER_URL + "/upload/thumbs/" + object.getItemImageurl())
                .placeholder(R.drawable.ic_thumbnail)
                .into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The bar colour comes from the loaded thumbnail, a BitmapDrawable.
                        Drawable mDrawable = viewHolder.imageView.getDrawable();
                        Bitmap bitmap = ((BitmapDrawable)mDrawable).getBitmap();
                        viewHolder.bottomlay.setBackgroundColor(getDominantColor(bitmap));
                    }

                    @Override
                    public void onError() {
                    }
                });


        return view;
    }

    /**
     * Saves a Pojo built from the category name and image name.
     */
    public void addtoFav(int position) {

        holder.favimg.setImageResource(R.drawable.ic_star_white);

        object = itemsCategory.get(position);

        databaseHandler.AddtoFavorite(new Pojo(object.getItemCategoryName(),object.getItemImageurl()));

        Toast.makeText(getContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }


    /**
     * Builds a Pojo from the image name alone, which identifies the row for removal.
     */
    public void RemoveFav(int position) {

        holder.favimg.setImageResource(R.drawable.ic_star_outline);

        object = itemsCategory.get(position);

        databaseHandler.RemoveFav(new Pojo(object.getItemImageurl()));

        Toast.makeText(getContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }

    /**
     * Shrinks the bitmap to a single filtered pixel, reads its colour and recycles the shrunken
     * copy.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }


}
