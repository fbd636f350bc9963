/*
 * Hosts two child pages, an extract page and a local page, in a non-swipeable AutoHeightViewPager.
 * Only the two tab TextViews switch between them: the tab clicked gets the selected state and
 * moves the pager to its page. Leaving the screen, through onPause or by becoming invisible, tells
 * both child fragments to pause their playback.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.ui.adapter.HomeVpAdapter;
import com.lorrabex.scan.mvp2.base.BaseFragment;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.widget.AutoHeightViewPager;

import java.util.ArrayList;

public class MusicLibraryImportFragment extends BaseFragment {
    @BindView(R.id.viewPager)
    AutoHeightViewPager viewPager;

    @BindView(R.id.tv_extract)
    TextView tvExtract;

    @BindView(R.id.tv_local)
    TextView tvLocal;

    /**
     * The order of this list fixes the indices used in onClick: 0 is the extract page and 1 is the
     * local page.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private HomeVpAdapter mHomeVpAdapter;
    private ExtractMusicFragment mExtractMusicFragment;
    private LocalMusicFragment mLocalMusicFragment;

    /**
     * Tab titles handed to the adapter, in the same order as fragmentList.
     */
    private final String[] mTitles = {
            "提取音乐", "本地音乐"
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_musiclibraryexport;
    }

    @Override
    public IPresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // Matches the pager's starting page, index 0.
        tvExtract.setSelected(true);

        // Cleared first so a repeated initData does not add the child fragments twice.
        fragmentList.clear();
        mExtractMusicFragment = new ExtractMusicFragment();
        mLocalMusicFragment = new LocalMusicFragment();

        fragmentList.add(mExtractMusicFragment);
        fragmentList.add(mLocalMusicFragment);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        mHomeVpAdapter = new HomeVpAdapter(getChildFragmentManager(), fragmentList, mTitles);
        // Swiping is off, so the page changes only through onClick, which keeps the tab selection
        // in step with the page.
        viewPager.setScrollable(false);
        viewPager.setAdapter(mHomeVpAdapter);
    }

    @OnClick({R.id.tv_extract, R.id.tv_local})
    public void onClick(View v) {
        // Ids other than the two tabs fall through with no effect.
        switch (v.getId()) {
            case R.id.tv_extract:
                // Both tabs are cleared first, so exactly one is selected afterwards.
                clearSelect();
                tvExtract.setSelected(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_local:
                clearSelect();
                tvLocal.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void clearSelect() {
        tvExtract.setSelected(false);
        tvLocal.setSelected(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before initData, so pausePlaying checks the children for
        // null.
        if (!isVisibleToUser) {
            pausePlaying();
        }
    }

    /**
     * Pausing here also covers the screen going to the background while this fragment is still the
     * visible page.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlaying();
    }

    private void pausePlaying() {
        if (mExtractMusicFragment != null) {
            mExtractMusicFragment.pausePlaying();
        }
        if (mLocalMusicFragment != null) {
            mLocalMusicFragment.pausePlaying();
        }
    }
}
