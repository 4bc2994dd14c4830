/*
 * Tests the gradient screen against the overlay service. Saved colours and positions seed the
 * preview. Touching the end of the second colour bar replaces only the middle colour, and the
 * shape toggle makes the preview radial. Set then saves the new colour, position and shape and
 * paints the service's ivImage with the same gradient. The last check resends the recorded
 * broadcast after changing the saved colours.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.app;
import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.lastBroadcast;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.startOverlay;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.zenvinex.controlicon.gradientnavigation.NavBarGradientOnNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NavBarGradientOnNavigation: the colour bars, the preview, the shape and Set. */
@RunWith(RobolectricTestRunner.class)
public class GradientScreenTest {

    /**
     * A down and an up at x = width select the colour at the far end of the bar, which is also why
     * twoPos later reads 100.
     */
    private static void touchEnd(ColorSeekBar bar) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth(), 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth(), 1, 0));
    }

    @Test
    public void movedBarRepaintsPreviewAndSetPutsGradientOnTheBar() {
        // Distinct saved colours and positions let each later check tell which of the three values
        // changed.
        prefs().edit().putBoolean("Gradient", true).putInt("colorOne", 0xFF111111).putInt("colorTwo", 0xFF222222)
                .putInt("colorThree", 0xFF333333).putInt("onePos", 20).putInt("twoPos", 40).putInt("threePos", 60).commit();
        RegularService service = startOverlay();
        NavBarGradientOnNavigation screen = Robolectric.setupActivity(NavBarGradientOnNavigation.class);
        idle(10);
        GradientDrawable preview = (GradientDrawable) screen.findViewById(R.id.includenavgrad).getBackground();
        assertArrayEquals(new int[]{0xFF111111, 0xFF222222, 0xFF333333}, preview.getColors());

        ColorSeekBar seekTwo = screen.findViewById(R.id.dseektwo);
        touchEnd(seekTwo);
        int picked = seekTwo.getColor();
        // Only the middle entry changes; the first and third keep their saved colours.
        assertArrayEquals(new int[]{0xFF111111, picked, 0xFF333333}, preview.getColors());

        screen.findViewById(R.id.gradientshape).performClick();
        // One tap on the shape toggle saves linear_grad as false and switches the preview to a
        // radial gradient.
        assertFalse(prefs().getBoolean("linear_grad", true));
        assertEquals(GradientDrawable.RADIAL_GRADIENT, preview.getGradientType());

        screen.findViewById(R.id.cv_dsetbtn).performClick();
        idle(0);
        assertEquals(picked, prefs().getInt("colorTwo", 0));
        // twoPos becomes 100 from the touch at the far end, while onePos and threePos keep the 20
        // and 60 they were seeded with.
        assertEquals(100, prefs().getInt("twoPos", 0));
        assertEquals(20, prefs().getInt("onePos", 0));
        assertEquals(60, prefs().getInt("threePos", 0));
        assertEquals(1, prefs().getInt("shapeType", 0));
        GradientDrawable bar = (GradientDrawable) service.ivImage.getDrawable();
        assertArrayEquals(new int[]{0xFF111111, picked, 0xFF333333}, bar.getColors());
        assertEquals(GradientDrawable.RADIAL_GRADIENT, bar.getGradientType());

        // The colours sent with the broadcast win over the saved ones.
        Intent sent = lastBroadcast("getting_data");
        assertEquals("GradientNavBar", sent.getStringExtra("which"));
        // colorOne is changed in the saved prefs before the same intent is resent. The bar still
        // showing 0xFF111111 shows the service took the colour from the intent.
        prefs().edit().putInt("colorOne", 0xFF999999).commit();
        app().sendBroadcast(sent);
        idle(0);
        assertEquals(0xFF111111, ((GradientDrawable) service.ivImage.getDrawable()).getColors()[0]);
    }
}
