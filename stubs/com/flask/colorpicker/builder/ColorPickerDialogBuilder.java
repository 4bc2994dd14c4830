/*
 * Stand-in for the flask colour picker's ColorPickerDialogBuilder (the library is not served
 * here): an AlertDialog listing `density` colour swatches, the initial colour first and then
 * fully saturated hues spaced evenly round the wheel from the initial colour's hue. A tap picks
 * a swatch and reports it; the positive button hands the picked colour to its listener.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private int initialColor;
    private int density = 10;
    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /**
     * The wheel type is ignored, because this stub shows a list of colour swatches, while the
     * library draws the chosen colour wheel.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) ->
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        // Here density is the number of swatches in the list, so 10 gives the initial colour plus
        // nine hues spaced 36 degrees apart, rather than the density of a drawn wheel.
        final Integer[] colors = new Integer[Math.max(density, 1)];
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        colors[0] = initialColor;
        for (int i = 1; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{(hsv[0] + 360f * i / colors.length) % 360f, 1f, 1f});
        }
        selectedColor = initialColor;
        ArrayAdapter<Integer> swatches = new ArrayAdapter<Integer>(builder.getContext(),
                android.R.layout.select_dialog_singlechoice, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                int color = colors[position];
                row.setText(String.format("#%08X", color));
                row.setBackgroundColor(color);
                boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
                row.setTextColor(light ? Color.BLACK : Color.WHITE);
                return row;
            }
        };
        builder.setSingleChoiceItems(swatches, 0, (dialog, which) -> {
            selectedColor = colors[which];
            if (onColorSelectedListener != null) {
                onColorSelectedListener.onColorSelected(selectedColor);
            }
        });
        return builder.create();
    }
}
