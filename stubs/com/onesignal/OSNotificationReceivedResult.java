/*
 * Stand-in for OneSignal's OSNotificationReceivedResult (the SDK is not served here): the push
 * handed to NotificationExtenderService.onNotificationProcessing.
 */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
