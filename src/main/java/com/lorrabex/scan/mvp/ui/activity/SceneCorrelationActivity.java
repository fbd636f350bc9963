/*
 * Loads the scenes for the intent's "uid" once in onCreate, shows their names in a multiple-choice
 * list, and checks each row from the scene's correlated flag. A tap goes to correlate, which sends
 * the row's new check state and then either records it in mScenes or puts the row back. Each
 * request's subscription is kept in mDisposable, which onDestroy clears so no callback reaches the
 * views afterwards.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.ProjectSettingService;
import com.lorrabex.scan.retrofit.RetrofitManager;
import com.lorrabex.scan.retrofit.response.SceneBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Scene correlation of one model ("uid"): lists the user's other scenes, checked when linked to
 * this one. A tap links or unlinks that scene on the server; a refusal puts the check back.
 */
public class SceneCorrelationActivity extends AppCompatActivity {

    private final CompositeDisposable mDisposable = new CompositeDisposable();
    private final ProjectSettingService mService = RetrofitManager.getInstance().obtainRetrofitService(ProjectSettingService.class);
    /**
     * Rows are built from this list in order, so a row position is also an index here; correlate
     * relies on that.
     */
    private final List<SceneBean> mScenes = new ArrayList<>();
    private ListView mListView;
    private long mUid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_correlation);
        // Falls back to 0 when the extra is missing, and the scene request is still sent with 0.
        mUid = getIntent().getLongExtra("uid", 0);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        mListView = findViewById(R.id.lv_scenes);
        // The empty view shows until rows exist, that is, before the scene list arrives or when it
        // comes back empty.
        mListView.setEmptyView(findViewById(R.id.tv_empty));
        mListView.setOnItemClickListener((parent, view, position, id) -> correlate(position));
        mDisposable.add(mService.getScenes(mUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<List<SceneBean>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<List<SceneBean>> response) {
                        mScenes.addAll(response.getData());
                        List<String> names = new ArrayList<>();
                        for (SceneBean scene : mScenes) {
                            names.add(scene.name);
                        }
                        mListView.setAdapter(new ArrayAdapter<>(SceneCorrelationActivity.this,
                                android.R.layout.simple_list_item_multiple_choice, names));
                        // Checks are applied after the adapter is set, so they land on real rows;
                        // for example, scenes [A correlated, B not] leave row 0 checked and row 1
                        // unchecked.
                        for (int i = 0; i < mScenes.size(); i++) {
                            mListView.setItemChecked(i, mScenes.get(i).correlated);
                        }
                    }

                    // Nothing is done here on failure, so the list stays empty.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, this)));
    }

    /**
     * The list has already toggled the row's check; the server is told, and a refusal undoes it.
     */
    private void correlate(int position) {
        boolean correlated = mListView.isItemChecked(position);
        mDisposable.add(mService.correlate(mUid, mScenes.get(position).uid, correlated)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // Only code 0 counts as accepted; only then is the scene's flag updated,
                        // so mScenes follows what the server holds.
                        if (response.getCode() == 0) {
                            mScenes.get(position).correlated = correlated;
                        } else {
                            ToastUtils.showShort(response.getMsg());
                            // Reuses the revert below; onError does not read its argument, so null
                            // is enough.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // For example, an unchecked row tapped becomes checked with correlated
                        // true; if refused, this sets it back to false.
                        mListView.setItemChecked(position, !correlated);
                    }
                }, this, true)));
    }

    @Override
    protected void onDestroy() {
        // Disposes any pending request, so its callback cannot touch this activity's views after
        // destruction.
        mDisposable.clear();
        super.onDestroy();
    }
}
