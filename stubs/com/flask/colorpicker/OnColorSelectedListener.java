/*
 * Stand-in for the flask colour picker's OnColorSelectedListener (the library is not served
 * here): told of each colour the user picks in the dialog.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
