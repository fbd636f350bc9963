/*
 * Reads modelUid from the launching intent and forwards the same value to whichever of the two
 * detail screens the user taps. Back just closes this screen.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.os.Bundle;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lorrabex.scan.R;

/**
 * Housing info of one model ("modelUid"): opens its rental or its second-hand details.
 */
public class HousingInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housing_info);
        // A missing extra yields 0, which is still forwarded unchanged to both screens.
        long modelUid = getIntent().getLongExtra("modelUid", 0);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_renting_house).setOnClickListener(v -> startActivity(
                new Intent(this, RentingHouseActivity.class).putExtra("modelUid", modelUid)));
        findViewById(R.id.ll_second_hand_house).setOnClickListener(v -> startActivity(
                new Intent(this, SecondHandHouseActivity.class).putExtra("modelUid", modelUid)));
    }
}
