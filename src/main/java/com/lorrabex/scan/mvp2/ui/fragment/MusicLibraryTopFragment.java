/*
 * Shows a vertical RecyclerView of BGM tags, each row holding a list of top tracks, and plays a
 * tapped track through the shared AudioPlayer singleton. The tag and track lists arrive from
 * outside through setDatas. mNowPlayingPos and mNowPlayingSubpos remember the row and track last
 * started. Each play, pause or switch sends the adapter a Payload holding a numeric code and a
 * track index, so only the affected row redraws. Opening the detail screen for a tag, pausing the
 * fragment or hiding it pauses playback.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseFragment;
import com.lorrabex.scan.mvp2.contract.MusicLibraryContract;
import com.lorrabex.scan.mvp2.presenter.MusicLibraryPresenter;
import com.lorrabex.scan.mvp2.ui.activity.MusicLibraryActivity;
import com.lorrabex.scan.mvp2.ui.activity.MusicTagDetailActivity;
import com.lorrabex.scan.mvp2.ui.adapter.TopBgmTagsAdapter;
import com.lorrabex.scan.retrofit.response.BgmTagBean;
import com.lorrabex.scan.retrofit.response.TopBgmBean;
import com.lorrabex.scan.utils.MediaPlayUtils.AudioPlayer;
import com.lorrabex.scan.utils.MediaPlayUtils.ManagedMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicLibraryTopFragment extends BaseFragment<MusicLibraryContract.Presenter> implements MusicLibraryContract.View, TopBgmTagsAdapter.OnItemClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private TopBgmTagsAdapter mTopAdapter;
    /**
     * mTopList.get(pos) is the track list for the tag at mTopTagList.get(pos), so both lists must
     * stay the same length and order.
     */
    private List<List<TopBgmBean>> mTopList = new ArrayList<>();
    private List<BgmTagBean> mTopTagList = new ArrayList<>();
    /**
     * A value of -1 in both means nothing has been played yet. Both are set together when a new
     * track starts and are not reset on pause.
     */
    private int mNowPlayingPos = -1, mNowPlayingSubpos = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_musiclibrarytop;
    }

    @Override
    public void initData() {
        initAdapter();
    }

    private void initAdapter() {
        // The adapter is built once and reused on later initData calls, so the listener is only
        // registered once. If setDatas ran earlier, the adapter is built with those lists.
        if (mTopAdapter == null) {
            mTopAdapter = new TopBgmTagsAdapter(mTopTagList, mTopList);
            mTopAdapter.setOnItemClickListener(this);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mTopAdapter);
    }

    @Override
    public MusicLibraryContract.Presenter setPresenter() {
        return new MusicLibraryPresenter(this);
    }

    @Override
    public void getBgmTagsRet(List<BgmTagBean> bgmTagBeans) {
    }

    @Override
    public void getTopBgmsRet(Map<String, List<TopBgmBean>> topMap) {
    }

    /**
     * Stores the caller's list references rather than copies, so later changes to those lists show
     * through to the adapter.
     */
    public void setDatas(List<BgmTagBean> bgmTagBeans, List<List<TopBgmBean>> topList) {
        mTopTagList = bgmTagBeans;
        mTopList = topList;
        if (mTopAdapter != null) {
            mTopAdapter.setData(mTopTagList, mTopList);
            mTopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(int pos) {
        // The result goes to the activity under MUSIC_LIBRARY_REQUEST_CODE. The "tag" extra
        // carries the name of the clicked tag.
        getActivity().startActivityForResult(new Intent(getActivity(),MusicTagDetailActivity.class)
                .putExtra("tag",mTopTagList.get(pos).getBgmTagName()),MusicLibraryActivity.MUSIC_LIBRARY_REQUEST_CODE);

        // The same pause as pausePlaying but without the adapter null check; the adapter exists
        // here because the click came from it.
        if(AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED
                && mNowPlayingPos >=0 && mNowPlayingSubpos >= 0) {
            AudioPlayer.getInstance().pause();
            mTopAdapter.notifyItemChanged(mNowPlayingPos, new TopBgmTagsAdapter.Payload(2, mNowPlayingSubpos));
        }
    }

    @Override
    public void onSubitemClick(View v, int pos, int subpos) {
        switch (v.getId()) {
            case R.id.rl_body:
                // Tapping the playing track again toggles it: pause sends payload 2, resume sends
                // payload 1. A player released meanwhile (another screen left) plays it again.
                if (pos == mNowPlayingPos && subpos == mNowPlayingSubpos) {
                    ManagedMediaPlayer.Status status = AudioPlayer.getInstance().getStatus();
                    if (status == ManagedMediaPlayer.Status.STARTED) {
                        AudioPlayer.getInstance().pause();
                        mTopAdapter.notifyItemChanged(pos, new TopBgmTagsAdapter.Payload(2, subpos));
                    } else if (status == ManagedMediaPlayer.Status.PAUSED) {
                        AudioPlayer.getInstance().resume();
                        mTopAdapter.notifyItemChanged(pos, new TopBgmTagsAdapter.Payload(1, subpos));
                    } else if (status == ManagedMediaPlayer.Status.INITIALIZED) {
                        // In the INITIALIZED state the tap only shows a message and leaves the
                        // player untouched.
                        showMsg("正在准备上一个资源，请稍候");
                    } else {
                        AudioPlayer.getInstance().play(mTopList.get(pos).get(subpos).getBgmResourceUrl());
                        mTopAdapter.notifyItemChanged(pos, new TopBgmTagsAdapter.Payload(1, subpos));
                    }
                } else if (pos == mNowPlayingPos && mNowPlayingSubpos >= 0) {
                    AudioPlayer.getInstance().play(mTopList.get(pos).get(subpos).getBgmResourceUrl());
                    mTopAdapter.notifyItemChanged(pos, new TopBgmTagsAdapter.Payload(1, subpos, mNowPlayingSubpos));

                    mNowPlayingPos = pos;
                    mNowPlayingSubpos = subpos;
                } else {
                    // A different row, or nothing played yet: the old row, if there is one, gets
                    // payload 3 before the new row gets payload 1. For example, with row 0 track 1
                    // playing, tapping row 2 track 0 sends Payload(3, 1) to row 0 and Payload(1,
                    // 0) to row 2, and the state becomes (2, 0).
                    if (mNowPlayingPos >= 0 && mNowPlayingSubpos >= 0) {
                        mTopAdapter.notifyItemChanged(mNowPlayingPos, new TopBgmTagsAdapter.Payload(3, mNowPlayingSubpos));
                    }
                    AudioPlayer.getInstance().play(mTopList.get(pos).get(subpos).getBgmResourceUrl());
                    mTopAdapter.notifyItemChanged(pos, new TopBgmTagsAdapter.Payload(1, subpos));

                    mNowPlayingPos = pos;
                    mNowPlayingSubpos = subpos;
                }
                break;
            case R.id.tv_use:
                ((MusicLibraryActivity) getActivity()).useTopBgm(mTopList.get(pos).get(subpos));
                break;
            default:
                break;
        }
    }

    public void pausePlaying() {
        // The adapter check matters because setUserVisibleHint can run before initData. The
        // playing position is kept after a pause, so tapping the same track resumes it.
        if (mTopAdapter != null && AudioPlayer.getInstance().getStatus() == ManagedMediaPlayer.Status.STARTED
                && mNowPlayingPos >=0 && mNowPlayingSubpos >= 0) {
            AudioPlayer.getInstance().pause();
            mTopAdapter.notifyItemChanged(mNowPlayingPos, new TopBgmTagsAdapter.Payload(2, mNowPlayingSubpos));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        pausePlaying();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden, for example as a pager page, pauses the track so it does not keep
        // playing from an off-screen page.
        if (!isVisibleToUser) {
            pausePlaying();
        }
    }
}
