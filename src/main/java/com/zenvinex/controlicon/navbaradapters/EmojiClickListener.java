/*
 * Callback through which the nav-bar adapters report a tapped row's position.
 */
package com.zenvinex.controlicon.navbaradapters;

public interface EmojiClickListener {
    void clickpos(int position);
}
