/*
 * Shows a paged, searchable list of background-music tracks, lets the user preview one track at a
 * time and returns the chosen track to the caller. Each search path ends in doSearch, which resets
 * to page 1 and asks the presenter: the initial empty query, typing, the keyboard search key and
 * the retry text. Scrolling to the bottom asks for the next page with the same stored keyword. The
 * presenter answers through setBgms, which replaces the list for page 1 and appends for later
 * pages, using currPage to tell the two apart. Preview goes through the shared AudioPlayer
 * singleton, and mNowPlayingPos marks the row whose play state mirrors it.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.contract.MusicSearchContract;
import com.lorrabex.scan.mvp2.presenter.MusicSearchPresenter;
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

public class MusicSearchActivity extends BaseActivity<MusicSearchContract.Presenter> implements MusicSearchContract.View,
        BgmListAdapter.OnItemClickListener {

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
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search_delete)
    ImageView btnSearchDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Created once in initRecyclerview and bound to mList itself, so every change to mList must be
     * followed by a notify call on this adapter.
     */
    private BgmListAdapter mAdapter;

    /**
     * 当前页
     */
    private int currPage = 1;
    /**
     * 每页音乐数量
     */
    private static final int PAGE_SIZE = 16;

    /**
     * 音乐集合
     */
    private List<BackgroundMusicEntity> mList = new ArrayList<>();

    /**
     * Index into mList of the row last sent to the player, or -1 for none. Only setBgms resets it,
     * when page 1 replaces the list.
     */
    private int mNowPlayingPos = -1;

    /**
     * Keyword of the last search started while online. Load-more requests reuse it, so paging
     * continues the same query even if the box text changed while offline.
     */
    private String mSearchKeyword;

    @Override
    public int getResId() {
        return R.layout.activity_musicsearch;
    }

    @Override
    public void initFragment() {
        ToolUtils.statusBarColor(this);

        // Cancel only leaves the screen and sets no result, so the caller receives RESULT_CANCELED
        // rather than the music result code.
        tvCancel.setOnClickListener(view -> onBackPressed());

        // Both the refresh layout and the adapter are set up before the first doSearch, since
        // doSearch and setBgms use both.
        initRefreshLayout();
        initRecyclerview();
        initSearch();

        //以空关键词加载列表
        doSearch("");
    }

    @Override
    public MusicSearchContract.Presenter setPresenter() {
        return new MusicSearchPresenter(this);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后Scroll内容
        // Load more is not offered while the rows do not fill the screen, so a short first page
        // does not trigger page 2 on its own.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // currPage is raised before the request so that setBgms sees a value above 1 and
                // appends; for example, after page 1, scrolling down sends page 2 with PAGE_SIZE
                // 16. Offline, the footer closes as failed and currPage is left unchanged.
                if (WiFiUtil.isOpenNetwork(MusicSearchActivity.this)) {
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
                // Runs the search for the keyword in the box, typed while offline or not.
                if (WiFiUtil.isOpenNetwork(MusicSearchActivity.this)) {
                    //网络
                    doSearch(etSearch.getText().toString().trim());
                    llWifi.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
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
        // Every request uses the stored keyword rather than the box text, so mSearchKeyword must
        // be set first, as doSearch does.
        presenter.getBgms(mSearchKeyword, page, PAGE_SIZE);
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerview() {
        if (mAdapter == null) {
            mAdapter = new BgmListAdapter(mList);
            mAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations were turned off just before this, so the notifyItemChanged calls for
        // play-state flips redraw a row in place without a cross-fade.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化搜索
     */
    private void initSearch() {
        btnSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button again and
                // reruns the search with an empty keyword, reloading the list as at start.
                etSearch.setText("");
                btnSearchDelete.setVisibility(View.GONE);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false so default
                // handling still applies. The text watcher has already searched this text, so this
                // mainly hides the keyboard and requests page 1 again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = etSearch.getText().toString().trim();
                    KeyboardUtils.hideSoftInput(MusicSearchActivity.this);
                    doSearch(text);
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs on every edit, so each keystroke starts a new page-1 request. The
                // delete button shows only while the trimmed text is non-empty: typing "  " hides
                // it and searches "".
                String text = etSearch.getText().toString().trim();
                if (text.length() > 0) {
                    btnSearchDelete.setVisibility(View.VISIBLE);
                } else {
                    btnSearchDelete.setVisibility(View.GONE);
                }
                doSearch(text);
            }
        });
    }

    private void doSearch(String searchKeyword) {
        // Offline, neither the keyword nor the page changes; only the retry banner appears, and
        // the current list stays in place.
        if (WiFiUtil.isOpenNetwork(this)) {
            this.mSearchKeyword = searchKeyword;
            // Clearing the no-more-data flag lets load more fire again for the new query after an
            // earlier query reached its end.
            refreshLayout.setNoMoreData(false);
            // currPage must be 1 before the request so that setBgms treats the answer as a
            // replacement rather than an append.
            currPage = 1;
            getBgmsByPage(currPage);
            llWifi.setVisibility(View.GONE);
        } else {
            llWifi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Both cases index mList by position, so position must be valid in the current list.
        switch (view.getId()) {
            case R.id.rl_body:
                // Tapping the row already in the player toggles by the player's status: STARTED
                // pauses it, PAUSED resumes it, INITIALIZED shows a wait message, and any other
                // status does nothing.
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
                    // For a different row, the old row (if any) gets play state 3 and is redrawn.
                    // Then the new URL goes to the player and the new row becomes current with
                    // state 1. For example, moving from row 2 to row 5 redraws rows 2 and 5 once
                    // each.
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
                // Hands the uid, song name and URL back under the library screen's result code, as
                // extras named musicUid, musicName and url.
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
    public void setBgms(List<BackgroundMusicEntity> list, boolean noMoreData) {
        // The flag is only set here; doSearch clears it when a new query starts.
        if (noMoreData) {
            refreshLayout.setNoMoreData(true);
        }
        // A currPage above 1 means the answer is for load more, so the footer is closed and rows
        // are appended. For example, 16 rows present plus 16 new ones gives
        // notifyItemRangeInserted(16, 16), covering rows 16 to 31. An empty page only shows a
        // toast.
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
            mList.clear();
            // Page 1 replaces the whole list, so the playing index is dropped, since it would
            // point into the old rows.
            mNowPlayingPos = -1;
            if (list != null && list.size() > 0) {
                mList.addAll(list);
                rlEmpty.setVisibility(View.GONE);
            } else {
                rlEmpty.setVisibility(View.VISIBLE);
            }

            mAdapter.notifyDataSetChanged();
            // After a replacement the list is scrolled to the top, so a new query does not open
            // mid-list.
            if (mList.size() > 0) {
                LinearLayoutManager manager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                if (manager != null) {
                    manager.scrollToPositionWithOffset(0, 0);
                }
            }

            // A playing preview is paused because its row is no longer tracked; it is paused
            // rather than released, so the player stays usable.
            if (AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED) {
                AudioPlayer.getInstance().pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player is a shared singleton, and releasing it here keeps preview sound from
        // outliving the screen.
        AudioPlayer.getInstance().release();

        super.onDestroy();
    }
}
