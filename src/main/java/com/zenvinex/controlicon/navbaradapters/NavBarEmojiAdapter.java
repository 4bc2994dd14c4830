/*
 * Shows each file in the asset folder smiley_stickers as a tappable image row and reports taps by
 * position through EmojiClickListener. The folder is listed once in the constructor and its size
 * cached in length, which getItemCount returns, so the set of rows is fixed for the adapter's
 * life. Each bind opens the asset, decodes it to a bitmap on the calling thread and hands that
 * bitmap to Glide.
 */
package com.zenvinex.controlicon.navbaradapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvinex.controlicon.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class NavBarEmojiAdapter extends RecyclerView.Adapter<NavBarEmojiAdapter.MyViewHolder> {
    Context context;
    View view;
    List<NavBarEmoji_Model> list;
    int length, selected_emoji;

    String[] emojies;
    AssetManager assetManager;
    EmojiClickListener _emojiClickListener;

    public NavBarEmojiAdapter(Context context, List<NavBarEmoji_Model> list, EmojiClickListener _emojiClickListener) {
        this._emojiClickListener = _emojiClickListener;
        this.context = context;
        assetManager = context.getAssets();
        try {
            emojies = assetManager.list("smiley_stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        length = emojies.length;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_emoji_recyclerview, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        try {

            InputStream inputStream = null;
            // Decoding happens before Glide sees the data, so Glide only displays a ready bitmap;
            // an asset that cannot be opened is logged and the row keeps whatever image its view
            // last held.
            inputStream = assetManager.open("smiley_stickers/" + emojies[position]);
            Glide.with(context).load(BitmapFactory.decodeStream(inputStream)).into(holder.emoji);
            // Closing comes after decodeStream, which has consumed the stream by then.
            inputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }



        holder.emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the position is passed on; this adapter draws no selection mark on its
                // rows.
                _emojiClickListener.clickpos(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return length;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView emoji;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            emoji = itemView.findViewById(R.id.itememoji);

        }
    }

    public void selected(int pos) {

        selected_emoji = pos;
        notifyDataSetChanged();

    }

}
