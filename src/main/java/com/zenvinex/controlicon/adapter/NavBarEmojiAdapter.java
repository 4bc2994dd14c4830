/*
 * Shows each file in the smiley_stickers asset folder as a row, decoding it to a Bitmap and
 * handing that to Glide for display. The folder is listed once in the constructor, and the count
 * stored then is what getItemCount returns. A tap reports the row index through
 * EmojiClickListener. The selected method stores an index and asks for all rows to be bound again.
 */
package com.zenvinex.controlicon.adapter;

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
    List<NavBarEmojiModel> list;
    EmojiClickListener emojiClickListener;
    View view;
    AssetManager assetManager;
    String  emojies[];
    int length;
    int selected_emoji;

    public NavBarEmojiAdapter(Context context, List<NavBarEmojiModel> list, EmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
        this.context = context;
        assetManager = context.getAssets();
        try {
            // Returns names relative to smiley_stickers, so the bind path has to add the folder
            // prefix back.
            emojies = assetManager.list("smiley_stickers");
        }
        catch (IOException e) {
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
            // decodeStream reads the whole stream before Glide receives the Bitmap, so the stream
            // can be closed right after the load call.
            InputStream inputStream = assetManager.open("smiley_stickers/" + emojies[position]);
            Glide.with(context).load(BitmapFactory.decodeStream(inputStream)).into(holder.emoji);
            inputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        holder.emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index captured at bind time, not the holder's current adapter
                // position.
                emojiClickListener.clickpos(position);
            }
        });
    }
    public void selected(int position) {
        // Stores the index and asks RecyclerView to rebind all rows.
        selected_emoji = position;
        notifyDataSetChanged();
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
}
