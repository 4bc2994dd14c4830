/*
 * Callback contract that passes the position of a clicked item to whoever implements it.
 */
package com.zenvinex.controlicon;

public interface ClickListener_Emoji {
    public void clickpos(int position);
}
