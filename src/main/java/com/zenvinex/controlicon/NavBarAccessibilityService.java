/*
 * Plain activity that only inflates the layout InitializationAct also uses, without its button,
 * banner ad or permission checks.
 */
package com.zenvinex.controlicon;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NavBarAccessibilityService extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_bar_accessibility_service);
    }
}
