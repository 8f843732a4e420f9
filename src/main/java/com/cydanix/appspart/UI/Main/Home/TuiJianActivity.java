package com.cydanix.appspart.UI.Main.Home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by a shortcut tile: shows the tile's "title".
 */
public class TuiJianActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }
}
