/*
 * Binds recent wallpapers into list rows. Each row shows a thumbnail loaded by Picasso from the
 * server's thumbs folder, a favorite star and a bottom bar tinted from the loaded image. New rows
 * are inflated from the given layout, and recycled rows reuse the ViewHolder stored in their tag.
 * Tapping a star looks the image up in the favorites table and calls addtoFav or RemoveFav. Each
 * of those updates the table, changes the icon, shows a toast and calls notifyDataSetChanged,
 * which makes getView redraw every visible star from the database.
 */
package com.example.vactual.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.vactual.Config;
import com.example.vactual.R;
import com.example.vactual.models.ItemRecent;
import com.example.vactual.utilities.DatabaseHandler;
import com.example.vactual.utilities.Pojo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterRecent extends ArrayAdapter<ItemRecent> {

    public DatabaseHandler databaseHandler ;
    private Activity activity;
    private Menu menu;
    /**
     * Holder bound by the latest getView call; addtoFav and RemoveFav change the star on it.
     */
    ViewHolder holder;
    /**
     * Shared item slot, reassigned by getView, the click listener and both favorite methods.
     */
    ItemRecent object;

    private List<ItemRecent> itemsLatest;
    private int row;
    private int imageWidth;

    /**
     * The list goes both to the superclass, which counts the rows, and to itemsLatest, which
     * getView indexes.
     */
    public AdapterRecent(Activity act, int row, List<ItemRecent> objects, int width) {
        super(act, row, objects);
        this.activity = act;
        this.row = row;
        this.itemsLatest = objects;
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
        // Inflate and tag a new holder when there is nothing to recycle, otherwise take the holder
        // from the recycled view's tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A fresh handler on each bind, built from the adapter's context.
        databaseHandler = new DatabaseHandler(getContext());

        // Skips binding when the list is absent or too short. For example, position 5 with a
        // 5-item list gives 6 > 5 and the view returns as is.
        if (itemsLatest == null || (position + 1) > itemsLatest.size()) {
            return view;
        }
        object = itemsLatest.get(position);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Views are found again on each bind, so a recycled holder always points into the current
        // view.
        holder.imageView = view.findViewById(R.id.item);
        holder.favimg = view.findViewById(R.id.favimg);
        holder.bottomlay = view.findViewById(R.id.bottomlay);

        Log.e("url image", Config.SERVER_URL + "/upload/thumbs/" + object.getImageurl() + ":");
        // Empty result means not a favorite; a first row naming the same image means it is one.
        // Any other result leaves the star from the view's previous use.
        List<Pojo> data = databaseHandler.getFavRow(object.getImageurl());
        if (data.size() == 0) {
            holder.favimg.setImageResource(R.drawable.ic_star_outline);
        } else {
            if (data.get(0).getImageurl().equals(object.getImageurl())) {
                holder.favimg.setImageResource(R.drawable.ic_star_white);
            }
        }

        // The tap handler re-reads the item at the captured position and queries the table at tap
        // time, so repeated taps alternate between adding and removing.
        holder.favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                object = itemsLatest.get(position);
                Log.e("position", position + ":" + object.getImageurl() + ":");
                List<Pojo> data = databaseHandler.getFavRow(object.getImageurl());
                if (data.size() == 0) {
                    addtoFav(position);
                } else {
                    if (data.get(0).getImageurl().equals(object.getImageurl())) {
                        RemoveFav(position);
                    }
                }
            }
        });

        // Captured copy keeps the Picasso callback on this bind's holder, whatever the holder
        // field points to when the image arrives.
        final ViewHolder viewHolder = holder;
        Picasso.with(getContext())
                .load(Config.SERVER_URL + "/upload/thumbs/" + object.getImageurl())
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
     * Stores the item's category name with its image name as a new favorite row.
     */
    public void addtoFav(int position) {
        holder.favimg.setImageResource(R.drawable.ic_star_white);
        object = itemsLatest.get(position);
        databaseHandler.AddtoFavorite(new Pojo(object.getCategoryName(),object.getImageurl()));
        Toast.makeText(getContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }

    /**
     * Removal is keyed by the image name only, wrapped in a one-argument Pojo.
     */
    public void RemoveFav(int position) {
        object = itemsLatest.get(position);
        databaseHandler.RemoveFav(new Pojo(object.getImageurl()));
        Toast.makeText(getContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();
        holder.favimg.setImageResource(R.drawable.ic_star_outline);
        notifyDataSetChanged();
    }

    /**
     * Reduces the bitmap to one filtered pixel and returns its colour, recycling the temporary 1x1
     * bitmap first.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }


}
