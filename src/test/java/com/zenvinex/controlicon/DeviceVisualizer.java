package com.zenvinex.controlicon;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Robolectric's Visualizer plus the two static answers a device gives and Robolectric leaves
 * empty, and a device's default capture size of 1024; it also keeps the visualizer that last took
 * a capture listener.
 */
@Implements(Visualizer.class)
public class DeviceVisualizer extends ShadowVisualizer {
    static Visualizer latest;

    @RealObject
    private Visualizer realVisualizer;

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }

    @Implementation
    @Override
    protected int setDataCaptureListener(Visualizer.OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
        latest = realVisualizer;
        if (native_getCaptureSize() == 0) {
            native_setCaptureSize(1024);
        }
        return super.setDataCaptureListener(listener, rate, waveform, fft);
    }
}
