/*
 * Tests the per-app screen NavBarSelectedApp and how SublimeNavBarService recolours the overlay
 * when an app comes to the front. The arrays APPS, KEYS, TOGGLES and ROWS are parallel: entry i of
 * each belongs to the same app, and KEYS differs only for instagram, stored as insta. pickColour
 * drives a palette dialog and returns the colour it offered. bringToFront feeds the service a
 * window-state event for one package. Together they let a test pick colours on the screen, then
 * check the overlay background after each change of front app.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.app;
import static com.zenvinex.controlicon.TestSupport.backgroundColor;
import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.lastBroadcast;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.startOverlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ToggleButton;

import com.zenvinex.controlicon.selectedappnavbar.NavBarSelectedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

/** NavBarSelectedApp, the per-app colours and SublimeNavBarService. */
@RunWith(RobolectricTestRunner.class)
public class SelectedAppTest {

    private static final String[] APPS = {"whatsapp", "skype", "hike", "instagram", "tiktok", "youtube", "snapchat"};
    private static final String[] KEYS = {"whatsapp", "skype", "hike", "insta", "tiktok", "youtube", "snapchat"};
    private static final int[] TOGGLES = {R.id.dtogglewhatsapp, R.id.dtoggleskype, R.id.dtogglehike, R.id.dtoggleinstagram,
            R.id.dtoggletiktok, R.id.dtoggleyoutube, R.id.dtogglesnapchat};
    private static final int[] ROWS = {R.id.dwhatsappnavbar, R.id.dskypenavbar, R.id.dhikenavbar, R.id.dinstanavbar,
            R.id.dtiktoknavbar, R.id.dyoutubenavbar, R.id.dsnapchatnavbar};

    /**
     * Reads the colour at position item from the dialog adapter before clicking it, then confirms
     * with the positive button. idle(0) runs any posted work, so the choice has been applied by
     * the time this returns. Returning the offered value lets callers compare against it without
     * knowing the palette order.
     */
    private static int pickColour(NavBarSelectedApp screen, int palette, int item) {
        screen.findViewById(palette).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        int offered = (Integer) shadowOf(picker).getAdapter().getItem(item);
        shadowOf(picker).clickOnItem(item);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        return offered;
    }

    /**
     * Only the event type and package name are set; idling afterwards lets any posted overlay
     * update run before the caller checks colours.
     */
    private static void bringToFront(SublimeNavBarService service, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
        idle(0);
    }

    @Test
    public void foundAppsAreEnabledAndEachSwitchSavesAndBroadcasts() {
        // Only WhatsApp and Snapchat are marked found, matching indexes 0 and 6 in the arrays.
        prefs().edit().putBoolean("whatsapp_found", true).putBoolean("snapchat_found", true).commit();
        NavBarSelectedApp screen = Robolectric.setupActivity(NavBarSelectedApp.class);
        // With no Color preference saved, the master switch starts disabled.
        assertFalse(screen.findViewById(R.id.selectedapptoggle).isEnabled());
        // Nor does the prompt's target switch it on while no colour is on.
        TestSupport.tapTapTarget(screen, R.id.selectedapptoggle);
        assertFalse(((ToggleButton) screen.findViewById(R.id.selectedapptoggle)).isChecked());
        assertFalse(prefs().contains("SelectedApp"));
        for (int i = 0; i < APPS.length; i++) {
            // Found apps expect an enabled switch and alpha 1; all others expect a disabled switch
            // and alpha 0.5. For example, i = 3 (instagram) expects disabled and 0.5.
            boolean found = i == 0 || i == 6;
            assertEquals(APPS[i], found, screen.findViewById(TOGGLES[i]).isEnabled());
            assertEquals(APPS[i], found ? 1f : 0.5f, screen.findViewById(ROWS[i]).getAlpha(), 0f);

            // Every switch, enabled or not, is expected to save and broadcast when clicked
            // directly; its key holds 1 when on and 0 when off.
            screen.findViewById(TOGGLES[i]).performClick();
            assertEquals(KEYS[i], 1, prefs().getInt(KEYS[i], 0));
            Intent sent = lastBroadcast("getting_data");
            assertEquals("SelectedAppNavBar", sent.getStringExtra("which"));
            // The default of -1 makes a missing app extra fail; every switch in this loop is
            // expected to send 0.
            assertEquals(0, sent.getIntExtra("app", -1));
            screen.findViewById(TOGGLES[i]).performClick();
            assertEquals(KEYS[i], 0, prefs().getInt(KEYS[i], 1));
        }

        // Turning Color on is expected to enable the master switch, and a saved 1 under whatsapp
        // reopens that app's switch checked.
        prefs().edit().putBoolean("Color", true).putInt("whatsapp", 1).commit();
        NavBarSelectedApp reopened = Robolectric.setupActivity(NavBarSelectedApp.class);
        assertTrue(reopened.findViewById(R.id.selectedapptoggle).isEnabled());
        assertTrue(((ToggleButton) reopened.findViewById(R.id.dtogglewhatsapp)).isChecked());
        reopened.findViewById(R.id.selectedapptoggle).performClick();
        assertTrue(prefs().getBoolean("SelectedApp", false));

        // Clearing the log means lastBroadcast below finds a getting_data intent only if tapping
        // the WhatsApp row itself sends one.
        shadowOf(app()).clearBroadcastIntents();
        reopened.findViewById(R.id.dwhatsappnavbar).performClick();
        assertEquals("SelectedAppNavBar", lastBroadcast("getting_data").getStringExtra("which"));
    }

