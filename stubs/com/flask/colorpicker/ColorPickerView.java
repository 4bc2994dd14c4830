/*
 * Stand-in for the flask colour picker's ColorPickerView (the library is not served here): only
 * the wheel types the app names.
 */
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
