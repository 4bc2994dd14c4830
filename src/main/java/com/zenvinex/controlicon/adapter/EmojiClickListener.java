/*
 * Callback through which the image and emoji adapters pass on the index of a tapped row.
 */
package com.zenvinex.controlicon.adapter;

public interface EmojiClickListener {

    public void clickpos(int position);
}
