package com.zenvinex.controlicon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the tests share: the app's preferences, the looper, broadcasts and the overlay. */
final class TestSupport {

    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("Shared Pref Emoji", 0);
    }

    /** Lets the main looper run through the next milliseconds. */
    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds, as Glide loads on its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The last broadcast sent with this action, or null. */
    static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    static boolean tapTargetShown(Activity activity) {
        return !tapTargets(activity).isEmpty();
    }

    private static List<TapTargetView> tapTargets(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<TapTargetView> prompts = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                prompts.add((TapTargetView) decor.getChildAt(i));
            }
        }
        return prompts;
    }

    /** Presses Back on each prompt once it has opened, as a user closes it. */
    static void backOnTapTargets(Activity activity) {
        idle(1000);
        for (TapTargetView prompt : tapTargets(activity)) {
            prompt.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        }
        idle(1000);
    }

    /** Taps the prompt in the middle of the view it points at. */
    static void tapTapTarget(Activity activity, int target) {
        idle(1000);
        TapTargetView prompt = tapTargets(activity).get(0);
        View view = activity.findViewById(target);
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        prompt.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    /** Starts the overlay service as the system would, with the overlay permission granted. */
    static RegularService startOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildService(RegularService.class).create().get();
    }

    static int backgroundColor(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
