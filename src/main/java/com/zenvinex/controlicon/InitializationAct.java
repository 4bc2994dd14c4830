/*
 * Gate screen that checks the overlay permission on every resume. Once it is granted, or the
 * device is below Marshmallow, it opens NavBarCustomNavigationList and finishes. Until then it
 * shows a dialog: Allow opens this app's overlay settings page, and Deny closes the task's
 * activities. A banner ad loads in onCreate and reloads after each failure through adHandler. A
 * button opens the accessibility settings, and returns from both settings screens come back under
 * the same request code.
 */
package com.zenvinex.controlicon;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class InitializationAct extends AppCompatActivity{
    /**
     * Shared by both startActivityForResult calls, so onActivityResult cannot tell a return from
     * the accessibility settings apart from one from the overlay settings, and it runs the overlay
     * check for either.
     */
    private final int OVERLAY_PERMISSION_REQ_CODE = 1234;

    AlertDialog.Builder builder;
    Intent regularService;
    private Button bAllowSystemAlertWindow;
    private TextView tvAllowSystemAlertWindow;
    public static FrameLayout.LayoutParams params,params_1,params_2;

    public static TextClock navtextclock;
    public static TextView tvAppName,batteryTxt;
    private Button customNavigation;

    public static View mNavBarView;
    public static WindowManager mWindowManager;

    public static ProgressBar pbattery;

    public static ImageView ivImage,firstemoji,secondemoji,thirdemoji;

    AdView bannerView;
    /**
     * Built while the activity is created on the main thread, so every retry it posts runs on the
     * UI thread, and one removeCallbacksAndMessages(null) in onDestroy cancels them all.
     */
    Handler adHandler= new Handler();

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_accessibility_service);
        bannerView=findViewById(R.id.av_banner);
        // bannerView must be assigned on the line above first, since loadBannerAd sets the
        // listener and loads through it.
        loadBannerAd();
        {
            Button b_start_stop_service = findViewById(R.id.b_start_stop_service);
            b_start_stop_service.setOnClickListener
                    (
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    Intent i = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                    // On return, onActivityResult runs and then onResume, so the
                                    // overlay check and the forward jump happen again without
                                    // extra code here.
                                    startActivityForResult(i, OVERLAY_PERMISSION_REQ_CODE);
                                }
                            }
                    );
        }
    }

    /**
     * Builds a request with three ids from StringUtils registered as test devices, so those
     * devices get test ads. Each call issues one load, and a failure schedules exactly one further
     * call, so attempts form a chain every ADS_RELOAD_TIME ms rather than piling up.
     */
    public void loadBannerAd(){
        AdRequest request= new AdRequest.Builder()
                .addTestDevice(StringUtils.TEST_DEVICE)
                .addTestDevice(StringUtils.REAL_ME_DEVICE)
                .addTestDevice(StringUtils.BUNTY_DEVICE)
                .build();
        bannerView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // The banner is made visible only after an ad actually loads.
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // With ADS_RELOAD_TIME at 5000, a device that keeps failing retries every 5
                // seconds until onDestroy removes the pending post.
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                },StringUtils.ADS_RELOAD_TIME);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {

            }
        });
        bannerView.loadAd(request);
    }

    @SuppressLint("WrongConstant")
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> service) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> runningServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        for (AccessibilityServiceInfo enabledService : runningServices) {
            ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
            if (enabledServiceInfo.packageName.equals(context.getPackageName()) && enabledServiceInfo.name.equals(service.getName()))
                return true;
        }

        return false;
    }


    @TargetApi(Build.VERSION_CODES.M)
    private boolean canShowOverlays()
    {
        // Settings.canDrawOverlays exists only from API 23, which is what the TargetApi annotation
        // covers.
        if(!Settings.canDrawOverlays(this))
            return false;
        else
            return true;
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void allowSystemAlertWindow ()
    {
        final String packageName = getPackageName();
        // The "package:" URI opens the overlay page for this app directly rather than the list of
        // all apps.
        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + packageName));

        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
    }



    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Check if the permission is granted or not.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {

            // Nothing is needed when granted, because Android calls onResume after this on return,
            // and onResume moves on to the list.
            if (Settings.canDrawOverlays(this))
            {

            } else {         //Permission is not available

                Toast.makeText(this,
                        "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @SuppressLint({"WrongConstant", "NewApi"})
    @Override
    public void onResume() {
        super.onResume();
        // Below Marshmallow the overlay permission comes with the install, so the list opens at once.
        if (Utils.IS_AT_LEAST_MARSHMALLOW) {
            // A fresh dialog is built on every resume while the permission is missing. Returning
            // from settings without granting brings it back, and because it is not cancelable,
            // back or an outside tap cannot dismiss it.
            if (!Settings.canDrawOverlays(InitializationAct.this)) {
                builder = new AlertDialog.Builder(InitializationAct.this);
                builder.setMessage("Please Allow the Overlay Permission \n\n (Note: if you are unable to access even after allowing the permission please restart the Application. ")
                        .setCancelable(false)
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            public void onClick(final DialogInterface dialog, final int id) {
                                allowSystemAlertWindow();
                            }
                        })
                        .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            public void onClick(final DialogInterface dialog, final int id) {
                                // finishAffinity closes this activity and the ones below it in the
                                // task with the same affinity, so Deny leaves the app.
                                finishAffinity();
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Overlay Permission");
                alert.show();
            } else {
                Context context = getApplicationContext();
                boolean isAccessibilityServiceEnabled = false;
                // Repeats the check in isAccessibilityServiceEnabled for SublimeNavBarService. The
                // result is only logged, and the navigation below happens whether or not the
                // service is on.
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                List<AccessibilityServiceInfo> runningServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

                for (AccessibilityServiceInfo enabledService : runningServices) {
                    ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
                    if (enabledServiceInfo.packageName.equals(context.getPackageName()) && enabledServiceInfo.name.equals(SublimeNavBarService.class.getName()))
                        isAccessibilityServiceEnabled = true;
                }

                Log.v("navigationcustom", isAccessibilityServiceEnabled + "");
                startActivity(new Intent(getApplicationContext(), NavBarCustomNavigationList.class));
                // Finishing keeps back on the list screen from returning to this gate.
                finish();
            }
        } else {
            startActivity(new Intent(getApplicationContext(), NavBarCustomNavigationList.class));
            finish();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending banner retry would keep this finished screen alive and loading.
        adHandler.removeCallbacksAndMessages(null);
        // Releases the ad view's resources once the screen is gone.
        bannerView.destroy();
    }


    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Called when the user leaves by home or a similar action rather than by back, and here
        // only logged.
        Log.v("homepressed", "homepressed");
    }
}
