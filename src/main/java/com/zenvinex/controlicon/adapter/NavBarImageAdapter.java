/*
 * Shows the caller's image file names, resolved under the navbar_images asset folder, as rows
 * decoded with BitmapFactory during binding. The row whose index equals the int under "image_pos"
 * in the "Shared Pref Emoji" preferences gets a tick 100 ms after binding, and the tick is cleared
 * on every other row. A tap reports the index through EmojiClickListener, keeps it in
 * selectedPosition and rebinds every row. selectedReset also just rebinds, so the tick follows
 * whatever "image_pos" holds at that moment.
 */
package com.zenvinex.controlicon.adapter;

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
    String[] image_path;
    EmojiClickListener _emojiClickListener;
    /**
     * Stays -1 until a row is tapped, then holds the last tapped index.
     */
    int selectedPosition = -1;
    /**
     * One stream field is shared by every bind, and each bind opens and closes it before moving
     * on.
     */
    InputStream is;

    public NavBarImageAdapter(Context context, String[] image_path, EmojiClickListener emojiClickListener) {
        this._emojiClickListener = emojiClickListener;
        this.image_path = image_path;
        this.context = context;
        assetManager = this.context.getAssets();
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    AssetManager assetManager;
    private SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "Shared Pref Emoji";

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.navbarlayout_image_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        try {
            Log.v("firstwhich", position + "," + sharedPreferences.getInt("image_pos", 0));

            is = assetManager.open("navbar_images/" + image_path[position]);

            holder.image_item.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
            // A missing key reads as 0, so the first row carries the tick when nothing is stored.
            if (position == sharedPreferences.getInt("image_pos", 0)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A holder rebound to another row meanwhile keeps that row's tick.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        holder.selectImage.setImageResource(R.drawable.ic_select);
                        Log.v("selected", position + "");

                    }
                }, 100);
            } else {
                // Clears any tick a recycled holder still carries from an earlier row.
                holder.selectImage.setImageResource(android.R.color.transparent);

            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        holder.image_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _emojiClickListener.clickpos(position);
                // The listener is called before the rebind, which gives it the chance to store the
                // new "image_pos" that the rebound rows compare against.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public void selectedReset(int which) {

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count is the length of the array passed to the constructor.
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
