/*
 * Stand-in for SpinKit's ChasingDots (the library is not served here): two dots that chase each
 * other round a circle, one turn every two seconds, while the sprite runs.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ChasingDots extends Sprite {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dot = radius / 4f;
        double angle = 2 * Math.PI * (elapsed() % 2000) / 2000d;
        paint.setColor(getColor());
        paint.setAlpha(getAlpha());
        for (int i = 0; i < 2; i++) {
            double a = angle + i * Math.PI;
            canvas.drawCircle(bounds.exactCenterX() + (float) Math.cos(a) * (radius - dot),
                    bounds.exactCenterY() + (float) Math.sin(a) * (radius - dot), dot, paint);
        }
        nextFrame();
    }
}
