/*
 * Stand-in for rtugeek's ColorSeekBar (the library is not served here): a colour bar whose
 * position 0..max picks a hue round the colour wheel, and under it an optional alpha bar whose
 * position 0..max runs from opaque to clear. Touching a bar or setting a position reports the
 * positions and the resulting colour to the listener.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition;
    private boolean showAlphaBar;
    private float barHeight;
    private float thumbHeight;
    private float barMargin;
    private boolean touchingAlphaBar;
    private OnColorChangeListener onColorChangeListener;

    /**
     * This constructor reads no custom XML attributes, so the bar and thumb sizes, the maximum
     * position and the alpha bar can be set only through the setters, unlike the library, which
     * also reads them from attrs.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        barHeight = 2 * dp;
        thumbHeight = 20 * dp;
        barMargin = 5 * dp;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(maxPosition, position));
        changed();
    }

    public void setAlphaBarPosition(int position) {
        alphaBarPosition = Math.max(0, Math.min(maxPosition, position));
        changed();
    }

    public void setShowAlphaBar(boolean showAlphaBar) {
        this.showAlphaBar = showAlphaBar;
        requestLayout();
    }

    public void setBarHeight(float barHeightDp) {
        barHeight = barHeightDp * dp;
        requestLayout();
    }

    public void setThumbHeight(float thumbHeightDp) {
        thumbHeight = thumbHeightDp * dp;
        requestLayout();
    }

    public void setBarMargin(float barMarginDp) {
        barMargin = barMarginDp * dp;
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    /** The hue of the colour bar position, with the alpha of the alpha bar position. */
    public int getColor() {
        float hue = 360f * colorBarPosition / maxPosition % 360f;
        int alpha = 255 - 255 * alphaBarPosition / maxPosition;
        return Color.HSVToColor(alpha, new float[]{hue, 1f, 1f});
    }

    private void changed() {
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (showAlphaBar ? 2 * thumbHeight + barMargin : thumbHeight);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchingAlphaBar = showAlphaBar && event.getY() > getPaddingTop() + thumbHeight + barMargin / 2;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float start = getPaddingLeft() + thumbHeight / 2;
        float length = getWidth() - getPaddingRight() - thumbHeight / 2 - start;
        int position = Math.round((event.getX() - start) / length * maxPosition);
        if (touchingAlphaBar) {
            setAlphaBarPosition(position);
        } else {
            setColorBarPosition(position);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = getPaddingLeft() + thumbHeight / 2;
        float end = getWidth() - getPaddingRight() - thumbHeight / 2;
        float y = getPaddingTop() + thumbHeight / 2;
        int color = getColor();
        drawBar(canvas, new LinearGradient(start, 0, end, 0, HUES, null, Shader.TileMode.CLAMP),
                start, end, y, colorBarPosition, color | 0xFF000000);
        if (showAlphaBar) {
            y += thumbHeight + barMargin;
            drawBar(canvas, new LinearGradient(start, 0, end, 0, color | 0xFF000000, color & 0x00FFFFFF, Shader.TileMode.CLAMP),
                    start, end, y, alphaBarPosition, color);
        }
    }

    private void drawBar(Canvas canvas, Shader shader, float start, float end, float y, int position, int thumbColor) {
        paint.setShader(shader);
        canvas.drawRect(start, y - barHeight / 2, end, y + barHeight / 2, paint);
        paint.setShader(null);
        float x = start + (end - start) * position / maxPosition;
        paint.setColor(Color.GRAY);
        canvas.drawCircle(x, y, thumbHeight / 2, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(x, y, thumbHeight / 2 - dp, paint);
    }
}
