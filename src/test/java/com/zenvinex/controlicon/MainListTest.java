/*
 * Drives the main list screen under Robolectric and checks what each control does, through saved
 * preferences, broadcasts, started and stopped services and started activities. Each test builds
 * the activity afresh, presses views by id, and reads the outcome back from the shared preferences
 * and from the application and activity shadows' queues of intents. Those queues are read in
 * order: each getNextStarted or getNextStopped call removes the entry it returns, so a second call
 * sees the next entry or null. Some tests build RegularService or save keys first, so the screen's
 * effect on a running overlay or on restored state can be seen.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.app;
import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.lastBroadcast;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.tapTargetShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.PopupMenu;
import android.widget.ToggleButton;

import com.zenvinex.controlicon.batteryonnavigation.NavBarBatteryOnNavigation;
import com.zenvinex.controlicon.colorlistoption.NavBarColorOption;
import com.zenvinex.controlicon.emojinavigation.NavBarEmojiOnNavigation;
import com.zenvinex.controlicon.gifnavigation.NavBarGifOnNavigaiton;
import com.zenvinex.controlicon.gradientnavigation.NavBarGradientOnNavigation;
import com.zenvinex.controlicon.imagenavigation.NavBarImageOnNavigation;
import com.zenvinex.controlicon.musicvisualizer.NavBarMusicMainActivity;
import com.zenvinex.controlicon.musicvisualizer.NavBarMusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** NavBarCustomNavigationList: the main switch, the feature switches, the tiles and the menu. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    /**
     * Returns the class name of the next queued service start, or null once the queue is empty.
     * Each call removes the entry it reads, so consecutive calls walk the starts in order, as in
     * the restore test, which expects the overlay first and the visualizer service second.
     */
    private static String nextService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Reads a switch's state from the screen. The id must name a ToggleButton, or the cast throws
     * ClassCastException.
     */
    private static boolean checked(NavBarCustomNavigationList list, int id) {
        return ((ToggleButton) list.findViewById(id)).isChecked();
    }

    @Test
    public void mainSwitchStartsOverlayThatFollowsTheSwitchesAndStopsIt() {
        NavBarCustomNavigationList list = Robolectric.setupActivity(NavBarCustomNavigationList.class);
        // With nothing saved, the first launch shows the tap-target prompt.
        assertTrue(tapTargetShown(list));

        // Turning the main switch on writes "MainCheck" at once, while the overlay start is looked
        // for only after idle(10).
        list.findViewById(R.id.maintoggle).performClick();
        assertTrue(prefs().getBoolean("MainCheck", false));
        idle(10);
        assertEquals(RegularService.class.getName(), nextService());

        // The service is built here with overlay drawing allowed before create(), so the bar it
        // adds can be checked against what the switches do next.
        ServiceController<RegularService> overlay = Robolectric.buildService(RegularService.class);
        ShadowSettings.setCanDrawOverlays(true);
        RegularService service = overlay.create().get();
        // The colour is saved before its switch is pressed, so the value the running bar shows
        // must come from the saved key.
        prefs().edit().putInt("isCheckedColorvalue", 0xFF336699).commit();
        list.findViewById(R.id.colortogglemain).performClick();
        idle(0);
        assertEquals(0xFF336699, TestSupport.backgroundColor(service.ivImage));
        // The colour switch is pressed again to turn it off, and then the image switch is turned
        // on. The image then replaces the plain colour as a bitmap drawable.
        list.findViewById(R.id.colortogglemain).performClick();
        list.findViewById(R.id.imagetogglemain).performClick();
        idle(0);
        assertTrue(service.ivImage.getDrawable() instanceof BitmapDrawable);

        // Switching off clears "MainCheck" and queues a stop of RegularService.
        list.findViewById(R.id.maintoggle).performClick();
        assertFalse(prefs().getBoolean("MainCheck", true));
        idle(10);
        assertEquals(RegularService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // The test destroys the service itself, and its bar view must then be gone from the window
        // manager's views.
        overlay.destroy();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        assertFalse(windowManager.getViews().contains(service.mNavBarView));

        // The prompt is back; Back closes it and the switch stays off.
        assertTrue(tapTargetShown(list));
        TestSupport.backOnTapTargets(list);
        assertFalse(tapTargetShown(list));
        assertFalse(checked(list, R.id.maintoggle));
        assertFalse(prefs().getBoolean("MainCheck", true));
        // The started-service queue is empty, so dismissing the prompt started nothing.
        assertNull(nextService());
    }

    @Test
    public void backgroundModesStayExclusiveOnScreenAndSaved() {
        // A controller is kept so the activity can be paused and resumed later.
        ActivityController<NavBarCustomNavigationList> controller = Robolectric.buildActivity(NavBarCustomNavigationList.class).setup();
        NavBarCustomNavigationList list = controller.get();
        // The three arrays are index-aligned: toggles[i] is the switch, keys[i] its saved boolean,
        // and which[i] the value broadcast on "getting_data" when that switch is turned on.
        int[] toggles = {R.id.colortogglemain, R.id.imagetogglemain, R.id.giftogglemain, R.id.gradienttogglemain};
        String[] keys = {"Color", "Image", "Gif", "Gradient"};
        String[] which = {"ColorNavBar", "ImageNavBar", "GifNavBar", "GradientNavBar"};
        // Each pass turns one mode on, and the inner loop checks that exactly that switch is
        // checked and exactly its key is saved true. For example, on pass 2 (Gif), Color, Image
        // and Gradient must read false both on screen and in preferences.
        for (int on = 0; on < toggles.length; on++) {
            list.findViewById(toggles[on]).performClick();
            assertEquals(which[on], lastBroadcast("getting_data").getStringExtra("which"));
            for (int i = 0; i < toggles.length; i++) {
                // The key doubles as the assertion message, so a failure names the mode that went
                // wrong.
                assertEquals(keys[i], i == on, checked(list, toggles[i]));
                assertEquals(keys[i], i == on, prefs().getBoolean(keys[i], false));
            }
        }
        // After pause and resume the switches still show Gradient, the last mode turned on, as
        // checked and Color as off.
        controller.pause().resume();
        assertFalse(checked(list, R.id.colortogglemain));
        assertTrue(checked(list, R.id.gradienttogglemain));

        // Pressing the checked mode switch turns it off and saves false, which leaves no
        // background mode on.
        list.findViewById(R.id.gradienttogglemain).performClick();
        assertFalse(prefs().getBoolean("Gradient", true));
    }

    @Test
    public void emojiAndBatterySwitchesSaveAndBroadcast() {
        NavBarCustomNavigationList list = Robolectric.setupActivity(NavBarCustomNavigationList.class);
        // Each of these switches saves its own key and then broadcasts its own "which" value on
        // "getting_data".
        list.findViewById(R.id.emojitogglemain).performClick();
        assertTrue(prefs().getBoolean("EmojiCheck", false));
        assertEquals("EmojiNavBar", lastBroadcast("getting_data").getStringExtra("which"));

        list.findViewById(R.id.batterytogglemain).performClick();
        assertTrue(prefs().getBoolean("Battery", false));
        // With no style picked yet, the line.
        assertEquals(4, prefs().getInt("sp_battery_style", -1));
        assertEquals("BatteryNavBar", lastBroadcast("getting_data").getStringExtra("which"));
    }

    @Test
    public void visualizerSwitchNeedsRecordAudio() {
        ActivityController<NavBarCustomNavigationList> controller = Robolectric.buildActivity(NavBarCustomNavigationList.class).setup();
        NavBarCustomNavigationList list = controller.get();
        list.findViewById(R.id.visualizationtogglemain).performClick();
        // Without RECORD_AUDIO the click only requests that one permission. It writes no "Viz" key
        // at all, not even false.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(list).getLastRequestedPermission().requestedPermissions);
        assertFalse(prefs().contains("Viz"));

        // Once the permission is granted and the activity has been paused and resumed, the same
        // click turns the visualizer on and leads to a start of NavBarMusicService.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller.pause().resume();
        list.findViewById(R.id.visualizationtogglemain).performClick();
        assertTrue(prefs().getBoolean("Viz", false));
        idle(10);
        assertEquals(NavBarMusicService.class.getName(), nextService());

        // Switching off saves false and sends "VizNavBar" on "music_change_style", not on
        // "getting_data".
        list.findViewById(R.id.visualizationtogglemain).performClick();
        assertFalse(prefs().getBoolean("Viz", true));
        idle(10);
        assertEquals("VizNavBar", lastBroadcast("music_change_style").getStringExtra("which"));
    }

    @Test
    public void resumeRestoresSwitchesAndRestartsServices() {
        // The keys are committed before the activity exists, so the first setup shows the restored
        // state.
        prefs().edit().putBoolean("MainCheck", true).putBoolean("Viz", true).putBoolean("Image", true).commit();
        NavBarCustomNavigationList list = Robolectric.setupActivity(NavBarCustomNavigationList.class);
        // With "MainCheck" already true, no prompt is shown.
        assertFalse(tapTargetShown(list));
        assertTrue(checked(list, R.id.maintoggle));
        assertTrue(checked(list, R.id.imagetogglemain));
        // Image is the saved background mode, so the colour switch stays off.
        assertFalse(checked(list, R.id.colortogglemain));
        assertTrue(checked(list, R.id.visualizationtogglemain));
        // Both services whose keys are saved true are started during setup, the overlay before the
        // visualizer.
        assertEquals(RegularService.class.getName(), nextService());
        assertEquals(NavBarMusicService.class.getName(), nextService());
    }

    @Test
    public void tilesOpenTheirScreens() {
        NavBarCustomNavigationList list = Robolectric.setupActivity(NavBarCustomNavigationList.class);
        // The tiles and screens arrays are index-aligned: tiles[i] must open screens[i].
        int[] tiles = {R.id.customnavcolor, R.id.customnavgradientcolor, R.id.customnavanim, R.id.customnavimage,
                R.id.demoji, R.id.dbattery, R.id.dmusicviz};
        Class<?>[] screens = {NavBarColorOption.class, NavBarGradientOnNavigation.class, NavBarGifOnNavigaiton.class,
                NavBarImageOnNavigation.class, NavBarEmojiOnNavigation.class, NavBarBatteryOnNavigation.class,
                NavBarMusicMainActivity.class};
        // Granting RECORD_AUDIO first lets the last tile, the visualizer, open its screen directly
        // instead of asking, unlike in the next test.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        for (int i = 0; i < tiles.length; i++) {
            list.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            // The tile stays enabled after it opens its screen.
            assertTrue(list.findViewById(tiles[i]).isEnabled());
        }
        // The latest dialog the screen created must not be left showing once the tiles have been
        // used.
        Dialog covering = ShadowDialog.getLatestDialog();
        assertFalse(covering.isShowing());
    }

    @Test
    public void visualizerTileAsksForRecordAudioFirst() {
        NavBarCustomNavigationList list = Robolectric.setupActivity(NavBarCustomNavigationList.class);
        list.findViewById(R.id.dmusicviz).performClick();
        // Without the permission, the first started activity is the platform's permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(list).getNextStartedActivity().getAction());
        // Nothing else was started, so the visualizer screen did not open.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(list).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void overflowMenuRatesAndSharesTheApp() {
        NavBarCustomNavigationList list = Robolectric.setupActivity(NavBarCustomNavigationList.class);
        // The three-dot view opens a popup menu. Its click listener is then called directly with
        // the menu items.
        list.findViewById(R.id.threedotsmainscreen).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        listener.onMenuItemClick(popup.getMenu().findItem(R.id.rateus));
        // The first choice is a view intent on the market: scheme for this package.
        Intent rate = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.zenvinex.controlicon", rate.getDataString());

        // Without a store app the market: link has no taker, and the web page opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenvinex.controlicon"));
        // A resolvable browser activity is registered for the web URL only.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, Robolectric throws ActivityNotFoundException for the market:
        // intent, which nothing resolves, so the screen has to open the web URL instead.
        shadowOf(app()).checkActivities(true);
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.rateus));
        assertEquals(web.getData(), shadowOf(list).getNextStartedActivity().getData());
        // Checking is switched back off so the share intent below is recorded without needing a
        // resolver.
        shadowOf(app()).checkActivities(false);

        listener.onMenuItemClick(popup.getMenu().findItem(R.id.shareapp));
        // Sharing wraps an ACTION_SEND plain-text intent in a chooser, and the inner intent is
        // read from EXTRA_INTENT.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app().getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text must contain the store page link; any words around it are not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.zenvinex.controlicon"));
    }
}
