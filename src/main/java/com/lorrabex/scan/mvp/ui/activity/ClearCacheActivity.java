/*
 * Lists space-usage entries in a RecyclerView and deletes the checked ones when the user confirms.
 * initData reads a map from the launching intent and asks the presenter for the list. The
 * presenter answers through getSpaceUsageListRet, which stores the list in mList and refreshes the
 * adapter. The confirm button passes that same list back to the presenter and sets RESULT_OK for
 * the caller.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.di.component.DaggerClearCacheComponent;
import com.lorrabex.scan.di.module.ClearCacheModule;
import com.lorrabex.scan.mvp.contract.ClearCacheContract;
import com.lorrabex.scan.mvp.presenter.ClearCachePresenter;
import com.lorrabex.scan.mvp.ui.adapter.ReleaseSpaceListAdapter;
import com.lorrabex.scan.utils.ToolUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import java.util.List;
import java.util.Map;

public class ClearCacheActivity extends BaseActivity<ClearCachePresenter> implements ClearCacheContract.View {
    /**
     * After getSpaceUsageListRet runs, the adapter and mList refer to the same list object, and
     * confirm passes that object to the presenter.
     */
    private ReleaseSpaceListAdapter mAdapter;
    private List<ReleaseSpaceListAdapter.SpaceUsageInfo> mList;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Taken from the "projectsInServerMap" intent extra and passed unchanged to the presenter.
     */
    private Map<String, String> projectsInServerMap;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerClearCacheComponent.builder().appComponent(appComponent).clearCacheModule(new ClearCacheModule(this)).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_clearcache;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter must exist before the presenter is asked for data, because
        // getSpaceUsageListRet calls setData on it.
        initRecyclerView();
        // The raw cast accepts any serializable Map. If the extra is missing, the value is null
        // and is passed on as it is.
        this.projectsInServerMap = (Map) getIntent().getSerializableExtra("projectsInServerMap");
        this.mPresenter.getSpaceUsageList(this.projectsInServerMap);
    }

    private void initRecyclerView() {
        // mList has not been assigned yet here, so the adapter starts without this class's data.
        // getSpaceUsageListRet supplies the data later.
        this.mAdapter = new ReleaseSpaceListAdapter(this, this.mList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.setAdapter(this.mAdapter);
    }

    @Override
    public void showLoading() {
        ToolUtils.showLoadingCanCancel(this);
    }

    @Override
    public void hideLoading() {
        ToolUtils.hideLoadingCanCancel();
    }

    @Override
    public void showMessage(String message) {
        // The application context keeps the toast from holding a reference to this activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @OnClick({R.id.btn_back, R.id.tv_confirm})
    public void onClick(View view) {
        if (ToolUtils.isInvalidClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            // setResult runs right after the delete call returns, and the screen stays open. The
            // caller receives RESULT_OK only once this activity finishes.
            this.mPresenter.deleteCheckedReleaseItem(this.mList);
            setResult(RESULT_OK);
        }
    }

    @Override
    public void getSpaceUsageListRet(List<ReleaseSpaceListAdapter.SpaceUsageInfo> mList) {
        this.mList = mList;
        this.mAdapter.setData(mList);
        this.mAdapter.notifyDataSetChanged();
    }
}
