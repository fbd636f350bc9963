/*
 * Shows four switches for a project's viewer defaults and returns their states as a boolean array.
 * KEYS and mSwitches share one order, which defines the array layout everywhere: the passed-in
 * array, the loaded map and the result all use index 0 for auto rotate through 3 for show title.
 * Only when no array is passed does it query ModelSettingService, keeping the subscription in
 * mDisposable so onDestroy can dispose it.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.widget.Switch;

import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.retrofit.ModelSettingService;
import com.lorrabex.scan.retrofit.RetrofitManager;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Edits the viewer's defaults of a project. "settings" (unsaved choices) is shown if given, else
 * the stored ones are loaded. Confirm returns "settings": auto rotate, play music, gyroscope,
 * show title.
 */
public class ProjectEditDefaultSettingActivity extends BaseActivity {

    public static final int PROJECT_EDIT_DEFAULT_SETTING_RESULT_CODE = 105;
    /**
     * Keys read from the server's map, in the same order as the switches.
     */
    private static final String[] KEYS = {"autoRotate", "playMusic", "gyroscope", "showTitle"};

    /**
     * Filled in initFragment before show runs; show reads it by index.
     */
    private final Switch[] mSwitches = new Switch[4];
    private Disposable mDisposable;

    @Override
    public int getResId() {
        return R.layout.activity_projecteditdefaultsetting;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initFragment() {
        mSwitches[0] = findViewById(R.id.switch_auto_rotate);
        mSwitches[1] = findViewById(R.id.switch_play_music);
        mSwitches[2] = findViewById(R.id.switch_gyroscope);
        mSwitches[3] = findViewById(R.id.switch_show_title);
        // show reads four entries, so a passed array must have at least four.
        boolean[] settings = getIntent().getBooleanArrayExtra("settings");
        if (settings != null) {
            show(settings);
        } else {
            // modelUid falls back to 0 when the extra is absent.
            mDisposable = RetrofitManager.getInstance().obtainRetrofitService(ModelSettingService.class)
                    .getProjectDefaultSettings(getIntent().getLongExtra("modelUid", 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Map<String, Boolean>>>() {
                        @Override
                        public void onNext(BaseAlpcerResponse<Map<String, Boolean>> response) {
                            boolean[] stored = new boolean[KEYS.length];
                            for (int i = 0; i < KEYS.length; i++) {
                                // Boolean.TRUE.equals turns a missing key or a null value into
                                // false; for example, {autoRotate=true} becomes [true, false,
                                // false, false].
                                stored[i] = Boolean.TRUE.equals(response.getData().get(KEYS[i]));
                            }
                            show(stored);
                        }

                        @Override
                        public void onError(Throwable t) {
                        }
                    }, this));
        }
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Reads the switches in KEYS order, so the caller gets the same layout it can pass
            // back in as "settings".
            boolean[] chosen = new boolean[mSwitches.length];
            for (int i = 0; i < chosen.length; i++) {
                chosen[i] = mSwitches[i].isChecked();
            }
            // Nothing is written to the server here; saving is left to whoever receives the
            // result.
            setResult(PROJECT_EDIT_DEFAULT_SETTING_RESULT_CODE, new Intent().putExtra("settings", chosen));
            finish();
        });
    }

    private void show(boolean[] settings) {
        for (int i = 0; i < mSwitches.length; i++) {
            mSwitches[i].setChecked(settings[i]);
        }
    }

    @Override
    protected void onDestroy() {
        // mDisposable is null when settings came in the intent and no request was made.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
