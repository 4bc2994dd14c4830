/*
 * Shows the named files from the asset folder navbar_images as image rows, decoding each with
 * BitmapFactory on every bind. The selected row is read on each bind from the key image_pos in the
 * preferences file that NavBarAnimationAdapter also uses. That row gets the ic_select drawable
 * after 100 ms, and every other row is cleared to transparent. A tap sends the position to
 * EmojiClickListener and rebinds all rows; selectedReset also rebinds them.
 */
package com.zenvinex.controlicon.navbaradapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvinex.controlicon.R;

import java.io.IOException;
import java.io.InputStream;

public class NavBarImageAdapter extends RecyclerView.Adapter<NavBarImageAdapter.MyViewHolder> {

    Context context;
    View view;
    /**
     * File names relative to navbar_images/; the array length is the row count.
     */
    String[] image_path;
    AssetManager assetManager;
    int selectedPosition = -1;
    /**
     * Reused by every bind, which opens and closes it within the same call.
     */
    InputStream is;
    EmojiClickListener _emojiClickListener;

    private static final String SHARED_PREF = "Shared Pref Emoji";
    private SharedPreferences sharedPreferences;

    public NavBarImageAdapter(Context context, String[] image_path, EmojiClickListener _emojiClickListener) {

        this._emojiClickListener = _emojiClickListener;
        this.image_path = image_path;
        this.context = context;

        assetManager = context.getAssets();

        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.navbarlayout_image_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {

            Log.v("firstwhich",position+","+sharedPreferences.getInt("image_pos", 0));

            is = assetManager.open("navbar_images/" + image_path[position]);
            // Decodes the asset straight into the row's image view, then closes it.
            holder.image_item.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();

            // Default 0 marks the first row when nothing is stored; image_pos 2 marks only the
            // third image.
            if (position == sharedPreferences.getInt("image_pos", 0)) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A holder rebound to another row meanwhile keeps that row's mark.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        holder.selectImage.setImageResource(R.drawable.ic_select);
                        Log.v("selected", "" + position);
                    }
                }, 100);

            } else {

                // A transparent color resource blanks the check, so a recycled holder does not
                // show its old row's mark.
                holder.selectImage.setImageResource(android.R.color.transparent);

            }


        } catch (IOException e) {
            // When the asset cannot be opened, the row keeps whatever image and mark its holder
            // last had.
            e.printStackTrace();
        }

        holder.image_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                _emojiClickListener.clickpos(position);
                selectedPosition = position;
                // Each row re-reads image_pos, so the check moves only once the listener has
                // stored the new position.
                notifyDataSetChanged();
            }
        });


    }

    /**
     * Rebinds all rows so each mark re-reads image_pos from preferences.
     */
    public void selectedReset(int posit) {

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return image_path.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image_item, selectImage;
        public LinearLayout imageitemholder;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image_item = itemView.findViewById(R.id.image_item);
            imageitemholder = itemView.findViewById(R.id.imageitemholder);
            selectImage = itemView.findViewById(R.id.iv_select);
        }
    }
}
