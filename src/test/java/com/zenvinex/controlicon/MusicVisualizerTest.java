/*
 * Exercises the visualizer screen, the music overlay service and three drawing views under
 * Robolectric, with DeviceVisualizer registered as an extra shadow. Captures are fed by hand:
 * capture builds a 1024-byte buffer of one value, and deliver installs that buffer as a Visualizer
 * shadow's waveform source and fires a capture. Views are then laid out and drawn onto a
 * RecordingCanvas, and the assertions read the recorded coordinates, counts and colour. Service
 * tests allow or deny overlay drawing before create() and find the overlay among the window
 * manager shadow's views.
 */
package com.zenvinex.controlicon;

import static com.zenvinex.controlicon.TestSupport.app;
import static com.zenvinex.controlicon.TestSupport.idle;
import static com.zenvinex.controlicon.TestSupport.lastBroadcast;
import static com.zenvinex.controlicon.TestSupport.prefs;
import static com.zenvinex.controlicon.TestSupport.tapTargetShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenvinex.controlicon.musicvisualizer.NavBarLibBarViz;
import com.zenvinex.controlicon.musicvisualizer.NavBarMainActivityMusicView;
import com.zenvinex.controlicon.musicvisualizer.NavBarMusicMainActivity;
import com.zenvinex.controlicon.musicvisualizer.NavBarMusicService;
import com.zenvinex.controlicon.musicvisualizer.NavBarMusicVisualizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

