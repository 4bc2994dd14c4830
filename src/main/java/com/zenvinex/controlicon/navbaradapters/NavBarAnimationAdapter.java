package com.zenvinex.controlicon.navbaradapters;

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
import com.zenvinex.controlicon.R;

import java.io.IOException;

public class NavBarAnimationAdapter extends RecyclerView.Adapter<NavBarAnimationAdapter.MyViewholder> {

    Context context;
    String[] animation_assets;
    AssetManager assetManager;
    int length;
    /**
     * Receives the tapped row's position; this adapter writes no preference itself.
     */
    EmojiClickListener animation_pos;

    private static final String SHARED_PREF = "Shared Pref Emoji";
    private SharedPreferences sharedPreferences;

    public NavBarAnimationAdapter(Context context, EmojiClickListener animation_pos) {
        this.context = context;
        this.animation_pos = animation_pos;

        assetManager = context.getAssets();
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        try {
            animation_assets = assetManager.list("animation_gif");

            for (String path : animation_assets) {
                Log.v("pathanimatin", "" + path);
            }
        } catch (IOException e) {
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

            // With nothing stored, the default 0 applies, so row 0 carries the mark; a stored
            // value of 3 marks only the fourth row.
            if (position == sharedPreferences.getInt("animation_pos", 0)) {
                // The mark appears 100 ms after binding, posted on a Handler tied to the binding
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A holder rebound to another row meanwhile keeps that row's mark.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        holder.selectedItem.setVisibility(View.VISIBLE);
                        Log.v("selected", "" + position);
                    }
                }, 100);
            } else {
                // Hiding it here clears a mark that a recycled holder may still show from its
                // earlier row.
                holder.selectedItem.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.animation_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animation_pos.clickpos(position);
                // Rebinding makes each row re-read animation_pos, so the mark moves only if the
                // listener has already stored the new position.
                notifyDataSetChanged();

            }
        });
    }


    @Override
    public int getItemCount() {
        return animation_assets.length;
    }

    public class MyViewholder extends RecyclerView.ViewHolder {

        LinearLayout animationitemholder;
        ImageView animation_item, selectedItem;

        public MyViewholder(@NonNull View itemView) {
            super(itemView);

            animation_item = itemView.findViewById(R.id.animation_item);
            animationitemholder = itemView.findViewById(R.id.animationitemholder);
            selectedItem = itemView.findViewById(R.id.iv_select_gif);

        }
    }
}
