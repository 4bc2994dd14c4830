/*
 * Draws a music visualizer in a system overlay window over the navigation bar while the service
 * runs. onCreate reads style and color from preferences, registers a receiver for style changes,
 * adds the overlay (only when overlay drawing is allowed) and then starts a Visualizer on the
 * output mix. Each waveform capture hands its bytes, together with the current style and color
 * fields, to NavBarMusicVisualizer; the receiver only rewrites those fields, so a change shows on
 * the next capture. When the "Viz" preference is true, onDestroy and onTaskRemoved start the
 * service again, so it keeps running until that flag is false.
 */
package com.zenvinex.controlicon.musicvisualizer;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zenvinex.controlicon.Manifest;
import com.zenvinex.controlicon.R;
import com.zenvinex.controlicon.Utils;

public class NavBarMusicService extends Service {
    /**
     * Name of the preferences file holding "musicstyle", "colorval" and the "Viz" on/off flag read
     * by this service.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    private MediaPlayer mMediaPlayer;
    private WindowManager mWindowManager;
    SharedPreferences sharedPreferences;
    NavBarMusicVisualizer mVisualizerView;
    AudioManager audioManager;
    View mainVisualizerView;
    private Visualizer mVisualizer;
    Intent musicService;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("servicestart", "serviceoncreate");
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        // A stored style that is absent falls back to 0, the wave drawing; color falls back to its
        // field initializer 0, a fully transparent ARGB value.
        style = sharedPreferences.getInt("musicstyle", 0);
        color = sharedPreferences.getInt("colorval", color);
        IntentFilter filter = new IntentFilter();
        // Broadcasts with any other action never reach changeStyle; senders must use this exact
        // action string.
        filter.addAction("music_change_style");
        // Only this app's own broadcasts reach the receiver, as in RegularService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(changeStyle, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(changeStyle, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
        // The overlay is added at most once per instance; onDestroy removes it again.
        if (mainVisualizerView == null) {
            initNavBar();
        }
        // Runs even when the overlay was not added, so captures still arrive and the callback
        // returns early.
        initAudio();
    }


    /**
     * Acts only when the "which" extra equals "VizNavBar". If "Viz" is still true it stores the
     * new style and color; otherwise stopSelf leads to onDestroy, which then does not restart the
     * service.
     */
    private BroadcastReceiver changeStyle = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("servicestart", "servicestartonrecieve");
            String message = intent.getStringExtra("which");
            if (message.equals("VizNavBar")) {
                Log.v("servicestart", "servicestartif");
                if (sharedPreferences.getBoolean("Viz", false)) {
                    style = intent.getIntExtra("applystyle", 0);
                    // A missing "colorval" extra keeps the color already in use.
                    color = intent.getIntExtra("colorval", color);
                    Log.v("servicestart", "servicestart");
                } else {
                    Log.v("servicestart", "servicestop");
                    stopSelf();
                }
            }
        }
    };


    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("servicestart", "serviceonstart");
        // Sticky restart makes the system recreate the service after killing it, and onCreate
        // repeats the whole setup.
        return START_STICKY;
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    private void initNavBar() {
        // Before Marshmallow no runtime check is needed; without permission nothing is added and
        // mainVisualizerView and mVisualizerView stay null.
        if (!Utils.IS_AT_LEAST_MARSHMALLOW || Settings.canDrawOverlays(this)) {
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics mDisplaymetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(mDisplaymetrics);
            int navBarSize = getResources().getDimensionPixelSize(R.dimen.nav_bar_size);
            mainVisualizerView = LayoutInflater.from(getApplicationContext()).
                    inflate(R.layout.navbar_music_viz_navbar, null);
            mVisualizerView = mainVisualizerView.findViewById(R.id.myvisualizerview);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = navBarSize;
            layoutParams.x = 0;
            // With bottom gravity y is measured upward from the bottom edge, so -navBarSize moves
            // the window down by its own height; FLAG_LAYOUT_NO_LIMITS allows placement past the
            // screen edge. With navBarSize 144 px, the 144 px strip ends 144 px below that edge.
            layoutParams.y = -navBarSize;
            layoutParams.gravity = Gravity.BOTTOM;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O onward overlay windows must use TYPE_APPLICATION_OVERLAY; older
                // versions use TYPE_SYSTEM_ALERT with the same flags. Not focusable and not
                // touchable, so touches pass through to whatever is underneath.
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                layoutParams.format = PixelFormat.TRANSLUCENT;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                layoutParams.format = PixelFormat.TRANSLUCENT;
            }
            mWindowManager.addView(mainVisualizerView, layoutParams);
        }
    }

    /**
     * Written by changeStyle and read by the capture callback on each capture.
     */
    int color = 0;
    int style = 0;

    @SuppressLint("WrongConstant")
    private void initAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setupVisualizerFxAndUI();
        // No capture callbacks arrive until the Visualizer is enabled; onDestroy disables it
        // before release.
        mVisualizer.setEnabled(true);
        AudioManager.OnAudioFocusChangeListener afChangeListener =
                new AudioManager.OnAudioFocusChangeListener() {
                    public void onAudioFocusChange(int focusChange) {
                        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    }
                };
    }

    private void setupVisualizerFxAndUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mVisualizer = new Visualizer(0);
        }

        // Capture the global output mix waveform and hand it to the overlay view.
        mVisualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    @SuppressLint("WrongConstant")
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                      int samplingRate) {
                        // Without the overlay permission there is no view to draw into.
                        if (mVisualizerView == null) {
                            return;
                        }
                        // The view is hidden while no music stream plays, but still receives the
                        // bytes so it is ready when playback resumes.
                        if (audioManager.isMusicActive()) {
                            mVisualizerView.setVisibility(View.VISIBLE);
                        } else {
                            mVisualizerView.setVisibility(View.GONE);
                        }
                        mVisualizerView.updateVisualizer(bytes, style, color);
                        Log.v("initialbyte", "" + bytes);
                    }

                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                                 int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("servicestart", "serviceondestroy");
        // The overlay window goes with the service; a fresh instance adds its own.
        if (mainVisualizerView != null) {
            // Removing the window also detaches its views from the window manager; the next
            // instance inflates and adds a new one.
            mWindowManager.removeView(mainVisualizerView);
        }
        // Both branches release the Visualizer, empty the overlay layout and unregister the
        // receiver; they differ only in that a true "Viz" flag starts a new instance afterwards.
        if (sharedPreferences.getBoolean("Viz", false)) {
            Log.v("servicestart", "servicetrue");
            if (mMediaPlayer == null) {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
                mMediaPlayer = null;
                // These casts require the root of navbar_music_viz_navbar to be a LinearLayout; it
                // is null without the overlay permission.
                if (mainVisualizerView != null && ((LinearLayout) mainVisualizerView).getChildCount() > 0)
                    ((LinearLayout) mainVisualizerView).removeAllViews();
            }
            if (mMediaPlayer != null) {
                mVisualizer.release();
                mMediaPlayer.release();
                mMediaPlayer = null;
                if (mainVisualizerView != null && ((LinearLayout) mainVisualizerView).getChildCount() > 0)
                    ((LinearLayout) mainVisualizerView).removeAllViews();
            }
            // Balances the single registerReceiver call in onCreate; the restarted instance
            // registers its own.
            unregisterReceiver(changeStyle);
            // startService can throw, for example when the app may not start services from the
            // background; the failure is ignored and the service stays stopped.
            try {
                Intent intent1 = new Intent(this, NavBarMusicService.class);
                startService(intent1);
            } catch (Exception e) {
            }
        } else {
            Log.v("servicestart", "servicefalse");
            if (mMediaPlayer == null) {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
                mMediaPlayer = null;
                if (mainVisualizerView != null && ((LinearLayout) mainVisualizerView).getChildCount() > 0)
                    ((LinearLayout) mainVisualizerView).removeAllViews();
            }
            if (mMediaPlayer != null) {
                mVisualizer.release();
                mMediaPlayer.release();
                mMediaPlayer = null;
                if (mainVisualizerView != null && ((LinearLayout) mainVisualizerView).getChildCount() > 0)
                    ((LinearLayout) mainVisualizerView).removeAllViews();
            }
            unregisterReceiver(changeStyle);
        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Called when the app's task is removed from recents; with "Viz" set the service is
        // started again so the overlay survives, otherwise it stops.
        if (sharedPreferences.getBoolean("Viz", false)) {
            Intent intent1 = new Intent(this, NavBarMusicService.class);
            startService(intent1);
        } else {
            stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }
}
