/*
 * Lets the user switch a selected-app navigation bar mode on or off, choose per app whether it is
 * included, and pick a colour per app, keeping every choice in the private "Shared Pref Emoji"
 * preferences. onCreate sets up the toolbar, binds views, restores toggle states from preferences
 * and routes every toggle and palette tap to onClick. Each change is written with the shared
 * editor and followed by sendToService(), which also re-saves the master switch and broadcasts
 * "getting_data" so a listener can rebuild the bar. A guided tap target points at the master
 * switch while it is off, and a banner ad keeps retrying its load until one succeeds or the screen
 * is destroyed.
 */
package com.zenvinex.controlicon.selectedappnavbar;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvinex.controlicon.R;
import com.zenvinex.controlicon.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NavBarSelectedApp extends AppCompatActivity implements View.OnClickListener {
    NavBarSelectedAppModel navBarSelected_app_model;
    LinearLayout actionbackbtn,whatsappnavbar,dhikenavbar,dinstanavbar,dtiktoknavbar,dyoutubenavbar,dsnapchatnavbar,dskypenavbar;
    TextView toolbartitle;
    ToggleButton  dtogglehike, dtoggleinstagram, dtoggletiktok, dtoggleyoutube, dtogglesnapchat,selectedapptoggle ,toggleskype ;
    ToggleButton togglewhatsapp ;
    SharedPreferences.Editor editor;
    ImageView selectedapp_toggleoff_found,colorpickerforwtsapp,colorpickerforskype,colorpickerforhike,colorpickerforinstagram,colorpickerfortiktok,colorpickerforyoutube,colorpickerforsnapchat ;
    /**
     * Initial colour for the picker dialog, loaded once from the plain "colorwtsapp" key (0 if
     * absent); colorDialog never writes its selection back here, so every dialog opens at this
     * value.
     */
    int color = 0;
    /**
     * Set to View.VISIBLE in onCreate before initialization() passes it to toggleButton() for the
     * master switch.
     */
    int visible;
    AdView bannerView;
    /**
     * Created while the activity is constructed on the main thread, so ad retries posted here run
     * on that thread, where the ad view may be touched.
     */
    Handler adHandler = new Handler();
    private static final String SHARED_PREF = "Shared Pref Emoji";
    SharedPreferences sharedPreferences;
    int gone = View.GONE;
    /**
     * Last WhatsApp state chosen, 1 when on and 0 when off, mirroring the int stored under
     * "whatsapp".
     */
    int isChecked;
    public Boolean isCheckedSelectedApp = false;
    /**
     * Per-app states written as 1 or 0 to their preference keys; settingToggle() treats only 1 as
     * on.
     */
    private int isCheckedhike, isCheckedinsta, isCheckedtiktok, isCheckedyoutube, isCheckedsnap, isCheckedsky;


    List<Integer> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_selected_app);
        visible = View.VISIBLE;
        loadFacebookbannerads();
        initialization();

        // Must follow initialization(), which looks up bannerView; called earlier, bannerView
        // would still be null.
        loadBannerAd();

    }


    @SuppressLint("CommitPrefEdits")
    private void initialization() {
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        // One editor serves the whole activity; every handler puts its values into it and then
        // calls apply().
        editor = sharedPreferences.edit();
        // A missing key leaves the default false, which also makes the tap target appear below.
        isCheckedSelectedApp = sharedPreferences.getBoolean("SelectedApp", isCheckedSelectedApp);
        color = sharedPreferences.getInt("colorwtsapp", color);
        // Hides every toolbar control except the master switch; it uses only findViewById, so it
        // can run before the fields below are bound.
        toggleButton(gone, gone, gone, gone, gone, gone, gone, gone, visible);
        whatsappnavbar = findViewById(R.id.dwhatsappnavbar);
        togglewhatsapp = findViewById(R.id.dtogglewhatsapp);
        toggleskype = findViewById(R.id.dtoggleskype);
        dtogglehike = findViewById(R.id.dtogglehike);
        dtoggleinstagram = findViewById(R.id.dtoggleinstagram);
        dtoggletiktok = findViewById(R.id.dtoggletiktok);
        dtoggleyoutube = findViewById(R.id.dtoggleyoutube);
        dtogglesnapchat = findViewById(R.id.dtogglesnapchat);
        selectedapp_toggleoff_found = findViewById(R.id.selectedapp_toggleoff_found);
        selectedapptoggle = findViewById(R.id.selectedapptoggle);
        colorpickerforwtsapp = findViewById(R.id.colorpickerforwtsapp);
        colorpickerforskype = findViewById(R.id.colorpickerforskype);
        colorpickerforhike = findViewById(R.id.colorpickerforhike);
        colorpickerforinstagram = findViewById(R.id.colorpickerforinstagram);
        colorpickerfortiktok = findViewById(R.id.colorpickerfortiktok);
        colorpickerforyoutube = findViewById(R.id.colorpickerforyoutube);
        colorpickerforsnapchat =  findViewById(R.id.colorpickerforsnapchat);
        // setChecked does not fire click listeners, and listeners are attached only later, so
        // restoring the state stores and broadcasts nothing.
        selectedapptoggle.setChecked(isCheckedSelectedApp);
        bannerView = findViewById(R.id.av_banner);
        if (!isCheckedSelectedApp)
            showTapTargetView();


        // Until "Color" has been stored as true, the master switch cannot be used, and
        // onTargetClick then does nothing either.
        if (!sharedPreferences.getBoolean("Color", false))
            selectedapptoggle.setEnabled(false);


        // Restores the per-app toggles before their listeners are attached.
        settingToggle();

        list = new ArrayList<>();

        selectedapptoggle.setOnClickListener(this);
        togglewhatsapp.setOnClickListener(this);
        toggleskype.setOnClickListener(this);
        dtogglehike.setOnClickListener(this);
        dtoggleinstagram.setOnClickListener(this);
        dtoggletiktok.setOnClickListener(this);
        dtoggleyoutube.setOnClickListener(this);
        dtogglesnapchat.setOnClickListener(this);

        colorpickerforwtsapp.setOnClickListener(this);
        colorpickerforskype.setOnClickListener(this);
        colorpickerforhike.setOnClickListener(this);
        colorpickerforinstagram.setOnClickListener(this);
        colorpickerfortiktok.setOnClickListener(this);
        colorpickerforyoutube.setOnClickListener(this);
        colorpickerforsnapchat.setOnClickListener(this);



        // Each app row is enabled and made fully opaque only when its "_found" flag is true;
        // otherwise it keeps the state given by the layout.
        if (sharedPreferences.getBoolean("whatsapp_found", false)) {
            togglewhatsapp.setEnabled(true);
            findViewById(R.id.dwhatsappnavbar).setAlpha(1);
        }

        if (sharedPreferences.getBoolean("skype_found", false)) {
            toggleskype.setEnabled(true);
            findViewById(R.id.dskypenavbar).setAlpha(1);
        }

        if (sharedPreferences.getBoolean("hike_found", false)) {
            dtogglehike.setEnabled(true);
            findViewById(R.id.dhikenavbar).setAlpha(1);
        }
        if (sharedPreferences.getBoolean("instagram_found", false)) {
            dtoggleinstagram.setEnabled(true);
            findViewById(R.id.dinstanavbar).setAlpha(1);
        }
        if (sharedPreferences.getBoolean("tiktok_found", false)) {
            dtoggletiktok.setEnabled(true);
            findViewById(R.id.dtiktoknavbar).setAlpha(1);
        }
        if (sharedPreferences.getBoolean("youtube_found", false)) {
            dtoggleyoutube.setEnabled(true);
            findViewById(R.id.dyoutubenavbar).setAlpha(1);
        }
        if (sharedPreferences.getBoolean("snapchat_found", false)) {
            dtogglesnapchat.setEnabled(true);
            findViewById(R.id.dsnapchatnavbar).setAlpha(1);
        }
    }

    public void loadBannerAd() {

        // Requests from the listed test device ids get test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(StringUtils.TEST_DEVICE)
                .addTestDevice(StringUtils.REAL_ME_DEVICE).addTestDevice(StringUtils.BUNTY_DEVICE).build();
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only after a successful load.
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // retry after a delay
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each failure schedules another full load, so retries repeat every
                        // ADS_RELOAD_TIME until one succeeds; onDestroy empties the queue.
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
        });

        // Loading is asynchronous; the listener above receives the result.
        bannerView.loadAd(adRequest);
    }

    @SuppressLint("ResourceType")
    private void showTapTargetView() {
        // A tap outside or Back closes it; only onTargetClick acts.
        TapTargetView.showFor(this, TapTarget.forView(findViewById(R.id.selectedapptoggle),
                "Please turn on the button",
                "After turning on the button you can design your own navigation bar.")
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
                        // Tapping the highlighted target counts as turning the switch on. It is
                        // saved through sendToService(), unless the switch waits for "Color".
                        if (!selectedapptoggle.isEnabled()) {
                            return;
                        }
                        // setChecked does not invoke onClick, so the state change and the save are
                        // done here explicitly.
                        selectedapptoggle.setChecked(true);
                        // sendToService() stores this field, not the button state, so the field
                        // must be updated first.
                        isCheckedSelectedApp = true;
                        sendToService();
                    }
                }
        );
    }


    private void settingToggle() {
        // Only a stored 1 checks a toggle; 0, a missing key or any other number leaves it
        // unchecked.
        if (sharedPreferences.getInt("whatsapp", 0 ) == 1) {
            togglewhatsapp.setChecked(true);
        } else
            togglewhatsapp.setChecked(false);

        if (sharedPreferences.getInt("skype", 0 ) == 1) {
            toggleskype.setChecked(true);
        } else
            toggleskype.setChecked(false);

        if (sharedPreferences.getInt("hike", 0 ) == 1) {
            dtogglehike.setChecked(true);
        } else
            dtogglehike.setChecked(false);
        if (sharedPreferences.getInt("insta", 0 ) == 1) {
            dtoggleinstagram.setChecked(true);
        } else
            dtoggleinstagram.setChecked(false);
        if (sharedPreferences.getInt("tiktok", 0 ) == 1) {
            dtoggletiktok.setChecked(true);
        } else
            dtoggletiktok.setChecked(false);
        if (sharedPreferences.getInt("youtube", 0 ) == 1) {
            dtoggleyoutube.setChecked(true);
        } else
            dtoggleyoutube.setChecked(false);
        if (sharedPreferences.getInt("snapchat", 0 ) == 1) {
            dtogglesnapchat.setChecked(true);
        } else
            dtogglesnapchat.setChecked(false);

    }

    @Override
    public void onClick(View view) {
        // A ToggleButton flips its checked state before its click listener runs, so isChecked()
        // below already gives the new state.
        switch (view.getId()) {

            case R.id.dtogglewhatsapp:
                boolean on = ((ToggleButton) view).isChecked();
                // On SDK levels below Jelly Bean the click changes only the button; nothing is
                // stored or broadcast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (on) {
                        // WhatsApp uses the shared isChecked field, while the other apps have
                        // their own fields.
                        isChecked = 1;
                        editor.putInt("whatsapp", isChecked);
                        editor.apply();
                        sendToService();
                    } else {
                        isChecked = 0;
                        editor.putInt("whatsapp", isChecked);
                        editor.apply();
                        sendToService();
                    }
                }

                break;

            case R.id.selectedapptoggle:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedSelectedApp = true;
                        sendToService();
                    } else {
                        isCheckedSelectedApp = false;
                        // Turning the master switch off brings back the guide that asks for it to
                        // be turned on again.
                        showTapTargetView();
                        sendToService();

                    }
                }

                break;

            case R.id.dtoggleskype:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedsky = 1;
                        editor.putInt("skype", isCheckedsky);
                        editor.apply();
                        sendToService();
                    } else {
                        isCheckedsky = 0;
                        editor.putInt("skype", isCheckedsky);
                        editor.apply();
                        sendToService();
                    }
                }
                break;

            case R.id.dtogglehike:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedhike = 1;
                    } else {
                        isCheckedhike = 0;
                    }
                    editor.putInt("hike", isCheckedhike);
                    editor.apply();
                    sendToService();
                }
                break;

            case R.id.dtoggleinstagram:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedinsta = 1;
                    } else {
                        isCheckedinsta = 0;
                    }
                    // Instagram is stored under "insta", the same key settingToggle() reads.
                    editor.putInt("insta", isCheckedinsta);
                    editor.apply();
                    sendToService();
                }
                break;

            case R.id.dtoggletiktok:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedtiktok = 1;
                    } else {
                        isCheckedtiktok = 0;
                    }
                    editor.putInt("tiktok", isCheckedtiktok);
                    editor.apply();
                    sendToService();
                }
                break;

            case R.id.dtoggleyoutube:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedyoutube = 1;
                    } else {
                        isCheckedyoutube = 0;
                    }
                    editor.putInt("youtube", isCheckedyoutube);
                    editor.apply();
                    sendToService();
                }
                break;

            case R.id.dtogglesnapchat:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (((ToggleButton) view).isChecked()) {
                        isCheckedsnap = 1;
                    } else {
                        isCheckedsnap = 0;
                    }
                    editor.putInt("snapchat", isCheckedsnap);
                    editor.apply();
                    sendToService();

                }
                break;

            case R.id.dwhatsappnavbar:
                sendToService();
                break;

            // Each palette passes its own view id, which becomes part of the preference key for
            // that app's colour.
            case R.id.colorpickerforwtsapp:
                colorDialog(R.id.colorpickerforwtsapp);
                break;

            case R.id.colorpickerforskype:
                colorDialog(R.id.colorpickerforskype);
                break;

            case R.id.colorpickerforhike:
                colorDialog(R.id.colorpickerforhike);
                break;

            case R.id.colorpickerforinstagram:
                colorDialog(R.id.colorpickerforinstagram);
                break;

            case R.id.colorpickerfortiktok:
                colorDialog(R.id.colorpickerfortiktok);
                break;

            case R.id.colorpickerforyoutube:
                colorDialog(R.id.colorpickerforyoutube);
                break;

            case R.id.colorpickerforsnapchat:
                colorDialog(R.id.colorpickerforsnapchat);
                break;
        }
    }

    private void colorDialog(int i) {
        // The colour is saved under "colorwtsapp" plus the palette's id, where RegularService
        // reads it for that app.
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Appending the int id yields "colorwtsapp" followed by the id's decimal
                        // digits, so each of the seven palettes has its own key.
                        editor.putInt("colorwtsapp" + i, selectedColor);
                        editor.apply();
                        // Re-saves the master switch and broadcasts so the listener picks up the
                        // new colour.
                        sendToService();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; nothing is stored.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .build()
                .show();
    }

    @SuppressLint("WrongConstant")
    public void toggleButton(int maintoggle, int colortoggle, int imagetoggle, int giftoggle, int gradienttoggle, int emojitoggle, int batterytoggle, int visualizationtoggle, int selectedapptoggle) {
        actionbackbtn = findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Select App");
        // The three-dot menu is hidden whatever the arguments are.
        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(maintoggle);
        findViewById(R.id.colortoggle).setVisibility(colortoggle);
        findViewById(R.id.imagetoggle).setVisibility(imagetoggle);
        findViewById(R.id.giftoggle).setVisibility(giftoggle);
        findViewById(R.id.gradienttoggle).setVisibility(gradienttoggle);
        findViewById(R.id.visualizationtoggle).setVisibility(visualizationtoggle);
        findViewById(R.id.batterytoggle).setVisibility(batterytoggle);
        findViewById(R.id.emojitoggle).setVisibility(emojitoggle);
        findViewById(R.id.selectedapptoggle).setVisibility(selectedapptoggle);
    }

    // Stores the selected-app switch and notifies the receiver to refresh the navigation bar.
    public void sendToService() {

        // The action and extras are fixed, with "app" always 0; the actual choices travel only
        // through the preferences saved before the broadcast.
        Intent intent = new Intent("getting_data");
        intent.putExtra("which", "SelectedAppNavBar");
        intent.putExtra("app", 0);
        // Every caller therefore also stores the master switch, even when only an app toggle or a
        // colour changed.
        editor.putBoolean("SelectedApp",isCheckedSelectedApp);
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // receiver in the same process that reads them after this broadcast sees the new values.
        editor.apply();
        sendBroadcast(intent);
    }

    public void loadFacebookbannerads() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending banner retry would keep this finished screen alive and loading.
        adHandler.removeCallbacksAndMessages(null);
    }


}
