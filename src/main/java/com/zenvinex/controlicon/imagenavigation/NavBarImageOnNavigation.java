/*
 * Lets the user pick a navigation bar background, either one of the files listed under the assets
 * folder navbar_images or a picture cropped with the cropper library, and turn that background on
 * or off with a toggle. Each choice is written to the private preferences file SHARED_PREF as
 * image_pos and image_uri, and the toggle as Image. sendToService then broadcasts the action
 * getting_data with which set to ImageNavBar for a receiver to act on. onCreate runs
 * initialization, which reads the stored toggle and wires the list, toggle and gallery card,
 * before loadBannerAd, which needs the bannerView found there. The editor made once in
 * initialization is shared by every write.
 */
package com.zenvinex.controlicon.imagenavigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenvinex.controlicon.R;
import com.zenvinex.controlicon.StringUtils;
import com.zenvinex.controlicon.adapter.EmojiClickListener;
import com.zenvinex.controlicon.adapter.NavBarImageAdapter;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class NavBarImageOnNavigation extends AppCompatActivity implements View.OnClickListener {
    Context mContext;
    RecyclerView imageRecyclerView;
    String[] imagePath;
    CardView galleryBtn;
    private final static String SHARED_PREF = "Shared Pref Emoji";
    private SharedPreferences sharedPreferences;
    NavBarImageAdapter navBarImage_adapter;
    /**
     * Request code that onActivityResult checks for a plain picker result; the crop flow comes
     * back under the library's own request code instead.
     */
    private int GALLERY_CODE = 777;
    public SharedPreferences.Editor editor;
    public ToggleButton imageToggle;
    LinearLayout actionBackBtn;
    TextView toolBarTitle;
    AssetManager assetManager;
    /**
     * Shorthand visibility values passed to toggleButton.
     */
    int gone = View.GONE;
    /**
     * In-memory toggle state, loaded from and saved to the preference key Image; callers change it
     * before sendToService so that the saved value matches.
     */
    public Boolean isCheckedImage = false;
    int visible = View.VISIBLE;
    AdView bannerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_image_on_navigation);
        mContext = getApplicationContext();
        initialization();
        loadBannerAd();
    }

    /**
     * Must run after setContentView, since every view lookup here needs the inflated layout. The
     * editor stays open in a field and is flushed by later commit or apply calls, hence the lint
     * suppression.
     */
    @SuppressLint("CommitPrefEdits")
    private void initialization()
    {
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Shows only the image toggle among the shared toolbar toggles; the argument order is
        // main, color, image, gif, gradient, emoji, battery, visualization, selected app.
        toggleButton(gone,gone,visible,gone,gone,gone,gone,gone,gone);

        // Falls back to false when the key has never been written.
        isCheckedImage = sharedPreferences.getBoolean("Image",isCheckedImage);

        imageRecyclerView = findViewById(R.id.imagesbgrecycler);
        settingUpRecyclerView();
        galleryBtn = findViewById(R.id.gallarybtn);

        imageToggle = findViewById(R.id.imagetoggle);
        imageToggle.setChecked(isCheckedImage);

        bannerView = findViewById(R.id.av_banner);

        imageToggle.setOnClickListener(this);

        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without both storage permissions this tap only asks for them and stops, so the
                // crop screen does not open.
                if(!allowStoragePermission())
                {
                    return;
                }
                // The crop aspect follows the screen width and the nav bar height: for a 1080 px
                // wide display, a nav_bar_size of 144 px and density 3.0, height is 147.0 and the
                // ratio passed is 1080:147.
                int width = getWindowManager().getDefaultDisplay().getWidth();


                float density = getResources().getDisplayMetrics().density;

              float height = getResources().getDimensionPixelSize(R.dimen.nav_bar_size) + density;
               Log.v("heightwidth",height+","+width);

                // The cropped result comes back through onActivityResult under
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
                         .setFixAspectRatio(false)
                        .setAspectRatio(width,(int) height)
                        .setTouchRadius(1.0f)

                        .start(NavBarImageOnNavigation.this);
            }
        });

        if(!isCheckedImage) {
           showTapTargetView();
        }
    }

    /**
     * The banner stays as the layout set it until onAdLoaded makes it visible, and a failed load
     * only logs the error code. Requests from the registered test devices receive test ads.
     */
    public void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(StringUtils.TEST_DEVICE)
                .addTestDevice(StringUtils.HIREN_DEVICE)
                .addTestDevice(StringUtils.Bk_DEVICE)
                .addTestDevice(StringUtils.REAL_ME_DEVICE)
                .build();
        bannerView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                {
                    bannerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "Banner Ad Failed - " + errorCode);
            }


        });
        bannerView.loadAd(adRequest);
    }


    /**
     * Returns true only when both read and write storage are granted; otherwise it starts the
     * system request with code 200 and returns false at once, before the user answers.
     */
    public boolean allowStoragePermission()
    {
        if(!checkPermission()){

            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE}, 200);
            return false;
        }else {
            return true;
        }
    }

    private boolean checkPermission() {
        int writePermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        return (writePermission == PackageManager.PERMISSION_GRANTED) && (readPermission == PackageManager.PERMISSION_GRANTED);

    }
    /**
     * Lists the file names under navbar_images and hands them to the adapter, which reports a
     * tapped row by its position. If listing throws, the trace is printed and imagePath keeps its
     * earlier value, which is null on the first call.
     */
    private void settingUpRecyclerView()
    {
        assetManager = getAssets();

        try {
             imagePath =  assetManager.list("navbar_images");
            for(String strings : imagePath)
            {
                Log.v("images",strings+"/n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        navBarImage_adapter = new NavBarImageAdapter(this,imagePath, new EmojiClickListener() {
            @Override
            public void clickpos(int pos) {
                // A bundled image is stored by index with image_uri blanked, the reverse of the
                // crop path, which stores a URI and sets image_pos to -1. commit writes
                // synchronously before the broadcast goes out.
                editor.putInt("image_pos",pos);
                editor.putString("image_uri","");
                editor.commit();
                sendToService();
            }
        });
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageRecyclerView.setAdapter(navBarImage_adapter);

    }

    /**
     * Shown at start while the toggle is off, and again whenever the user turns it off.
     */
    @SuppressLint("ResourceType")
    private void showTapTargetView() {
        // Tapping the target turns the toggle on; a tap outside or Back only closes the hint.
        TapTargetView.showFor(this,

                TapTarget.forView(findViewById(R.id.imagetoggle), "Please turn on the button", "After turning on the button you can design your own navigation bar.")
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
                        .targetRadius(40),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // setChecked does not fire the toggle's click listener, so the state is
                        // saved and broadcast here directly.
                        imageToggle.setChecked(true);
                        isCheckedImage = true;
                        sendToService();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled crop, is ignored and leaves the
        // stored selection unchanged.
        if (resultCode == RESULT_OK) {
            if(requestCode == GALLERY_CODE)
            {
                Uri imageUri = data.getData();
                Log.v("imageUri",""+imageUri);
                // Stores the URI as text, and image_pos -1 records that no asset index is
                // selected.
                editor.putString("image_uri",""+imageUri);
                editor.putInt("image_pos",-1);
                editor.apply();
                // Makes the list re-bind its rows after the selection moved away from the assets.
                navBarImage_adapter.notifyDataSetChanged();
                sendToService();
            }else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The library's result wrapper carries the cropped file's URI, which is stored the
            // same way as a picker result.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Log.v("imageUri",""+resultUri);
                editor.putString("image_uri",""+resultUri);
                editor.putInt("image_pos",-1);
                editor.apply();
                navBarImage_adapter.notifyDataSetChanged();
                sendToService();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
        }
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.imagetoggle)
        {
            // Below API 16 a toggle tap does nothing; otherwise the new checked state is copied
            // into isCheckedImage and broadcast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {}
            else {
                boolean on = ((ToggleButton) view).isChecked();
                if (on) {
                    isCheckedImage = true;
                    sendToService();

                } else {
                    // Turning the toggle off brings the hint back, and the off state is still
                    // saved and broadcast.
                    showTapTargetView();
                    isCheckedImage = false;
                    sendToService();
                }
            }
        }
    }

    /**
     * Saves the toggle under Image with apply and then broadcasts. The intent carries only
     * which=ImageNavBar and not the selection itself, which sits in the preferences.
     */
    public void sendToService()
    {
        Intent data = new Intent("getting_data");
        data.putExtra("which","ImageNavBar");
        editor.putBoolean("Image",isCheckedImage);
        editor.apply();
        sendBroadcast(data);
    }
    /**
     * Sets up the toolbar in the shared layout: the back button, the title, hidden menu dots and
     * one visibility value per toggle. The values are applied in a different order from their
     * declaration, so each one goes to the view of the same name, whatever its position.
     */
    @SuppressLint("WrongConstant")
    public void toggleButton(int maintoggle, int colortoggle, int imagetoggle, int giftoggle, int gradienttoggle, int emojitoggle, int batterytoggle, int visualtoggle, int selectapptoggle)
    {
        actionBackBtn = findViewById(R.id.actionbackbtn);

        actionBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolBarTitle = findViewById(R.id.toolbartitle);
        toolBarTitle.setText("Select an Image");

        findViewById(R.id.threedotsmainscreen).setVisibility(View.GONE);

        findViewById(R.id.maintoggle).setVisibility(maintoggle);
        findViewById(R.id.colortoggle).setVisibility(colortoggle);
        findViewById(R.id.imagetoggle).setVisibility(imagetoggle);
        findViewById(R.id.giftoggle).setVisibility(giftoggle);
        findViewById(R.id.gradienttoggle).setVisibility(gradienttoggle);
        findViewById(R.id.visualizationtoggle).setVisibility(visualtoggle);
        findViewById(R.id.batterytoggle).setVisibility(batterytoggle);
        findViewById(R.id.emojitoggle).setVisibility(emojitoggle);
        findViewById(R.id.selectedapptoggle).setVisibility(selectapptoggle);
    }
}
