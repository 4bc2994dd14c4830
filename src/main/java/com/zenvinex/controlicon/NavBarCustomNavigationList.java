/*
 * Shows the navigation-bar customization switches and rows, backed by the "Shared Pref Emoji"
 * preferences file. Each switch tap saves its state and then either starts a service
 * (RegularService, NavBarMusicService) or sends a broadcast ("getting_data" or
 * "music_change_style") whose "which" extra names the switch that changed. Color, image, gif and
 * gradient are kept mutually exclusive through setToggleMain. Tapping a row stores the target
 * screen in nextOpenActivityType and tries to show an interstitial ad. If no ad is ready the
 * screen opens at once; otherwise it opens from the ad's close callback. The clicked flag and the
 * disabled row block a second tap until the screen has been opened.
 */
package com.zenvinex.controlicon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenvinex.controlicon.batteryonnavigation.NavBarBatteryOnNavigation;
import com.zenvinex.controlicon.colorlistoption.NavBarColorOption;
import com.zenvinex.controlicon.emojinavigation.NavBarEmojiOnNavigation;
import com.zenvinex.controlicon.gifnavigation.NavBarGifOnNavigaiton;
import com.zenvinex.controlicon.gradientnavigation.NavBarGradientOnNavigation;
import com.zenvinex.controlicon.imagenavigation.NavBarImageOnNavigation;
import com.zenvinex.controlicon.musicvisualizer.NavBarMusicMainActivity;
import com.zenvinex.controlicon.musicvisualizer.NavBarMusicService;
import com.zenvinex.controlicon.selectedappnavbar.NavBarSelectedApp;

/**
 * A single onClick handles every switch, row, back button and menu button, dispatching on the view
 * id, because the activity registers itself as the listener for all of them.
 */
public class NavBarCustomNavigationList extends AppCompatActivity implements View.OnClickListener {

    /**
     * backIcon and actionbackbtn are both bound to R.id.actionbackbtn, so both refer to the same
     * view.
     */
    LinearLayout backIcon, emoji, image, color, gradientColor, anim, battery, actionbackbtn, musicviz, selectedapp;
    /**
     * Intent for RegularService; it is rebuilt before each start, so its value only matters right
     * before the posted startService runs.
     */
    Intent regularService;
    TextView toolbartitle;
    ToggleButton maintoggle, colortoggle, imagetoggle, animationtoggle, gradienttoggle, emojitoggle, batterytoggle, viztoggle;
    ImageView threedotsmainscreen;
    /**
     * Set to the application context in onCreate.
     */
    Context mContext;
    /**
     * Created only by the image and emoji rows; openImageScreen and openEmojiScreen dismiss it, so
     * they expect it to have been shown first.
     */
    Dialog dialogTransparent;

    /**
     * clicked is true while no row navigation is pending; a row tap sets it false, and the
     * matching open method sets it back to true. isCheckedMain mirrors the "MainCheck" preference.
     */
    Boolean clicked = true, isCheckedMain = false;
    /**
     * Preference file holding the keys MainCheck, Color, Image, Gif, Gradient, EmojiCheck,
     * Battery, Viz and sp_battery_style.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Sent as the "which" extra by sendToService, so each switch branch sets it before
     * broadcasting.
     */
    private String whichToggle;
    private boolean isCheckedColor = false;
    private boolean isCheckedImage = false;
    private boolean isCheckedGif = false;
    private boolean isCheckedgradient = false;
    private boolean isCheckedEmoji = false;
    private boolean isCheckedBattery = false;
    /**
     * Loaded with a default of 4 when the key is absent, and written back unchanged when the
     * battery switch is tapped.
     */
    private int selected_battery_style = 0;
    AdView bannerView;
    /**
     * Set true by onAdLoaded and false after the ad closes.
     */
    boolean isInterstitialLoaded = false;
    InterstitialAd interstitialAd;
    /**
     * Created during construction on the main thread, so it posts to the main looper. It holds the
     * delayed ad-reload retries that onDestroy clears.
     */
    Handler fullScreenHandler = new Handler();
    /**
     * Chosen by the last row tap before an ad is shown; openNextActivity reads it once the ad
     * closes.
     */
    NextOpenActivityType nextOpenActivityType;
    public boolean isCheckedViz = false;
    /**
     * Requested with request code 200 by allowMusicPermission.
     */
    String[] permissionStringForMusicViz = {
            Manifest.permission.RECORD_AUDIO
    };
    Boolean serviceforthis = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_custom_navigation_list);
        this.mContext = getApplicationContext();
        // initialization must run first, because it binds bannerView, which loadBannerAd uses
        // right away.
        initialization();
        loadBannerAd();
        loadInterstitialAd();
    }

