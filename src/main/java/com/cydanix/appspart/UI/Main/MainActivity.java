/*
 * Hosts the home screen as a single fragment in the activity's content view.
 */
package com.cydanix.appspart.UI.Main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cydanix.appspart.UI.Main.Home.Home2Fragment;
import com.cydanix.appspart.UI.Main.Home.Home3Fragment;

/**
 * The launcher: shows Home2Fragment, or Home3Fragment when the intent's "home" extra is 3.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and adding again would stack two. Any home value but 3, or none, gives
        // Home2Fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    getIntent().getIntExtra("home", 2) == 3 ? new Home3Fragment() : new Home2Fragment()).commit();
        }
    }
}
