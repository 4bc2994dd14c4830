/*
 * Stand-in for OneSignal's NotificationExtenderService (the SDK is not served here). A push
 * reaches the service as an intent whose extras carry the payload: EXTRA_TITLE, EXTRA_BODY and
 * EXTRA_ADDITIONAL_DATA (a JSON object as text). On a worker thread it hands the push to
 * onNotificationProcessing; when that returns false it posts the default notification (the
 * payload's title and body). displayNotification posts a notification through NotificationManager
 * with the override's extender applied.
 */
package com.onesignal;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_ADDITIONAL_DATA = "additional_data";
    private static final String CHANNEL_ID = "push";
    private static int lastNotificationId;

    private OSNotificationPayload payload;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra(EXTRA_TITLE);
        payload.body = intent.getStringExtra(EXTRA_BODY);
        String additionalData = intent.getStringExtra(EXTRA_ADDITIONAL_DATA);
        try {
            payload.additionalData = additionalData == null ? null : new JSONObject(additionalData);
        } catch (JSONException e) {
            payload.additionalData = null;
        }
        OSNotificationReceivedResult receivedResult = new OSNotificationReceivedResult();
        receivedResult.payload = payload;
        if (!onNotificationProcessing(receivedResult)) {
            displayNotification(new OverrideSettings());
        }
    }

    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setSmallIcon(getApplicationInfo().icon)
                .setAutoCancel(true);
        if (overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        synchronized (NotificationExtenderService.class) {
            result.androidNotificationId = ++lastNotificationId;
        }
        manager.notify(result.androidNotificationId, builder.build());
        return result;
    }
}