//**********************Ad part***************
    public void loadInterstitialAd() {

        // Every call builds a new ad object and replaces the field, so the retries in
        // onAdFailedToLoad never reuse an old instance.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_Id));
        AdRequest adRequestInter = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInter);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                isInterstitialLoaded = true;
            }

            @Override
            public void onAdClosed() {
                // The ad was shown in place of opening a screen, so the screen the user picked is
                // opened now.
                openNextActivity();
                isInterstitialLoaded = false;
            }

            // A failed load is retried after StringUtils.ADS_RELOAD_TIME, until the screen is
            // destroyed. Each retry builds a new InterstitialAd through loadInterstitialAd() and
            // replaces the field.
            @Override
            public void onAdFailedToLoad(int i) {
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
     * Returns true only when a loaded ad is shown. Callers open their screen directly on false; on
     * true they leave it to onAdClosed.
     */
    public boolean showInterstitialAd() {
        if (interstitialAd.isLoaded() && interstitialAd != null) {
            interstitialAd.show();
            return true;
        } else {
            return false;
        }
    }

    public void loadBannerAd() {

        // Builds a banner request that registers the devices listed in StringUtils as test
        // devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.TEST_DEVICE)
                .addTestDevice(StringUtils.HIREN_DEVICE)
                .addTestDevice(StringUtils.Bk_DEVICE)
                .addTestDevice(StringUtils.REAL_ME_DEVICE)
                .build();

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only after an ad has loaded. A failed load just logs
                // the error code and leaves its visibility unchanged.
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "Banner Ad Failed - " + i);
            }
        });
        bannerView.loadAd(adRequest);
    }

    /**
     * Binds every view, loads the saved switch states and registers this activity as the click
     * listener for each control.
     */
    @SuppressLint("WrongConstant")
    private void initialization() {
        backIcon = findViewById(R.id.actionbackbtn);
        // The back button is hidden on this screen, but its click handler is still registered
        // below.
        backIcon.setVisibility(View.GONE);
        color = findViewById(R.id.customnavcolor);
        gradientColor = findViewById(R.id.customnavgradientcolor);
        anim = findViewById(R.id.customnavanim);
        image = findViewById(R.id.customnavimage);
        emoji = findViewById(R.id.demoji);
        battery = findViewById(R.id.dbattery);
        musicviz = findViewById(R.id.dmusicviz);
        actionbackbtn = findViewById(R.id.actionbackbtn);
        maintoggle = findViewById(R.id.maintoggle);
        maintoggle.setVisibility(View.VISIBLE);
        colortoggle = findViewById(R.id.colortogglemain);
        imagetoggle = findViewById(R.id.imagetogglemain);
        animationtoggle = findViewById(R.id.giftogglemain);
        gradienttoggle = findViewById(R.id.gradienttogglemain);
        emojitoggle = findViewById(R.id.emojitogglemain);
        batterytoggle = findViewById(R.id.batterytogglemain);
        viztoggle = findViewById(R.id.visualizationtogglemain);
        toolbartitle = findViewById(R.id.toolbartitle);
        bannerView = findViewById(R.id.av_banner);

        toolbartitle.setText("Navigation Bar");

        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // One editor is shared by all handlers. Values put on it stay pending until an apply or
        // commit, which setToggleMain relies on.
        editor = sharedPreferences.edit();

        // Must come after sharedPreferences is assigned, because it reads every saved switch from
        // it.
        setInitialTogglePosition();

        colortoggle.setOnClickListener(this);
        imagetoggle.setOnClickListener(this);
        animationtoggle.setOnClickListener(this);
        gradienttoggle.setOnClickListener(this);
        emojitoggle.setOnClickListener(this);
        batterytoggle.setOnClickListener(this);
        viztoggle.setOnClickListener(this);
        actionbackbtn.setOnClickListener(this);
        maintoggle.setOnClickListener(this);

        color.setOnClickListener(this);
        gradientColor.setOnClickListener(this);
        anim.setOnClickListener(this);
        image.setOnClickListener(this);
        emoji.setOnClickListener(this);
        battery.setOnClickListener(this);
        musicviz.setOnClickListener(this);

        // isCheckedMain was just loaded from "MainCheck", so the prompt appears on every creation
        // while the saved main switch is off.
        if (isCheckedMain == false) {
            showTapTargetView();
        }
        findViewById(R.id.threedotsmainscreen).setOnClickListener(this);

    }

    @SuppressLint("ResourceType")
    private void showTapTargetView() {

        Drawable icon = getResources().getDrawable(R.drawable.ic_battery_battery);

        // Tapping the main toggle target turns the switch on, saves it and starts RegularService.
        // A tap outside or Back only closes the prompt, so the switch can stay off.
        TapTargetView.showFor(
                this,
                TapTarget.forView(findViewById(R.id.maintoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")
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
                        .targetRadius(50),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);

                        // Programmatic setChecked does not fire the click listener, so the switch,
                        // the field, the preference and the service start are all updated here by
                        // hand.
                        maintoggle.setChecked(true);
                        isCheckedMain = true;
                        serviceforthis = true;
                        editor.putBoolean("MainCheck", isCheckedMain);
                        // commit writes synchronously, so "MainCheck" is stored before the service
                        // start that is posted 10 ms later.
                        editor.commit();
                        regularService = new Intent(getApplicationContext(), RegularService.class);
                        new Handler().postDelayed(new Runnable() { // Or Timer
                            public void run() {
                                startService(regularService);
                            }
                        }, 10);

                    }
                });
    }

    /**
     * Reports whether a service whose class name equals the given class's fully qualified name
     * appears among the running services. On newer Android versions getRunningServices only lists
     * the caller's own services, which is enough for the two services checked here.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", true + "");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", false + "");
        return false;
    }

    /**
     * Reads all saved states (false by default, battery style 4), mirrors them onto the switches
     * and restarts services whose switch is on. It runs from initialization and again from
     * onResume, so on first launch it runs twice.
     */
    private void setInitialTogglePosition() {
        regularService = new Intent(getApplicationContext(), RegularService.class);
        isCheckedMain = sharedPreferences.getBoolean("MainCheck", false);
        isCheckedColor = sharedPreferences.getBoolean("Color", false);
        isCheckedImage = sharedPreferences.getBoolean("Image", false);
        isCheckedGif = sharedPreferences.getBoolean("Gif", false);
        isCheckedgradient = sharedPreferences.getBoolean("Gradient", false);
        isCheckedEmoji = sharedPreferences.getBoolean("EmojiCheck", false);
        isCheckedBattery = sharedPreferences.getBoolean("Battery", false);
        selected_battery_style = sharedPreferences.getInt("sp_battery_style", 4);
        isCheckedViz = sharedPreferences.getBoolean("Viz", false);


        // setChecked here does not trigger onClick, so restoring the widgets neither saves
        // anything nor broadcasts.
        maintoggle.setChecked(isCheckedMain);
        colortoggle.setChecked(isCheckedColor);
        imagetoggle.setChecked(isCheckedImage);
        animationtoggle.setChecked(isCheckedGif);
        gradienttoggle.setChecked(isCheckedgradient);
        emojitoggle.setChecked(isCheckedEmoji);
        batterytoggle.setChecked(isCheckedBattery);
        viztoggle.setChecked(isCheckedViz);

        // Starts RegularService only if it is not already running, so repeated calls from onResume
        // do not send it extra start commands.
        if (maintoggle.isChecked()) {
            if (!isMyServiceRunning(RegularService.class)) {
                getApplicationContext().startService(new Intent(getApplicationContext(), RegularService.class));
            }
        }

        // The music service is started the same way when the visualizer switch was saved as on.
        if (viztoggle.isChecked()) {
            Intent musicService = new Intent(getApplicationContext(), NavBarMusicService.class);
            if (!isMyServiceRunning(NavBarMusicService.class)) {
                startService(musicService);
            }
        }

    }

    @Override
    @SuppressLint("ResourceType")
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.actionbackbtn:
                onBackPressed();
                break;
            case R.id.maintoggle:
                // Below API 16 the tap only flips the widget; nothing is saved, started or sent.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                    if (maintoggle.isChecked()) {
                        // Turning the main switch on hides the main_toggleoff_found view.
                        findViewById(R.id.main_toggleoff_found).setVisibility(View.GONE);
                        isCheckedMain = true;
                        serviceforthis = true;
                        editor.putBoolean("MainCheck", isCheckedMain);
                        editor.commit();
                        regularService = new Intent(this, RegularService.class);

                        new Handler().postDelayed(new Runnable() { // Or Timer
                            public void run() {
                                startService(regularService);

                            }
                        }, 10);

                    } else {

                        // Turning the switch off shows the prompt again, saves false, and
                        // broadcasts "maintoggle" after 10 ms instead of stopping the service
                        // directly.
                        showTapTargetView();
                        isCheckedMain = false;
                        serviceforthis = false;
                        editor.putBoolean("MainCheck", isCheckedMain);
                        editor.commit();
                        whichToggle = "maintoggle";
                        new Handler().postDelayed(new Runnable() { // Or Timer
                            public void run() {
                                sendToService();
                            }
                        }, 10);
                    }
                }
                break;
            // Example: with Gif on, turning Color on calls setToggleMain(true,false,false,false).
            // The fields become color=true and the rest false, the gif widget is unchecked, all
            // four keys are queued, and the single apply below writes them before "ColorNavBar" is
            // broadcast.
            case R.id.colortogglemain:
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ToggleButton toggle = (ToggleButton) view;
                    if (toggle.isChecked()) {
                        setToggleMain(true, false, false, false);
                        isCheckedColor = true;
                        imagetoggle.setChecked(isCheckedImage);
                        whichToggle = "ColorNavBar";
                    } else {
                        // Turning Color off changes only Color; the other three modes stay off, so
                        // no mode is active afterwards.
                        isCheckedColor = false;
                        whichToggle = "ColorNavBar";
                    }
                    // Saves the Color and Image keys together with whatever setToggleMain queued,
                    // all in one apply.
                    editor.putBoolean("Color", isCheckedColor);
                    editor.putBoolean("Image", isCheckedImage);
                    editor.apply();
                    sendToService();
                }
                break;
            case R.id.imagetogglemain:
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ToggleButton toggle = (ToggleButton) view;
                    // Same pattern as Color: setToggleMain turns Image on and clears the other
                    // three modes before the save and the "ImageNavBar" broadcast.
                    if (toggle.isChecked()) {
                        setToggleMain(false, true, false, false);
                        editor.putBoolean("Color", false);
                        editor.apply();
                        colortoggle.setChecked(isCheckedColor);
                        whichToggle = "ImageNavBar";
                        isCheckedImage = true;
                    } else {
                        whichToggle = "ImageNavBar";
                        isCheckedImage = false;
                    }
                    editor.putBoolean("Image", isCheckedImage);
                    editor.apply();
                    sendToService();
                }
                break;

            case R.id.giftogglemain:
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ToggleButton toggle = (ToggleButton) view;
                    // When turned on, isCheckedGif is set true by setToggleMain, so the put below
                    // stores true; when turned off it stores false.
                    if (toggle.isChecked()) {
                        setToggleMain(false, false, true, false);
                    } else {
                        isCheckedGif = false;
                    }
                    whichToggle = "GifNavBar";
                    editor.putBoolean("Gif", isCheckedGif);
                    editor.apply();
                    sendToService();
                }
                break;
            case R.id.gradienttogglemain:
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ToggleButton toggle = (ToggleButton) view;
                    // Turning Gradient on clears Color, Image and Gif through setToggleMain;
                    // turning it off only clears Gradient.
                    if (toggle.isChecked()) {
                        setToggleMain(false, false, false, true);

                        isCheckedgradient = true;
                    } else {
                        isCheckedgradient = false;
                    }
                    editor.putBoolean("Gradient", isCheckedgradient);
                    editor.apply();
                    whichToggle = "GradientNavBar";
                    sendToService();
                }
                break;
            // Emoji is outside the exclusive group, so it can be on together with any one of the
            // four modes. It saves with commit rather than apply.
            case R.id.emojitogglemain:
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if (emojitoggle.isChecked()) {
                        isCheckedEmoji = true;
                    } else {
                        isCheckedEmoji = false;
                    }
                    whichToggle = "EmojiNavBar";
                    editor.putBoolean("EmojiCheck", isCheckedEmoji);
                    editor.commit();
                    sendToService();
                }
                break;

            // Battery is also outside the exclusive group. The saved battery style is rewritten
            // with the value loaded at the last setInitialTogglePosition.
            case R.id.batterytogglemain:
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if (batterytoggle.isChecked()) {
                        isCheckedBattery = true;
                    } else {
                        isCheckedBattery = false;
                    }
                    whichToggle = "BatteryNavBar";
                    editor.putInt("sp_battery_style", selected_battery_style);
                    editor.putBoolean("Battery", isCheckedBattery);
                    editor.apply();
                    sendToService();
                }
                break;
            case R.id.visualizationtogglemain:
                // Without RECORD_AUDIO, a permission request is shown and this tap saves and
                // starts nothing.
                if (!allowMusicPermission()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ToggleButton toggle = (ToggleButton) view;
                    if (toggle.isChecked()) {
                        // Turning the visualizer on saves Viz=true and starts NavBarMusicService
                        // after 10 ms.
                        final Intent musicService = new Intent(getApplicationContext(), NavBarMusicService.class);
                        isCheckedViz = true;
                        editor.putBoolean("Viz", isCheckedViz);
                        editor.apply();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startService(musicService);
                            }
                        }, 10);
                    } else {
                        // Turning it off saves Viz=false and broadcasts "music_change_style"
                        // instead of stopping the service.
                        isCheckedViz = false;
                        editor.putBoolean("Viz", isCheckedViz);
                        editor.apply();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                sendToServiceMus();
                            }
                        }, 10);
                    }
                }
                break;
            case R.id.threedotsmainscreen:
                PopupMenu popup = new PopupMenu(NavBarCustomNavigationList.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();

                        // Rate: tries the store app's market URI first. If no app can handle it,
                        // ActivityNotFoundException is caught and the web store page is opened
                        // instead.
                        if (id == R.id.rateus) {

                            final String packageName = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        } else if (id == R.id.shareapp) {
                            // Share: sends a plain-text recommendation with the store link through
                            // a chooser, and swallows any failure to start it.
                            try {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                String shareMessage = "\nLet me recommend you this application\n\n";
                                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.zenvinex.controlicon" + "\n\n";
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                startActivity(Intent.createChooser(shareIntent, "choose one"));
                            } catch (Exception e) {
                                e.toString();
                            }
                        }

                        // Returning false reports the item as not consumed; both actions have
                        // already run by then.
                        return false;
                    }
                });
                inflater.inflate(R.menu.menu_three_dot, popup.getMenu());
                popup.show();
                break;
            // Every row uses the same pattern: disable the row, clear clicked, record the target,
            // then open at once if no ad is shown. Example: a second tap during an ad finds
            // clicked false and does nothing until the open method resets it.
            case R.id.customnavcolor:
                if (clicked) {
                    color.setEnabled(false);
                    clicked = false;
                    nextOpenActivityType = NextOpenActivityType.COLOR_SCREEN;
                    if (!showInterstitialAd()) {
                        openColorScreen();
                    }
                }
                break;
            case R.id.customnavgradientcolor:
                if (clicked) {
                    gradientColor.setEnabled(false);
                    clicked = false;
                    nextOpenActivityType = NextOpenActivityType.GRADIANT_COLOR_SCREEN;
                    if (!showInterstitialAd()) {
                        openGradientScreen();
                    }
                }
                break;
            case R.id.customnavanim:
                if (clicked) {
                    anim.setEnabled(false);
                    clicked = false;
                    nextOpenActivityType = NextOpenActivityType.ANIMATION_SCREEN;
                    if (!showInterstitialAd()) {
                        openAnimationScreen();
                    }
                }
                break;
            case R.id.customnavimage:
                if (clicked) {
                    image.setEnabled(false);
                    clicked = false;
                    // The image and emoji rows first show a full-screen, non-cancelable
                    // transparent dialog. It stays up until openImageScreen or openEmojiScreen
                    // dismisses it, which may be after an ad closes.
                    dialogTransparent = new Dialog(this, android.R.style.Theme_Black);
                    View layout = LayoutInflater.from(this).inflate(R.layout.layout_remove_border, null);
                    dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    dialogTransparent.setContentView(layout);
                    dialogTransparent.setCancelable(false);
                    dialogTransparent.show();
                    nextOpenActivityType = NextOpenActivityType.IMAGE_SCREEN;
                    if (!showInterstitialAd()) {
                        openImageScreen();
                    }
                }
                break;
            case R.id.demoji:
                if (clicked) {
                    emoji.setEnabled(false);
                    clicked = false;
                    dialogTransparent = new Dialog(this, android.R.style.Theme_Black);
                    View layout = LayoutInflater.from(this).inflate(R.layout.layout_remove_border, null);
                    dialogTransparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogTransparent.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    dialogTransparent.setContentView(layout);
                    dialogTransparent.setCancelable(false);
                    dialogTransparent.show();
                    nextOpenActivityType = NextOpenActivityType.EMOJI_SCREEN;
                    if (!showInterstitialAd()) {
                        openEmojiScreen();
                    }
                }
                break;
            case R.id.dbattery:
                if (clicked) {
                    battery.setEnabled(false);
                    clicked = false;
                    nextOpenActivityType = NextOpenActivityType.BATEERY_SCREEN;
                    if (!showInterstitialAd()) {
                        openBatteryScreen();
                    }
                }
                break;
            case R.id.dmusicviz:
                // The visualizer row also needs RECORD_AUDIO before it can open its screen.
                if (!allowMusicPermission()) {
                    return;
                }
                if (clicked) {
                    musicviz.setEnabled(false);
                    clicked = false;
                    nextOpenActivityType = NextOpenActivityType.MUSIC_VISULIZER_SCREEN;
                    if (!showInterstitialAd()) {
                        openVisualizerScreen();
                    }
                }
                break;
        }
    }

    /**
     * Opens the selected-apps screen through the same ad-first pattern. It disables the gradient
     * row, which openSelectAppsScreen re-enables.
     */
    public void checkAndOpenCheckAppsScreen() {
        gradientColor.setEnabled(false);
        clicked = false;
        nextOpenActivityType = NextOpenActivityType.SELECT_APPS_SCREEN;
        if (!showInterstitialAd()) {
            openSelectAppsScreen();
        }
    }

    /**
     * Each open method starts its screen, re-enables the row that launched it and resets clicked.
     * It runs either directly from the row tap or from onAdClosed.
     */
    void openVisualizerScreen() {
        startActivity(new Intent(getApplicationContext(), NavBarMusicMainActivity.class));
        musicviz.setEnabled(true);
        clicked = true;
    }

    void openSelectAppsScreen() {
        startActivity(new Intent(getApplicationContext(), NavBarSelectedApp.class));
        gradientColor.setEnabled(true);
        clicked = true;
    }

    void openEmojiScreen() {
        // The dismissed dialog is the one the emoji row created before navigating.
        dialogTransparent.dismiss();
        Intent preferenceEmojiNavBar = new Intent(NavBarCustomNavigationList.this, NavBarEmojiOnNavigation.class);
        startActivity(preferenceEmojiNavBar);
        showInterstitialAd();
        emoji.setEnabled(true);
        clicked = true;
    }

    void openGradientScreen() {
        startActivity(new Intent(NavBarCustomNavigationList.this, NavBarGradientOnNavigation.class));
        gradientColor.setEnabled(true);
        clicked = true;
    }

    void openAnimationScreen() {
        startActivity(new Intent(NavBarCustomNavigationList.this, NavBarGifOnNavigaiton.class));
        anim.setEnabled(true);
        clicked = true;
    }

    void openImageScreen() {
        // The dismissed dialog is the one the image row created before navigating.
        dialogTransparent.dismiss();
        Intent preferenceImageNavBar = new Intent(getApplicationContext(), NavBarImageOnNavigation.class);
        startActivity(preferenceImageNavBar);
        showInterstitialAd();
        image.setEnabled(true);
        clicked = true;
    }

    void openColorScreen() {
        startActivity(new Intent(this, NavBarColorOption.class));
        color.setEnabled(true);
        clicked = true;
    }

    void openBatteryScreen() {
        startActivity(new Intent(getApplicationContext(), NavBarBatteryOnNavigation.class));
        battery.setEnabled(true);
        clicked = true;
    }

    /**
     * Re-saves Viz and broadcasts "music_change_style" with which=VizNavBar. The intent carries
     * only the name, so the state must already be saved.
     */
    public void sendToServiceMus() {
        final Intent intent = new Intent("music_change_style");
        intent.putExtra("which", "VizNavBar");
        editor.putBoolean("Viz", isCheckedViz);
        editor.apply();
        sendBroadcast(intent);
        Log.v("servicestart", "servicestartmainact");
    }


    /**
     * This keeps the color, image, gif and gradient modes mutually exclusive: the one passed as
     * true is turned on and the other three are cleared, in the fields, the toggle widgets and the
     * editor, which the caller applies. Emoji, battery and visualizer are not affected.
     */
    private void setToggleMain(boolean isColorToggle, boolean isImageToggle, boolean isGifToggle, boolean isGradientToggle) {
        isCheckedgradient = isGradientToggle;
        isCheckedGif = isGifToggle;
        isCheckedImage = isImageToggle;
        isCheckedColor = isColorToggle;
        editor.putBoolean("Color", isColorToggle);
        editor.putBoolean("Image", isImageToggle);
        editor.putBoolean("Gif", isGifToggle);
        editor.putBoolean("Gradient", isGradientToggle);
        colortoggle.setChecked(isColorToggle);
        imagetoggle.setChecked(isImageToggle);
        animationtoggle.setChecked(isGifToggle);
        gradienttoggle.setChecked(isGradientToggle);
    }

    @Override
    public void onBackPressed() {
        // Also reached from the toolbar back button through onClick.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved states, so the switches match whatever was stored while another
        // screen was in front, and starts any switched-on service that is not running.
        setInitialTogglePosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending interstitial retry would keep this finished screen alive and loading.
        fullScreenHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Broadcasts "getting_data" with the current whichToggle. The intent carries no on/off value,
     * so each caller saves the new state to preferences before calling this.
     */
    public void sendToService() {
        final Intent intent = new Intent("getting_data");
        intent.putExtra("which", whichToggle);
        sendBroadcast(intent);
        Log.v("servicestart", "servicestartmainact");
    }

    /**
     * Returns true when RECORD_AUDIO is already granted. Otherwise it asks for the permission and
     * returns false at once, without waiting for the user's answer.
     */
    public boolean allowMusicPermission() {
        boolean permissionAllow = true;
        if (!checkPermission()) {
            permissionAllow = false;
            ActivityCompat.requestPermissions(NavBarCustomNavigationList.this, permissionStringForMusicViz, 200);
        }
        return permissionAllow;
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(NavBarCustomNavigationList.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the screen recorded by the row tap that preceded the ad, and is called from
     * onAdClosed. The recorded type is set by every shown caller before an ad can be shown.
     */
    void openNextActivity() {
        switch (nextOpenActivityType) {
            case COLOR_SCREEN:
                openColorScreen();
                break;
            case IMAGE_SCREEN:
                openImageScreen();
                break;
            case ANIMATION_SCREEN:
                openAnimationScreen();
                break;
            case GRADIANT_COLOR_SCREEN:
                openGradientScreen();
                break;
            case EMOJI_SCREEN:
                openEmojiScreen();
                break;
            case BATEERY_SCREEN:
                openBatteryScreen();
                break;
            case MUSIC_VISULIZER_SCREEN:
                openVisualizerScreen();
                break;
            case SELECT_APPS_SCREEN:
                openSelectAppsScreen();
                break;
        }
    }

    /**
     * One constant per screen that openNextActivity can open after an ad closes.
     */
    public enum NextOpenActivityType {
        COLOR_SCREEN,
        IMAGE_SCREEN,
        ANIMATION_SCREEN,
        GRADIANT_COLOR_SCREEN,
        EMOJI_SCREEN,
        BATEERY_SCREEN,
        MUSIC_VISULIZER_SCREEN,
        SELECT_APPS_SCREEN
    }
}
