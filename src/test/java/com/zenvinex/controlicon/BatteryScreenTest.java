/*
 * Drives the battery screen with the overlay service running. Each of the five rows is tapped in
 * turn, and four things are checked: only that row's tick shows, the row index and its style code
 * are saved, the code goes out on the "getting_data" broadcast, and the service shows the matching
 * view. The screen is then reopened to see that the saved row stays ticked. Last, battery is
 * switched off and on from both screens to show the choice survives.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.lastBroadcast;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.startOverlay;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenvinex.controlicon.batteryonnavigation.NavBarBatteryOnNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NavBarBatteryOnNavigation: the five indicator rows and the codes they send to the bar. */
@RunWith(RobolectricTestRunner.class)
public class BatteryScreenTest {

    /**
     * ROWS, TICKS and CODES are parallel arrays: index i names one row, its tick and the code it
     * sends.
     */
    private static final int[] ROWS = {R.id.batteryline, R.id.batterycircularline, R.id.batterycircularsolid,
            R.id.batterycircularsolidline, R.id.batterypercentagetxt};
    private static final int[] TICKS = {R.id.iv_select_line, R.id.iv_select_circularline, R.id.iv_select_circularsolid,
            R.id.iv_select_circularsolidline, R.id.iv_select_percentagetxt};
    /** The style code each row sends: line 4, circular line 0, circular solid 2, solid line 1, text 3. */
    private static final int[] CODES = {4, 0, 2, 1, 3};

    @Test
    public void eachRowTicksItselfAndShowsItsIndicatorOnTheBar() {
        // The Battery switch is saved before the overlay starts.
        prefs().edit().putBoolean("Battery", true).commit();
        RegularService service = startOverlay();
        NavBarBatteryOnNavigation screen = Robolectric.setupActivity(NavBarBatteryOnNavigation.class);
        // With no saved row, the line row is ticked on first open.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_select_line).getVisibility());
        for (int row = 0; row < ROWS.length; row++) {
            screen.findViewById(ROWS[row]).performClick();
            idle(0);
            for (int i = 0; i < TICKS.length; i++) {
                assertEquals(i == row ? View.VISIBLE : View.GONE, screen.findViewById(TICKS[i]).getVisibility());
            }
            // The row index and the style code are saved under separate keys. Row 1, for example,
            // saves 1 as selectedbattery but 0 as sp_battery_style.
            assertEquals(row, prefs().getInt("selectedbattery", -1));
            assertEquals(CODES[row], prefs().getInt("sp_battery_style", -1));
            assertEquals(CODES[row], lastBroadcast("getting_data").getIntExtra("battery_style", -1));
            int code = CODES[row];
            // Code 3 shows only the text, code 4 only pbattery, and codes 0 to 2 only
            // line_progress, whose style equals the code. For example, row 2 sends 2, which shows
            // line_progress with style 2.
            assertEquals(code == 3 ? View.VISIBLE : View.GONE, service.batteryTxt.getVisibility());
            assertEquals(code == 4 ? View.VISIBLE : View.GONE, service.pbattery.getVisibility());
            assertEquals(code <= 2 ? View.VISIBLE : View.GONE, service.line_progress.getVisibility());
            if (code <= 2) {
                assertEquals(code, service.line_progress.getStyle());
            }
        }

        // The loop ends on row 4, the percentage text, so a fresh screen must tick that row and no
        // other.
        NavBarBatteryOnNavigation reopened = Robolectric.setupActivity(NavBarBatteryOnNavigation.class);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.iv_select_percentagetxt).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.iv_select_line).getVisibility());

        // Switching battery off and on, here and on the main list, keeps the percentage text.
        reopened.findViewById(R.id.batterytoggle).performClick();
        reopened.findViewById(R.id.batterytoggle).performClick();
        NavBarCustomNavigationList list = Robolectric.setupActivity(NavBarCustomNavigationList.class);
        list.findViewById(R.id.batterytogglemain).performClick();
        list.findViewById(R.id.batterytogglemain).performClick();
        idle(0);
        // After both off/on pairs, row 4 and code 3 remain, so toggling does not reset the choice
        // to the line default.
        assertEquals(4, prefs().getInt("selectedbattery", -1));
        assertEquals(3, prefs().getInt("sp_battery_style", -1));
        assertEquals(View.VISIBLE, service.batteryTxt.getVisibility());
        assertEquals(View.GONE, service.pbattery.getVisibility());
    }
}
