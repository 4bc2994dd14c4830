/*
 * Exercises the colour screen with the overlay service running. Each of the fifteen swatches is
 * tapped and must save its index and colour, send "ColorNavBar", paint the service's ivImage and
 * be the only swatch with a black background. The custom picker takes slot 15 and saves the colour
 * picked in its dialog. The select-apps entry opens NavBarSelectedApp once and ignores a second
 * tap until 1.5 seconds pass. A slot saved beforehand is marked as soon as the screen opens.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.backgroundColor;
import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.lastBroadcast;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.startOverlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenvinex.controlicon.colorlistoption.NavBarColorOption;
import com.zenvinex.controlicon.selectedappnavbar.NavBarSelectedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** NavBarColorOption: the swatches, the custom picker, the switch and the select-apps row. */
@RunWith(RobolectricTestRunner.class)
public class ColourScreenTest {

    /**
     * SWATCHES and COLOURS are parallel: tapping SWATCHES[i] must save i as initcolorpos and
     * COLOURS[i] as the value.
     */
    private static final int[] SWATCHES = {R.id.colors1, R.id.colors2, R.id.colors3, R.id.colors4, R.id.colors5,
            R.id.colors6, R.id.colors7, R.id.colors8, R.id.colors9, R.id.colors10, R.id.colors11, R.id.colors12,
            R.id.colors13, R.id.colors14, R.id.colors15};
    private static final int[] COLOURS = {R.color.color_red, R.color.color_blue, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8, R.color.color_9, R.color.color_10,
            R.color.color_11, R.color.color_12, R.color.color_13, R.color.color_14, R.color.color_15};

    @Test
    public void eachSwatchMarksItselfSavesAndPaintsTheBar() {
        prefs().edit().putBoolean("Color", true).commit();
        RegularService service = startOverlay();
        NavBarColorOption screen = Robolectric.setupActivity(NavBarColorOption.class);
        for (int i = 0; i < SWATCHES.length; i++) {
            screen.findViewById(SWATCHES[i]).performClick();
            idle(0);
            int colour = ContextCompat.getColor(screen, COLOURS[i]);
            assertEquals(i, prefs().getInt("initcolorpos", -1));
            // The colour is resolved through ContextCompat from the resource, so the check follows
            // any change to the colour resources.
            assertEquals(colour, prefs().getInt("isCheckedColorvalue", 0));
            assertEquals("ColorNavBar", lastBroadcast("getting_data").getStringExtra("which"));
            assertEquals(colour, backgroundColor(service.ivImage));
            // Black marks the selected swatch and white marks the rest, so each tap must also
            // clear the previous mark.
            for (int j = 0; j < SWATCHES.length; j++) {
                assertEquals(i == j ? Color.BLACK : Color.WHITE, backgroundColor(screen.findViewById(SWATCHES[j])));
            }
        }
    }

    @Test
    public void customPickerSavesTheChosenColour() {
        prefs().edit().putBoolean("Color", true).commit();
        RegularService service = startOverlay();
        NavBarColorOption screen = Robolectric.setupActivity(NavBarColorOption.class);
        screen.findViewById(R.id.colorpickerbtn).performClick();
        // The picker button is slot 15, one past the last swatch index of 14, and it is marked
        // before any colour is chosen.
        assertEquals(15, prefs().getInt("initcolorpos", -1));
        assertEquals(Color.BLACK, backgroundColor(screen.findViewById(R.id.colorpickerbtn)));

        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The colour at adapter position 4 is read before clicking it, so the test does not need
        // to know the palette's values.
        int offered = (Integer) shadowOf(picker).getAdapter().getItem(4);
        shadowOf(picker).clickOnItem(4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(offered, prefs().getInt("isCheckedColorvalue", 0));
        assertEquals(offered, backgroundColor(service.ivImage));
    }

    @Test
    public void selectAppsOpensOnceWithinOneAndAHalfSeconds() {
        NavBarColorOption screen = Robolectric.setupActivity(NavBarColorOption.class);
        screen.findViewById(R.id.ll_select_apps).performClick();
        screen.findViewById(R.id.dselectedapp).performClick();
        assertEquals(NavBarSelectedApp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Two taps in a row, first on ll_select_apps and then on dselectedapp, leave exactly one
        // started activity; the queue is empty afterwards.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Once 1500 ms of looper time have passed, the next tap opens the screen again.
        idle(1500);
        screen.findViewById(R.id.dselectedapp).performClick();
        assertEquals(NavBarSelectedApp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedSlotIsMarkedWhenTheScreenOpens() {
        // Slot 6 counts from zero, so it is the seventh swatch, colors7, that must be black.
        prefs().edit().putInt("initcolorpos", 6).commit();
        NavBarColorOption screen = Robolectric.setupActivity(NavBarColorOption.class);
        assertEquals(Color.BLACK, backgroundColor((LinearLayout) screen.findViewById(R.id.colors7)));
    }
}
