/*
 * Lets the user choose a navigation bar colour from fifteen preset swatches or a colour-wheel
 * dialog, and switch the colouring on or off. The chosen colour, the index of the highlighted
 * swatch and the on/off flag are saved in a private SharedPreferences file, and sendToService then
 * broadcasts a "getting_data" intent tagged "ColorNavBar". onCreate inflates the layout, reads the
 * saved state and wires the listeners in initialization, then starts loading a banner and an
 * interstitial ad, each of which retries after a delay if it fails. Tapping the select-apps row
 * opens NavBarSelectedApp, either directly or, when an interstitial has loaded, from that ad's
 * close callback.
 */
package com.zenvinex.controlicon.colorlistoption;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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
import com.google.android.gms.ads.InterstitialAd;
import com.zenvinex.controlicon.R;
import com.zenvinex.controlicon.StringUtils;
import com.zenvinex.controlicon.selectedappnavbar.NavBarSelectedApp;

/**
 * Serves as the click listener for the swatches, the select-apps row, its shortcut icon and the
 * colour toggle, so a single onClick dispatches them by view id; the colour-wheel button gets its
 * own anonymous listener.
 */
public class NavBarColorOption extends AppCompatActivity implements View.OnClickListener {
    LinearLayout color1, color2, color3, color4, color5, color6, color7, color8, color9, color10, color11, color12, color13, color14, color15, actionbackbtn;
    LinearLayout selectAppsLayer, colorpickerbtn;
    ImageView dselectedapp, toggleoff_found;
    private ToggleButton maintoggle, imagetoggle, giftoggle, gradienttoggle, emojitoggle, batterytoggle, visualizationtoggle;

    private SharedPreferences sharedPreferences;
    /**
     * Name of the preferences file that holds the keys "Color" (on/off flag),
     * "isCheckedColorvalue" (ARGB colour) and "initcolorpos" (index into colors).
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    /**
     * A single editor is reused for every write, and each write is followed by apply().
     */
    public SharedPreferences.Editor editor;

    /**
     * Current colour; it starts as the red resource, is replaced by the stored value if there is
     * one, and seeds the colour-wheel dialog.
     */
    public int color;
    TextView toolbartitle;

    /**
     * Holds sixteen entries: indexes 0–14 are the swatches in order and 15 is the colour-wheel
     * button, and that index is what gets stored as "initcolorpos".
     */
    LinearLayout[] colors;
    AdView bannerView;
    /**
     * Queues banner-ad retries; it is cleared in onDestroy together with fullScreenHandler, which
     * queues interstitial retries.
     */
    Handler adHandler = new Handler();
    InterstitialAd interstitialAd;
    /**
     * True from the interstitial's onAdLoaded until its onAdClosed; a select-apps tap shows the ad
     * only while this is set.
     */
    boolean isInterstitialLoaded = false;
    Handler fullScreenHandler = new Handler();
    /**
     * Debounce flag owned by checkClickValidation.
     */
    boolean processExecuting = false;
    /**
     * Shorthand visibility values passed to toggleButton.
     */
    int gone = View.GONE;
    int visible = View.VISIBLE;
    public ToggleButton colortoggle;
    /**
     * Colouring on/off state, written to preferences as "Color" by every sendToService call.
     */
    public Boolean isCheckedColor = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById, and bannerView has to be assigned before
        // loadBannerAd attaches its listener to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_color_option);


