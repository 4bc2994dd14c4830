package com.zenvinex.controlicon.musicvisualizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Base view that captures waveform bytes from an audio session into bytes. Subclasses draw them
 * and do their setup in init().
 */
public abstract class NavBarLibViz extends View {

    protected Visualizer visualizer;
    protected byte[] bytes;
    protected Paint paint;
    protected int color = Color.BLUE;

    public NavBarLibViz(Context context) {
        super(context);
        // paint is created before the subclass init() runs, so init() may use it.
        init(null);
        init();
    }

    public NavBarLibViz(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
        init();
    }

    public NavBarLibViz(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
        init();
    }

    private void init(AttributeSet attrs) {
        paint = new Paint();
    }

    /**
     * set the color of the drawn item
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(this.color);
    }

    /**
     * See {@link #setPlayer(int) }
     */
    @Deprecated
    public void setPlayer(MediaPlayer player) {
        setPlayer(player.getAudioSessionId());
    }

    public void setPlayer(int audioSessionId) {
        // Each call releases the previous Visualizer and creates a new one at half the maximum
        // capture rate, capturing waveform only (true, false). Each capture replaces bytes and
        // triggers a redraw.
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(audioSessionId);
        visualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] by, int s) {
                        bytes = by;
                        invalidate();
                    }

                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                    }
                },
                Visualizer.getMaxCaptureRate() / 2,
                true, false);

        visualizer.setEnabled(true);
    }

    /**
     * Releases the Visualizer object
     */
    public void release() {
        // Call only after setPlayer, because visualizer is null until then.
        visualizer.release();
    }

    /**
     * @return the {@link Visualizer} used internally
     */
    public Visualizer getVisualizer() {
        return visualizer;
    }

    /**
     * Does any required initialization, called at the end of each constructor
     */
    public abstract void init();
}
