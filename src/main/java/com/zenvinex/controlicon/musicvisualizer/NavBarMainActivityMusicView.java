/*
 * Draws a byte array handed over by updateVisualizer in one of three styles: 0 as a connected
 * waveform line, 1 as vertical bars and 2 as spokes around a ring. The view captures no audio
 * itself; each update stores the bytes, style and colour and then requests a redraw. Any other
 * style value draws nothing.
 */
package com.zenvinex.controlicon.musicvisualizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenvinex.controlicon.R;

public class NavBarMainActivityMusicView extends View {
    Paint circlePaint = new Paint();
    private int style;
    private int color = 0;
    private byte[] mBytes;
    private float[] mPoints;
    private Paint mForePaint = new Paint();
    private Rect mRect = new Rect();
    private float density = 50;
    private int gap = 4;
    private int radius;

    public NavBarMainActivityMusicView(Context context) {
        super(context);
        init();
    }

    public NavBarMainActivityMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavBarMainActivityMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The paint stays black until updateVisualizer supplies a colour.
     */
    private void init() {
        mBytes = null;
        mForePaint.setStrokeWidth(1f);
        mForePaint.setAntiAlias(true);
        mForePaint.setColor(getResources().getColor(R.color.colorBlack));
    }

    /**
     * The colour goes to both paints, and circlePaint is used only by style 2 for the ring.
     */
    public void updateVisualizer(byte[] bytes, int style, int color) {
        this.style = style;
        mBytes = bytes;
        this.color = color;
        mForePaint.setColor(this.color);
        circlePaint.setColor(this.color);
        invalidate();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (style == 0) {
            // Reset on each draw because styles 1 and 2 change this paint's stroke width.
            mForePaint.setStrokeWidth(1f);
            if (mBytes != null) {

                // The point buffer is reused while its size matches, at four floats per segment,
                // so no points from a longer capture are left to draw.
                if (mPoints == null || mPoints.length != mBytes.length * 4) {

                    mPoints = new float[mBytes.length * 4];
                }

                mRect.set(0, 0, getWidth(), getHeight());

                // Each segment joins sample i to sample i+1, spread across the width by i/(n-1).
                // With a height of 200, byte 0 maps to y 0, -128 to 100 (the middle) and 64 to 50.
                for (int i = 0; i < mBytes.length - 1; i++) {
                    mPoints[i * 4] = mRect.width() * i / (mBytes.length - 1);
                    mPoints[i * 4 + 1] = mRect.height() / 2 + ((byte) (mBytes[i] + 128)) * (mRect.height() / 2) / 128;
                    mPoints[i * 4 + 2] = mRect.width() * (i + 1) / (mBytes.length - 1);
                    mPoints[i * 4 + 3] = mRect.height() / 2 + ((byte) (mBytes[i + 1] + 128)) * (mRect.height() / 2) / 128;
                }
                canvas.drawLines(mPoints, mForePaint);
            }
        } else if(style == 1){
            if(mBytes == null) {
                return;
            }

            mForePaint.setStyle(Paint.Style.FILL);

            // Same bar layout and height mapping as NavBarLibBarViz.
            float barWidth = getWidth() / density;
            // With 1024 bytes and density 50, bar i reads index ceil(i*20.48), so the last bar
            // reads index 1004.
            float div = mBytes.length / density;

            mForePaint.setStrokeWidth(barWidth - gap);

            for (int i = 0; i < density; i++) {
                int bfk = Math.abs(mBytes[(int) Math.ceil(i * div)]);
                byte dbfk = (byte) (bfk + 128);
                float start = i * barWidth + (barWidth / 2);
                float stop = getHeight() + dbfk * getHeight() / 128;
                canvas.drawLine(start, getHeight(), start, stop, mForePaint);
            }

        }
        else if(style == 2) {
            mForePaint.setStyle(Paint.Style.STROKE);
            // recomputed on every draw so the circle follows size changes
            radius = -1;
            if (radius == -1) {
                // The ring radius is 65% of half the shorter side: a 400x200 view gives 65 px and
                // a stroke of about 3.4 px, so the 120 spokes share the circumference.
                radius = getHeight() < getWidth() ? getHeight() : getWidth();
                radius = (int) ((0.65 * radius) / 2);
                mForePaint.setStrokeWidth((float) ((2 * Math.PI * radius) / 120));
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(4.0f);
            }

            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, circlePaint);


            if (mBytes == null) {
                return;
            }

            mPoints = null;
            if (mPoints == null || mPoints.length < mBytes.length * 4) {
                mPoints = new float[mBytes.length * 4];
            }


            double x = 0;
            // 120 spokes 3 degrees apart cover the full circle. Spoke i reads byte ceil(i*8.5), up
            // to index 1012 for i=119, so the capture must hold at least 1013 bytes.
            for (int i = 0; i < 120; i++) {
                // The spoke length runs from the ring: at a height of 200, byte 0 gives -50
                // (inward), 64 gives 25 (outward) and -128 gives 0.
                int dB = (byte) (128 - Math.abs(mBytes[(int) Math.ceil(i * 8.5)]));
                int barHeight = dB * (getHeight() / 4) / 128;

                mPoints[i * 4] = (float) (getWidth() / 2 + radius * Math.cos(Math.toRadians(x)));
                mPoints[i * 4 + 1] = (float) (getHeight() / 2 + radius * Math.sin(Math.toRadians(x)));
                mPoints[i * 4 + 2] = (float) (getWidth() / 2 + (radius + barHeight) * Math.cos(Math.toRadians(x)));
                mPoints[i * 4 + 3] = (float) (getHeight() / 2 + (radius + barHeight) * Math.sin(Math.toRadians(x)));

                x += 3;
            }

            canvas.drawLines(mPoints, mForePaint);
        }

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
}
