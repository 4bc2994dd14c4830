/*
 * Lets the user build a three-colour navigation bar gradient, preview it, and switch the gradient
 * bar on or off. onCreate loads preferences and views in initialization, then restores saved
 * colours, seek positions and the on/off flag in initLayoutParams. Shortly afterwards it
 * configures the three colour seek bars. Each seek bar change and the linear/radial shape toggle
 * redraw the preview through color_gradient, which reuses one GradientDrawable. Colours, positions
 * and type are saved only when the Set card is pressed. That press also builds the model that
 * sendToService attaches to its "getting_data" broadcast tagged "GradientNavBar".
 */
package com.zenvinex.controlicon.gradientnavigation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvinex.controlicon.R;
import com.zenvinex.controlicon.StringUtils;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

public class NavBarGradientOnNavigation extends AppCompatActivity implements View.OnClickListener {

    int gone = View.GONE;
    int visible = View.VISIBLE;

    TextView toolBarTitle;

    CardView setBtn;

    GradientDrawable gradientDrawable;

    ToggleButton gradientShape;

    /**
     * Live editor state: three picked ARGB colours, their seek positions on a 0 to 100 scale, and
     * the gradient type, where 0 is linear and 1 is radial.
     */
    int onePos, twoPos, threePos, shapeType, colorOne, colorTwo, colorThree;

    /**
     * Snapshot built when Set is pressed; sendToService sends whichever one was built last.
     */
    NavBarGradientModel navBarGradientModel;

    ColorSeekBar dseekOne, seekTwo, seekThree;

