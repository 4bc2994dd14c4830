/*
 * Stand-in for dinuscxj's CircleProgressBar (the library is not served here): draws a progress of
 * 0..100 as a circle in one of three styles, 0 a ring of ticks, 1 a filled pie and 2 a solid arc,
 * with the percentage in the middle.
 */
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    private static final int LINE = 0;
    private static final int SOLID = 1;
    private static final int SOLID_LINE = 2;
    private static final int TICKS = 45;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int style = LINE;

    /**
     * This constructor reads no custom XML attributes, so the style, colours and tick count cannot
     * be set from a layout, unlike the library, which reads them from attrs.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public int getStyle() {
        return style;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f * progress / 100f;
        // This stub always draws in white, with black text on the pie style, where the library
        // takes its colours from attributes.
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(stroke);
        if (style == SOLID) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(oval, -90, sweep, true, paint);
        } else if (style == SOLID_LINE) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(oval, -90, sweep, false, paint);
        } else {
            paint.setStrokeWidth(stroke / 3f);
            for (int i = 0; i < TICKS * progress / 100; i++) {
                double a = Math.toRadians(-90 + 360d * i / TICKS);
                canvas.drawLine(cx + (float) Math.cos(a) * (radius - stroke), cy + (float) Math.sin(a) * (radius - stroke),
                        cx + (float) Math.cos(a) * radius, cy + (float) Math.sin(a) * radius, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style == SOLID ? Color.BLACK : Color.WHITE);
        paint.setTextSize(size / 4f);
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
