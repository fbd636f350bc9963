/*
 * Shows one point on an AMap MapView. gotoActivity packs the coordinates, POI name and address
 * into the intent. onCreate reads them back, sets the title and address text, drops a marker
 * titled with the POI name and moves the camera there at zoom 16. mMapView is set in onCreate and
 * then used by each later lifecycle method, which passes the activity's resume, pause and destroy
 * on to the map.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.lorrabex.scan.R;

/**
 * Shows a destination on the map: a marker at the point, named by its POI, with its address.
 */
public class NavigationActivity extends AppCompatActivity {
    private MapView mMapView;

    /**
     * The order detail screen calls this only after checking longitude, latitude and poiName for
     * null.
     */
    public static void gotoActivity(Context context, Double longitude, Double latitude, String poiName, String address) {
        context.startActivity(new Intent(context, NavigationActivity.class)
                .putExtra("longitude", longitude).putExtra("latitude", latitude)
                .putExtra("poiName", poiName).putExtra("address", address));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        String poiName = getIntent().getStringExtra("poiName");
        ((TextView) findViewById(R.id.tv_title)).setText(poiName);
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("address"));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        mMapView = findViewById(R.id.map_view);
        // The map must get onCreate with the saved state before getMap is used below.
        mMapView.onCreate(savedInstanceState);
        // LatLng takes latitude first. A missing extra gives 0 for that coordinate.
        LatLng target = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        mMapView.getMap().addMarker(new MarkerOptions().position(target).title(poiName));
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(target, 16));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own onPause, just as it is destroyed before
        // super.onDestroy.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
