/*
 * Lets the user build an emoji navigation bar. The user picks an image from the "smiley_stickers"
 * asset folder for each of three slots (start, center, end) and previews them in a copy of the
 * bar. The outer two can be moved inward with the Left/Right buttons, by holding those buttons, or
 * with a seek bar. onCreate must run toolbar setup, list setup, init and then initLayoutParams in
 * that order, because initLayoutParams reads the preferences, assets and seek bar that init
 * creates. The fields selected, marginLeft, marginRight and the three LayoutParams objects are
 * shared by every movement path. Choices are saved in one SharedPreferences file, and
 * sendToService commits them and broadcasts a "getting_data" intent tagged "EmojiNavBar".
 */
package com.zenvinex.controlicon.emojinavigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenvinex.controlicon.R;
import com.zenvinex.controlicon.StringUtils;
import com.zenvinex.controlicon.adapter.EmojiClickListener;
import com.zenvinex.controlicon.adapter.NavBarEmojiAdapter;
import com.zenvinex.controlicon.adapter.NavBarEmojiModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click and seek-bar listener. onClick dispatches on the view id, so each
 * clickable view registered in init must have a matching branch there.
 */
public class NavBarEmojiOnNavigation extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    LinearLayout actionBackBtn;
    TextView toolBarTitle;
    ToggleButton emojiToggle;

    private LinearLayout mainLayout;
    LinearLayout emojiCenterPen;
    LinearLayout emojiLeftPen;
    LinearLayout emojiRightPen;
    SeekBar seekForEmoji;
    RecyclerView emojirecycler;
    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    ImageView emojiOneIncluded;
    ImageView emojiThreeIncluded;
    ImageView emojiTwoIncluded;
    Button btnLeft;
    Button btnRight;
    CardView setEmoji;
    NavBarEmojiAdapter navBarEmoji_adapter;
    AssetManager assetManager;
    List<NavBarEmojiModel> emojies;
    NavBarEmojiModel navBarEmoji_model;
    /**
     * Built only when Set is tapped. sendToService attaches whatever this holds at that moment, so
     * before the first Set tap in this instance the extra carries the initial value.
     */
    EmojisMarginModel emojis_margin_model;
    /**
     * Start-slot params. Like params_1 (center) and params_2 (end), the same object is mutated and
     * reapplied on every movement step, not recreated.
     */
    FrameLayout.LayoutParams params;
    FrameLayout.LayoutParams params_1;
    FrameLayout.LayoutParams params_2;
    AdView bannerView;

    String[] emojiiesfromasset;
    /**
     * Holds the keys emojione, emojitwo, emojithree, margin_start, margin_end, Seekprogress and
     * EmojiCheck.
     */
    private static final String SHARED_PREF = "Shared Pref Emoji";
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    BottomSheetBehavior behavior;
    LinearLayout duplicatenavbarll;
    int gone=View.GONE;
    /**
     * Only logged.
     */
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    public Boolean isCheckedEmoji=false;
    int  min_range,max_range ,min_range3,max_range3;
    /**
     * Start inset in pixels of the first emoji. It is restored from margin_start and changed in
     * steps of 10 by the buttons, or set directly by the seek bar.
     */
    int marginLeft = 0;
    int marginRight = 0;
    /**
     * Current slot: 1 is start, 2 is center and 3 is end. The emoji picker callback and the
     * movement buttons act on this slot; the pen icons set it.
     */
    int selected =1;
    /**
     * Last nonzero seek-bar progress. It is saved as Seekprogress when Set is tapped, so the bar
     * comes back at the same position.
     */
    int temp=0;
    int visible=View.VISIBLE;
    /**
     * (width/3)-30 is the limit for both outer margins and the seek-bar maximum. For a
     * 1080-pixel-wide display that is 330.
     */
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_emoji_on_navigation);
        // Only the emoji toggle in the shared toolbar is left visible. init later looks up the
        // same toggle view.
        toggleButton(gone,gone,gone,gone,gone,visible,gone,gone,gone);
        initList();
        // Must come before initLayoutParams, which reads sharedPreferences, assetManager,
        // emojiiesfromasset and seekForEmoji, all of which are set here.
        init();
        initLayoutParams();
        loadBannerAd();
    }

    //Banner ad
    public void loadBannerAd() {
            // Test Device Ids Added
            final AdRequest bannerRequest = new AdRequest.Builder()
                    .addTestDevice(StringUtils.TEST_DEVICE)
                    .addTestDevice(StringUtils.HIREN_DEVICE)
                    .addTestDevice(StringUtils.Bk_DEVICE)
                    .addTestDevice(StringUtils.REAL_ME_DEVICE)
                    .build();
            // The banner is made visible only once an ad loads. On failure the error code is
            // logged and visibility is left as it was.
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
            bannerView.loadAd(bannerRequest);

    }

    private void initList() {
        // The adapter built in init is given this same list reference.
        emojies = new ArrayList<>();
        Log.v("sizeofarray",""+emojies.size());
        navBarEmoji_model = new NavBarEmojiModel(emojies);
    }

    @SuppressLint("ResourceType")
    private void showTapTargetView(){
        // Spotlights the emoji toggle. It is shown from init when the saved EmojiCheck flag is
        // false, and again when the user switches the toggle off.
        TapTargetView.showFor(NavBarEmojiOnNavigation.this,
                TapTarget.forView(findViewById(R.id.emojitoggle), "Please turn on the button","After turning on the button you can design your own navigation bar.")
                        .outerCircleColor(R.color.card_bg)      // Specify a color for the outer circle
                        .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextSize(25)                  // Specify the size (in sp) of the title text
                        .titleTextColor(R.color.gradstart)      // Specify the color of the title text
                        .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                        .descriptionTextColor(R.color.gradstart)  // Specify the color of the description text
                        .textColor(R.color.gradstart)            // Specify a color for both the title and description text
                        .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                        .dimColor(android.R.color.black)            // If set, will dim behind the view with 30% opacity of the given color
                        .drawShadow(true)                   // Whether to draw a drop shadow or not
                        .cancelable(true)                   // Whether tapping outside the outer circle dismisses the view
                        .tintTarget(true)                   // Whether to tint the target view's color
                        .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                        .targetRadius(40),                  // Specify the target radius (in dp)
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    // Tapping the target turns emoji mode on. sendToService() also persists
                    // EmojiCheck. A tap outside or Back only closes the guide.
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // setChecked does not go through onClick, so the flag is set here by hand
                        // before broadcasting.
                        emojiToggle.setChecked(true);
                        isCheckedEmoji=true;
                        sendToService();
                    }
                });
    }

    private void initLayoutParams() {
        // These are the three images inside the preview bar. They are separate from
        // imageOne..imageThree in the picker row, and each slot keeps its pair showing the same
        // emoji.
        emojiOneIncluded=duplicatenavbarll.findViewById(R.id.emojionenav);
        emojiThreeIncluded=duplicatenavbarll.findViewById(R.id.emojithreenav);
        emojiTwoIncluded=duplicatenavbarll.findViewById(R.id.emojitwonav);

        try {
            // Each saved index (default 1) selects a file name from the asset listing. If any open
            // throws, the loads after it in this block are skipped, but the layout params below
            // are still applied.
            Glide.with(getApplicationContext())
                    .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[sharedPreferences.getInt("emojione",1)])))
                    .into(imageOne);
            Glide.with(getApplicationContext())
                    .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[sharedPreferences.getInt("emojione",1)])))
                    .into(emojiOneIncluded);
            Glide.with(getApplicationContext())
                    .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[sharedPreferences.getInt("emojitwo",1)])))
                    .into(imageTwo);

            Glide.with(getApplicationContext())
                    .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[sharedPreferences.getInt("emojithree",1)])))
                    .into(emojiThreeIncluded);
            Glide.with(getApplicationContext())
                    .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[sharedPreferences.getInt("emojithree",1)])))
                    .into(imageThree);

            Glide.with(getApplicationContext())
                    .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[sharedPreferences.getInt("emojitwo",1)])))
                    .into(emojiTwoIncluded);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fixed 120x120-pixel boxes whose gravity pins the emojis to start, center and end. Only
        // the start and end ones ever get a margin.
        params = new FrameLayout.LayoutParams(120,120);
        params.gravity= Gravity.START| Gravity.CENTER_VERTICAL;
        params_1 = new FrameLayout.LayoutParams(120,120);
        params_1.gravity= Gravity.CENTER;
        params_2 = new FrameLayout.LayoutParams(120,120);
        params_2.gravity= Gravity.END| Gravity.CENTER_VERTICAL;
        // Relative start/end margins need API 17. Below that the saved margins are not restored
        // and the emojis sit at their gravity positions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            marginLeft = sharedPreferences.getInt("margin_start",0);
            marginRight = sharedPreferences.getInt("margin_end",0);
            params.setMarginStart(marginLeft);
            params_2.setMarginEnd(marginRight);
        }
        emojiThreeIncluded.setLayoutParams(params_2);
        emojiTwoIncluded.setLayoutParams(params_1);
        emojiOneIncluded.setLayoutParams(params);
        // The listener is already attached, so if this value differs from the bar's current one
        // onProgressChanged runs. It then sets both outer margins to max minus progress, so the
        // default (the maximum) gives margins of 0.
        seekForEmoji.setProgress(sharedPreferences.getInt("Seekprogress",(width/3)-30));
    }

    @SuppressLint({"CommitPrefEdits", "ClickableViewAccessibility"})
    private void init() {
        // This single editor is shared by every write. Values put without commit are written at
        // the next commit from Set or sendToService.
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        imageOne =findViewById(R.id.emojione);
        imageTwo =findViewById(R.id.emojitwo);
        imageThree =findViewById(R.id.emojithree);
        btnLeft = findViewById(R.id.btnleft);
        btnRight = findViewById(R.id.btnright);
        setEmoji = findViewById(R.id.setemoji);
        duplicatenavbarll = findViewById(R.id.duplicatenavbarll);
        emojiToggle = findViewById(R.id.emojitoggle);
        emojirecycler = findViewById(R.id.emojirecycler);
        emojiCenterPen = findViewById(R.id.emojicenterpen);
        emojiLeftPen = findViewById(R.id.emojileftpen);
        emojiRightPen = findViewById(R.id.emojirightpen);
        mainLayout = findViewById(R.id.mainlayout);
        bannerView = findViewById(R.id.av_banner);

        // A picked emoji goes to the slot in selected. Its picker image and preview image are both
        // reloaded from the asset at that position, and the index is stored under the slot's key.
        navBarEmoji_adapter = new NavBarEmojiAdapter(NavBarEmojiOnNavigation.this, emojies, new EmojiClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void clickpos(int position) {
                // The sheet is collapsed on every pick, even if a load below throws.
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                try {
                    if (selected == 1){
                        Glide.with(getApplicationContext())
                                .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[position])))
                                .into(imageOne);
                        Glide.with(getApplicationContext())
                                .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[position])))
                                .into(emojiOneIncluded);
                        // Only staged here; it reaches disk when Set or the toggle triggers a
                        // commit.
                        editor.putInt("emojione", position);
                    }else if (selected ==2){

                        Glide.with(getApplicationContext())
                                .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[position])))
                                .into(imageTwo);
                        Glide.with(getApplicationContext())
                                .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[position])))
                                .into(emojiTwoIncluded);
                        editor.putInt("emojitwo", position);
                    }else if (selected == 3){

                        Glide.with(getApplicationContext())
                                .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[position])))
                                .into(imageThree);
                        Glide.with(getApplicationContext())
                                .load(BitmapFactory.decodeStream(assetManager.open( "smiley_stickers/"+emojiiesfromasset[position])))
                                .into(emojiThreeIncluded);
                        editor.putInt("emojithree", position);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Must run after the adapter is created, since bottomSheet attaches it to the recycler.
        initAsset();
        bottomSheet();
        seekForEmoji = findViewById(R.id.seekforemoji);
        seekForEmoji.setOnSeekBarChangeListener(this);
        // Progress p is turned into a margin of max minus p in onProgressChanged, so moving the
        // bar right pulls both outer emojis toward the edges.
        seekForEmoji.setMax((width/3)-30);

        mainLayout.setOnClickListener(this);
        emojiCenterPen.setOnClickListener(this);
        emojiLeftPen.setOnClickListener(this);
        emojiRightPen.setOnClickListener(this);
        emojiToggle.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        setEmoji.setOnClickListener(this);


        // Repeats a Left step while the button is held. The timer first fires after 100 ms and
        // then every 200 ms.
        btnLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Read on the timer's own thread. After release the next tick cancels the
                        // timer, so at most one step follows letting go.
                        if (view.isPressed()) {
                            // View changes are posted to the main thread because TimerTask runs on
                            // the timer's background thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (selected ==1){
                                        marginLeft = marginLeft -10;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            // Wraps around: with 330 as the limit and marginLeft
                                            // at 5, a step gives -5, so 0 is applied and the
                                            // counter jumps to 330. The next step then applies
                                            // 320.
                                            if (marginLeft < 0) {
                                                marginLeft = 0;
                                                params.setMarginStart(marginLeft);
                                                marginLeft = width / 3 - 30;
                                            } else {
                                                params.setMarginStart(marginLeft);
                                            }
                                        }
                                        duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);

                                    }
                                    // The center slot has no margin, so the step only reapplies
                                    // its unchanged params.
                                    if (selected ==2){
                                        duplicatenavbarll.findViewById(R.id.emojitwonav).setLayoutParams(params_1);
                                    }
                                    if (selected == 3){
                                        // For the end slot, Left grows the end margin and moves
                                        // the emoji toward the center. Past the limit it is held
                                        // there and the counter resets to 0, so the next step
                                        // applies 10.
                                        marginRight = marginRight+10;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            if (marginRight > (width/3)-30) {
                                                marginRight = (width/3)-30;
                                                params_2.setMarginEnd(marginRight);
                                                marginRight = 0;
                                            } else {
                                                params_2.setMarginEnd(marginRight);
                                            }
                                        }
                                        duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
                                    }
                                }
                            });


                        } else {
                            timer.cancel();
                        }
                    }
                }, 100, 200);
                // Returning true consumes the long press, so onClick does not also fire on
                // release.
                return true;
            }
        });
        btnRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                Log.v("btnmovement","btnRight");
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (view.isPressed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (selected ==1){
                                        // Mirror of Left: the start margin grows until it passes
                                        // the limit. The limit is then applied and the counter
                                        // resets to 0.
                                        marginLeft = marginLeft +10;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            if (marginLeft > (width/3)-30) {
                                                marginLeft = (width/3)-30;
                                                params.setMarginStart(marginLeft);
                                                marginLeft = 0;
                                            } else {
                                                params.setMarginStart(marginLeft);
                                            }
                                        }
                                        duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);

                                    }
                                    if (selected ==2){
                                        duplicatenavbarll.findViewById(R.id.emojitwonav).setLayoutParams(params_1);
                                    }
                                    if (selected == 3){
                                        // The end margin shrinks; below 0 it is applied as 0 and
                                        // the counter restarts from the limit.
                                        marginRight = marginRight-10;
                                        Log.e("Width",""+width);
                                        Log.e("height",""+height);

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            if (marginRight < 0) {
                                                marginRight = 0;
                                                params_2.setMarginEnd(marginRight);
                                                marginRight = (width/3)-30;
                                            } else {
                                                params_2.setMarginEnd(marginRight);
                                            }
                                        }
                                        duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
                                    }
                                }
                            });


                        } else {
                            timer.cancel();
                        }
                    }
                }, 100, 200);
                return true;
            }
        });

        // The saved flag decides both the toggle state and whether the guide opens on entry.
        isCheckedEmoji = sharedPreferences.getBoolean("EmojiCheck",false);
        emojiToggle.setChecked(isCheckedEmoji);
        if (!isCheckedEmoji){
            showTapTargetView();
        }
    }

    private void initAsset() {
        assetManager = getAssets();
        try {
            // Saved emoji indices are positions in this array.
            emojiiesfromasset = assetManager.list( "smiley_stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    private void bottomSheet() {
        // Bottom sheet holding the emoji picker. Its state is driven only by setState calls in
        // this class; both callbacks are empty.
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }


        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Emojis scroll in one horizontal row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        emojirecycler.setLayoutManager(layoutManager);
        emojirecycler.setAdapter(navBarEmoji_adapter);



    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View view) {
        // Selecting the first slot enables both movement buttons and highlights its picker image
        // in gray, with the others in white.
        if (view.getId() == R.id.emojione){
            selected =1;
            btnLeft.setEnabled(true);
            btnRight.setEnabled(true);
            imageOne.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            imageTwo.setBackgroundColor(getResources().getColor(android.R.color.white));
            imageThree.setBackgroundColor(getResources().getColor(android.R.color.white));
            min_range =10;
            max_range = 280;
            Log.v("btnmovement","1click");
        }else if (view.getId() == R.id.emojitwo){
            selected =2;
            // The center slot cannot move, so both buttons are disabled while it is selected.
            btnLeft.setEnabled(false);
            btnRight.setEnabled(false);
            imageOne.setBackgroundColor(getResources().getColor(android.R.color.white));
            imageTwo.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            imageThree.setBackgroundColor(getResources().getColor(android.R.color.white));
        }else if (view.getId() == R.id.emojithree){
            Log.v("btnmovement","3click");
            selected =3;
            btnLeft.setEnabled(true);
            btnRight.setEnabled(true);
            imageOne.setBackgroundColor(getResources().getColor(android.R.color.white));
            imageTwo.setBackgroundColor(getResources().getColor(android.R.color.white));
            imageThree.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            min_range3 = 280;
            max_range3 = 10;
        }else if (view.getId() == R.id.btnleft){
            // One 10-pixel step per tap, with the same wrap-around as the long-press path.
            if (selected ==1){
                marginLeft = marginLeft -10;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (marginLeft < 0) {
                        marginLeft = 0;
                        params.setMarginStart(marginLeft);
                        marginLeft = (width/3)-30;
                    } else {
                        params.setMarginStart(marginLeft);
                    }
                }
                duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);

            }
            if (selected ==2){
                duplicatenavbarll.findViewById(R.id.emojitwonav).setLayoutParams(params_1);
            }
            if (selected == 3){
                // For the end slot, Left increases the end margin. Past (width/3)-30 the limit is
                // applied and the counter resets to 0.
                marginRight = marginRight+10;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (marginRight > (width / 3) - 30) {
                        marginRight = (width / 3) - 30;
                        params_2.setMarginEnd(marginRight);
                        marginRight = 0;
                    } else {
                        params_2.setMarginEnd(marginRight);
                    }
                }
                duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
            }
        }else if (view.getId() == R.id.btnright){

            if (selected ==1){
                // Right moves the first emoji inward. After reaching the limit the counter wraps
                // to 0.
                marginLeft = marginLeft +10;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (marginLeft > (width/3)-30) {
                        marginLeft = (width/3)-30;
                        params.setMarginStart(marginLeft);
                        marginLeft = 0;
                    } else {
                        params.setMarginStart(marginLeft);
                    }
                }
                duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);

            }
            if (selected ==2){
                duplicatenavbarll.findViewById(R.id.emojitwonav).setLayoutParams(params_1);
            }
            if (selected == 3){
                // Right moves the end emoji back toward the edge. Below 0 it is applied as 0 and
                // the counter restarts at the limit.
                marginRight = marginRight-10;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (marginRight < 0) {
                        marginRight = 0;
                        params_2.setMarginEnd(marginRight);
                        marginRight = (width/3)-30;
                    } else {
                        params_2.setMarginEnd(marginRight);
                    }
                }
                duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
            }
        }else if (view.getId() == R.id.setemoji){
            // Needs API 17 for getMarginStart/getMarginEnd. Below that, Set does nothing at all,
            // not even a broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The constructor receives the end margin first and the start margin second.
                emojis_margin_model = new EmojisMarginModel(params_2.getMarginEnd(),params.getMarginStart());
                editor.putInt("margin_start",params.getMarginStart());
                editor.putInt("margin_end",params_2.getMarginEnd());
                editor.putInt("Seekprogress",temp);
                // Also writes any emoji indices staged by the picker callback.
                editor.commit();
                sendToService();
            }

        }else if (view.getId() == R.id.emojitoggle){
            // On API levels below 16 toggling changes only the button, not the flag or the
            // broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (emojiToggle.isChecked()) {
                    isCheckedEmoji = true;
                    sendToService();
                } else {
                    // Switching off reopens the guide and still broadcasts, so the stored flag
                    // becomes false.
                    showTapTargetView();
                    isCheckedEmoji = false;
                    sendToService();
                }
            }
        }else if (view.getId() == R.id.emojileftpen){
            // Each pen picks its slot and opens the picker, so the next emoji tap lands in that
            // slot.
            selected =1;
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }else if (view.getId() == R.id.emojicenterpen){
            selected =2;
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }else if (view.getId() == R.id.emojirightpen){
            selected = 3;
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }else if (view.getId() == R.id.mainlayout){
            // Tapping the background closes the picker.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
    /**
     * Sends a broadcast rather than calling a service. The commit runs first, so EmojiCheck and
     * any staged emoji indices are on disk before the intent goes out.
     */
    public void sendToService() {
        Intent intent = new Intent("getting_data");
        intent.putExtra("which","EmojiNavBar");
        intent.putExtra("selectedemoji",emojis_margin_model);
        editor.putBoolean("EmojiCheck",isCheckedEmoji);
        editor.commit();
        sendBroadcast(intent);

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Any bar movement closes an open picker.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Progress 0 is ignored, so the bar never yields the full limit: with a maximum of 330 the
        // largest margin it sets is 329.
        if (progress <=0){
            return;
        }
        // Both branches do the same thing; only temp is updated before the shared call.
        if (temp < progress){
            temp = progress;
            progresslessthen50((seekForEmoji.getMax()-progress));
        }else {
            temp = progress;
            progresslessthen50(seekForEmoji.getMax()-progress);
        }
    }

    /**
     * Sets both outer margins to the same value v. From the seek bar v ranges from 0 to max-1, so
     * only the else branches run. For example, progress 300 of 330 gives both emojis a 30-pixel
     * inset.
     */
    private void progresslessthen50(int v) {
        marginLeft = v;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (marginLeft < 0) {
                marginLeft = 0;
                params.setMarginStart(marginLeft);
                marginLeft = (width/3)-30;
            } else {
                params.setMarginStart(marginLeft);
            }
        }
        marginRight = v;
        Log.e("Width",""+width);
        Log.e("height",""+height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (marginRight < 0) {
                marginRight = 0;
                params_2.setMarginEnd(marginRight);
                marginRight = (width/3)-30;
            } else {
                params_2.setMarginEnd(marginRight);
            }
        }
        duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
        duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);
    }

    /**
     * Same as progresslessthen50 but clamps at the upper bound. A value above (width/3)-30 is
     * applied as the limit and the counters reset to 0.
     */
    private void progressmorethen50(int v) {
        marginLeft = v;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (marginLeft > (width/3)-30) {
                marginLeft = (width/3)-30;
                params.setMarginStart(marginLeft);
                marginLeft = 0;
            } else {
                params.setMarginStart(marginLeft);
            }
        }
        marginRight = v;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (marginRight > (width/3)-30) {
                marginRight = (width/3)-30;
                params_2.setMarginEnd(marginRight);
                marginRight = 0;
            } else {
                params_2.setMarginEnd(marginRight);
            }
        }
        duplicatenavbarll.findViewById(R.id.emojithreenav).setLayoutParams(params_2);
        duplicatenavbarll.findViewById(R.id.emojionenav).setLayoutParams(params);
    }

    /**
     * No action is needed when a drag starts or ends; every change is handled in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
    @SuppressLint("WrongConstant")
    public void toggleButton(int maintoggle, int colortoggle, int imagetoggle, int giftoggle, int gradienttoggle, int emojitoggle, int batterytoggle, int visualizationtoggle, int selectedapptoggle) {
        actionBackBtn = findViewById(R.id.actionbackbtn);
        actionBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        toolBarTitle = findViewById(R.id.toolbartitle);
        toolBarTitle.setText("Emoji");
        // Always hidden on this screen, whatever the arguments.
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
}
