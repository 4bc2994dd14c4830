package com.zenvinex.controlicon;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service that tells RegularService which app came to the front, so that with
 * "SelectedApp" and "Color" on the bar takes that app's colour. The "app" numbers are the ones
 * RegularService reads; any other app is 0, the general colour.
 */
public class SublimeNavBarService extends AccessibilityService {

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

    private static int appNumber(String packageName) {
        switch (packageName) {
            case "com.whatsapp":
                return 1;
            case "com.instagram.android":
                return 2;
            case "com.android.chrome":
                return 3;
            case "com.facebook.katana":
                return 4;
            case "com.google.android.apps.docs":
                return 5;
            case "com.pinterest":
                return 6;
            case "com.twitter.android":
                return 7;
            default:
                return 0;
        }
    }

    @Override
    public void onInterrupt() {
    }
}
