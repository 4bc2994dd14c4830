/*
 * Stand-in for the flask colour picker's ColorPickerClickListener (the library is not served
 * here): receives the picked colour when the dialog's positive button is pressed.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
