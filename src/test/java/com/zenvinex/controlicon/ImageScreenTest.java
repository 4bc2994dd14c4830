/*
 * Tests the image screen against the overlay service. With image_pos 1 and an old URI saved, the
 * list must hold one row per file in the navbar_images assets and tick only row 1. Tapping row 2
 * saves 2, clears the URI and puts a bitmap on the bar. Without storage permission, the gallery
 * button only asks for it. With permission granted, a picked file goes through the crop path,
 * which saves a cropped image under the cache directory, sets image_pos to -1 and broadcasts.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.app;
import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.lastBroadcast;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.startOverlay;
import static com.zenvinex.controlicon.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.zenvinex.controlicon.imagenavigation.NavBarImageOnNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** NavBarImageOnNavigation: the bundled images, the cropped gallery image and the switch. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreenTest {

    @Test
    public void listTicksSavedImageAndTapPutsAnotherOnTheBar() throws Exception {
        // An old URI is saved so the test can see that a list tap empties it.
        prefs().edit().putBoolean("Image", true).putInt("image_pos", 1).putString("image_uri", "content://old").commit();
        RegularService service = startOverlay();
        NavBarImageOnNavigation screen = Robolectric.setupActivity(NavBarImageOnNavigation.class);
        RecyclerView list = screen.findViewById(R.id.imagesbgrecycler);
        // Looper time is idled so the RecyclerView lays out its rows before they are counted.
        idle(100);
        assertEquals(app().getAssets().list("navbar_images").length, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView tick = list.getChildAt(i).findViewById(R.id.iv_select);
            assertEquals(i == 1, tick.getDrawable() instanceof BitmapDrawable);
        }

        service.ivImage.setImageDrawable(null);
        // Tapping row 2 must save 2 as image_pos and replace the saved URI with an empty string.
        list.getChildAt(2).findViewById(R.id.image_item).performClick();
        idle(0);
        assertEquals(2, prefs().getInt("image_pos", -1));
        assertEquals("", prefs().getString("image_uri", null));
        assertEquals("ImageNavBar", lastBroadcast("getting_data").getStringExtra("which"));
        // The bitmap is checked right after idling, with no wait, so it is expected to be set
        // before the looper goes idle.
        assertTrue(service.ivImage.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void galleryWithoutStoragePermissionOnlyAsksForIt() {
        NavBarImageOnNavigation screen = Robolectric.setupActivity(NavBarImageOnNavigation.class);
        screen.findViewById(R.id.gallarybtn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The request uses code 200 and asks for both storage permissions in this order.
        assertEquals(200, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // The only started activity is the system's permission request; no gallery picker is
        // queued after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void croppedGalleryImageGoesOnTheBar() throws Exception {
        prefs().edit().putBoolean("Image", true).commit();
        RegularService service = startOverlay();
        // Both permissions are granted up front, so the gallery button goes straight to the
        // picker.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        NavBarImageOnNavigation screen = Robolectric.setupActivity(NavBarImageOnNavigation.class);
        screen.findViewById(R.id.gallarybtn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picker is started with CropImage's request code, so its result goes through the crop
        // path.
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, pick.requestCode);

        // The first bundled image is copied into a cache file, and its file URI is returned as the
        // picked result.
        File picked = new File(app().getCacheDir(), "gallery.png");
        try (InputStream in = app().getAssets().open("navbar_images/" + app().getAssets().list("navbar_images")[0])) {
            Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Uri cropped = Uri.parse(prefs().getString("image_uri", ""));
        // image_pos is set to -1, so no list row is ticked while a gallery image is in use.
        assertEquals(-1, prefs().getInt("image_pos", 0));
        assertEquals("ImageNavBar", lastBroadcast("getting_data").getStringExtra("which"));
        // Cut to the screen width over the bar height: the full 48 px high, narrowed to the ratio.
        int ratioWidth = screen.getWindowManager().getDefaultDisplay().getWidth();
        // The height adds the density to nav_bar_size rather than multiplying by it. At 48 px and
        // density 1.0, for example, it is 49.
        int ratioHeight = (int) (app().getResources().getDimensionPixelSize(R.dimen.nav_bar_size) + app().getResources().getDisplayMetrics().density);
        Bitmap bitmap = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(48, bitmap.getHeight());
        // The width uses integer division. With a screen 320 wide and a height of 49, 48 * 320 /
        // 49 gives 313.
        assertEquals(48 * ratioWidth / ratioHeight, bitmap.getWidth());
        // The cropped file must be stored under the app's cache directory.
        assertTrue(cropped.getPath().startsWith(app().getCacheDir().getPath()));
        // The bar image is waited for, because it arrives after the result is handled.
        waitFor(() -> service.ivImage.getDrawable() != null);
    }
}