/** The visualizer screen, its overlay service and the views that draw the captures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceVisualizer.class)
public class MusicVisualizerTest {

    /** Keeps what a view draws, as Robolectric's own canvas draws nothing. */
    static class RecordingCanvas extends Canvas {
        /**
         * Points of the last drawLines call, copied so later changes to the caller's array leave
         * them intact. The array holds four floats per segment: start x, start y, stop x, stop y.
         */
        float[] lines;
        /**
         * Number of drawLine calls; in the bar style this is one per bar.
         */
        int lineCount;
        /**
         * Number of drawCircle calls.
         */
        int circleCount;
        /**
         * Stop y of the last drawLine call, which in the bar style is the top of the last bar.
         */
        float lastStopY;
        /**
         * Paint colour of the last line call of either kind; drawCircle does not update it.
         */
        int colour;

        @Override
        public void drawLines(float[] points, Paint paint) {
            // Only the last call is kept, because each call replaces the previous points.
            lines = points.clone();
            colour = paint.getColor();
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lineCount++;
            lastStopY = stopY;
            colour = paint.getColor();
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circleCount++;
        }
    }

    /**
     * Lays the view out at the given size before drawing, so onDraw sees a real width and height.
     * Every call places the view at the origin (0, 0).
     */
    private static RecordingCanvas draw(View view, int width, int height) {
        view.layout(0, 0, width, height);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas;
    }

    /**
     * Returns a capture of 1024 equal bytes, the capture size the screen is checked to set.
     */
    private static byte[] capture(byte value) {
        byte[] bytes = new byte[1024];
        Arrays.fill(bytes, value);
        return bytes;
    }

    /**
     * Installs a source that copies the given bytes into the waveform buffer, cut to the shorter
     * of the two lengths. It then fires the capture, so the listener registered on this visualizer
     * runs.
     */
    private static void deliver(Visualizer visualizer, byte[] bytes) {
        ShadowVisualizer shadow = Shadow.extract(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                System.arraycopy(bytes, 0, waveform, 0, Math.min(bytes.length, waveform.length));
                return Visualizer.SUCCESS;
            }
        });
        shadow.triggerDataCapture();
    }

    @Before
    public void trackIsKnown() {
        // The static latest visualizer is cleared, so a value left from an earlier test cannot be
        // read.
        DeviceVisualizer.latest = null;
        // Every data source gets media info with a duration of 1000 ms and no preparation delay,
        // so the shadow player can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void screenPlaysTheTrackAndDrawsItsCaptures() {
        prefs().edit().putInt("colorval", 0xFF00AA00).commit();
        ActivityController<NavBarMusicMainActivity> controller = Robolectric.buildActivity(NavBarMusicMainActivity.class).setup();
        NavBarMusicMainActivity screen = controller.get();
        View view = screen.findViewById(R.id.myvisualizerview);
        // Before any capture arrives, the screen's view already draws lines in the saved colour.
        RecordingCanvas sample = draw(view, 300, 100);
        assertTrue(sample.lines.length > 0);
        assertEquals(0xFF00AA00, sample.colour);

        screen.findViewById(R.id.playmusic).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.mMediaPlayer).getState());
        assertTrue(screen.mVisualizer.getEnabled());
        // The capture size is 1024 bytes, the same length as the buffers capture() builds.
        assertEquals(1024, screen.mVisualizer.getCaptureSize());
        deliver(screen.mVisualizer, capture((byte) 0));
        // A capture fills the wave with four floats per sample: 1024 × 4 = 4096.
        assertEquals(1024 * 4, draw(view, 300, 100).lines.length);

        screen.findViewById(R.id.pausemusic).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(screen.mMediaPlayer).getState());
        // Pausing the music also disables the visualizer.
        assertFalse(screen.mVisualizer.getEnabled());

        controller.pause();
        // Pausing the activity sets the player field to null.
        assertNull(screen.mMediaPlayer);
        // Back on screen, play works again.
        controller.resume();
        screen.findViewById(R.id.playmusic).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.mMediaPlayer).getState());
    }

    @Test
    public void recreatedScreenReleasesTheOldPlayerAndVisualizer() {
        // Both objects are taken from the first instance before recreate(), so their state can be
        // checked afterwards.
        prefs().edit().putBoolean("Viz", true).commit();
        ActivityController<NavBarMusicMainActivity> controller = Robolectric.buildActivity(NavBarMusicMainActivity.class).setup();
        MediaPlayer player = controller.get().mMediaPlayer;
        Visualizer visualizer = controller.get().mVisualizer;
        controller.recreate();
        // The old player has reached END and the old visualizer throws on use, so recreating the
        // activity released both.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertThrows(IllegalStateException.class, visualizer::getEnabled);
    }

    @Test
    public void styleColourAndSetReachTheOverlay() {
        NavBarMusicMainActivity screen = Robolectric.setupActivity(NavBarMusicMainActivity.class);
        View style = screen.findViewById(R.id.dvizchangestyle);
        // Starting from no saved style, each press advances one step through styles 0 to 2 and
        // wraps from 2 back to 0. Four presses therefore save 1, 2, 0, 1.
        for (int expected : new int[]{1, 2, 0, 1}) {
            style.performClick();
            assertEquals(expected, prefs().getInt("musicstyle", -1));
        }
        // With no colour saved, Set sends the colour that R.color.colorBlack names.
        screen.findViewById(R.id.setstyle).performClick();
        assertEquals(0xFF000000, lastBroadcast("music_change_style").getIntExtra("colorval", 0));

        screen.findViewById(R.id.changecolor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // A second press while the picker is open does not create another dialog.
        screen.findViewById(R.id.changecolor).performClick();
        assertEquals(picker, ShadowAlertDialog.getLatestAlertDialog());
        // Item 2 of the picker's adapter is an Integer colour, and that same value must be saved
        // and later sent.
        int offered = (Integer) shadowOf(picker).getAdapter().getItem(2);
        shadowOf(picker).clickOnItem(2);
        // The picked colour is saved only after the positive button is pressed.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(offered, prefs().getInt("colorval", 0));

        screen.findViewById(R.id.setstyle).performClick();
        Intent sent = lastBroadcast("music_change_style");
        assertEquals("VizNavBar", sent.getStringExtra("which"));
        // The style sent is the last one saved above, 1.
        assertEquals(1, sent.getIntExtra("applystyle", -1));
        assertEquals(offered, sent.getIntExtra("colorval", 0));
    }

    @Test
    public void switchStartsOverlayAndOffPausesAndPromptsAgain() {
        NavBarMusicMainActivity screen = Robolectric.setupActivity(NavBarMusicMainActivity.class);
        View toggle = screen.findViewById(R.id.visualizationtoggle);
        toggle.performClick();
        assertTrue(prefs().getBoolean("Viz", false));
        idle(10);
        assertEquals(NavBarMusicService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        screen.findViewById(R.id.playmusic).performClick();
        // Turning the switch off while music plays pauses the player, clears "Viz" and brings the
        // tap-target prompt back.
        toggle.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(screen.mMediaPlayer).getState());
        assertFalse(prefs().getBoolean("Viz", true));
        assertTrue(tapTargetShown(screen));
        idle(10);
        assertEquals("VizNavBar", lastBroadcast("music_change_style").getStringExtra("which"));
        // Dismissing the prompt with Back leaves the visualizer off.
        TestSupport.backOnTapTargets(screen);
        assertFalse(tapTargetShown(screen));
        assertFalse(prefs().getBoolean("Viz", true));
    }

    @Test
    public void overlayShowsCapturesWhileMusicPlaysAndFollowsStyleChanges() {
        // Style 1 and a colour are saved before the service is created, so the first draw must use
        // them.
        prefs().edit().putBoolean("Viz", true).putInt("musicstyle", 1).putInt("colorval", 0xFFAA0000).commit();
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<NavBarMusicService> controller = Robolectric.buildService(NavBarMusicService.class).create();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        // The overlay root is the first view the window manager holds, and its layout params give
        // the bar's size and placement.
        LinearLayout root = (LinearLayout) windowManager.getViews().get(0);
        View view = root.findViewById(R.id.myvisualizerview);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        assertEquals(app().getResources().getDimensionPixelSize(R.dimen.nav_bar_size), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        // The service's visualizer is enabled as soon as the service is created.
        assertTrue(DeviceVisualizer.latest.getEnabled());

        // While no music is active, a capture hides the overlay view. Once AudioManager reports
        // music as active, the next capture shows it.
        deliver(DeviceVisualizer.latest, capture((byte) 0));
        assertEquals(View.GONE, view.getVisibility());
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        deliver(DeviceVisualizer.latest, capture((byte) 0));
        assertEquals(View.VISIBLE, view.getVisibility());
        RecordingCanvas bars = draw(view, 500, 48);
        // Style 1 draws 50 bars in the saved colour.
        assertEquals(50, bars.lineCount);
        assertEquals(0xFFAA0000, bars.colour);

        // A style broadcast switches the running overlay to style 2 with a new colour, and the
        // next capture draws one circle in that colour.
        app().sendBroadcast(new Intent("music_change_style").putExtra("which", "VizNavBar")
                .putExtra("applystyle", 2).putExtra("colorval", 0xFF0000AA));
        idle(0);
        deliver(DeviceVisualizer.latest, capture((byte) 0));
        RecordingCanvas circle = draw(view, 500, 48);
        assertEquals(1, circle.circleCount);
        assertEquals(0xFF0000AA, circle.colour);

        // With "Viz" still saved true, destroying the service starts it again.
        controller.destroy();
        assertFalse(windowManager.getViews().contains(root));
        assertEquals(NavBarMusicService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void overlayWithoutPermissionDrawsNothingAndStops() {
        // With overlay drawing denied, a capture still reaches the service's visualizer without
        // error, and after destroy the window manager holds no view.
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<NavBarMusicService> controller = Robolectric.buildService(NavBarMusicService.class).create();
        deliver(DeviceVisualizer.latest, capture((byte) 0));
        controller.destroy();
        ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windowManager.getViews().isEmpty());
    }

    @Test
    public void overlayStopsWhenVisualizerIsSwitchedOff() {
        ShadowSettings.setCanDrawOverlays(true);
        NavBarMusicService service = Robolectric.buildService(NavBarMusicService.class).create().get();
        // A "VizNavBar" broadcast while "Viz" is not saved true makes the service stop itself.
        app().sendBroadcast(new Intent("music_change_style").putExtra("which", "VizNavBar"));
        idle(0);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void viewsDrawWaveBarsAndCircleFromTheBytes() {
        // The overlay view and the screen's view go through the same three styles and two capture
        // values and must draw alike.
        for (boolean overlayView : new boolean[]{true, false}) {
            View view = overlayView ? new NavBarMusicVisualizer(app()) : new NavBarMainActivityMusicView(app());
            for (int style = 0; style < 3; style++) {
                // -128 is the byte 0x80, the waveform centre, which the views treat as silence.
                // -64 is a quarter of the full byte range above it.
                for (byte value : new byte[]{-64, -128}) {
                    if (overlayView) {
                        ((NavBarMusicVisualizer) view).updateVisualizer(capture(value), style, 0xFF123456);
                    } else {
                        ((NavBarMainActivityMusicView) view).updateVisualizer(capture(value), style, 0xFF123456);
                    }
                    // Each case is drawn at 500 × 100, so the middle line is at y 50 and the
                    // bottom at y 100.
                    RecordingCanvas canvas = draw(view, 500, 100);
                    boolean silent = value == -128;
                    if (style == 0) {
                        // A segment from each sample to the next; silence lies on the middle line.
                        assertEquals(1024 * 4, canvas.lines.length);
                        // lines[1] is the first start y: silence sits at 50, and -64 sits a
                        // quarter of the height lower, at 75.
                        assertEquals(silent ? 50 : 75, canvas.lines[1], 0.01f);
                    } else if (style == 1) {
                        // Fifty bars from the bottom; silence draws none.
                        assertEquals(50, canvas.lineCount);
                        // This is the last bar's top: silence leaves it at the bottom, 100, and
                        // -64 reaches halfway, 50.
                        assertEquals(silent ? 100 : 50, canvas.lastStopY, 0.01f);
                    } else {
                        // The circle and 120 spokes outward; silence draws none.
                        assertEquals(1, canvas.circleCount);
                        // Each spoke takes four floats, so index 478 is the stop x of the 120th
                        // spoke and must be set, while index 482, the stop x of a 121st spoke,
                        // must stay 0. Together these show exactly 120 spokes are written.
                        assertEquals(0, canvas.lines[120 * 4 + 2], 0f);
                        assertTrue(canvas.lines[119 * 4 + 2] > 0);
                        // lines[2] − lines[0] is the first spoke's length along x: 12 for -64 and
                        // 0 for silence.
                        assertEquals(silent ? 0 : 12, canvas.lines[2] - canvas.lines[0], 0.01f);
                    }
                    assertEquals(0xFF123456, canvas.colour);
                }
            }
        }
    }

    @Test
    public void libraryViewDrawsBarsFromThePlayersCaptures() {
        NavBarLibBarViz view = new NavBarLibBarViz(app());
        // A second setPlayer call releases the visualizer made by the first call and enables a new
        // one.
        view.setPlayer(7);
        Visualizer first = view.getVisualizer();
        view.setPlayer(8);
        assertThrows(IllegalStateException.class, first::getEnabled);
        assertTrue(view.getVisualizer().getEnabled());
        // No bars are drawn until a capture arrives.
        assertEquals(0, draw(view, 500, 100).lineCount);
        deliver(view.getVisualizer(), capture((byte) 0));
        RecordingCanvas canvas = draw(view, 500, 100);
        assertEquals(50, canvas.lineCount);
        // A capture of zeros, as far from the centre byte as a byte can be, gives bars that reach
        // the top, stop y 0.
        assertEquals(0, canvas.lastStopY, 0.01f);
    }
}
