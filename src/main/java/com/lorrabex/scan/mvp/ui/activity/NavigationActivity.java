package com.lorrabex.scan.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * WIP: map navigation to a point.
 */
public class NavigationActivity extends AppCompatActivity {

    public static void gotoActivity(Context context, Double longitude, Double latitude, String poiName, String address) {
        context.startActivity(new Intent(context, NavigationActivity.class)
                .putExtra("longitude", longitude).putExtra("latitude", latitude)
                .putExtra("poiName", poiName).putExtra("address", address));
    }
}