    AdView bannerView;
    LinearLayout actionBackBtn, includeNavgrad;
    ToggleButton gradientToggle;
    /**
     * The gif screen uses the same name, so both screens read and write one preferences file.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";

    public Boolean isCheckedGradient = false;

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_gradient_on_navigation);

        // The fifth argument is gradt, so only the gradient toggle is shown in the toolbar.
        toggleButton(gone, gone, gone, gone, visible, gone, gone, gone, gone);

        // Must exist before initLayoutParams, because its color_gradient call draws into this
        // drawable.
        gradientDrawable = new GradientDrawable();

        // Order matters: initialization sets sharedPreferences and gradientToggle, which
        // initLayoutParams reads, and initLayoutParams assigns bannerView, which loadBannerAd
        // uses.
        initialization();

        initLayoutParams();

        loadBannerAd();

        // Posted to the main thread's queue, so the seek bars are configured after onCreate
        // returns, with positions already read from preferences.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                colorSeekBar();
            }
        },10);

        // isCheckedGradient was loaded in initLayoutParams, so this checks the saved flag.
        if (!isCheckedGradient) {
            showTapTargetView();
        }

    }

    public void loadBannerAd() {

        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.TEST_DEVICE)
                .addTestDevice(StringUtils.HIREN_DEVICE)
                .addTestDevice(StringUtils.Bk_DEVICE)
                .addTestDevice(StringUtils.REAL_ME_DEVICE)
                .build();


        // The banner becomes visible only after a successful load; a failure just logs its error
        // code.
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

    @SuppressLint("ResourceAsColor")
    private void initLayoutParams() {

        includeNavgrad = findViewById(R.id.includenavgrad);

        bannerView = findViewById(R.id.av_banner);

        // First-run defaults: all three colours are 0, the type is linear, and each seek position
        // is 10 out of a maximum of 100.
        colorOne = sharedPreferences.getInt("colorOne", 0);
        colorTwo = sharedPreferences.getInt("colorTwo", 0);
        colorThree = sharedPreferences.getInt("colorThree", 0);
        shapeType = sharedPreferences.getInt("shapeType", 0);
        onePos = sharedPreferences.getInt("onePos", 10);
        twoPos = sharedPreferences.getInt("twoPos", 10);
        threePos = sharedPreferences.getInt("threePos", 10);

        isCheckedGradient = sharedPreferences.getBoolean("Gradient", isCheckedGradient);


        // setChecked does not trigger onClick, so restoring the flag sends no broadcast.
        gradientToggle.setChecked(isCheckedGradient);

        Log.v("colorOne", colorOne + "");

        color_gradient(colorOne, colorTwo, colorThree);

    }

    /**
     * All three bars get the same setup. Each listener stores its new colour and position in the
     * fields and redraws the preview; nothing is persisted until Set is pressed.
     */
    public void colorSeekBar() {
        dseekOne.setMaxPosition(100);
        // Restores the saved position, for example 10 on the first run.
        dseekOne.setColorBarPosition(onePos);
        dseekOne.setAlphaBarPosition(10);
        dseekOne.setShowAlphaBar(true);
        dseekOne.setBarHeight(5);
        dseekOne.setThumbHeight(30);
        dseekOne.setBarMargin(10);
        dseekOne.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                colorOne = color;
                onePos = colorBarPosition;
                color_gradient(colorOne, colorTwo, colorThree);
            }
        });

        seekTwo.setMaxPosition(100);
        seekTwo.setColorBarPosition(twoPos);
        seekTwo.setAlphaBarPosition(10);
        seekTwo.setShowAlphaBar(true);
        seekTwo.setBarHeight(5);
        seekTwo.setThumbHeight(30);
        seekTwo.setBarMargin(10);
        seekTwo.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                colorTwo = color;
                twoPos = colorBarPosition;
                color_gradient(colorOne, colorTwo, colorThree);

            }
        });

        seekThree.setMaxPosition(100);
        seekThree.setColorBarPosition(threePos);
        seekThree.setAlphaBarPosition(10);
        seekThree.setShowAlphaBar(true);
        seekThree.setBarHeight(5);
        seekThree.setThumbHeight(30);
        seekThree.setBarMargin(10);
        seekThree.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {

                colorThree = color;
                threePos = colorBarPosition;
                color_gradient(colorOne, colorTwo, colorThree);
            }
        });


    }

    private void initialization() {

        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        setBtn = findViewById(R.id.cv_dsetbtn);

        dseekOne = findViewById(R.id.dseekone);
        seekTwo = findViewById(R.id.dseektwo);
        seekThree = findViewById(R.id.dseekthree);

        gradientShape = findViewById(R.id.gradientshape);

        // Defaults to true (linear), which matches shapeType's default of 0.
        boolean gradsBoolean = sharedPreferences.getBoolean("linear_grad", true);


        gradientShape.setChecked(gradsBoolean);


        gradientToggle = findViewById(R.id.gradienttoggle);
        gradientToggle.setOnClickListener(this);

        gradientShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton buttonView = (ToggleButton) v;
                boolean isChecked = buttonView.isChecked();
                // Below API 16 a tap flips the button but changes neither the preference nor the
                // preview.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (isChecked) {

                        // Only the checked state is saved here; the matching shapeType reaches
                        // preferences only when Set is pressed.
                        editor.putBoolean("linear_grad", buttonView.isChecked());
                        editor.apply();

                        // The values 0 and 1 match GradientDrawable's LINEAR_GRADIENT and
                        // RADIAL_GRADIENT.
                        shapeType = 0;
                        color_gradient(colorOne, colorTwo, colorThree);
                    } else {

                        editor.putBoolean("linear_grad", buttonView.isChecked());
                        editor.apply();

                        shapeType = 1;
                        color_gradient(colorOne, colorTwo, colorThree);
                    }
                }

            }
        });


        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captures the current colours and type for sendToService; the seek positions are
                // saved below so the bars can be restored on the next launch.
                navBarGradientModel = new NavBarGradientModel(colorOne, colorTwo, colorThree, shapeType);

                editor.putInt("colorOne", colorOne);
                editor.putInt("colorTwo", colorTwo);
                editor.putInt("colorThree", colorThree);
                editor.putInt("shapeType", shapeType);
                editor.putInt("onePos", onePos);
                editor.putInt("twoPos", twoPos);
                editor.putInt("threePos", threePos);

                editor.apply();

                Log.v("colorOne", colorOne + "");
                sendToService();
            }
        });


    }

    @SuppressLint("WrongConstant")
    public void color_gradient(int startColor, int centerColor, int endColor) {

        // setBackground needs API 16, so on older devices the preview is not updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setColors(new int[]{startColor, centerColor, endColor});
            // The 300 px radius only affects the radial type (shapeType 1), which spreads the
            // three colours outward from the centre.
            gradientDrawable.setGradientType(shapeType);
            gradientDrawable.setGradientRadius(300);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            includeNavgrad.setBackground(gradientDrawable);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Below API 16 a tap flips the button but neither changes the flag nor sends a
            // broadcast.
            case R.id.gradienttoggle:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (((ToggleButton) view).isChecked()) {

                        isCheckedGradient = true;

                        sendToService();

                    } else {
                        // Turning the toggle off shows the tutorial again but still saves and
                        // broadcasts the off state.
                        showTapTargetView();
                        isCheckedGradient = false;
                        sendToService();

                    }
                }
                break;

            default:
                break;


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerView is assigned in initLayoutParams during onCreate, so it is set once onCreate
        // has completed.
        bannerView.destroy();
    }

    /**
     * apply updates the in-memory preferences before sendBroadcast runs, so the new flag is
     * readable in this process when the broadcast is sent.
     */
    public void sendToService() {
        Intent data = new Intent("getting_data");
        data.putExtra("which", "GradientNavBar");
        // Until Set has been pressed navBarGradientModel is null, so the "gradient" extra is
        // null.
        data.putExtra("gradient", navBarGradientModel);

        editor.putBoolean("Gradient", isCheckedGradient);
        editor.apply();


        sendBroadcast(data);

    }

    @SuppressLint("ResourceType")
    private void showTapTargetView() {

        // Cancelable: a tap outside or Back closes it and leaves the toggle as it is.
        TapTargetView.showFor(NavBarGradientOnNavigation.this, TapTarget.forView(findViewById(R.id.gradienttoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")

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
                // setChecked does not run onClick, so the flag and the broadcast are updated by
                // hand.
                gradientToggle.setChecked(true);
                isCheckedGradient = true;
                sendToService();
            }
        });
    }

    /**
     * Wires the back arrow and title, hides the overflow menu, and sets each of nine toggles from
     * the argument with the matching name; the parameter order differs from the call order for
     * battery and visualization.
     */
    @SuppressLint("WrongConstant")
    public void toggleButton(int maint, int colt, int img, int gifT, int gradt, int emojit, int batteryt, int visuallizationT, int selectedappT) {
        actionBackBtn = findViewById(R.id.actionbackbtn);

        actionBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        toolBarTitle = findViewById(R.id.toolbartitle);
        toolBarTitle.setText("Select Gradient");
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
