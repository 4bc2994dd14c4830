/*
 * Tests the GIF screen with the overlay service running. With animation_pos 1 saved, the list must
 * hold one row per file in the animation_gif assets and mark only row 1. Tapping row 0 saves 0,
 * sends "GifNavBar" and puts a playing GIF on the service's ivImage. The second test checks that
 * the set button alone sends the broadcast.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.app;
import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.lastBroadcast;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.startOverlay;
import static com.zenvinex.controlicon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zenvinex.controlicon.gifnavigation.NavBarGifOnNavigaiton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** NavBarGifOnNavigaiton: the list of GIFs, picking one for the bar, and the set button. */
@RunWith(RobolectricTestRunner.class)
public class GifScreenTest {

    @Test
    public void listMarksSavedGifAndTapPlaysAnotherOnTheBar() throws Exception {
        prefs().edit().putBoolean("Gif", true).putInt("animation_pos", 1).commit();
        RegularService service = startOverlay();
        NavBarGifOnNavigaiton screen = Robolectric.setupActivity(NavBarGifOnNavigaiton.class);
        RecyclerView list = screen.findViewById(R.id.animationbgrecycler);
        // Looper time is idled so the RecyclerView lays out its rows before they are counted.
        idle(100);
        assertEquals(app().getAssets().list("animation_gif").length, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView mark = list.getChildAt(i).findViewById(R.id.iv_select_gif);
            // The selected row is told apart by its mark holding a BitmapDrawable; no other row's
            // mark does.
            assertEquals(i == 1, mark.getDrawable() instanceof BitmapDrawable);
        }

        // The bar image is cleared so the check below can only pass on the newly loaded GIF.
        service.ivImage.setImageDrawable(null);
        list.getChildAt(0).findViewById(R.id.animation_item).performClick();
        assertEquals(0, prefs().getInt("animation_pos", -1));
        assertEquals("GifNavBar", lastBroadcast("getting_data").getStringExtra("which"));
        // The GIF is waited for instead of asserted at once, because it arrives after the click
        // returns.
        waitFor(() -> service.ivImage.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void setButtonBroadcasts() {
        NavBarGifOnNavigaiton screen = Robolectric.setupActivity(NavBarGifOnNavigaiton.class);
        // Broadcasts sent while the screen opened are cleared, so the null check proves that only
        // the click below sends one.
        shadowOf(app()).clearBroadcastIntents();
        assertNull(lastBroadcast("getting_data"));
        screen.findViewById(R.id.gifonnav).performClick();
        assertEquals("GifNavBar", lastBroadcast("getting_data").getStringExtra("which"));
    }
}
