/*
 * Runs a background service that draws a custom strip over the system navigation bar as an overlay
 * window and restyles it from the "Shared Pref Emoji" preferences. onCreate reads the preferences
 * and lists the bundled asset folders, then addNavView builds the overlay and applies every saved
 * option. After that, bcastInit registers two receivers: one feeds the battery level into the
 * three battery views, and one handles "getting_data" broadcasts whose "which" extra names a
 * single option to re-apply. onDestroy unregisters both receivers and removes the overlay, and it
 * starts the service again while "MainCheck" is true. onTaskRemoved also starts it again.
 */
package com.zenvinex.controlicon;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.zenvinex.controlicon.adapter.NavBarEmojiModel;
import com.zenvinex.controlicon.emojinavigation.EmojisMarginModel;
import com.zenvinex.controlicon.gradientnavigation.NavBarGradientModel;
import com.zenvinex.controlicon.selectedappnavbar.NavBarSelectedAppModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A started, unbound service. Every view field below is null until addNavView inflates the
 * overlay, and that happens only when overlay drawing is allowed, so the receivers must check for
 * null before touching views.
 */
public class RegularService extends Service {
    public TextView batteryTxt;
    public View mNavBarView;
    public ImageView ivImage, firstemoji, secondemoji, thirdemoji;
    /**
     * Stays 0 until addNavView sets it to R.color.color_red. Saved-color lookups use it as their
     * default, and 0 means "no color" in the color branches.
     */
    public int nav_bar_color = 0;
    /**
     * Rebuilt on every gradient update from colorOne..colorthree and shapetype. shapetype goes
     * straight to setGradientType, whose GradientDrawable constants are LINEAR 0, RADIAL 1 and
     * SWEEP 2.
     */
    GradientDrawable gradientDrawable;
    int colorOne;
    int colortwo;
    int colorthree;
    int shapetype;
    protected int selectedColor;
    /**
     * Set only in the same block that creates mNavBarView, so a non-null mNavBarView implies this
     * is set too.
     */
    private WindowManager mWindowManager;
    private TextView tvAppName;
    private TextClock navtextclock;
    ProgressBar pbattery;


    /**
     * battery bar status
     */
    CircleProgressBar line_progress;
    /**
     * Null until an "EmojiNavBar" broadcast carries a "selectedemoji" extra, so it is always null
     * while onCreate builds the overlay.
     */
    EmojisMarginModel emojisMarginModel;

    /**
     * It is like the main marker which will decide which animation works.
     */
    int selected_battery_style;
    /**
     * Layout params for the three emoji views, created by setupEmojiParams. addNavView declares a
     * local WindowManager params with the same name, which is why it writes this.params for the
     * first emoji.
     */
    FrameLayout.LayoutParams params, params1, params2;
    /**
     * Filenames listed from the navbar_images, animation_gif and smiley_stickers asset folders.
     * Saved positions index into them, and an array stays null if listing its folder throws.
     */
    String[] image_path, animation_gif, emojiiesfromasset;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    NavBarEmojiModel navBarEmojiModel;
    AssetManager assetManager;
    InputStream is;
    /**
     * An empty string means no picked image, and the code then falls back to a bundled asset
     * chosen by "image_pos".
     */
    String image_uri = "";
    int isChecked;
    List<NavBarEmojiModel> emojies;
    List<Integer> list;
    private Boolean isLocked = false;
    /**
     * Name of the preferences file that holds every toggle, color, position and margin this
     * service reads.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    NavBarGradientModel navBarGradientModel;
    NavBarSelectedAppModel navBarSelectedAppModel;
    FrameLayout mframe;
    private Animation rotation;

    /**
     * Broadcast receiver to receive all the updates.... particularly all the navbar updates.
     * of battery icon and  battery text and battery circle.
     */


