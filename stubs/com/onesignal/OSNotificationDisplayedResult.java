/*
 * Stand-in for OneSignal's OSNotificationDisplayedResult (the SDK is not served here): the id
 * under which a notification was posted.
 */
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
