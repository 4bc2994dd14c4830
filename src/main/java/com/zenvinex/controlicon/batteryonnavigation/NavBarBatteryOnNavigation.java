package com.zenvinex.controlicon.batteryonnavigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvinex.controlicon.R;

public class NavBarBatteryOnNavigation extends AppCompatActivity implements View.OnClickListener {

    AdView bannerView;
    LinearLayout line;
    LinearLayout circularline;
    LinearLayout circularsolid;
    LinearLayout circularlinesolid;
    LinearLayout batterypercentagetext;
    LinearLayout actionbackbtn;
    ToggleButton batterytoggle;
    ImageView bline, bCLine, bCSolid, bCSolidLine, bPercentagetxt;
    TextView toolbartitle;
    int gone = View.GONE;
    public Boolean isCheckedBattery = false;
    int selected_battery_style = 0;
    ImageView selected_battery[];
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private static final String SHARED_PREF = "Shared Pref Emoji";
    private int selectedbatterythis = 0;
    int visible = View.VISIBLE;
    Handler adHandler = new Handler();

     @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending banner retry would keep this finished screen alive and loading.
        adHandler.removeCallbacksAndMessages(null);
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_on_navigation);
        loadFacebookbannerads();
        // Runs before Initialization because it wires only the shared toolbar. Of the toolbar
        // toggles, only the battery toggle is left visible on this screen.
        toggleButton(gone, gone, gone, gone, gone, gone, visible, gone, gone);
        Initialization();
        // Must come after Initialization, which assigns bannerView. Calling it earlier would
        // dereference null.
        loadBannerAd();
    }

    public void loadFacebookbannerads() {

    }

    public void loadBannerAd() {

        // On failure the same request is retried after ADS_RELOAD_TIME through adHandler. This
        // repeats until a load succeeds or the screen is destroyed. The banner is made visible
        // only in onAdLoaded.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(com.zenvinex.controlicon.StringUtils.TEST_DEVICE).addTestDevice(com.zenvinex.controlicon.StringUtils.REAL_ME_DEVICE).addTestDevice(com.zenvinex.controlicon.StringUtils.BUNTY_DEVICE).build();
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                }, com.zenvinex.controlicon.StringUtils.ADS_RELOAD_TIME);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        bannerView.loadAd(adRequest);
    }

    private void Initialization() {

        bannerView = findViewById(R.id.av_banner);
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The current field value, false, is the default when nothing has been saved yet.
        isCheckedBattery = sharedPreferences.getBoolean("Battery", isCheckedBattery);
        // The battery switch saves these back, so they start as saved; by default the line (4).
        selected_battery_style = sharedPreferences.getInt("sp_battery_style", 4);
        selectedbatterythis = sharedPreferences.getInt("selectedbattery", selectedbatterythis);
        // Has five slots, one per style row, indexed like "selectedbattery" (0..4). It must be
        // allocated before selectedBattery fills it.
        selected_battery = new ImageView[5];
        line = findViewById(R.id.batteryline);
        circularline = findViewById(R.id.batterycircularline);
        circularsolid = findViewById(R.id.batterycircularsolid);
        circularlinesolid = findViewById(R.id.batterycircularsolidline);
        batterypercentagetext = findViewById(R.id.batterypercentagetxt);


        bline = findViewById(R.id.iv_select_line);
        bCLine = findViewById(R.id.iv_select_circularline);
        bCSolid = findViewById(R.id.iv_select_circularsolid);
        bCSolidLine = findViewById(R.id.iv_select_circularsolidline);
        bPercentagetxt = findViewById(R.id.iv_select_percentagetxt);


        batterytoggle = findViewById(R.id.batterytoggle);
        // Restores the saved state before the click listener is attached. Restoring therefore does
        // not broadcast.
        batterytoggle.setChecked(isCheckedBattery);
        selectedBattery();
        batterytoggle.setOnClickListener(this);


        line.setOnClickListener(this);
        circularline.setOnClickListener(this);
        circularsolid.setOnClickListener(this);
        circularlinesolid.setOnClickListener(this);
        batterypercentagetext.setOnClickListener(this);

        // The tap-target prompt appears only while the battery option is off.
        if (!isCheckedBattery) {
            showTapTargetView();
        }

    }

    private void selectedBattery() {
        selected_battery[0] = bline;
        selected_battery[1] = bCLine;
        selected_battery[2] = bCSolid;
        selected_battery[3] = bCSolidLine;
        selected_battery[4] = bPercentagetxt;
        // The saved row index is used directly. Any value outside 0..4 throws
        // ArrayIndexOutOfBoundsException. Initialization loaded it into selectedbatterythis, 0
        // when nothing is saved, so a first run marks the line row. Only this mark is shown, and
        // the others keep their layout visibility.
        selected_battery[selectedbatterythis].setVisibility(visible);
    }

    @SuppressLint("ResourceType")
    private void selectedpos(ImageView selected) {

        for (ImageView img : selected_battery) {
        }

    }

    @SuppressLint("ResourceType")
    private void showTapTargetView() {
        TapTargetView.showFor(this,
                TapTarget.forView(findViewById(R.id.batterytoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")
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
                        .dimColor(android.R.color.black)    // If set, will dim behind the view with 30% opacity of the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(true)                   // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(40),                  // Specify the target radius (in dp)
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        // Tapping the target switches the option on, saves it and broadcasts.
                        super.onTargetClick(view);      // This call is optional
                        batterytoggle.setChecked(true);
                        isCheckedBattery = true;
                        sendToService();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.batteryline:
                selectedpos(bline);
                handleVisibility(bline);
                // Two numbers are kept per choice. selectedbatterythis is the row index into
                // selected_battery, and selected_battery_style is the code sent to the receiver.
                // They do not match: line→4, circular line→0, circular solid→2, circular solid
                // line→1, percentage text→3. Changing one mapping does not change the other.
                selectedbatterythis = 0;
                selected_battery_style = 4;
                sendToService();
                break;

            case R.id.batterycircularline:
                selectedbatterythis = 1;
                selectedpos(bCLine);
                selected_battery_style = 0;
                handleVisibility(bCLine);
                sendToService();
                break;

            case R.id.batterycircularsolid:
                selectedbatterythis = 2;
                selectedpos(bCSolid);
                selected_battery_style = 2;
                handleVisibility(bCSolid);
                sendToService();
                break;

            case R.id.batterycircularsolidline:
                selectedbatterythis = 3;
                selectedpos(bCSolidLine);
                selected_battery_style = 1;
                handleVisibility(bCSolidLine);
                sendToService();
                break;

            case R.id.batterypercentagetxt:
                selectedbatterythis = 4;
                selectedpos(bPercentagetxt);
                selected_battery_style = 3;
                handleVisibility(bPercentagetxt);
                sendToService();
                break;

            case R.id.batterytoggle:

                // Is the toggle on?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    boolean on = ((ToggleButton) v).isChecked();

                    if (on) {
                        isCheckedBattery = true;
                        sendToService();
                    } else {
                        // Turning the option off shows the prompt again. Tapping its target turns
                        // the option back on.
                        showTapTargetView();
                        isCheckedBattery = false;
                        sendToService();
                    }
                }
                break;

        }
    }

    /**
     * Hides all five marks, then shows the given one, so exactly one check mark is visible
     * afterwards.
     */
    public void handleVisibility(ImageView selected) {
        bline.setVisibility(gone);
        bCLine.setVisibility(gone);
        bCSolid.setVisibility(gone);
        bCSolidLine.setVisibility(gone);
        bPercentagetxt.setVisibility(gone);
        selected.setVisibility(visible);
    }

    /**
     * The enabled flag travels only through preferences and is not an intent extra. The broadcast
     * is sent whether the option is on or off. apply updates the in-memory preferences at once and
     * writes to disk later.
     */
    public void sendToService() {

        // Receivers filter on the "getting_data" action. They tell this screen apart by "which" =
        // "BatteryNavBar".
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "BatteryNavBar");
        intent.putExtra("battery_style", selected_battery_style);
        editor.putInt("sp_battery_style", selected_battery_style);
        editor.putInt("selectedbattery", selectedbatterythis);
        editor.putBoolean("Battery", isCheckedBattery);
        editor.apply();
        sendBroadcast(intent);
    }

    /**
     * Each argument is a View visibility constant, applied to the toolbar toggle with the matching
     * name. The batterytoggle parameter hides the field of the same name inside this method.
     */
    @SuppressLint("WrongConstant")
    public void toggleButton(int maintoggle, int colortoggle, int imagetoggle, int giftoggle, int gradienttoggle, int emojitoggle, int batterytoggle, int visualizationtoggle, int selectapptoggle) {
        actionbackbtn = findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Battery");
        findViewById(R.id.threedotsmainscreen).setVisibility(gone);

        findViewById(R.id.maintoggle).setVisibility(maintoggle);
        findViewById(R.id.colortoggle).setVisibility(colortoggle);
        findViewById(R.id.imagetoggle).setVisibility(imagetoggle);
        findViewById(R.id.giftoggle).setVisibility(giftoggle);
        findViewById(R.id.gradienttoggle).setVisibility(gradienttoggle);
        findViewById(R.id.visualizationtoggle).setVisibility(visualizationtoggle);
        findViewById(R.id.batterytoggle).setVisibility(batterytoggle);
        findViewById(R.id.emojitoggle).setVisibility(emojitoggle);
        findViewById(R.id.selectedapptoggle).setVisibility(selectapptoggle);
    }
}
