/*
 * Draws the latest waveform capture held by NavBarLibViz as a row of vertical bars rising from the
 * bottom edge. init, run by the base constructors, sets 50 bars, a 4 px gap and fill style, and
 * setDensity clamps the bar count to 10..256. Nothing is drawn until a capture has filled bytes.
 */
package com.zenvinex.controlicon.musicvisualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class NavBarLibBarViz extends NavBarLibViz {

    private float density = 50;
    private int gap;

    public NavBarLibBarViz(Context context) {
        super(context);
    }

    public NavBarLibBarViz(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NavBarLibBarViz(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        density = 50;
        gap = 4;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Density of rows
     * @param density between 10 and 256
     */
    public void setDensity(float density) {
        this.density = density;
        if(density > 256){
            this.density = 256;
        }
        else if(density < 10){
            this.density = 10;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {

        if(bytes == null) {
            return;
        }

        // A width of 1000 with density 50 gives 20 px slots, a 16 px stroke and bar centres at 10,
        // 30 and so on; each slot samples bytes at ceil(i * length / density).
        float barWidth = getWidth() / density;
        float div = bytes.length / density;

        paint.setStrokeWidth(barWidth - gap);

        for (int i = 0; i < density; i++) {
            // Sets the top of each bar: byte 0 reaches the top edge, 64 reaches half height and
            // -128 gives a bar of zero length.
            int bfk = Math.abs(bytes[(int) Math.ceil(i * div)]);
            byte dbfk = (byte) (bfk + 128);
            float start = i * barWidth + (barWidth / 2);
            float stop = getHeight() + dbfk * getHeight() / 128;
            canvas.drawLine(start, getHeight(), start, stop, paint);
        }

        super.onDraw(canvas);
    }

}
