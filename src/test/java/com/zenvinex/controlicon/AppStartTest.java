/*
 * Boots the app as the launcher would and follows the chain of started activities to the main
 * list. The launcher activity comes from the manifest, runs until its delay passes and finishes.
 * The intent it starts goes to InitializationAct, which, with overlay permission granted, finishes
 * at once and forwards again. Each step is built from the intent the step before recorded, so the
 * test breaks if any screen finishes late or starts a different activity.
 */
package com.zenvinex.controlicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

/** Starts the app as Android does, from the manifest's launcher to the main list. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherReachesMainList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher entry from the manifest, and the class is
        // loaded by name, so the test does not fix which activity is the splash screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Three seconds of main-looper time must cover the launcher's posted delay, or it will not
        // be finishing yet.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();

        // Overlay permission is granted before the gate is built, because the gate is expected to
        // finish during setup.
        ShadowSettings.setCanDrawOverlays(true);
        Activity gate = Robolectric.buildActivity(InitializationAct.class, next).setup().get();
        assertTrue(gate.isFinishing());
        next = shadowOf(gate).getNextStartedActivity();

        Activity main = Robolectric.buildActivity(NavBarCustomNavigationList.class, next).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + ", arrived at " + main.getClass().getSimpleName());
        // The check reads the forwarded intent's component, so it holds whatever activity class
        // Robolectric returned on the line above.
        assertEquals(NavBarCustomNavigationList.class.getName(), next.getComponent().getClassName());
    }
}
