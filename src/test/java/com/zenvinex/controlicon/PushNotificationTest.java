/*
 * Checks the notifications that OneSignalNotificationExtenderService posts for incoming pushes,
 * reading each one back from the shadow NotificationManager. Before each test, a loopback HTTP
 * server serves the first image bundled under navbar_images at pictureUrl, so a push can name a
 * picture that loads without leaving the machine. After each test, the server stops. push starts
 * the service with a title, a body and optional extra JSON, waits for a notification to appear,
 * and returns that notification's extras.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.app;
import static com.zenvinex.controlicon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.onesignal.NotificationExtenderService;
import com.sun.net.httpserver.HttpServer;
import com.zenvinex.controlicon.onesignal.OneSignalNotificationExtenderService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** OneSignalNotificationExtenderService on the push stand-in, with a picture served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Created in servePicture and stopped in stopServer, so each test gets its own server.
     */
    private HttpServer server;
    private String pictureUrl;

    @Before
    public void servePicture() throws Exception {
        byte[] png;
        // Any valid image bytes will do, so the first entry that list returns is used; an empty
        // navbar_images folder makes this throw an index error.
        try (InputStream in = app().getAssets().open("navbar_images/" + app().getAssets().list("navbar_images")[0])) {
            png = in.readAllBytes();
        }
        // Port 0 lets the system pick a free port, which is read back below; backlog 0 asks for
        // the default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            // Sends the exact byte count as the content length, so the body is not chunked.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        pictureUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Built lazily by push and reused by later calls in the same test. JUnit makes a new test
     * object for each test, so it starts null every time.
     */
    private OneSignalNotificationExtenderService service;

    private Bundle push(String title, String body, JSONObject additionalData) throws Exception {
        Intent intent = new Intent(app(), OneSignalNotificationExtenderService.class)
                .putExtra(NotificationExtenderService.EXTRA_TITLE, title)
                .putExtra(NotificationExtenderService.EXTRA_BODY, body);
        // With null, the extra is left out entirely, which is the case
        // pushWithoutAdditionalDataGetsTheFallback checks.
        if (additionalData != null) {
            intent.putExtra(NotificationExtenderService.EXTRA_ADDITIONAL_DATA, additionalData.toString());
        }
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means the wait and get(0) below see only this push's notification, not
        // one left by an earlier call in the same test.
        manager.cancelAll();
        if (service == null) {
            service = Robolectric.buildService(OneSignalNotificationExtenderService.class).create().get();
        }
        service.onStartCommand(intent, 0, 1);
        // The picture may load off the main thread, so this polls; waitFor gives up after about
        // 400 tries of 10 ms and fails the test.
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications().get(0).extras;
    }

    @Test
    public void pushWithImagePostsBigPicture() throws Exception {
        Bundle shown = push("Push title", "Push body", new JSONObject()
                .put("image", pictureUrl).put("title", "Big title").put("message", "Big message"));
        // With an image, the app name is expected as the title and the push body as the text,
        // while the extra JSON's title and message become the big title and the summary.
        assertEquals(app().getString(R.string.app_name), shown.getString(Notification.EXTRA_TITLE));
        assertEquals("Push body", shown.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Big title", shown.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertEquals("Big message", shown.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertNotNull(shown.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void pushWithoutImageGetsTheDefaultNotification() throws Exception {
        // This first push, with a picture, goes through the same service instance, so the second
        // push is checked for falling back to its own title and body rather than keeping the
        // earlier picture.
        push("First", "With picture", new JSONObject().put("image", pictureUrl));
        Bundle shown = push("Push title", "Push body", new JSONObject().put("title", "Big title"));
        assertEquals("Push title", shown.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Push body", shown.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(shown.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void pushWithoutAdditionalDataGetsTheFallback() throws Exception {
        // Without additional data, the expected fields swap: the push body becomes the title and
        // the app name becomes the text.
        Bundle shown = push("Push title", "Push body", null);
        assertEquals("Push body", shown.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app().getString(R.string.app_name), shown.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
