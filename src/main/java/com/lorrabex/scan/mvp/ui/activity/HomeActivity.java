/*
 * Builds the home menu at runtime. onCreate shows the logged-in user's name from
 * AlpcerLoginManager. It then adds one button per ENTRIES row into ll_entries, and each button
 * starts the activity class in its row. Adding a screen means adding one row, and the buttons
 * follow the array order.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevo.mvp.ui.activity.ThetaMActivity;
import com.lorrabex.scan.R;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.mvp2.ui.activity.CameraConnectActivity;
import com.lorrabex.scan.mvp2.ui.activity.CameraManagementActivity;
import com.lorrabex.scan.mvp2.ui.activity.MusicLibraryActivity;
import com.lorrabex.scan.mvp2.ui.activity.PanoramaEarthActivity;
import com.lorrabex.scan.mvp2.ui.activity.ReleaseMetaSceneActivity;
import com.lorrabex.scan.retrofit.response.ProfileBean;

/**
 * The screen after login: one entry for each top-level screen.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Label and screen of each entry, in the order shown.
     */
    private static final Object[][] ENTRIES = {
            {R.string.home_account_settings, AccountSettingsActivity.class},
            {R.string.home_server_setting, ServerSettingActivity.class},
            {R.string.home_music_library, MusicLibraryActivity.class},
            {R.string.home_factory_settings, FactorySettingsActivity.class},
            {R.string.home_camera_management, CameraManagementActivity.class},
            {R.string.home_camera_connect, CameraConnectActivity.class},
            {R.string.home_theta, ThetaMActivity.class},
            {R.string.home_panorama_earth, PanoramaEarthActivity.class},
            {R.string.home_release_meta_scene, ReleaseMetaSceneActivity.class},
            {R.string.home_incomes, IncomesActivity.class},
            {R.string.home_drag, DragActivity.class},
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // getPersonalInfo can give null, and then the user label is left blank instead of reading
        // a name.
        ProfileBean profile = AlpcerLoginManager.getInstance().getPersonalInfo();
        ((TextView) findViewById(R.id.tv_user)).setText(profile == null ? "" : profile.getName());
        LinearLayout entries = findViewById(R.id.ll_entries);
        // Each row must hold an Integer string resource at index 0 and a Class at index 1. If it
        // does not, the casts below throw ClassCastException when the menu is built or the button
        // is tapped.
        for (Object[] entry : ENTRIES) {
            Button button = new Button(this);
            button.setText((Integer) entry[0]);
            // The lambda captures this iteration's entry, so each button opens its own row's
            // screen.
            button.setOnClickListener(v -> startActivity(new Intent(this, (Class<?>) entry[1])));
            entries.addView(button);
        }
    }
}
