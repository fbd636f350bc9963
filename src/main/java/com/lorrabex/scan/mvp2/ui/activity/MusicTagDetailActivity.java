/*
 * Lists the background-music tracks of one tag given by the caller, one page at a time, lets the
 * user preview a track and returns the chosen one. initFragment reads the "tag" extra, sets up the
 * list and, when online, asks the presenter for page 1. The presenter answers through setBgms,
 * which replaces the list for page 1 and appends later pages, telling them apart by currPage.
 * Preview uses the shared AudioPlayer singleton, and mNowPlayingPos marks the row whose play state
 * follows it.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.contract.MusicTagDetailContract;
import com.lorrabex.scan.mvp2.presenter.MusicTagDetailPresenter;
import com.lorrabex.scan.mvp2.ui.adapter.BgmListAdapter;
import com.lorrabex.scan.utils.MediaPlayUtils.AudioPlayer;
import com.lorrabex.scan.utils.MediaPlayUtils.ManagedMediaPlayer;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.WiFiUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MusicTagDetailActivity extends BaseActivity<MusicTagDetailContract.Presenter> implements MusicTagDetailContract.View,
        BgmListAdapter.OnItemClickListener {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_empty)
    LinearLayout rlEmpty;
    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.ll_wifi)
    LinearLayout llWifi;

    private BgmListAdapter mAdapter;
    /**
     * Tag text from the launching intent, used both as the title and as the query for every page.
     * If the extra is missing, this is null and is passed on unchanged.
     */
    private String mTag;

    /**
     * 当前页
     */
    private int currPage = 1;
    /**
     * 每页音乐数量
     */
    public static final int PAGE_SIZE = 16;

    /**
     * 音乐集合
     */
    private ArrayList<BackgroundMusicEntity> mList = new ArrayList<>();

    /**
     * Index in mList of the row last sent to the player, or -1 for none.
     */
    private int mNowPlayingPos = -1;

    @Override
    public int getResId() {
        return R.layout.activity_musictagdetail;
    }

    @Override
    public void initFragment() {
        ToolUtils.statusBarColor(this);

        btnBack.setOnClickListener(view -> onBackPressed());

        // Must be read before the first request, because getBgmsByPage sends mTag.
        mTag = getIntent().getStringExtra("tag");
        tvTitle.setText(mTag);

        initRefreshLayout();
        initRecyclerview();

        // If the screen starts offline, only the retry banner shows, and no request goes out until
        // the user taps it.
        if (WiFiUtil.isOpenNetwork(MusicTagDetailActivity.this)) {
            getBgmsByPage(currPage);
            llWifi.setVisibility(View.GONE);
        } else {
            llWifi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MusicTagDetailContract.Presenter setPresenter() {
        return new MusicTagDetailPresenter(this);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后Scroll内容
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // currPage is raised before the request so that setBgms sees a value above 1 and
                // appends; for example, page 2 brings up to 16 more rows. Offline, the footer
                // closes as failed and currPage is unchanged.
                if (WiFiUtil.isOpenNetwork(MusicTagDetailActivity.this)) {
                    //网络
                    getBgmsByPage(++currPage);
                    llWifi.setVisibility(View.GONE);
                } else {
                    refreshLayout.finishLoadMore(false);
                    ToastUtils.showShort("网络连接超时");
                }
            }
        });

        tvWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry asks again for the current page without raising it; at start that is page
                // 1, which setBgms treats as a replacement.
                if (WiFiUtil.isOpenNetwork(MusicTagDetailActivity.this)) {
                    //网络
                    getBgmsByPage(currPage);
                    llWifi.setVisibility(View.GONE);
                } else {
                    ToastUtils.showShort("网络连接超时");
                }
            }
        });
    }

    /**
     * 获取音频
     */
    private void getBgmsByPage(int page) {
        // Pages are fetched by tag alone, with the fixed PAGE_SIZE of 16.
        presenter.getBgmsByTag(mTag, page, PAGE_SIZE);
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerview() {
        if (mAdapter == null) {
            // The adapter holds mList itself, so every list change needs a notify call on it.
            mAdapter = new BgmListAdapter(mList);
            mAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations were switched off just before, so play-state redraws happen in place
        // without a cross-fade.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setBgms(List<BackgroundMusicEntity> list, boolean noMoreData) {
        // Once set, the flag stops further load-more calls. Nothing on this screen clears it,
        // since the tag never changes here.
        if (noMoreData) {
            refreshLayout.setNoMoreData(true);
        }
        // Above page 1, rows are appended: 32 rows present plus 16 new ones gives
        // notifyItemRangeInserted(32, 16). An empty page only shows a toast.
        if (currPage > 1) {
            refreshLayout.finishLoadMore(true);
            if (list == null || list.size() == 0) {
                ToastUtils.showShort("没有数据啦");
            } else {
                int oldLength = mList.size();
                mList.addAll(list);
                mAdapter.notifyItemRangeInserted(oldLength, list.size());
            }
        } else {
            // Page 1 replaces the whole list and shows the empty view when nothing came back.
            mList.clear();
            if (list != null && list.size() > 0) {
                mList.addAll(list);
                rlEmpty.setVisibility(View.GONE);
            } else {
                rlEmpty.setVisibility(View.VISIBLE);
            }

            mAdapter.notifyDataSetChanged();
            // After a replacement with rows, the list is scrolled back to the top.
            if (mList.size() > 0) {
                LinearLayoutManager manager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                if (manager != null) {
                    manager.scrollToPositionWithOffset(0, 0);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.rl_body:
                // Tapping the row already in the player toggles it: STARTED pauses, PAUSED
                // resumes, INITIALIZED shows a wait message, and other statuses do nothing.
                if (position == mNowPlayingPos) {
                    ManagedMediaPlayer.Status status = AudioPlayer.getInstance().getStatus();
                    if (status == ManagedMediaPlayer.Status.STARTED) {
                        AudioPlayer.getInstance().pause();
                        mList.get(mNowPlayingPos).setPlayState(2);
                        mAdapter.notifyItemChanged(mNowPlayingPos);
                    } else if (status == ManagedMediaPlayer.Status.PAUSED) {
                        AudioPlayer.getInstance().resume();
                        mList.get(mNowPlayingPos).setPlayState(1);
                        mAdapter.notifyItemChanged(mNowPlayingPos);
                    } else if (status == ManagedMediaPlayer.Status.INITIALIZED) {
                        showMsg("正在准备上一个资源，请稍候");
                    }
                } else {
                    // For a different row, the previous row (if any) gets state 3 and is redrawn,
                    // then the new URL is played and that row becomes current with state 1.
                    if (mNowPlayingPos >= 0) {
                        mList.get(mNowPlayingPos).setPlayState(3);
                        mAdapter.notifyItemChanged(mNowPlayingPos);
                    }

                    AudioPlayer.getInstance().play(mList.get(position).bgmResourceUrl);
                    mNowPlayingPos = position;
                    mList.get(position).setPlayState(1);
                    mAdapter.notifyItemChanged(position);
                }
                break;
            case R.id.tv_use:
                // Returns uid, song name and URL as musicUid, musicName and url under the library
                // screen's result code, then closes.
                Intent intent = new Intent();
                intent.putExtra("musicUid", mList.get(position).uid);
                intent.putExtra("musicName", mList.get(position).bgmSongName);
                intent.putExtra("url", mList.get(position).bgmResourceUrl);
                setResult(MusicLibraryActivity.MUSIC_EDIT_RESULT_CODE, intent);
                finish();

                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releasing the shared player here stops the preview when the screen is destroyed.
        AudioPlayer.getInstance().release();

        super.onDestroy();
    }
}
