/*
 * Stand-in for OneSignal's OSNotificationPayload (the SDK is not served here): what a push
 * carries.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
