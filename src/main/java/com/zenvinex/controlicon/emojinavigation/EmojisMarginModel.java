/*
 * Holds an end margin and a start margin as plain ints, with getters and setters; Serializable, so
 * an instance can be stored in a Bundle or Intent extra.
 */
package com.zenvinex.controlicon.emojinavigation;

import java.io.Serializable;

public class EmojisMarginModel implements Serializable {
    int margin_end, margin_start;

    /**
     * The end margin comes first in the argument order, then the start margin.
     */
    public EmojisMarginModel(int margin_end, int margin_start) {
        this.margin_end = margin_end;
        this.margin_start = margin_start;
    }

    public int getMargin_end() {
        return margin_end;
    }

    public void setMargin_end(int margin_end) {
        this.margin_end = margin_end;
    }

    public int getMargin_start() {
        return margin_start;
    }

    public void setMargin_start(int margin_start) {
        this.margin_start = margin_start;
    }

}