    private BroadcastReceiver broadcastReceiverColor = new BroadcastReceiver() {
        // Each broadcast re-applies one option, chosen by the "which" extra, and re-reads that
        // option's on/off flag from preferences rather than from the intent. The sender must
        // therefore commit preferences before broadcasting; otherwise the old value is drawn.
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch below calls equals on this extra, so a missing "which" must return
            // here. Without the overlay permission no bar was built, and only "maintoggle" applies.
            if (intent.getStringExtra("which") == null
                    || mNavBarView == null && !intent.getStringExtra("which").equals("maintoggle")) {
                return;
            }
            // The solid color applies only while "Color" is on. A saved "isCheckedColorvalue" of 0
            // is logged and leaves the bar unchanged.
            if (intent.getStringExtra("which").equals("ColorNavBar")) {
                if (intent.getStringExtra("which") != null) {
                    if (sharedPreferences.getBoolean("Color", false)) {
                        nav_bar_color = sharedPreferences.getInt("isCheckedColorvalue", nav_bar_color);
                        if (nav_bar_color != 0) {
                            // Clears any image or gradient drawable first, because a drawable
                            // would otherwise cover the background color.
                            ivImage.setImageResource(0);
                            ivImage.setBackgroundColor(nav_bar_color);
                        } else {
                            Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                        }
                    } else {
                        // Turning color off clears only the background, so an image drawable
                        // already set stays visible.
                        ivImage.setBackgroundColor(0);
                    }
                }
            } else if (intent.getStringExtra("which").equals("ImageNavBar")) {
                // A picked image URI wins, and Glide center-crops it into the view. With no URI,
                // "image_pos" selects a bundled file: for example, 2 opens "navbar_images/" plus
                // the third name in image_path.
                if (sharedPreferences.getBoolean("Image", false)) {
                    image_uri = sharedPreferences.getString("image_uri", image_uri);
                    if (!image_uri.equals("")) {
                        Glide.with(getApplicationContext()).load(image_uri).centerCrop().into(ivImage);
                    } else if (sharedPreferences.getInt("image_pos", 0) >= 0) {
                        try {
                            // If opening the asset throws an IOException, it is only printed and
                            // the view keeps its previous content.
                            ivImage.setImageBitmap(BitmapFactory.decodeStream(assetManager.open("navbar_images/" + image_path[sharedPreferences.getInt("image_pos", 0)])));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                    }
                } else {
                    // Turning the image off clears both the drawable and the background.
                    ivImage.setImageResource(0);
                    ivImage.setBackgroundColor(0);
                }
            } else if (intent.getStringExtra("which").equals("GifNavBar")) {
                if (sharedPreferences.getBoolean("Gif", false)) {
                    if (sharedPreferences.getInt("animation_pos", 0) >= 0) {
                        try {
                            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/animation_gif/" + animation_gif[sharedPreferences.getInt("animation_pos", 0)])).into(ivImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                    }
                } else {
                    ivImage.setImageResource(0);
                    ivImage.setBackgroundColor(0);
                }
            } else if (intent.getStringExtra("which").equals("GradientNavBar")) {
                if (sharedPreferences.getBoolean("Gradient", false)) {
                    // Colors sent in the broadcast take precedence over saved ones. Without the
                    // extra, the saved keys apply, and any missing key reads as 0.
                    navBarGradientModel = (NavBarGradientModel) intent.getSerializableExtra("gradient");
                    if (navBarGradientModel != null) {
                        colorOne = navBarGradientModel.getColorone();
                        colortwo = navBarGradientModel.getColortwo();
                        colorthree = navBarGradientModel.getColorthree();
                        shapetype = navBarGradientModel.getShapetype();
                    } else {
                        colorOne = sharedPreferences.getInt("colorOne", 0);
                        colortwo = sharedPreferences.getInt("colorTwo", 0);
                        colorthree = sharedPreferences.getInt("colorThree", 0);
                        shapetype = sharedPreferences.getInt("shapeType", 0);
                    }
                    gradientDrawable = new GradientDrawable();
                    // setColors is called only on API 16 and later; on older versions the drawable
                    // is built without colors.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        gradientDrawable.setColors(new int[]{colorOne, colortwo, colorthree});
                    gradientDrawable.setGradientType(shapetype);
                    // The 300 px radius matters only when shapetype selects the radial type.
                    gradientDrawable.setGradientRadius(300);
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    ivImage.setImageDrawable(gradientDrawable);
                    // A white bar background sits behind the gradient. The off branch resets it to
                    // 0 (transparent).
                    mNavBarView.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    ivImage.setImageResource(0);
                    ivImage.setBackgroundColor(0);
                    mNavBarView.setBackgroundColor(0);
                }
            } else if (intent.getStringExtra("which").equals("EmojiNavBar")) {
                // The margin model is taken from the intent before the "EmojiCheck" flag is
                // tested, so it is stored even when emojis are off.
                emojisMarginModel = (EmojisMarginModel) intent.getSerializableExtra("selectedemoji");
                Log.v("emojis_margin_model", emojisMarginModel+","+sharedPreferences.getBoolean("EmojiCheck", false)+","+
                list.size());
                if (sharedPreferences.getBoolean("EmojiCheck", false)) {

                    try {
                        if (emojisMarginModel != null && navBarEmojiModel != null && list.size() > 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                // Only the first emoji gets a start margin and only the third an
                                // end margin; the middle one stays centered.
                                params.setMarginStart(emojisMarginModel.getMargin_start());
                                params2.setMarginEnd(emojisMarginModel.getMargin_end());
                                // The saved positions default to 1, which selects the second file
                                // in the smiley_stickers listing, not the first.
                                Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojione", 1)]))).into(firstemoji);
                                Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojitwo", 1)]))).into(secondemoji);
                                Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojithree", 1)]))).into(thirdemoji);
                            }

                            firstemoji.setVisibility(View.VISIBLE);
                            secondemoji.setVisibility(View.VISIBLE);
                            thirdemoji.setVisibility(View.VISIBLE);
                            firstemoji.setLayoutParams(params);
                            secondemoji.setLayoutParams(params1);
                            thirdemoji.setLayoutParams(params2);
                        }
                        // This block runs after the model block above, so the saved "margin_start"
                        // and "margin_end" overwrite any margins just taken from the model.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            params.setMarginStart(sharedPreferences.getInt("margin_start", 0));
                            params2.setMarginEnd(sharedPreferences.getInt("margin_end", 0));
                            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojione", 1)]))).into(firstemoji);
                            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojitwo", 1)]))).into(secondemoji);
                            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojithree", 1)]))).into(thirdemoji);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    firstemoji.setVisibility(View.VISIBLE);
                    secondemoji.setVisibility(View.VISIBLE);
                    thirdemoji.setVisibility(View.VISIBLE);
                    // Margins were changed on the same params objects, which does not re-layout by
                    // itself. Passing them again through setLayoutParams requests the layout that
                    // moves the views.
                    firstemoji.setLayoutParams(params);
                    secondemoji.setLayoutParams(params1);
                    thirdemoji.setLayoutParams(params2);

                } else {
                    // GONE rather than INVISIBLE, so the hidden emojis take no space in the frame.
                    firstemoji.setVisibility(View.GONE);
                    secondemoji.setVisibility(View.GONE);
                    thirdemoji.setVisibility(View.GONE);
                }
            } else if (intent.getStringExtra("which").equals("BatteryNavBar")) {
                // Styles: 3 shows the text only, 4 the ProgressBar, 0 to 2 the circle bar with
                // that style. A missing extra means the saved "sp_battery_style", else 4. Any
                // other value leaves visibility as it was.
                selected_battery_style = intent.getIntExtra("battery_style", sharedPreferences.getInt("sp_battery_style", 4));
                if (!sharedPreferences.getBoolean("Battery", false)) {
                    batteryTxt.setVisibility(View.GONE);
                    line_progress.setVisibility(View.GONE);
                    pbattery.setVisibility(View.GONE);
                } else {
                    if (selected_battery_style == 3) {
                        batteryTxt.setVisibility(View.VISIBLE);
                        pbattery.setVisibility(View.GONE);
                        line_progress.setVisibility(View.GONE);
                    } else if (selected_battery_style == 4) {
                        batteryTxt.setVisibility(View.GONE);
                        line_progress.setVisibility(View.GONE);
                        pbattery.setVisibility(View.VISIBLE);

                    } else if (selected_battery_style == 0 || selected_battery_style == 1 || selected_battery_style == 2) {
                        batteryTxt.setVisibility(View.GONE);
                        pbattery.setVisibility(View.GONE);
                        line_progress.setVisibility(View.VISIBLE);
                        // Hands 0, 1 or 2 to the library's CircleProgressBar style setter
                        // unchanged.
                        line_progress.setStyle(selected_battery_style);
                    }
                }
            } else if (intent.getStringExtra("which").equals("SelectedAppNavBar")) {
                // Acts only while both "SelectedApp" and "Color" are on. "app" values 1 to 7 each
                // read a per-app color whose key is "colorwtsapp" followed by that picker's
                // numeric resource id, so the writer must build the key the same way.
                if (sharedPreferences.getBoolean("SelectedApp", false)) {
                    if (sharedPreferences.getBoolean("Color", false)) {
                        // A missing or non-positive "app" falls back to the general saved color.
                        // Values above 7 clear the background.
                        if (intent.getIntExtra("app", 0) <= 0) {
                            ivImage.setBackgroundColor(sharedPreferences.getInt("isCheckedColorvalue", nav_bar_color));
                            Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                        } else if (intent.getIntExtra("app", 0) == 1) {
                            ivImage.setImageResource(0);
                            ivImage.setBackgroundColor(sharedPreferences.getInt("colorwtsapp" + R.id.colorpickerforwtsapp, nav_bar_color));
                        } else if (intent.getIntExtra("app", 0) == 2) {
                            ivImage.setImageResource(0);
                            ivImage.setBackgroundColor(sharedPreferences.getInt("colorwtsapp" + R.id.colorpickerforinstagram, nav_bar_color));
                        } else if (intent.getIntExtra("app", 0) == 3) {
                            ivImage.setImageResource(0);
                            ivImage.setBackgroundColor(sharedPreferences.getInt("colorwtsapp" + R.id.colorpickerforskype, nav_bar_color));
                        } else if (intent.getIntExtra("app", 0) == 4) {
                            ivImage.setImageResource(0);
                            ivImage.setBackgroundColor(sharedPreferences.getInt("colorwtsapp" + R.id.colorpickerforhike, nav_bar_color));
                        } else if (intent.getIntExtra("app", 0) == 5) {
                            ivImage.setImageResource(0);
                            ivImage.setBackgroundColor(sharedPreferences.getInt("colorwtsapp" + R.id.colorpickerfortiktok, nav_bar_color));
                        } else if (intent.getIntExtra("app", 0) == 6) {
                            ivImage.setImageResource(0);
                            ivImage.setBackgroundColor(sharedPreferences.getInt("colorwtsapp" + R.id.colorpickerforyoutube, nav_bar_color));
                        } else if (intent.getIntExtra("app", 0) == 7) {
                            ivImage.setImageResource(0);
                            ivImage.setBackgroundColor(sharedPreferences.getInt("colorwtsapp" + R.id.colorpickerforsnapchat, nav_bar_color));
                        } else {
                            ivImage.setBackgroundColor(0);
                        }

                    }
                }
            } else {
                Log.v("errorintask", "ErrorInTask");
                // "maintoggle" is the only command handled while no overlay exists.
                if (intent.getStringExtra("which").equals("maintoggle")) {
                    Log.v("servicestart", "servicestartif");
                    if (sharedPreferences.getBoolean("MainCheck", false)) {
                        Log.v("servicestart", "servicestart");
                    } else {
                        Log.v("servicestart", "servicestop");
                        // Stopping leads to onDestroy, which reads "MainCheck" again; because it
                        // is false there, the service removes the overlay without restarting.
                        stopService(new Intent(getApplicationContext(), RegularService.class));
                    }
                }
            }
        }

    };
    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once. "level"
     * is shown as a percent as is, without the "scale" extra. Without a bar there is nothing to show.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        // All three battery views get the level whatever their visibility, so switching the style
        // broadcast shows a current value without waiting for the next battery change.
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (batteryTxt == null) {
                return;
            }
            // A broadcast without "level" shows 0%.
            int level = intent.getIntExtra("level", 0);
            batteryTxt.setText(String.valueOf(level) + "%");
            line_progress.setProgress(level);
            pbattery.setProgress(level);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences and both asset listings must be ready before addNavView, which reads them
        // all.
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        initializingImages();
        initasset();

        //This is only for checking the service is running or not
        Log.v("servicehere", "oncreate");
        // The view is always null in a fresh instance. bcastInit still runs when no overlay could
        // be built, which is why both receivers guard against null views.
        if (mNavBarView == null) {
            addNavView();
        }
        // Registering after the overlay exists lets the sticky battery broadcast, delivered during
        // registration, fill the new battery views at once.
        bcastInit();
    }

    /**
     * Sets assetManager and lists two folders. An IOException is only printed, leaving the
     * matching array null for the lookups that index it later.
     */
    private void initializingImages() {
        assetManager = getAssets();
        try {
            image_path = assetManager.list("navbar_images");
            animation_gif = assetManager.list("animation_gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The receivers are registered once per instance, and onDestroy unregisters both on every
     * path, so the two stay paired.
     */
    private void bcastInit() {
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        IntentFilter iff = new IntentFilter();
        iff.addAction("getting_data");
        // Only this app's own broadcasts reach the receiver: on API 33+ it is not exported, below
        // that a sender must hold the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiverColor, iff, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiverColor, iff, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
    }

    @SuppressLint({"WrongConstant", "NewApi"})
    private void addNavView() {
        nav_bar_color = getResources().getColor(R.color.color_red);

        if (!Utils.IS_AT_LEAST_MARSHMALLOW || Settings.canDrawOverlays(this)) {
            mWindowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
            // The bar's thickness: its height in portrait and its width in landscape.
            int nav_bar_width = getResources().getDimensionPixelSize(R.dimen.nav_bar_size);
            mNavBarView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_nav_bar, null);
            batteryTxt = mNavBarView.findViewById(R.id.batteryTxt);
            navtextclock = mNavBarView.findViewById(R.id.navtextclock);
            tvAppName = mNavBarView.findViewById(R.id.tv_app_name);
            mframe = mNavBarView.findViewById(R.id.mframe);
            mframe.setVisibility(View.VISIBLE);
            ivImage = mNavBarView.findViewById(R.id.iv_image);
            firstemoji = mNavBarView.findViewById(R.id.emojionenav);
            secondemoji = mNavBarView.findViewById(R.id.emojitwonav);
            thirdemoji = mNavBarView.findViewById(R.id.emojithreenav);
            pbattery = mNavBarView.findViewById(R.id.batterystatus);
            line_progress = mNavBarView.findViewById(R.id.line_progress);
            // Must run before the emoji code below, which reads and changes params, params1 and
            // params2.
            setupEmojiParams();  //for emoji view

            list = new ArrayList<>();

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Portrait places a full-width strip at the bottom. The offset is measured from the
            // gravity edge, so y = -nav_bar_width moves the strip by its own height past that
            // edge, which FLAG_LAYOUT_NO_LIMITS permits.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = nav_bar_width;
                params.x = 0;
                params.y = -nav_bar_width;
                params.gravity = Gravity.BOTTOM;
            } else {
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.width = nav_bar_width;
                params.x = -nav_bar_width;
                params.y = 0;
                params.gravity = Gravity.END;
            }
            // From Android O, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    // Not touchable and not focusable: touches and key input pass through to
                    // whatever is under the bar.
                    params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params.format = PixelFormat.TRANSLUCENT;

            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.format = PixelFormat.TRANSLUCENT;
            }

            Log.v("manufac", Build.MANUFACTURER + "," + Build.BRAND + "," + Build.DEVICE);
            // After the window is added, the saved background is applied. Only the first enabled
            // option in the order Color, Image, Gif, Gradient takes effect, whereas each broadcast
            // handles a single option.
            mWindowManager.addView(mNavBarView, params);
            if (sharedPreferences.getBoolean("Color", false)) {
                nav_bar_color = this.sharedPreferences.getInt("isCheckedColorvalue", nav_bar_color);
                if (nav_bar_color != 0) {
                    ivImage.setImageResource(0);
                    ivImage.setBackgroundColor(nav_bar_color);
                } else {
                    Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                }
            } else if (sharedPreferences.getBoolean("Image", false)) {
                image_uri = sharedPreferences.getString("image_uri", image_uri);
                if (!image_uri.equals("")) {
                    Glide.with(getApplicationContext()).load(image_uri).centerCrop().into(ivImage);
                } else if (sharedPreferences.getInt("image_pos", 0) >= 0) {
                    try {
                        ivImage.setImageBitmap(BitmapFactory.decodeStream(assetManager.open("navbar_images/" + image_path[sharedPreferences.getInt("image_pos", 0)])));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
                }
            } else if (sharedPreferences.getBoolean("Gif", false)) {
                // Unlike the broadcast path, this GIF load has no try/catch and no position check.
                Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/animation_gif/" + animation_gif[sharedPreferences.getInt("animation_pos", 0)])).into(ivImage);
                Log.v("Errorsomethimgwentwrong", "Errorsomethimgwentwrong");
            } else if (sharedPreferences.getBoolean("Gradient", false)) {
                colorOne = sharedPreferences.getInt("colorOne", 0);
                colortwo = sharedPreferences.getInt("colorTwo", 0);
                colorthree = sharedPreferences.getInt("colorThree", 0);
                shapetype = sharedPreferences.getInt("shapeType", 0);
                gradientDrawable = new GradientDrawable();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    gradientDrawable.setColors(new int[]{colorOne, colortwo, colorthree});
                gradientDrawable.setGradientType(shapetype);
                gradientDrawable.setGradientRadius(300);
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                ivImage.setImageDrawable(gradientDrawable);

                mNavBarView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            /**
             * this is for checking the status of the emoji.
             */
            if (sharedPreferences.getBoolean("EmojiCheck", false)) {

                try {
                    if (emojisMarginModel != null && navBarEmojiModel != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            this.params.setMarginStart(emojisMarginModel.getMargin_start());
                            params2.setMarginEnd(emojisMarginModel.getMargin_end());
                            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojione", 1)]))).into(firstemoji);
                            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojitwo", 1)]))).into(secondemoji);
                            Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojithree", 1)]))).into(thirdemoji);
                        }

                        firstemoji.setVisibility(View.VISIBLE);
                        secondemoji.setVisibility(View.VISIBLE);
                        thirdemoji.setVisibility(View.VISIBLE);
                        firstemoji.setLayoutParams(this.params);
                        secondemoji.setLayoutParams(params1);
                        thirdemoji.setLayoutParams(params2);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        this.params.setMarginStart(sharedPreferences.getInt("margin_start", 0));
                        params2.setMarginEnd(sharedPreferences.getInt("margin_end", 0));
                        Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojione", 1)]))).into(firstemoji);
                        Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojitwo", 1)]))).into(secondemoji);
                        Glide.with(getApplicationContext()).load(BitmapFactory.decodeStream(assetManager.open("smiley_stickers/" + emojiiesfromasset[sharedPreferences.getInt("emojithree", 1)]))).into(thirdemoji);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                firstemoji.setVisibility(View.VISIBLE);
                secondemoji.setVisibility(View.VISIBLE);
                thirdemoji.setVisibility(View.VISIBLE);
                firstemoji.setLayoutParams(this.params);
                secondemoji.setLayoutParams(params1);
                thirdemoji.setLayoutParams(params2);
            } else {
                firstemoji.setVisibility(View.GONE);
                secondemoji.setVisibility(View.GONE);
                thirdemoji.setVisibility(View.GONE);
            }

            // Uses the same style mapping as the "BatteryNavBar" broadcast (3 text, 4 ProgressBar,
            // 0 to 2 circle) but takes the style only from "sp_battery_style", defaulting to 4.
            if (sharedPreferences.getBoolean("Battery", false)) {
                selected_battery_style = sharedPreferences.getInt("sp_battery_style", 4);
                if (selected_battery_style == 3) {
                    batteryTxt.setVisibility(View.VISIBLE);
                    pbattery.setVisibility(View.GONE);
                    line_progress.setVisibility(View.GONE);
                } else if (selected_battery_style == 4) {
                    batteryTxt.setVisibility(View.GONE);
                    line_progress.setVisibility(View.GONE);
                    pbattery.setVisibility(View.VISIBLE);
                } else if (selected_battery_style == 0 || selected_battery_style == 1 || selected_battery_style == 2) {
                    batteryTxt.setVisibility(View.GONE);
                    pbattery.setVisibility(View.GONE);
                    line_progress.setVisibility(View.VISIBLE);
                    line_progress.setStyle(selected_battery_style);
                }
            } else {
                batteryTxt.setVisibility(View.GONE);
                line_progress.setVisibility(View.GONE);
                pbattery.setVisibility(View.GONE);
            }
        }


    }



    /**
     * Creates three 120×120 px boxes, vertically centered at the start, middle and end of the
     * frame. Their margins are set later from preferences or from a broadcast model.
     */
    private void setupEmojiParams() {
        params = new FrameLayout.LayoutParams(120, 120);
        params.gravity = Gravity.START | Gravity.CENTER;

        params1 = new FrameLayout.LayoutParams(120, 120);
        params1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;

        params2 = new FrameLayout.LayoutParams(120, 120);
        params2.gravity = Gravity.END | Gravity.CENTER;
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("servicehere", "onstart");
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While "MainCheck" is on, starting the service from here brings up a new instance whose
        // onCreate builds a fresh overlay.
        if (sharedPreferences.getBoolean("MainCheck", false)) {
            unregisterReceiver(mBatInfoReceiver);
            unregisterReceiver(broadcastReceiverColor);
            tryRemovingNavView();
            Intent broadcastIntent = new Intent(this, RegularService.class);
            startService(broadcastIntent);
            Log.v("serdestroy", "destroyon");
        } else {
            unregisterReceiver(mBatInfoReceiver);
            unregisterReceiver(broadcastReceiverColor);
            stopService(new Intent(this, RegularService.class));
            tryRemovingNavView();
            Log.v("serdestroy", "destroyoff");
        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Starts the service when the app's task is swiped away. If the service is still alive,
        // this only delivers onStartCommand again.
        super.onTaskRemoved(rootIntent);
        Intent broadcastIntent = new Intent(this, RegularService.class);
        startService(broadcastIntent);
    }

    /**
     * Wraps a new empty list in a NavBarEmojiModel. The emoji model branches use margins from
     * emojisMarginModel only when navBarEmojiModel is non-null.
     */
    private void initlist() {
        emojies = new ArrayList<>();
        Log.v("sizeofarray", String.valueOf(emojies.size()));
        navBarEmojiModel = new NavBarEmojiModel(emojies);
    }

    /**
     * Lists the sticker folder that the saved "emojione", "emojitwo" and "emojithree" positions
     * index. An IOException leaves emojiiesfromasset null.
     */
    private void initasset() {
        assetManager = getAssets();
        try {
            emojiiesfromasset = assetManager.list("smiley_stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void tryRemovingNavView() {
        // A window token exists only while the view is attached, so removeView is never called on
        // an overlay that was never added or was already removed.
        if (mNavBarView != null && mNavBarView.getWindowToken() != null) {
            Log.v("sizeofarray", "removeview");
            mWindowManager.removeView(mNavBarView);
        }
    }
}
