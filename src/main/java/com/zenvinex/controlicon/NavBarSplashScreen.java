/*
 * Splash screen that shows a chasing-dots spinner and records which of seven known apps are
 * installed in the "Shared Pref Emoji" preferences. After 3 seconds it opens InitializationAct and
 * finishes. The scan runs once in onCreate. The delayed launch is posted in onResume and removed
 * in onPause, so leaving stops the timer, and coming back starts the full wait again.
 */
package com.zenvinex.controlicon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;

import java.util.List;

public class NavBarSplashScreen extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final String SHARED_PREF ="Shared Pref Emoji";
    Handler handler;
    Runnable runnable;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_splash_screen);
        sharedPreferences=getSharedPreferences(SHARED_PREF,MODE_PRIVATE);
        editor=sharedPreferences.edit();

        handler=new Handler();
        runnable=new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(),InitializationAct.class));
                finish();
            }
        };

        ProgressBar main_spin_kit=findViewById(R.id.spin_kit);
        Sprite chasingDots = new ChasingDots();
        chasingDots.setColor(getResources().getColor(R.color.white));
        main_spin_kit.setIndeterminateDrawable(chasingDots);

        // Names of all the packages installed in the phone
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> packages =
                packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        // Cleared first, so an app removed since an earlier launch no longer reads as found.
        editor.remove("whatsapp_found").remove("skype_found").remove("hike_found").remove("instagram_found")
                .remove("youtube_found").remove("tiktok_found").remove("snapchat_found");
        // Every installed package is compared with all seven names. A match sets that app's flag
        // to true, and an app not found leaves its flag absent after the removals above. For
        // example, if com.whatsapp is installed, whatsapp_found becomes true.
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals("com.whatsapp")) {
                editor.putBoolean("whatsapp_found",true);
            }

            if(packageInfo.packageName.equals("com.skype.raider")) {
                editor.putBoolean("skype_found",true);
            }

            if(packageInfo.packageName.equals("com.bsb.hike")) {
                editor.putBoolean("hike_found",true);
            }
            if(packageInfo.packageName.equals("com.instagram.android")) {
                editor.putBoolean("instagram_found",true);
            }
            if(packageInfo.packageName.equals("com.google.android.youtube")) {
                editor.putBoolean("youtube_found",true);
            }
            if(packageInfo.packageName.equals("com.zhiliaoapp.musically")) {
                editor.putBoolean("tiktok_found",true);
            }
            if(packageInfo.packageName.equals("com.snapchat.android")) {
                editor.putBoolean("snapchat_found",true);
            }

            // commit writes synchronously on each pass of the loop, so the file holds the removals
            // and all flags found so far after every package.
            editor.commit();
            Log.d("installedapp", "Installed package :" + packageInfo.packageName);
            Log.d("installedapp", "Source dir : " + packageInfo.sourceDir);
            Log.d("installedapp", "Launch Activity :" + packageManager.getLaunchIntentForPackage(packageInfo.packageName));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The launch runs 3000 ms after the screen becomes visible, unless onPause removes it
        // first.
        handler.postDelayed(runnable,3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this, the runnable could start InitializationAct while the splash is paused or
        // already gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back never opens InitializationAct, because onPause has already removed the
        // pending launch.
        super.onBackPressed();
        finish();
    }
}
