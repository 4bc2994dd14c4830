/*
 * Shows every file in the app's animation_gif asset folder as a row loaded by Glide, and ticks the
 * row whose index matches the int stored under "animation_pos" in the "Shared Pref Emoji"
 * preferences. The folder is listed once in the constructor. A tap hands the row index to the
 * ClickListener_Emoji given at construction, then rebinds every row so the tick is worked out
 * again from the preference. This class only reads that preference.
 */
package com.zenvinex.controlicon.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvinex.controlicon.ClickListener_Emoji;
import com.zenvinex.controlicon.R;

import java.io.IOException;

public class NavBarAnimationAdapter extends RecyclerView.Adapter<NavBarAnimationAdapter.MyViewholder> {

    Context context;
    AssetManager assetManager;
    String[] animation_assets;
    int length;
    ClickListener_Emoji animation_pos;
    private SharedPreferences sharedPreferences;
    /**
     * NavBarImageAdapter uses the same preferences file name, so both adapters read their stored
     * positions from one file.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";

    public NavBarAnimationAdapter(Context context, ClickListener_Emoji animation_pos) {
        this.context = context;
        this.animation_pos = animation_pos;
        assetManager = this.context.getAssets();
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        try {
            // Returns names relative to animation_gif, which is why onBindViewHolder prefixes the
            // folder path again.
            animation_assets = assetManager.list("animation_gif");
            for (String path : animation_assets) {
                Log.v("pathanimatin", "" + path);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        length = animation_assets.length;
    }

    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.navbarlayout_animation_item, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewholder holder, final int position) {
        try {
            Glide.with(context).load(Uri.parse("file:///android_asset/animation_gif/" + animation_assets[position])).into(holder.animation_item);
            // A missing key reads as 0, so the first row carries the tick until another index is
            // stored.
            if (position == sharedPreferences.getInt("animation_pos", 0)) {
                // Sets the tick 100 ms later through a Handler tied to the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A holder rebound to another row meanwhile keeps that row's tick.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        holder.selectedGif.setImageResource(R.drawable.ic_select);
                        Log.v("selected", position + "");

                    }
                }, 100);
            } else {
                // A recycled holder may still show a tick from an earlier row, so rows that are
                // not selected clear it explicitly.
                holder.selectedGif.setImageResource(android.R.color.transparent);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        holder.animation_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the rebind, so the tick moves only if the listener has
                // stored the new index under "animation_pos" by the time the rows are bound again.
                animation_pos.clickpos(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return animation_assets.length;
    }

    public class MyViewholder extends RecyclerView.ViewHolder {
        ImageView animation_item, selectedGif;
        LinearLayout animationitemholder;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            animation_item = itemView.findViewById(R.id.animation_item);
            animationitemholder = itemView.findViewById(R.id.animationitemholder);
            selectedGif = itemView.findViewById(R.id.iv_select_gif);
        }
    }
}
