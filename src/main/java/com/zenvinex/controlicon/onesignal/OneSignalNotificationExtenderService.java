/*
 * Intercepts each incoming OneSignal push. When the additional data names an image URL that
 * downloads and decodes, it replaces the default notification with a big-picture one. Title and
 * message come from the additional-data keys title and message, falling back to the payload's own
 * title and body. Returning true means this service has shown its own notification, and any
 * exception during processing, such as a JSONException, leads to the plain notification built in
 * the catch block.
 */
package com.zenvinex.controlicon.onesignal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenvinex.controlicon.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OneSignalNotificationExtenderService extends NotificationExtenderService {

    /**
     * Kept as fields between pushes; each call overwrites them before use, except imageUrl, which
     * keeps the last URL when a push has no image key.
     */
    String imageUrl, title, message;
    Bitmap titleImage;

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        JSONObject data = receivedResult.payload.additionalData;
        try {

            // Each push starts without a picture. The download blocks this call until the image
            // arrives or fails.
            titleImage = null;
            if (data.has("image")) {
                imageUrl = data.getString("image");
                titleImage = getBitmapfromUrl(imageUrl);
            }

            if (data.has("title")) {
                title = data.getString("title");
            } else {
                title = receivedResult.payload.title;
            }

            if (data.has("message")) {
                message = data.getString("message");
            } else {
                message = receivedResult.payload.body;
            }

            if (titleImage != null) {

                OverrideSettings overrideSettings = new OverrideSettings();
                overrideSettings.extender = i -> {
                    // The collapsed view shows the app name over the payload body, while the
                    // expanded big-picture view shows the resolved title and message.
                    i.setContentTitle(getString(R.string.app_name));
                    i.setContentText(receivedResult.payload.body);
                    i.setSmallIcon(getNotificationIcon());
                    i.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                    i.setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(title).setSummaryText(message).bigPicture(titleImage));

                    return i;
                };

                OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
                Log.e("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);
            } else {
                // Without an image, let OneSignal show its default notification
                return false;
            }

        } catch (Exception e) {

            // The fallback swaps the usual roles: the payload body becomes the title and the app
            // name the text, with no picture.
            OverrideSettings overrideSettings = new OverrideSettings();
            overrideSettings.extender = i -> {

                i.setContentTitle(receivedResult.payload.body);
                i.setContentText(getString(R.string.app_name));
                i.setSmallIcon(getNotificationIcon());

                i.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

                return i;
            };

            OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
            Log.e("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);
        }

        return true;
    }

    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream yields null for data it cannot decode, and any network or parse
            // exception is logged and also yields null, so both cases reach the false return in
            // the caller.
            return BitmapFactory.decodeStream(input);

        } catch (Exception e) {
            Log.e("Exception --- ", "" + e);
            return null;
        }
    }

    /**
     * Gives the launcher drawable as the small icon on every API level.
     */
    private int getNotificationIcon() {
        int notificationIcon = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

        if (notificationIcon == 0)
            return R.drawable.ic_launcher;
        else
            return R.drawable.ic_launcher;
    }
}
