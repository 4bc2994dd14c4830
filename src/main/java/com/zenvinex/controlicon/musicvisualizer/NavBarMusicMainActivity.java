/*
 * Plays a bundled audio clip through MediaPlayer and feeds its waveform, captured by an
 * android.media.audiofx.Visualizer bound to the player's audio session, into a custom visualizer
 * view together with a style index and a colour. Style, colour and a visualization on/off flag are
 * kept in private SharedPreferences and pushed to NavBarMusicService, which is started when the
 * toggle is turned on and otherwise receives a "music_change_style" broadcast. Lifecycle methods
 * release the player and Visualizer together and rebuild them on resume, so a null mMediaPlayer
 * marks that both are gone. A banner ad loads on create and retries itself after failures until
 * the screen is destroyed.
 */
package com.zenvinex.controlicon.musicvisualizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvinex.controlicon.R;
import com.zenvinex.controlicon.StringUtils;

/**
 * The activity is itself the click listener for the visualization toggle; every other control gets
 * an anonymous listener in onCreate.
 */
public class NavBarMusicMainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Play and pause always switch capture and playback together, so an enabled Visualizer
        // doubles as the "currently playing" marker; leaving by a user action stops both only when
        // that marker is set.
        if (mVisualizer.getEnabled()) {
            mVisualizer.setEnabled(false);
            mMediaPlayer.pause();
        }
        Log.v("homepressed", "homepressed");
    }


    TextView toolbartitle;
    LinearLayout actionbackbtn;
    AdView bannerView;
    /**
     * Main-thread handler holding delayed ad retries; kept in a field so onDestroy can drop every
     * pending retry at once.
     */
    Handler adHandler = new Handler();

    NavBarMainActivityMusicView mVisualizerView;
    public Visualizer mVisualizer;

    /**
     * Starts as a resource id, not a colour; onCreate replaces it with the stored or resolved ARGB
     * value before anything is drawn with it.
     */
    public int colorvalue = R.color.colorBlack;

    LinearLayout vizchangestyle, playmusic, pausemusic;
    ImageView changecolor;
    Button setstyle;
    /**
     * Shorthand visibility values passed to toggleButton.
     */
    int gone = View.GONE;
    int visible = View.VISIBLE;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ToggleButton visualizationtoggle;
    /**
     * Mirrors the "Viz" preference and the toggle state; onPause reads it to decide whether the
     * player survives a pause and whether the service is updated.
     */
    public Boolean isCheckedViz = false;
    /**
     * Style index sent to the view and the service; the cycle click keeps it in 0..2.
     */
    public int style = 0;

    public MediaPlayer mMediaPlayer;
    AudioManager audioManager;
    Intent musicService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_music_main);

        loadFacebookbannerads();
        // The eighth argument is the visualization toggle, so it is the only toolbar toggle left
        // visible; toggleButton finds its views itself, so it can run before the field lookups
        // below.
        toggleButton(gone, gone, gone, gone, gone, gone, gone, visible, gone);

        mVisualizerView = findViewById(R.id.myvisualizerview);
        bannerView = findViewById(R.id.av_banner);

        vizchangestyle = findViewById(R.id.dvizchangestyle);
        playmusic = findViewById(R.id.playmusic);
        pausemusic = findViewById(R.id.pausemusic);
        setstyle = findViewById(R.id.setstyle);
        changecolor = findViewById(R.id.changecolor);


        visualizationtoggle = findViewById(R.id.visualizationtoggle);
        visualizationtoggle.setOnClickListener(this);
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        // One editor is taken here and reused by every later write, whether through commit or
        // apply.
        editor = sharedPreferences.edit();


        // Each pref falls back to the field's current value when the key has never been written,
        // the colour to the one R.color.colorBlack names.
        isCheckedViz = sharedPreferences.getBoolean("Viz", isCheckedViz);
        visualizationtoggle.setChecked(isCheckedViz);
        // A style never saved starts at 0.
        style = sharedPreferences.getInt("musicstyle", 0);
        colorvalue = sharedPreferences.getInt("colorval", getResources().getColor(R.color.colorBlack));


        // The tap-target prompt appears on every launch while visualization is off.
        if (!isCheckedViz) {
            showTapTargetView();
        }

        loadBannerAd();

        // MediaPlayer.create returns a prepared player; it must exist before initAudio because the
        // Visualizer is attached to this player's audio session id.
        mMediaPlayer = MediaPlayer.create(NavBarMusicMainActivity.this, R.raw.testmp3);

        initAudio();

        vizchangestyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0, 1, 2, 0; e.g. style 2 becomes 3 and wraps to 0. The view picks up the
                // new style on the next waveform capture, the service only on the next
                // sendToService.
                style = style + 1;
                if (style == 3) {
                    style = 0;
                }
                editor.putInt("musicstyle", style);
                // commit writes synchronously, unlike the apply calls used elsewhere.
                editor.commit();
            }
        });

        playmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enabled check makes a repeated play tap a no-op instead of restarting
                // anything.
                if (!mVisualizer.getEnabled()) {
                    mVisualizer.setEnabled(true);
                    mMediaPlayer.start();
                }

                // When the clip ends, capture is turned off so the enabled flag again reads "not
                // playing" and the next play tap passes the check and starts the player again.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mPlayer) {
                        mVisualizer.setEnabled(false);
                    }
                });
            }
        });
        pausemusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of play: a pause tap while already paused changes nothing.
                if (mVisualizer.getEnabled()) {
                    mVisualizer.setEnabled(false);
                    mMediaPlayer.pause();
                }
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mPlayer) {
                        mVisualizer.setEnabled(false);
                    }
                });
            }
        });
        setstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushes the current style and colour to the service and saves them.
                sendToService();
            }
        });

        changecolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within 1.5 s of the first is ignored, so a quick double tap opens
                // only one picker.
                if (checkClickValidation()) {
                    changeColor();

                }
            }
        });

        // Draw a fixed sample waveform until real capture data arrives
        mVisualizerView.updateVisualizer(new byte[]{95, 100, 104, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, -111, -110, -110, -111, -112, -113, -114, -114, -111, -107, -102, -95, -89, -82, -75, -70, -65, -61, -57, -54, -53, -52, -52, -54, -57, -61, -67, -73, -80, -88, -95, -101, -107, -112, -116, -120, -125, 12, 118, 111, 104, 99, 95, 93, 94, 98, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, 103, 110, 116, 122, 126, 127, 126, 122, 117, 111, 104, 98, 92, 87, 83, 80, 77, 75, 73, 70, 68, 66, 66, 68, 72, 77, 83, 89, 95, 100, 103, 106, 109, 111, 114, 119, 124, -125, -119, -113, -109, -106, -106, -108, -111, -116, -120, 95, 100, 104, 109, 113, 116, 120, 122, 124, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, -117, -114, -112, -111, -110, -110, -111, -112, -113, -114, -114, -111, -107, -102, -95, -89, -82, -75, -70, -65, -61, -57, -54, -53, -52, -52, -54, -57, -61, -67, -73, -80, -88, -95, -101, -107, -112, -116, -120, -125, 12, 118, 111, 104, 99, 95, 93, 94, 98, 103, 110, 116, 122, 126, 127, 126, 122, 117, 111, 104, 98, 92, 87, 83, 80, 77, 75, 73, 70, 68, 66, 66, 68, 72, 77, 83, 89, 95, 100, 103, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, 106, 109, 111, 114, 119, 124, -125, -119, -113, -109, -106, -106, -108, -111, -116, -120, 95, 100, 104, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, -119, -117, -114, -112, -111, -110, -110, -111, -112, -113, -114, -114, -111, -107, -102, -95, -89, -82, -75, -70, -65, -61, -57, -54, -53, -52, -52, -54, -57, -61, -67, -73, -80, -88, -95, -101, -107, -112, -116, -120, -125, 12, 118, 111, 104, 99, 95, 93, 94, 98, 103, 110, 116, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, 122, 126, 127, 126, 122, 117, 111, 104, 98, 92, 87, 83, 80, 77, 75, 73, 70, 68, 66, 66, 68, 72, 77, 83, 89, 95, 100, 103, 106, 109, 111, 114, 119, 124, -125, -119, -113, -109, -106, -106, -108, -111, -116, -120, 95, 100, 104, 109, 113, 116, 120, 122, 124, 124, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, -111, -110, -110, -111, -112, -113, -114, -114, -111, -107, -102, -95, -89, -82, -75, -70, -65, -61, -57, -54, -53, -52, -52, -54, -57, -61, -67, -73, -80, -88, -95, -101, -107, -112, -116, -120, -125, 12, 118, 111, 104, 99, 95, 93, 94, 98, 103, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, 110, 116, 122, 126, 127, 126, 122, 117, 111, 104, 98, 92, 87, 83, 80, 77, 75, 73, 70, 68, 66, 66, 68, 72, 77, 83, 89, 95, 100, 103, 106, 109, 111, 114, 119, 109, 113, 116, 120, 122, 124, 124, 125, 125, 124, 125, 125, 126, 127, -127, -126, -126, -127, -128, -128, 127, 127, -128, -127, -125, -122, -119, -117, -114, -112, 124, -125, -119, -113, -109, -106, -106, -108, -111, -116, -120}, 0, colorvalue);
    }

    public void loadFacebookbannerads() {
    }

    /**
     * Preference file holding every key this screen uses: "Viz", "musicstyle" and "colorval".
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";

    /**
     * True while a click is inside its 1.5 s lock window.
     */
    boolean processExecuting = false;

    // Ignores repeated clicks within 1.5 seconds
    public boolean checkClickValidation() {
        // The first call returns true and starts the lock; e.g. taps at 0 ms and 800 ms give true
        // then false, and a tap at 1600 ms gives true again. The Handler binds to the calling
        // thread's looper, so the reset runs on the UI thread that handles the clicks.
        if (processExecuting) {
            return false;
        } else {
            processExecuting = true;
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            processExecuting = false;
                        }
                    },
                    1500);


        }
        return true;
    }

    public void changeColor() {
        // Opens on the stored colour, or the field when none is stored; only "ok" changes
        // colorvalue and the preference, while live selection and cancel change nothing. The view
        // shows the new colour on the next capture, the service on the next sendToService.
        ColorPickerDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(sharedPreferences.getInt("colorval", colorvalue))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        colorvalue = selectedColor;

                        editor.putInt("colorval", selectedColor);
                        editor.commit();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();

    }

    public void loadBannerAd() {
        // The request registers three device ids from StringUtils as test devices so those devices
        // receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.TEST_DEVICE)
                .addTestDevice(StringUtils.REAL_ME_DEVICE)
                .addTestDevice(StringUtils.BUNTY_DEVICE)
                .build();
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adHandler.postDelayed(new Runnable() {
                    public void run() {
                        loadBannerAd();
                    }
                }, StringUtils.ADS_RELOAD_TIME);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        bannerView.loadAd(adRequest);
    }


    @SuppressLint("WrongConstant")
    private void initAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requires mMediaPlayer to be non-null, since the Visualizer is created from its session
        // id; onCreate and onResume both create the player first.
        setupVisualizerFxAndUI();

        AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {
                AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
        };

    }

    private void setupVisualizerFxAndUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A new Visualizer is built each time initAudio runs, bound to the current player's
            // session so only that player's output is captured.
            mVisualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
        }

        // getCaptureSizeRange returns the minimum and maximum; index 1 picks the largest, so each
        // waveform callback delivers that many bytes. The size is set here while the new
        // Visualizer is still disabled.
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // Registered with half the maximum capture rate, waveform on and FFT off, so only
        // onWaveFormDataCapture receives data.
        mVisualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                        Log.e("abc111", "byte size ::: " + bytes.length);
                        int count = 0;
                        int length = bytes.length;
                        while (count < length) {
                            Log.e("abc", "byte ::: " + bytes[count]);

                            count++;
                        }

                        // Each frame is drawn with the current style and colour fields, so changes
                        // made through the buttons or the picker appear on the next capture
                        // without further calls.
                        mVisualizerView.updateVisualizer(bytes, style, colorvalue);
                    }

                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                                 int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With visualization on, every pause updates the service and the player is kept unless the
        // activity is finishing; with it off, the player and Visualizer are released at every
        // pause and onResume rebuilds them.
        if (isCheckedViz) {
            sendToService();
            if (isFinishing()) {
                if (mMediaPlayer != null) {
                    // The Visualizer and the player are released together and the player field
                    // nulled, which is the signal onResume and onDestroy test.
                    mVisualizer.release();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }
        } else {
            if (mMediaPlayer != null) {
                mVisualizer.release();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pause with visualization off released the player and its Visualizer, so a returning
        // screen builds them again.
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(NavBarMusicMainActivity.this, R.raw.testmp3);
            initAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen destroyed without finishing, as on rotation, still holds its player and
        // Visualizer; the new one makes its own. Pending ad retries go with the screen.
        if (mMediaPlayer != null) {
            mVisualizer.release();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        adHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Only the visualization toggle is routed here, and only on API 16 or higher. ToggleButton
        // flips its checked state before calling the click listener, so isChecked already gives
        // the new state.
        if (v.getId() == R.id.visualizationtoggle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (((ToggleButton) v).isChecked()) {
                    // Turning on saves the flag and starts the service 10 ms later, posted to the
                    // main thread.
                    musicService = new Intent(NavBarMusicMainActivity.this, NavBarMusicService.class);

                    isCheckedViz = true;
                    editor.putBoolean("Viz", isCheckedViz);
                    editor.apply();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            startService(musicService);
                        }
                    }, 10);

                } else {
                    // Turning off stops local playback, shows the prompt again, saves the flag as
                    // false and, 10 ms later, sends the state through sendToService, which also
                    // writes "Viz" as false.
                    if (mVisualizer.getEnabled()) {
                        mVisualizer.setEnabled(false);
                        mMediaPlayer.pause();
                    }
                    showTapTargetView();


                    isCheckedViz = false;
                    editor.putBoolean("Viz", isCheckedViz);
                    editor.apply();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            sendToService();
                        }
                    }, 10);
                }
            }
        }

    }

    public void sendToService() {
        // The broadcast carries "which" = "VizNavBar", the style and the colour; the same values,
        // plus the flag, are saved with apply so a later onCreate restores them.
        Intent intent = new Intent("music_change_style");//action key
        intent.putExtra("which", "VizNavBar");
        intent.putExtra("applystyle", style);
        intent.putExtra("colorval", colorvalue);
        editor.putBoolean("Viz", isCheckedViz);
        editor.putInt("musicstyle", style);
        editor.putInt("colorval", colorvalue);
        editor.apply();
        sendBroadcast(intent);
        Log.v("servicestart", "servicestartmainact");
    }

    private NavBarMusicService navBarMusicService;


    @SuppressLint("ResourceType")
    private void showTapTargetView() {
        // A tap on the target does the same work as checking the toggle, plus an immediate
        // broadcast; a tap outside or Back only closes the prompt.
        TapTargetView.showFor(this,                 // `this` is an Activity
                TapTarget.forView(findViewById(R.id.visualizationtoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")
                        // All options below are optional
                        .outerCircleColor(R.color.card_bg)      // Specify a color for the outer circle
                        .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(25)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.gradstart)      // Specify the color of the title text
                        .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.gradstart)  // Specify the color of the description text
                        .textColor(R.color.gradstart)            // Specify a color for both the title and description text
                        .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                        .dimColor(android.R.color.black)
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(true)                   // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(40),                  // Specify the target radius (in dp)
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        // setChecked does not fire the toggle's click listener, so the turning-on
                        // work of onClick is repeated here by hand.
                        super.onTargetClick(view);

                        musicService = new Intent(getApplicationContext(), NavBarMusicService.class);

                        isCheckedViz = true;
                        visualizationtoggle.setChecked(true);
                        editor.putBoolean("Viz", isCheckedViz);
                        editor.apply();

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startService(musicService);
                            }
                        }, 10);
                        // This broadcast goes out at once, before the service start posted 10 ms
                        // above has run.
                        sendToService();

                    }
                });
    }

    @SuppressLint("WrongConstant")
    public void toggleButton(int main, int colortoggle, int imagetoggle, int giftoggle, int gradienttoggle, int emojitoggle, int batterytoggle, int visualizationtoggle, int selectedapptoggle) {
        // Shared toolbar setup: the back button calls onBackPressed, the title is set, the
        // three-dots menu is hidden, and each toggle takes the visibility passed in declared
        // order. Inside this method the int parameter visualizationtoggle hides the ToggleButton
        // field of the same name.
        actionbackbtn = findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Music Visualizer");

        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(main);
        findViewById(R.id.colortoggle).setVisibility(colortoggle);
        findViewById(R.id.imagetoggle).setVisibility(imagetoggle);
        findViewById(R.id.giftoggle).setVisibility(giftoggle);
        findViewById(R.id.gradienttoggle).setVisibility(gradienttoggle);
        findViewById(R.id.visualizationtoggle).setVisibility(visualizationtoggle);
        findViewById(R.id.batterytoggle).setVisibility(batterytoggle);
        findViewById(R.id.emojitoggle).setVisibility(emojitoggle);
        findViewById(R.id.selectedapptoggle).setVisibility(selectedapptoggle);

    }


}
