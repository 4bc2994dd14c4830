/*
 * Checks RegularService, the overlay bar, under Robolectric: what it adds to the window manager,
 * how it restores the look saved in preferences when created, and how "getting_data" and battery
 * broadcasts change a running bar. Most tests save keys first and then call startOverlay, so the
 * restored state is visible on creation. Others start the service first and change keys before a
 * broadcast, so the broadcast applies the keys as they stand when it arrives. Glide loads finish
 * later, so those tests poll with waitFor instead of reading the view at once.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.app;
import static com.zenvinex.controlicon.TestSupport.backgroundColor;
import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.startOverlay;
import static com.zenvinex.controlicon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dinuscxj.progressbar.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

/** RegularService: the overlay bar, its saved look and the broadcasts that change it. */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

    /**
     * Sends a "getting_data" broadcast naming one part of the bar, then idles so the caller can
     * assert right after.
     */
    private static void send(String which) {
        app().sendBroadcast(new Intent("getting_data").putExtra("which", which));
        idle(0);
    }

    /**
     * Reads one pixel of a bitmap drawable. The cast fails for any other drawable type, and the
     * bitmap must be at least 2 × 2.
     */
    private static int pixel(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1);
    }

    @Test
    public void addsBarOverNavigationBarAndLeavesWithMainSwitchOff() {
        ServiceController<RegularService> controller = Robolectric.buildService(RegularService.class);
        // Overlay drawing is allowed before create(), which is when the bar is added.
        ShadowSettings.setCanDrawOverlays(true);
        RegularService service = controller.create().get();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windowManager.getViews().contains(service.mNavBarView));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.mNavBarView.getLayoutParams();
        int size = app().getResources().getDimensionPixelSize(R.dimen.nav_bar_size);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(size, params.height);
        // The window is shifted down by its own height from the bottom edge, so a bar of size N
        // has y −N.
        assertEquals(-size, params.y);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);

        // With "MainCheck" saved false, a "maintoggle" broadcast makes the service stop.
        prefs().edit().putBoolean("MainCheck", false).commit();
        send("maintoggle");
        assertEquals(RegularService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertFalse(windowManager.getViews().contains(service.mNavBarView));
        // Unlike in the restart test below, destroying the service with the main switch off starts
        // nothing.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void restoresSavedColour() {
        prefs().edit().putBoolean("Color", true).putInt("isCheckedColorvalue", 0xFF123456).commit();
        assertEquals(0xFF123456, backgroundColor(startOverlay().ivImage));
    }

    @Test
    public void restoresBundledImageAtSavedPosition() throws Exception {
        prefs().edit().putBoolean("Image", true).putInt("image_pos", 2).commit();
        // The asset list's entry at index 2 matches saved position 2, and its pixel at (1, 1) must
        // equal the one shown.
        String name = app().getAssets().list("navbar_images")[2];
        Bitmap asset = BitmapFactory.decodeStream(app().getAssets().open("navbar_images/" + name));
        assertEquals(asset.getPixel(1, 1), pixel(startOverlay().ivImage.getDrawable()));
    }

    @Test
    public void restoresPickedImageFromUriThroughGlide() throws Exception {
        File file = new File(app().getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No bundled image is chosen, so only Glide's load of the URI can fill the view.
        prefs().edit().putBoolean("Image", true).putString("image_uri", Uri.fromFile(file).toString())
                .putInt("image_pos", -1).commit();
        RegularService service = startOverlay();
        // Glide loads off the main thread, so the test polls until a drawable appears.
        waitFor(() -> service.ivImage.getDrawable() != null);
    }

    @Test
    public void restoresSavedGifThroughGlide() throws Exception {
        prefs().edit().putBoolean("Gif", true).putInt("animation_pos", 1).commit();
        RegularService service = startOverlay();
        // The saved GIF position yields a Glide GifDrawable once loading ends.
        waitFor(() -> service.ivImage.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void restoresGradientUnderTheNamesTheGradientScreenWrites() {
        prefs().edit().putBoolean("Gradient", true).putInt("colorOne", 0xFFFF0000)
                .putInt("colorTwo", 0xFF00FF00).putInt("colorThree", 0xFF0000FF).putInt("shapeType", 1).commit();
        GradientDrawable gradient = (GradientDrawable) startOverlay().ivImage.getDrawable();
        assertArrayEquals(new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF}, gradient.getColors());
        assertEquals(GradientDrawable.RADIAL_GRADIENT, gradient.getGradientType());
    }

    @Test
    public void restoresEmojisAtSavedMargins() throws Exception {
        // Glide redraws the picked stickers, and Robolectric's canvas keeps no pixels: only that
        // each emoji view got its sticker can be seen here.
        prefs().edit().putBoolean("EmojiCheck", true).putInt("emojione", 0).putInt("emojitwo", 2)
                .putInt("emojithree", 3).putInt("margin_start", 30).putInt("margin_end", 40).commit();
        RegularService service = startOverlay();
        // All three emoji views are shown when "EmojiCheck" is saved true.
        for (View emoji : new View[]{service.firstemoji, service.secondemoji, service.thirdemoji}) {
            assertEquals(View.VISIBLE, emoji.getVisibility());
        }
        // margin_start sets the first emoji's start margin and margin_end the third emoji's end
        // margin.
        assertEquals(30, ((FrameLayout.LayoutParams) service.firstemoji.getLayoutParams()).getMarginStart());
        assertEquals(40, ((FrameLayout.LayoutParams) service.thirdemoji.getLayoutParams()).getMarginEnd());
        waitFor(() -> service.firstemoji.getDrawable() != null && service.secondemoji.getDrawable() != null
                && service.thirdemoji.getDrawable() != null);
    }

    @Test
    public void batteryStyleChoosesIndicator() {
        prefs().edit().putBoolean("Battery", true).putInt("sp_battery_style", 3).commit();
        // Style 3 shows the text indicator and hides pbattery.
        RegularService service = startOverlay();
        assertEquals(View.VISIBLE, service.batteryTxt.getVisibility());
        assertEquals(View.GONE, service.pbattery.getVisibility());

        // Without an extra the saved style stands, and without that the line.
        app().sendBroadcast(new Intent("getting_data").putExtra("which", "BatteryNavBar"));
        idle(0);
        assertEquals(View.VISIBLE, service.batteryTxt.getVisibility());
        // With the saved style removed and no extra, pbattery is shown and the text is hidden.
        prefs().edit().remove("sp_battery_style").commit();
        app().sendBroadcast(new Intent("getting_data").putExtra("which", "BatteryNavBar"));
        idle(0);
        assertEquals(View.VISIBLE, service.pbattery.getVisibility());
        assertEquals(View.GONE, service.batteryTxt.getVisibility());

        // An extra style of 2 overrides the saved one: line_progress is shown with that style and
        // pbattery is hidden.
        app().sendBroadcast(new Intent("getting_data").putExtra("which", "BatteryNavBar").putExtra("battery_style", 2));
        idle(0);
        assertEquals(View.VISIBLE, service.line_progress.getVisibility());
        assertEquals(View.GONE, service.pbattery.getVisibility());
        assertEquals(2, service.line_progress.getStyle());

        // With "Battery" saved false, the same broadcast hides the indicator.
        prefs().edit().putBoolean("Battery", false).commit();
        send("BatteryNavBar");
        assertEquals(View.GONE, service.line_progress.getVisibility());
    }

    @Test
    public void broadcastsChangeRunningBar() {
        RegularService service = startOverlay();
        // The key is changed after the service starts, so only the broadcast can bring the colour
        // to the bar.
        prefs().edit().putBoolean("Color", true).putInt("isCheckedColorvalue", 0xFF445566).commit();
        send("ColorNavBar");
        assertEquals(0xFF445566, backgroundColor(service.ivImage));

        // A broadcast without "which" changes nothing.
        app().sendBroadcast(new Intent("getting_data"));
        idle(0);
        assertEquals(0xFF445566, backgroundColor(service.ivImage));

        // Each mode change saves the new mode true and the old one false before its broadcast, the
        // same exclusive state the list screen keeps.
        prefs().edit().putBoolean("Color", false).putBoolean("Gradient", true).putInt("colorOne", 0xFF000001).commit();
        send("GradientNavBar");
        assertEquals(0xFF000001, ((GradientDrawable) service.ivImage.getDrawable()).getColors()[0]);

        prefs().edit().putBoolean("Gradient", false).putBoolean("Image", true).putInt("image_pos", 0).commit();
        send("ImageNavBar");
        assertTrue(service.ivImage.getDrawable() instanceof BitmapDrawable);

        prefs().edit().putBoolean("Image", false).commit();
        send("ImageNavBar");
        // With no mode saved on, the image broadcast clears the drawable.
        assertNull(service.ivImage.getDrawable());
    }

    @Test
    public void selectedAppBroadcastForOtherAppsTakesGeneralColour() {
        prefs().edit().putBoolean("SelectedApp", true).putBoolean("Color", true).putInt("isCheckedColorvalue", 0xFF0000AA).commit();
        RegularService service = startOverlay();
        // The background is reset to 0, so the colour read next can only come from the broadcast,
        // which for "app" 0 applies the general saved colour.
        service.ivImage.setBackgroundColor(0);
        app().sendBroadcast(new Intent("getting_data").putExtra("which", "SelectedAppNavBar").putExtra("app", 0));
        idle(0);
        assertEquals(0xFF0000AA, backgroundColor(service.ivImage));
    }

    @Test
    public void batteryLevelShowsInTextAndBothBars() {
        RegularService service = startOverlay();
        // A single level extra of 57 feeds all three indicators: the text "57%", pbattery and the
        // CircleProgressBar.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        idle(0);
        assertEquals("57%", service.batteryTxt.getText().toString());
        assertEquals(57, service.pbattery.getProgress());
        assertEquals(57, ((CircleProgressBar) service.line_progress).getProgress());
    }

    @Test
    public void withoutOverlayPermissionBuildsNoBarAndStillStopsWithMainSwitch() {
        // The sticky battery broadcast is already waiting before create(), so a level arrives even
        // though there are no bar views to update.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        prefs().edit().putBoolean("Color", true).commit();
        ShadowSettings.setCanDrawOverlays(false);
        RegularService service = Robolectric.buildService(RegularService.class).create().get();
        // Without the permission no bar is built, yet the colour and main-switch broadcasts are
        // still handled without error and the service stops.
        assertNull(service.mNavBarView);
        send("ColorNavBar");
        send("maintoggle");
        assertEquals(RegularService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void restartsItselfWhileMainSwitchIsOn() {
        prefs().edit().putBoolean("MainCheck", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<RegularService> controller = Robolectric.buildService(RegularService.class).create();
        // With "MainCheck" true, both task removal and destroy start the service again.
        controller.get().onTaskRemoved(null);
        assertEquals(RegularService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        controller.destroy();
        assertEquals(RegularService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