        bannerView = findViewById(R.id.av_banner);
        loadFacebookbannerads();
        initialization();
        loadBannerAd();
        loadInterstitialAd();
    }

    /**
     * Creates a fresh InterstitialAd on each call, replacing the previous one. Nothing in this
     * class reloads it after it closes, so later select-apps taps open the screen directly.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(NavBarColorOption.this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_Id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                isInterstitialLoaded = true;
            }

            @Override
            public void onAdClosed() {
                // Closing the ad completes the navigation that the select-apps tap deferred.
                startActivity(new Intent(NavBarColorOption.this, NavBarSelectedApp.class));
                isInterstitialLoaded = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load retries the whole method after StringUtils.ADS_RELOAD_TIME.
                fullScreenHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitialAd();
                    }
                }, StringUtils.ADS_RELOAD_TIME);

            }
        });

    }

    /**
     * Builds a request that registers three test devices, attaches the listener, then loads. Each
     * failure schedules another full call after StringUtils.ADS_RELOAD_TIME, which builds a new
     * request and re-attaches the listener.
     */
    public void loadBannerAd() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.TEST_DEVICE)
                .addTestDevice(StringUtils.REAL_ME_DEVICE)
                .addTestDevice(StringUtils.BUNTY_DEVICE)
                .build();
        bannerView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                }, StringUtils.ADS_RELOAD_TIME);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // The banner is made visible only once an ad has actually loaded.
                bannerView.setVisibility(View.VISIBLE);
            }
        });
        bannerView.loadAd(adRequest);
    }

    /**
     * Debounce: the first call returns true and blocks further calls for 1500 ms. For example,
     * taps at 0 ms, 800 ms and 1600 ms return true, false and true.
     */
    public boolean checkClickValidation() {

        if (processExecuting) {
            return false;
        }
        processExecuting = true;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                processExecuting = false;
            }
        }, 1500);

        return true;


    }

    /**
     * Reads the saved flag and colour; with nothing stored, the flag stays false and the colour
     * stays red. sharedPreferences and colorpickerbtn must both be set before addingLLinArray,
     * which fills colors[15] and reads "initcolorpos".
     */
    private void initialization() {
        color = getResources().getColor(R.color.color_red);
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        isCheckedColor = sharedPreferences.getBoolean("Color", isCheckedColor);
        color = sharedPreferences.getInt("isCheckedColorvalue", color);
        // Sixteen slots: fifteen swatches plus the colour-wheel button.
        colors = new LinearLayout[16];
        color1 = findViewById(R.id.colors1);
        color2 = findViewById(R.id.colors2);
        color3 = findViewById(R.id.colors3);
        color4 = findViewById(R.id.colors4);
        color5 = findViewById(R.id.colors5);
        color6 = findViewById(R.id.colors6);
        color7 = findViewById(R.id.colors7);
        color8 = findViewById(R.id.colors8);
        color9 = findViewById(R.id.colors9);
        color10 = findViewById(R.id.colors10);
        color11 = findViewById(R.id.colors11);
        color12 = findViewById(R.id.colors12);
        color13 = findViewById(R.id.colors13);
        color14 = findViewById(R.id.colors14);
        color15 = findViewById(R.id.colors15);

        selectAppsLayer = findViewById(R.id.ll_select_apps);
        colorpickerbtn = findViewById(R.id.colorpickerbtn);
        addingLLinArray();
        dselectedapp = findViewById(R.id.dselectedapp);

        colortoggle = findViewById(R.id.colortoggle);
        toggleoff_found = findViewById(R.id.color_toggleoff_found);

        // In the shared toolbar, only the colour toggle is visible on this screen.
        toggleButton(gone, visible, gone, gone, gone, gone, gone, gone, gone);

        // Restores the saved state before the click listener is attached. While colouring is off,
        // the hint appears each time this screen is created.
        colortoggle.setChecked(isCheckedColor);
        if (!isCheckedColor) {
            showTapTargetView();
        }


        color1.setOnClickListener(this);
        color2.setOnClickListener(this);
        color3.setOnClickListener(this);
        color4.setOnClickListener(this);
        color5.setOnClickListener(this);
        color6.setOnClickListener(this);
        color7.setOnClickListener(this);
        color8.setOnClickListener(this);
        color9.setOnClickListener(this);
        color10.setOnClickListener(this);
        color11.setOnClickListener(this);
        color12.setOnClickListener(this);
        color13.setOnClickListener(this);
        color14.setOnClickListener(this);
        color15.setOnClickListener(this);

        dselectedapp.setOnClickListener(this);

        selectAppsLayer.setOnClickListener(this);

        colortoggle.setOnClickListener(this);

        // The wheel button is highlighted and its index saved as soon as it is tapped, even if the
        // dialog is then cancelled. Only the OK button stores the colour and broadcasts, and the
        // live-selection callback does nothing.
        colorpickerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                selectedColor(colorpickerbtn);
                ColorPickerDialogBuilder
                        .with(view.getContext())
                        .setTitle("Choose color")
                        .initialColor(color)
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
                                // The swatch index was already saved by selectedColor when the
                                // button was tapped, so only the colour is written here.
                                color = selectedColor;
                                editor.putInt("isCheckedColorvalue", selectedColor);
                                editor.apply();
                                sendToService();

                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .build()
                        .show();
            }
        });

    }

    /**
     * Maps views to stored positions and blacks out the saved one, which defaults to 0 (the first
     * swatch). The other entries keep their layout background until selectedColor runs. Stored
     * values come only from selectedColor, so they stay within 0–15.
     */
    @SuppressLint("ResourceType")
    private void addingLLinArray() {
        colors[0] = color1;
        colors[1] = color2;
        colors[2] = color3;
        colors[3] = color4;
        colors[4] = color5;
        colors[5] = color6;
        colors[6] = color7;
        colors[7] = color8;
        colors[8] = color9;
        colors[9] = color10;
        colors[10] = color11;
        colors[11] = color12;
        colors[12] = color13;
        colors[13] = color14;
        colors[14] = color15;

        colors[15] = colorpickerbtn;
        Log.v("lengthofarray", "" + colors.length);
        colors[sharedPreferences.getInt("initcolorpos", 0)].setBackgroundColor(getResources().getColor(android.R.color.black));
    }

    /**
     * Matches the view by reference, paints it black and every other entry white, and saves its
     * index. For example, passing color3 saves 2. A view that is not in the array leaves every
     * entry white and saves nothing.
     */
    @SuppressLint("ResourceType")
    public void selectedColor(LinearLayout selectedColor) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == selectedColor) {
                colors[i].setBackgroundColor(getResources().getColor(android.R.color.black));
                editor.putInt("initcolorpos", i);
                editor.apply();
            } else {
                colors[i].setBackgroundColor(getResources().getColor(R.color.white));
            }
        }

    }

    /**
     * The parameter shadows the field. The method stores the colour in the field and in
     * preferences, then broadcasts with whatever on/off flag is currently set; it never turns
     * colouring on.
     */
    private void colorFromPlates(int color) {
        this.color = color;
        editor.putInt("isCheckedColorvalue", color);
        editor.apply();
        sendToService();
    }

    @Override
    public void onClick(View v) {
        // Each swatch case highlights its view and applies the matching colour resource. colors1
        // uses red, the same colour that initialization falls back to.
        switch (v.getId()) {
            case R.id.colors1:
                selectedColor(color1);
                colorFromPlates(getResources().getColor(R.color.color_red));
                break;
            case R.id.colors2:
                selectedColor(color2);
                colorFromPlates(getResources().getColor(R.color.color_blue));
                break;
            case R.id.colors3:
                selectedColor(color3);
                colorFromPlates(getResources().getColor(R.color.color_3));
                break;
            case R.id.colors4:
                selectedColor(color4);
                colorFromPlates(getResources().getColor(R.color.color_4));
                break;
            case R.id.colors5:
                selectedColor(color5);
                colorFromPlates(getResources().getColor(R.color.color_5));
                break;
            case R.id.colors6:
                selectedColor(color6);
                colorFromPlates(getResources().getColor(R.color.color_6));
                break;
            case R.id.colors7:
                selectedColor(color7);
                colorFromPlates(getResources().getColor(R.color.color_7));
                break;
            case R.id.colors8:
                selectedColor(color8);
                colorFromPlates(getResources().getColor(R.color.color_8));
                break;
            case R.id.colors9:
                selectedColor(color9);
                colorFromPlates(getResources().getColor(R.color.color_9));
                break;
            case R.id.colors10:
                selectedColor(color10);
                colorFromPlates(getResources().getColor(R.color.color_10));
                break;
            case R.id.colors11:
                selectedColor(color11);
                colorFromPlates(getResources().getColor(R.color.color_11));
                break;
            case R.id.colors12:
                selectedColor(color12);
                colorFromPlates(getResources().getColor(R.color.color_12));
                break;
            case R.id.colors13:
                selectedColor(color13);
                colorFromPlates(getResources().getColor(R.color.color_13));
                break;
            case R.id.colors14:
                selectedColor(color14);
                colorFromPlates(getResources().getColor(R.color.color_14));
                break;
            case R.id.colors15:
                selectedColor(color15);
                colorFromPlates(getResources().getColor(R.color.color_15));
                break;


            case R.id.ll_select_apps:
                // The debounce stops a double tap from launching the screen twice. When an ad is
                // ready, the launch happens in onAdClosed instead of here.
                if (checkClickValidation()) {
                    if (isInterstitialLoaded) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(v.getContext(), NavBarSelectedApp.class));
                    }
                }

                break;

            case R.id.dselectedapp:
                // The shortcut icon reuses the select-apps handler, so it goes through the same
                // debounce and ad path.
                selectAppsLayer.callOnClick();
                break;

            case R.id.colortoggle:
                // Below Jelly Bean a toggle tap changes no state and sends nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) v).isChecked()) {
                        isCheckedColor = true;
                        sendToService();
                    } else {
                        isCheckedColor = false;
                        // Turning colouring off brings back the hint.
                        showTapTargetView();
                        sendToService();

                    }
                }

                break;


        }
    }

    /**
     * Saves the flag before broadcasting. The intent carries only the "which" tag, so the colour
     * and flag exist only in the preferences file.
     */
    public void sendToService() {
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "ColorNavBar");
        editor.putBoolean("Color", isCheckedColor);
        editor.apply();
        sendBroadcast(intent);
    }

    /**
     * Shows a cancelable hint centred on the colour toggle. The colour arguments are resource ids
     * passed straight to the TapTarget builder.
     */
    @SuppressLint("ResourceType")
    private void showTapTargetView() {
        // Tapping the target switches colouring on; a tap outside or Back only closes the hint.
        TapTargetView.showFor(NavBarColorOption.this, TapTarget.forView(findViewById(R.id.colortoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")
                        .outerCircleColor(R.color.card_bg)
                        .outerCircleAlpha(0.96f)
                        .targetCircleColor(R.color.white)
                        .titleTextSize(25)
                        .titleTextColor(R.color.gradstart)
                        .descriptionTextSize(15)
                        .descriptionTextColor(R.color.gradstart)
                        .textColor(R.color.gradstart)
                        .textTypeface(Typeface.SANS_SERIF)
                        .dimColor(android.R.color.black)
                        .drawShadow(true)
                        .cancelable(true)
                        .tintTarget(true)
                        .transparentTarget(true)
                        .targetRadius(40)
                , new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // A programmatic setChecked does not fire the toggle's click listener, so
                        // the flag and the broadcast are set here directly.
                        colortoggle.setChecked(true);
                        isCheckedColor = true;
                        sendToService();
                    }
                });
    }

    /**
     * Sets up the shared toolbar: a back button, the title, a hidden three-dots menu, and one
     * visibility per toggle. Each argument is a View visibility constant, given in parameter
     * order, whatever order the setVisibility calls use.
     */
    @SuppressLint("WrongConstant")
    public void toggleButton(int toggleOfMain, int toggleOfcolor, int toggleOfImage, int toggleOfgif, int toggleOfgradient, int toggleOfemoji, int toggleOfbattery, int toggleOfvisualization, int toggleOfSelectApp) {
        actionbackbtn = findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        
        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Select Color");
        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(toggleOfMain);
        findViewById(R.id.colortoggle).setVisibility(toggleOfcolor);
        findViewById(R.id.imagetoggle).setVisibility(toggleOfImage);
        findViewById(R.id.giftoggle).setVisibility(toggleOfgif);
        findViewById(R.id.gradienttoggle).setVisibility(toggleOfgradient);
        findViewById(R.id.visualizationtoggle).setVisibility(toggleOfvisualization);
        findViewById(R.id.batterytoggle).setVisibility(toggleOfbattery);
        findViewById(R.id.emojitoggle).setVisibility(toggleOfemoji);
        findViewById(R.id.selectedapptoggle).setVisibility(toggleOfSelectApp);

    }


    @Override
    public void onResume() {
        // Only defers to the superclass.
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only defers to the superclass.
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ad retries would keep this finished screen alive and loading.
        adHandler.removeCallbacksAndMessages(null);
        fullScreenHandler.removeCallbacksAndMessages(null);
        // Runs after the retry queues are cleared, so no queued loadBannerAd can reach the
        // destroyed banner.
        bannerView.destroy();
    }

    /**
     * Has an empty body, so its call in onCreate has no effect.
     */
    public void loadFacebookbannerads() {
    }
}
