/*
 * Walks six setting screens through one cycle. Each row gives the screen class, its toolbar switch
 * id, the boolean preference it writes, and the which extra it broadcasts on getting_data. With
 * the preference on, a screen opens with no prompt, shows its own switch and hides maintoggle.
 * Switching off saves false, broadcasts and shows the prompt; Back on the prompt closes it and
 * leaves the preference off; switching again saves true. The back button then finishes the screen,
 * and a fresh screen opened with the preference off shows the prompt at once.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.lastBroadcast;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.tapTargetShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenvinex.controlicon.batteryonnavigation.NavBarBatteryOnNavigation;
import com.zenvinex.controlicon.colorlistoption.NavBarColorOption;
import com.zenvinex.controlicon.emojinavigation.NavBarEmojiOnNavigation;
import com.zenvinex.controlicon.gifnavigation.NavBarGifOnNavigaiton;
import com.zenvinex.controlicon.gradientnavigation.NavBarGradientOnNavigation;
import com.zenvinex.controlicon.imagenavigation.NavBarImageOnNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every setting screen: its prompt while off, which Back closes, its one toolbar switch, and its back button. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSwitchesTest {

    @Test
    public void eachScreenSwitchSavesBroadcastsAndBackCloses() {
        // Rows are untyped, so the loop casts each column; note that the emoji screen's key is
        // EmojiCheck.
        Object[][] screens = {
                {NavBarColorOption.class, R.id.colortoggle, "Color", "ColorNavBar"},
                {NavBarImageOnNavigation.class, R.id.imagetoggle, "Image", "ImageNavBar"},
                {NavBarGifOnNavigaiton.class, R.id.giftoggle, "Gif", "GifNavBar"},
                {NavBarGradientOnNavigation.class, R.id.gradienttoggle, "Gradient", "GradientNavBar"},
                {NavBarEmojiOnNavigation.class, R.id.emojitoggle, "EmojiCheck", "EmojiNavBar"},
                {NavBarBatteryOnNavigation.class, R.id.batterytoggle, "Battery", "BatteryNavBar"},
        };
        for (Object[] row : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) row[0];
            int toggle = (Integer) row[1];
            String key = (String) row[2];
            // Starting with the preference on is what keeps the prompt hidden when the screen
            // opens, as the last check in the loop contrasts.
            prefs().edit().putBoolean(key, true).commit();
            Activity screen = Robolectric.setupActivity(type);
            assertFalse(key, tapTargetShown(screen));
            assertEquals(View.VISIBLE, screen.findViewById(toggle).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.maintoggle).getVisibility());

            screen.findViewById(toggle).performClick();
            // The default of true makes this fail if the click wrote nothing at all, not only if
            // it wrote true.
            assertFalse(key, prefs().getBoolean(key, true));
            assertEquals(row[3], lastBroadcast("getting_data").getStringExtra("which"));
            assertTrue(key, tapTargetShown(screen));
            TestSupport.backOnTapTargets(screen);
            assertFalse(key, tapTargetShown(screen));
            assertFalse(key, prefs().getBoolean(key, true));
            screen.findViewById(toggle).performClick();
            // The default of false likewise catches a click that saved nothing.
            assertTrue(key, prefs().getBoolean(key, false));

            screen.findViewById(R.id.actionbackbtn).performClick();
            assertTrue(screen.isFinishing());

            // With the preference saved off, a newly set-up screen is expected to show its prompt
            // right away.
            prefs().edit().putBoolean(key, false).commit();
            assertTrue(key, tapTargetShown(Robolectric.setupActivity(type)));
        }
    }
}