    @Test
    public void paletteColourFollowsItsSwitchedOnAppToTheFront() {
        // 0xFF0000AA under isCheckedColorvalue is the overlay colour the last checks expect when
        // no switched-on app is in front.
        prefs().edit().putBoolean("Color", true).putBoolean("SelectedApp", true).putInt("isCheckedColorvalue", 0xFF0000AA)
                .putInt("colorwtsapp", 0xFF00AA00).putBoolean("youtube_found", true).putBoolean("skype_found", true).commit();
        // startOverlay grants the overlay permission before creating the service; the test then
        // reads the background of the service's ivImage.
        RegularService overlay = startOverlay();
        NavBarSelectedApp screen = Robolectric.setupActivity(NavBarSelectedApp.class);
        // Palette positions 3 and 6 are just two different items; the colours they offered are
        // what the overlay must show later.
        int youtube = pickColour(screen, R.id.colorpickerforyoutube, 3);
        // The picker opened at the colour saved under "colorwtsapp".
        assertEquals(0xFF00AA00, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter().getItem(0));
        int skype = pickColour(screen, R.id.colorpickerforskype, 6);
        assertEquals("SelectedAppNavBar", lastBroadcast("getting_data").getStringExtra("which"));
        screen.findViewById(R.id.dtoggleyoutube).performClick();
        screen.findViewById(R.id.dtoggleskype).performClick();

        SublimeNavBarService frontApp = Robolectric.buildService(SublimeNavBarService.class).create().get();
        bringToFront(frontApp, "com.google.android.youtube");
        assertEquals(youtube, backgroundColor(overlay.ivImage));
        bringToFront(frontApp, "com.skype.raider");
        assertEquals(skype, backgroundColor(overlay.ivImage));
        // Switching Skype off makes the overlay fall back to the default colour even while Skype
        // is in front.
        screen.findViewById(R.id.dtoggleskype).performClick();
        bringToFront(frontApp, "com.skype.raider");
        assertEquals(0xFF0000AA, backgroundColor(overlay.ivImage));
        bringToFront(frontApp, "com.google.android.youtube");
        // YouTube is still switched on, yet an unlisted package in front brings back the default
        // colour, so a listed app's colour does not carry over.
        bringToFront(frontApp, "com.example.other");
        assertEquals(0xFF0000AA, backgroundColor(overlay.ivImage));
    }

    @Test
    public void accessibilityServiceIsDeclaredAndFoundWhenEnabled() throws Exception {
        Context context = app();
        // Before any enabled list is set, the shadow AccessibilityManager reports the service as
        // disabled.
        assertFalse(InitializationAct.isAccessibilityServiceEnabled(context, SublimeNavBarService.class));

        // Resolving the app's own services for the accessibility action checks the manifest:
        // exactly one entry, SublimeNavBarService, guarded by the bind permission.
        Intent bind = new Intent("android.accessibilityservice.AccessibilityService").setPackage(context.getPackageName());
        List<ResolveInfo> declared = context.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA);
        assertEquals(1, declared.size());
        ResolveInfo resolveInfo = declared.get(0);
        assertEquals(SublimeNavBarService.class.getName(), resolveInfo.serviceInfo.name);
        assertEquals("android.permission.BIND_ACCESSIBILITY_SERVICE", resolveInfo.serviceInfo.permission);
        // Built from the resolved entry so it reads the declared configuration, whose event types
        // must be exactly window state changes.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo(resolveInfo, context);
        assertEquals(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, info.eventTypes);

        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        assertTrue(InitializationAct.isAccessibilityServiceEnabled(context, SublimeNavBarService.class));
    }
}
