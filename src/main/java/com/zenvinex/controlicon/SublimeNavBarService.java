package com.zenvinex.controlicon;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service that tells RegularService which app came to the front, so that with
 * "SelectedApp" and "Color" on the bar takes that app's colour. The "app" numbers are the ones
 * RegularService reads, in the select-app screen's order; an app whose switch is not saved as 1,
 * and any other app, is 0, the general colour.
 */
public class SublimeNavBarService extends AccessibilityService {

    private static final String[] PACKAGES = {"com.whatsapp", "com.instagram.android", "com.skype.raider",
            "com.bsb.hike", "com.zhiliaoapp.musically", "com.google.android.youtube", "com.snapchat.android"};
    private static final String[] SWITCHES = {"whatsapp", "insta", "skype", "hike", "tiktok", "youtube", "snapchat"};

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null) {
            return;
        }
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "SelectedAppNavBar");
        intent.putExtra("app", appNumber(event.getPackageName().toString()));
        sendBroadcast(intent);
    }

    private int appNumber(String packageName) {
        for (int i = 0; i < PACKAGES.length; i++) {
            if (PACKAGES[i].equals(packageName)) {
                return getSharedPreferences("Shared Pref Emoji", MODE_PRIVATE).getInt(SWITCHES[i], 0) == 1 ? i + 1 : 0;
            }
        }
        return 0;
    }

    @Override
    public void onInterrupt() {
    }
}
