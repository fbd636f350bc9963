/*
 * Lets the user browse a remote folder tree in a three-column grid, tick files, and return the
 * paths of the ticked ones to the caller as an activity result. Folder listings are requested
 * through the presenter and arrive in getDiskFolderFilesRet, which stores the root listing in root
 * and every other listing in folderContentMap keyed by folder id, so revisiting a folder or going
 * back reuses the cached list. curFolder tracks the folder on screen and, with each folder's
 * parentFolder link, drives back navigation until the root list is shown again, at which point
 * back leaves the activity. Confirming turns the adapter's checked files into a path list off the
 * main thread.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.di.component.DaggerSpaceResourceComponent;
import com.lorrabex.scan.di.module.SpaceResourceModule;
import com.lorrabex.scan.mvp.contract.SpaceResourceContract;
import com.lorrabex.scan.mvp.presenter.SpaceResourcePresenter;
import com.lorrabex.scan.mvp.ui.adapter.SpaceResourceAdapter;
import com.lorrabex.scan.retrofit.response.BaseFileBean;
import com.lorrabex.scan.retrofit.response.FileBean;
import com.lorrabex.scan.retrofit.response.FolderBean;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.Util;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpaceResourceActivity extends BaseActivity<SpaceResourcePresenter> implements SpaceResourceContract.View, SpaceResourceAdapter.OnItemClickListener {
    /**
     * Extra key under which the selected paths are returned as an ArrayList<String> in the result
     * intent.
     */
    public static final String SELECT_RESULT = "urls";
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Fixed id passed with every folder request to the presenter.
     */
    private final long userUid = 159300281165502L;
    private SpaceResourceAdapter mAdapter;
    /**
     * Cache of loaded folder listings keyed by folder id; an entry is overwritten when that folder
     * is fetched again, for example by pull-to-refresh.
     */
    private final LongSparseArray<List<BaseFileBean>> folderContentMap = new LongSparseArray<>();
    /**
     * The listing with no parent folder; onBackPressed compares the adapter's current list to it
     * by identity to decide whether to leave the activity.
     */
    private List<BaseFileBean> root;
    /**
     * Folder whose contents are shown, or null at the root; pull-to-refresh reloads exactly this
     * folder.
     */
    private FolderBean curFolder;
    /**
     * Non-null only while a confirm pipeline is running; it blocks a second confirm and is
     * disposed in onDestroy.
     */
    private Disposable disposable;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerSpaceResourceComponent
            .builder()
            .appComponent(appComponent)
            .spaceResourceModule(new SpaceResourceModule(this))
            .build()
            .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_spaceresource;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initRecyclerView();
        // Passing null requests the root listing, which getDiskFolderFilesRet then stores in root.
        getDiskFolderFiles(null);
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showMessage(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        ToolUtils.showLoadingCanCancel(this);
    }

    @Override
    public void hideLoading() {
        ToolUtils.hideLoadingCanCancel();
    }

    private void initRecyclerView() {
        mAdapter = new SpaceResourceAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvContent.setLayoutManager(manager);
        rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The offsets are read once when the decoration is created, already converted to
            // pixels for the screen.
            private final int dp_1 = getResources().getDimensionPixelOffset(R.dimen.dp_1);
            private final int dp_2 = getResources().getDimensionPixelOffset(R.dimen.dp_2);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                if (position < 0) {
                    return;
                }

                //RecyclerView分成几列
                int spanCount = 3;
                int left = 0;
                int right = 0;
                // Example: position 4 gives column 1, so both sides get dp_1; position 3 gives
                // column 0, with left 0 and right dp_1, keeping the outer edges flush.
                int column = position % spanCount;
                switch (column) {
                    case 0:
                        //最左侧
                        left = 0;
                        right = dp_1;
                        break;
                    case 1:
                        //左右都是dp_1
                        left = dp_1;
                        right = dp_1;
                        break;
                    case 2:
                        //最右侧
                        left = dp_1;
                        right = 0;
                        break;
                }

                //得到当前位置所在行数
                int line = position / spanCount;
                //得到RecyclerView有多少行
                int totalLine = (state.getItemCount() + spanCount - 1) / spanCount;
                //仅最后一行底部加dp_2
                int bottom = 0;
                if (line + 1 == totalLine) {
                    bottom = dp_2;
                }
                // Every row gets a dp_2 top gap, so the first row is also spaced from the top
                // edge.
                int top = dp_2;
                outRect.set(left, top, right, bottom);
            }
        });
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvContent.getItemAnimator();
        if (itemAnimator != null) {
            // Disables the change animation for item updates, so a rebound item is not
            // cross-faded.
            itemAnimator.setSupportsChangeAnimations(false);
        }
        rvContent.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the loading dialog shown by
                // getDiskFolderFiles stands in for it during the request.
                refreshLayout.setRefreshing(false);
                getDiskFolderFiles(curFolder);
            }
        });
    }


    @OnClick({R.id.btn_back, R.id.tv_confirm})
    public void onClick(View view) {
        // Returns before any action when ToolUtils.isInvalidClick reports the click as invalid;
        // onItemClick applies the same check.
        if (ToolUtils.isInvalidClick())
            return;
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                // A confirm already in progress is ignored; disposable is reset to null only when
                // the result arrives.
                if (disposable != null) return;
                // Single.just reads the checked files on the main thread at this point; only the
                // filtering map runs on the io scheduler.
                disposable = Single.just(mAdapter.getCheckedFiles())
                        .map(set -> {
                            ArrayList<String> list = new ArrayList<>();
                            for (FileBean bean : set) {
                                // Only entries whose file type is the string "1" contribute a
                                // path; other checked entries are dropped silently.
                                if ("1".equals(bean.getFile_type()))
                                    list.add(bean.getFile_path());
                            }
                            return list;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> {
                            disposable = null;
                            // With an empty list the activity stays open and shows a message, so
                            // the user can pick again; disposable was already cleared above.
                            if (list.size() > 0) {
                                setResult(RESULT_OK, new Intent().putExtra(SELECT_RESULT, list));
                                finish();
                            } else
                                showMessage("未选中图片");
                        });
                break;
        }
    }

    private void getDiskFolderFiles(FolderBean folder) {
        // Without a network connection no request is made and no loading dialog appears, leaving
        // the current listing in place.
        if (Util.checkNetwork(this)) {
            ToolUtils.showLoadingCanCancel(this);
            // The reply comes back through getDiskFolderFilesRet with the same folder, or null for
            // the root.
            mPresenter.getDiskFolderFiles(userUid, folder);
        }
    }

    @Override
    public void onItemClick(BaseFileBean bean) {
        if (ToolUtils.isInvalidClick())
            return;
        // Only folders react here; for a folder already in folderContentMap the cached list is
        // shown at once, otherwise curFolder changes only when the fetched listing arrives.
        if (bean instanceof FolderBean) {
            FolderBean folder = (FolderBean) bean;
            List<BaseFileBean> list = folderContentMap.get(bean.getId());
            if (list != null) {
                curFolder = folder;
                mAdapter.setData(list);
            } else
                getDiskFolderFiles(folder);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        tvConfirm.setText(String.format(Locale.CHINA, "已选择%d个全景图，点击导入", count));
    }

    @Override
    public void getDiskFolderFilesRet(FolderBean folder, List<BaseFileBean> list) {
        // Set from the reply rather than from the click, so a folder becomes current only once its
        // contents are shown.
        curFolder = folder;
        if (folder == null)
            root = list;//根目录
        else
            folderContentMap.put(folder.getId(), list);
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Reference comparison: true only when the adapter holds the very list object stored as
        // root.
        if (mAdapter.getData() == root) {
            super.onBackPressed();
        } else {
            // A folder whose parentFolder is null is a top-level folder, so going back shows the
            // root listing and clears curFolder.
            if (curFolder.parentFolder == null) {//根目录
                curFolder = null;
                mAdapter.setData(root);
            } else {
                curFolder = curFolder.parentFolder;
                // The parent's list comes from the cache; it was stored there when the parent was
                // shown on the way down.
                mAdapter.setData(folderContentMap.get(curFolder.getId()));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing a pending confirm pipeline keeps its subscriber from calling setResult or
        // finish on a destroyed activity.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        disposable = null;
        super.onDestroy();
    }
}
