/*
 * Custom view that paints the most recent Visualizer waveform in one of three styles: 0 as a
 * connected line across the view, 1 as vertical bars rising from the bottom, 2 as spikes pointing
 * out from a circle. updateVisualizer stores the bytes, style and color and calls invalidate, and
 * onDraw then draws only that latest array. Any other style value draws nothing.
 */
package com.zenvinex.controlicon.musicvisualizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/*
 * This is an audio visualizer utility class.
 * It is intended to draw the waveform of the playing song's waveform.
 */
public class NavBarMusicVisualizer extends View {

	/**
	 * Latest capture; null until the first update, and nothing but the circle outline is drawn
	 * while it is null.
	 */
	private byte[] mBytes;
	/**
	 * Line endpoints for drawLines, four floats (x0, y0, x1, y1) per segment.
	 */
	private float[] mPoints;
	private Paint mForePaint = new Paint();
	/**
	 * Pixels taken off each bar's width so neighbouring bars do not touch.
	 */
	private int gap = 4;
	private int style;
	private int color;
	private Rect mRect = new Rect();
	private Paint circlePaint = new Paint();
	private int radius;
	/**
	 * Number of bars in the bar style.
	 */
	private float density = 50f;

	public NavBarMusicVisualizer(Context context) {
		super(context);
		init();
	}

	public NavBarMusicVisualizer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavBarMusicVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}


	private void init() {
		mBytes = null;
		mForePaint.setStrokeWidth(1f);
		mForePaint.setAntiAlias(true);
		// Placeholder color; the first updateVisualizer call replaces it.
		mForePaint.setColor(getResources().getColor(android.R.color.black));
	}


	public void updateVisualizer(byte[] bytes, int style, int colorval) {

		this.style = style;
		mBytes = bytes;
		// byte which store value of playing of song
		color = colorval;
		mForePaint.setColor(color);
		circlePaint.setColor(color);
		invalidate();

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (style == 0) {   // WAVE VIEW

			mForePaint.setStrokeWidth(1f);
			if (mBytes != null) {

				// Reused only while the size matches, so no points from a longer capture are drawn.
				if (mPoints == null || mPoints.length != mBytes.length * 4) {
					mPoints = new float[mBytes.length * 4];
				}

				mRect.set(0, 0, getWidth(), getHeight());

				for (int i = 0; i < mBytes.length - 1; i++) {
					mPoints[i * 4] = mRect.width() * i / (mBytes.length - 1);
					// Visualizer bytes are unsigned 8-bit samples held in signed Java bytes;
					// adding 128 and casting back centres them on zero. With height 144, raw 0x80
					// (silence) gives y 72 and raw 0xFF gives 72 + 127*72/128 = 143 in integer
					// math.
					mPoints[i * 4 + 1] = mRect.height() / 2
							+ ((byte) (mBytes[i] + 128)) * (mRect.height() / 2) / 128;
					mPoints[i * 4 + 2] = mRect.width() * (i + 1) / (mBytes.length - 1);
					mPoints[i * 4 + 3] = mRect.height() / 2
							+ ((byte) (mBytes[i + 1] + 128)) * (mRect.height() / 2) / 128;
				}

				canvas.drawLines(mPoints, mForePaint);
			}
		} else if (style == 1) {   // BAR VIEW
			if (mBytes != null) {

				mForePaint.setStyle(Paint.Style.FILL);
				float barWidth = getWidth() / density;
				// div maps a bar index to a sample index. Width 1080 gives 21.6 px per bar and a
				// stroke of 17.6 px; with 1024 bytes div is 20.48, so bar 3 reads byte ceil(61.44)
				// = 62.
				float div = mBytes.length / density;
				// gap between bars
				mForePaint.setStrokeWidth(barWidth - gap);
				for (int i = 0; i < density; i++) {
					float x = (i * barWidth) + (barWidth / 2);

					// For |b| = a in 0..128 the cast yields a-128, so the bar top lands at about
					// a*H/128. With H 144, silence (-128) gives 144 (no bar) and 0 gives 0 (full
					// height).
					int h = getHeight() + ((byte) (Math.abs(mBytes[(int) Math.ceil(i * div)]) + 128)) * getHeight() / 128;

					canvas.drawLine(x, getHeight(), x, h, mForePaint);
				}
			}
		} else if (style == 2) {    // CIRCULAR VIEW

			mForePaint.setStyle(Paint.Style.STROKE);

			// Reset on every draw, so the radius follows size changes.
			radius = -1;
			if (radius == -1) {
				radius = getHeight() < getWidth() ? getHeight() : getWidth();
				// 65% of half the shorter side: 1080x144 gives 144*0.65/2 = 46.8, truncated to 46,
				// and a stroke of about 289/120 ≈ 2.4 px.
				radius = (int) (radius * 0.65 / 2d);
				double circumference = 2d * Math.PI * radius;
				mForePaint.setStrokeWidth((float) (circumference / 120d));

				// To draw circle according to byte array with same radius
				circlePaint.setStyle(Paint.Style.STROKE);
				// circlepaint will draw outer circle
				circlePaint.setStrokeWidth(4);
			}

			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, circlePaint);
			if (mBytes != null) {
				mPoints = null;
				if (mPoints == null || mPoints.length < mBytes.length * 4) {
					mPoints = new float[mBytes.length * 4];
				}
				int heightval = 0;
				// 120 spikes, 3 degrees apart, cover the full circle.
				double thesStep = 360d / 120d;
				double theta = 0;
				for (int i = 0; i < 120; i++) {
					// ceil(i*8.5) reaches 1012 at i = 119, so the capture must hold at least 1013
					// bytes.
					int div = (int) Math.ceil(i * 8.5);
					// 128-|b| cast to byte gives spike length. With H 144, silence gives 0, raw
					// 0xFF gives 127*36/128 = 35 outward, and 0 wraps to -128, giving 36 inward.
					int h = ((byte) (-1 * Math.abs(mBytes[div]) + 128)) * (getHeight() / 4) / 128;
					heightval = h;

					// Each segment runs from the circle edge at angle theta out to radius plus h
					// along the same angle.
					mPoints[i * 4] = (float) (getWidth() / 2 + radius * Math.cos(Math.toRadians(theta)));
					mPoints[i * 4 + 1] = (float) (getHeight() / 2 + radius * Math.sin(Math.toRadians(theta)));
					mPoints[i * 4 + 2] = (float) (getWidth() / 2 + (radius + heightval) * Math.cos(Math.toRadians(theta)));
					mPoints[i * 4 + 3] = (float) (getHeight() / 2 + (radius + heightval) * Math.sin(Math.toRadians(theta)));

					// theta starts at 0 degrees and advances by one step per bar
					theta = theta + thesStep;
				}
				canvas.drawLines(mPoints, mForePaint);
			}
		}
	}

	/**
	 * Clamps the bar count to 10..256; it is not redrawn here, so the value takes effect at the
	 * next draw.
	 */
	public void setDensity(float density) {
		this.density = density;

		if (this.density > 256f) {
			this.density = 256f;
		} else if (this.density < 10f) {
			this.density = 10f;
		}
	}

}
