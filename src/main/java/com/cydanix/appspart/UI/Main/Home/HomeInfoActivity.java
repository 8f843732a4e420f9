/*
 * Fills the detail layout's five text views from the launching intent's string extras, pairing
 * each key with a view id by index.
 */
package com.cydanix.appspart.UI.Main.Home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cydanix.appspart.R;

/**
 * A job's detail page: the five fields that a list row hands on as extras.
 */
public class HomeInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_info);
        String[] keys = {"name", "jianjie", "miaosu", "liucheng", "ren_num"};
        int[] ids = {R.id.tv_name, R.id.tv_jianjie, R.id.tv_miaosu, R.id.tv_liucheng, R.id.tv_ren_num};
        // keys and ids must keep the same order and length; an absent extra gives null, which
        // TextView shows as empty text.
        for (int i = 0; i < keys.length; i++) {
            ((TextView) findViewById(ids[i])).setText(getIntent().getStringExtra(keys[i]));
        }
    }
}
