/*
 * Checks the splash screen NavBarSplashScreen and the overlay-permission gate InitializationAct.
 * install registers a package with the shadow PackageManager, so the splash can detect it. The
 * splash tests check the *_found preferences, the spinner colour, and the timed hand-off to
 * InitializationAct, advancing the main looper by hand. The gate tests press the overlay dialog's
 * buttons and check which settings screens are requested and whether the gate finishes.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.app;
import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.ChasingDots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** NavBarSplashScreen and the overlay-permission gate, InitializationAct. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndGateTest {

    private static void install(String packageName) {
        // A PackageInfo with only its name set is enough for the shadow to list the package as
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void splashSpinsAndNotesTheInstalledApps() {
        install("com.whatsapp");
        install("com.snapchat.android");
        // Skype was found on an earlier launch and has been removed since.
        prefs().edit().putBoolean("skype_found", true).commit();
        NavBarSplashScreen splash = Robolectric.setupActivity(NavBarSplashScreen.class);
        ChasingDots spinner = (ChasingDots) ((ProgressBar) splash.findViewById(R.id.spin_kit)).getIndeterminateDrawable();
        assertEquals(Color.WHITE, spinner.getColor());
        assertTrue(prefs().getBoolean("whatsapp_found", false));
        assertTrue(prefs().getBoolean("snapchat_found", false));
        // contains, rather than getBoolean, shows that the removed Skype's key was deleted instead
        // of set to false, and that no key was written for the other apps.
        for (String app : new String[]{"skype", "hike", "instagram", "youtube", "tiktok"}) {
            assertFalse(app, prefs().contains(app + "_found"));
        }
    }

    @Test
    public void leavingTheSplashRestartsItsWait() {
        ActivityController<NavBarSplashScreen> controller = Robolectric.buildActivity(NavBarSplashScreen.class).setup();
        // Two seconds pass before the pause and two during it, yet two more after the resume start
        // nothing while one further second does. So the wait runs from the resume and lasts more
        // than 2 s but no more than 3 s.
        idle(2000);
        controller.pause();
        idle(2000);
        controller.resume();
        idle(2000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        idle(1000);
        assertEquals(InitializationAct.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void gateAsksForOverlayPermission() {
        InitializationAct gate = Robolectric.setupActivity(InitializationAct.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Overlay Permission", shadowOf(dialog).getTitle());

        // idle(0) lets the click's posted work run before the requested intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.IntentForResult request = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // The data names this package, for example package: followed by gate.getPackageName().
        assertEquals("package:" + gate.getPackageName(), request.intent.getDataString());

        // A cancelled result is expected to show a toast and leave the gate open, so the user can
        // still reach the accessibility button.
        shadowOf(gate).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(gate.isFinishing());

        gate.findViewById(R.id.b_start_stop_service).performClick();
        // That button also uses a for-result request, so its intent is read from the same queue as
        // the overlay request.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(gate).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void denyClosesTheTask() {
        InitializationAct gate = Robolectric.setupActivity(InitializationAct.class);
        // The negative button is expected to finish the gate without starting any activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void accessibilityScreenShowsTheGateLayout() {
        // NavBarAccessibilityService is set up as an activity, and this only checks that its
        // layout contains the gate's start button and banner.
        NavBarAccessibilityService screen = Robolectric.setupActivity(NavBarAccessibilityService.class);
        assertNotNull(screen.findViewById(R.id.b_start_stop_service));
        assertNotNull(screen.findViewById(R.id.av_banner));
    }
}
