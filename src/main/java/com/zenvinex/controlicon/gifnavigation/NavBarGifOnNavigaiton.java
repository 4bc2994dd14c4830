/*
 * Lets the user turn an animated navigation bar on or off and choose which animation it uses.
 * onCreate reads the saved on/off flag, sets up the shared toolbar so only the gif toggle shows,
 * fills a vertical list of animations, and starts a banner ad. The toggle, a tap on the tutorial
 * target, the gifonnav button and a list pick each end in sendToService. sendToService saves the
 * flag under "Gif" and broadcasts an intent with action "getting_data" tagged "GifNavBar". A list
 * pick first saves its position under "animation_pos". While the flag is off, a tutorial highlight
 * points at the toggle.
 */
package com.zenvinex.controlicon.gifnavigation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvinex.controlicon.ClickListener_Emoji;
import com.zenvinex.controlicon.R;
import com.zenvinex.controlicon.StringUtils;
import com.zenvinex.controlicon.adapter.NavBarAnimationAdapter;

public class NavBarGifOnNavigaiton extends AppCompatActivity implements View.OnClickListener {
    RecyclerView animationbgrecycler;
    NavBarAnimationAdapter navBarAnimation_adapter;
    Button gifonnav;
    ToggleButton giftoggle;
    AdView bannerView;
    /**
     * Aliases passed to toggleButton to choose which toolbar toggles appear.
     */
    int gone = View.GONE;
    int visible = View.VISIBLE;
    LinearLayout actionbackbtn;
    TextView toolbartitle;
    AssetManager assetManager;
    /**
     * The gradient screen uses the same file name, so the "Gif" and "Gradient" flags and the other
     * keys live in one preferences file.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    /**
     * Mirrors the toggle: read from preferences in initialization and written back on every
     * sendToService call.
     */
    public Boolean isCheckedGif = false;
    private SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_gif_on_navigaiton);

        initialization();

        loadBannerAd();
    }

    public void loadBannerAd() {

        // Requests from the listed devices are marked as test devices, so those devices receive
        // test ads.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.TEST_DEVICE)
                .addTestDevice(StringUtils.HIREN_DEVICE)
                .addTestDevice(StringUtils.Bk_DEVICE)
                .addTestDevice(StringUtils.REAL_ME_DEVICE)
                .build();


        // The banner is made visible only once an ad loads; a failure only logs its error code and
        // leaves visibility as it was.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.e("TAG", "Banner Ad Failed - " + errorCode);

            }
        });
        bannerView.loadAd(adRequest);
    }

    @SuppressLint("CommitPrefEdits")
    private void initialization() {

        // The editor must exist before any click can happen, because every click path writes
        // through it.
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // A missing key falls back to the field's default false, which makes the tutorial appear
        // below.
        isCheckedGif = sharedPreferences.getBoolean("Gif", isCheckedGif);

        // The fourth argument is gifT, so of the nine toolbar toggles only the gif one is shown.
        toggleButton(gone, gone, gone, visible, gone, gone, gone, gone, gone);

        animationbgrecycler = findViewById(R.id.animationbgrecycler);
        settingupRecyclerView();

        bannerView = findViewById(R.id.av_banner);
        gifonnav = findViewById(R.id.gifonnav);
        giftoggle = findViewById(R.id.giftoggle);
        // setChecked does not fire the click listener, so restoring the saved state here sends no
        // broadcast.
        giftoggle.setChecked(isCheckedGif);
        giftoggle.setOnClickListener(this);
        gifonnav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToService();
            }
        });

        // The tutorial appears on every launch while the saved flag is off.
        if (!isCheckedGif) {
            showTapTargetView();
        }

    }

    /**
     * Highlights the gif toggle; tapping the highlighted target switches the gif bar on.
     */
    @SuppressLint("ResourceType")
    private void showTapTargetView() {

        // Cancelable: a tap outside or Back closes it and leaves the toggle as it is.
        TapTargetView.showFor(NavBarGifOnNavigaiton.this, TapTarget.forView(findViewById(R.id.giftoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")

                .outerCircleColor(R.color.card_bg) // Specify a color for the outer circle
                .outerCircleAlpha(0.96f) // Specify the alpha amount for the outer circle
                .targetCircleColor(R.color.white) // Specify a color for the target circle
                .titleTextSize(25) // Specify the size (in sp) of the title text
                .titleTextColor(R.color.gradstart) // Specify the color of the title text
                .descriptionTextSize(15) // Specify the size (in sp) of the description text
                .descriptionTextColor(R.color.gradstart) // Specify the color of the description text
                .textColor(R.color.gradstart) // Specify a color for both the title and description text
                .textTypeface(Typeface.SANS_SERIF) // Specify a typeface for the text
                .dimColor(android.R.color.black)  // If set, will dim behind the view with 30% opacity of the given color
                .drawShadow(true) // Whether to draw a drop shadow or not
                .cancelable(true) // Whether tapping outside the outer circle dismisses the view
                .tintTarget(true) // Whether to tint the target view's color
                .transparentTarget(true) // Specify whether the target is transparent (displays the content underneath)
                .targetRadius(40), new TapTargetView.Listener() { // The listener can listen for regular clicks, long clicks or cancels
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view); // This call is optional
                // setChecked alone would not run onClick, so the flag and the broadcast are
                // handled by hand here.
                giftoggle.setChecked(true);
                isCheckedGif = true;
                sendToService();

            }
        });
    }


    /**
     * Builds the animation list; a row click reports its adapter position through clickpos.
     */
    private void settingupRecyclerView() {
        assetManager = getAssets();
        navBarAnimation_adapter = new NavBarAnimationAdapter(NavBarGifOnNavigaiton.this, new ClickListener_Emoji() {
            @Override
            public void clickpos(int pos) {

                // commit writes synchronously, so the chosen position is saved before the
                // broadcast goes out.
                editor.putInt("animation_pos", pos);
                editor.commit();

                sendToService();

            }
        });
        animationbgrecycler.setLayoutManager(new LinearLayoutManager(this));
        animationbgrecycler.setAdapter(navBarAnimation_adapter);

    }

    /**
     * Only the gif toggle is handled; below API 16 a tap flips the button but changes neither the
     * flag nor sends a broadcast.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.giftoggle:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (((ToggleButton) view).isChecked()) {

                        isCheckedGif = true;

                        sendToService();

                    } else {
                        // Turning the toggle off shows the tutorial again but still saves and
                        // broadcasts the off state; tapping the target later turns it back on.
                        showTapTargetView();
                        isCheckedGif = false;
                        sendToService();

                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * apply updates the in-memory preferences at once and writes to disk later, so the new flag is
     * readable in this process before the broadcast is sent.
     */
    public void sendToService() {
        Intent data = new Intent("getting_data");
        data.putExtra("which", "GifNavBar");

        editor.putBoolean("Gif", isCheckedGif);
        editor.apply();
        sendBroadcast(data);
    }

    /**
     * Wires the back arrow and title, hides the overflow menu, then sets each of nine toggles from
     * its argument; the parameters list battery before visualization, so match arguments to
     * toggles by name, not by call order.
     */
    @SuppressLint("WrongConstant")
    public void toggleButton(int maint, int colt, int img, int gifT, int gradt, int emojit, int batteryt, int visuallizationT, int selectedappT) {
        actionbackbtn = findViewById(R.id.actionbackbtn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbartitle = findViewById(R.id.toolbartitle);
        toolbartitle.setText("Select an Animation");

        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);
        findViewById(R.id.maintoggle).setVisibility(maint);
        findViewById(R.id.colortoggle).setVisibility(colt);
        findViewById(R.id.imagetoggle).setVisibility(img);
        findViewById(R.id.giftoggle).setVisibility(gifT);
        findViewById(R.id.gradienttoggle).setVisibility(gradt);
        findViewById(R.id.visualizationtoggle).setVisibility(visuallizationT);
        findViewById(R.id.batterytoggle).setVisibility(batteryt);
        findViewById(R.id.emojitoggle).setVisibility(emojit);
        findViewById(R.id.selectedapptoggle).setVisibility(selectedappT);
    }
}
