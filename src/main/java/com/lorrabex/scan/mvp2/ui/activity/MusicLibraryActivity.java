/*
 * Lets the user pick background music, either a recommended track grouped by tag or a locally
 * imported one, and returns the choice to the caller with MUSIC_EDIT_RESULT_CODE. On start it
 * builds a two-page pager of a recommended fragment and an import fragment, then asks the
 * presenter for tags. getBgmTagsRet stores the tags, refreshes the tag pager and requests the top
 * tracks. getTopBgmsRet matches those tracks to the tags by name for the recommended fragment.
 * Search, tag detail and speech setting screens all share one request code and are told apart by
 * result code. When a speech synthesis description is set, it travels with every returned choice.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.mvp.ui.adapter.HomeVpAdapter;
import com.lorrabex.scan.mvp2.base.BaseActivity;
import com.lorrabex.scan.mvp2.contract.MusicLibraryContract;
import com.lorrabex.scan.mvp2.model.entity.LocalMusicEntity;
import com.lorrabex.scan.mvp2.presenter.MusicLibraryPresenter;
import com.lorrabex.scan.mvp2.ui.adapter.BgmTagsAdapter;
import com.lorrabex.scan.mvp2.ui.fragment.MusicLibraryImportFragment;
import com.lorrabex.scan.mvp2.ui.fragment.MusicLibraryTopFragment;
import com.lorrabex.scan.retrofit.response.BgmTagBean;
import com.lorrabex.scan.retrofit.response.TopBgmBean;
import com.lorrabex.scan.utils.MediaPlayUtils.AudioPlayer;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.widget.AutoHeightViewPager;
import com.lorrabex.scan.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicLibraryActivity extends BaseActivity<MusicLibraryContract.Presenter>
        implements MusicLibraryContract.View, BgmTagsAdapter.OnItemClickListener {


    @BindView(R.id.slider_tab_top)
    PagerSlidingTabStrip sliderTabTop;
    @BindView(R.id.vp_fragment)
    AutoHeightViewPager viewPager;
    @BindView(R.id.vp_bgms)
    ViewPager vpBgms;
    @BindView(R.id.ll_navigator)
    LinearLayout llNavigator;
    @BindView(R.id.tv_speech_setting)
    TextView tvSpeechSetting;

    /**
     * One request code serves every child screen; onActivityResult tells their outcomes apart by
     * result code alone.
     */
    public static final int MUSIC_LIBRARY_REQUEST_CODE = 0x1297;
    /**
     * Sent to this screen's caller with a chosen track, and also expected from child screens whose
     * choice is passed straight through.
     */
    public static final int MUSIC_EDIT_RESULT_CODE = 0x067;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private MusicLibraryTopFragment mMusicLibraryTopFragment;
    private MusicLibraryImportFragment mMusicLibraryImportFragment;


    private HomeVpAdapter mHomeVpAdapter;
    private BgmTagsAdapter mAdapter;

    /**
     * Tags in the order they were received: onTagsItemClick indexes it by the clicked position,
     * and getTopBgmsRet filters it by tag name.
     */
    private List<BgmTagBean> mList = new ArrayList<>();
    private String mProjectDesc;    //项目desc字段
    private String mSpeechSynthesisDesc;//项目 语音合成字段
    /**
     * True when the user's menu list contains 294; only then is the speech button shown.
     */
    private boolean mSpeechPermission;  //当前用户是否添加语音合成权限

    @Override
    public int getResId() {
        return R.layout.activity_musiclibrary;
    }

    private String[] mTitles = new String[]{"推荐音乐", "导入音乐"};

    @Override
    public void initFragment() {
        ToolUtils.statusBarColor(this);
        mProjectDesc = getIntent().getStringExtra("desc");
        mSpeechSynthesisDesc = getIntent().getStringExtra("speechDesc");

        // Cleared first so the list holds exactly two fragments, in the same order as mTitles.
        fragmentList.clear();
        mMusicLibraryTopFragment = new MusicLibraryTopFragment();
        mMusicLibraryImportFragment = new MusicLibraryImportFragment();
        fragmentList.add(mMusicLibraryTopFragment);
        fragmentList.add(mMusicLibraryImportFragment);

        mHomeVpAdapter = new HomeVpAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        viewPager.setAdapter(mHomeVpAdapter);
        viewPager.setAutoHeightEnable(false);
        // Swiping between pages is disabled, so pages change only through the tab strip attached
        // below.
        viewPager.setScrollable(false);
        initPagerSlidingTab();
        sliderTabTop.setViewPager(viewPager);
        initAdapter();
        initNavigator();
        // Starts the chain of calls: tags first, then top tracks once the tags are stored.
        presenter.getBgmTags();

        //初始化 语音合成
        mSpeechPermission = AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(294);
        if (mSpeechPermission){
            tvSpeechSetting.setVisibility(View.VISIBLE);
            updateSpeechSettingState();
        }

    }

    @Override
    public MusicLibraryContract.Presenter setPresenter() {
        return new MusicLibraryPresenter(this);
    }


    private void initPagerSlidingTab() {
        sliderTabTop.setTextColorSelected(Color.parseColor("#FF333333"));
        sliderTabTop.setTextColor(Color.parseColor("#9D9D9D"));
        sliderTabTop.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        sliderTabTop.setTextSize(ConvertUtils.sp2px(14));
        sliderTabTop.setTextSizeSelected(ConvertUtils.sp2px(14));
        sliderTabTop.setTabPaddingLeftRight(ConvertUtils.dp2px(35));
        sliderTabTop.setBottomLineResource(R.mipmap.icon_tab_underline);
    }

    //更新语音合成的状态
    private void updateSpeechSettingState(){
        // Null and empty both count as "not added", so an empty description shows "添加语音" with the
        // button unselected.
        boolean speechAdded = !TextUtils.isEmpty(mSpeechSynthesisDesc);
        tvSpeechSetting.setSelected(speechAdded);
        tvSpeechSetting.setText(speechAdded?"已添加语音":"添加语音");
    }

    private void initAdapter() {
        // The adapter and its listener are created once; later calls only reattach it to the
        // pager.
        if (mAdapter == null) {
            mAdapter = new BgmTagsAdapter(mList);
            mAdapter.setOnItemClickListener(this);
        }
        vpBgms.setAdapter(mAdapter);
    }

    private void initNavigator() {
        // Each dot gets half the diameter as margin on both sides. At 15px, for example, the
        // margins are 7px each, leaving a 14px gap between neighbouring dots.
        final int diameter = ToolUtils.dp2px(this, 5);//dp
        // Rebuilds one dot per page on every data change and selects the dot of the current page.
        // It is registered before getBgmTags runs, so the first reply already draws the dots.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                llNavigator.removeAllViews();
                int count = mAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    ImageView imageView = new ImageView(llNavigator.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(diameter, diameter);
                    params.setMarginStart(diameter / 2);
                    params.setMarginEnd(diameter / 2);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.drawable.selector_circle_red_grey);
                    llNavigator.addView(imageView);
                    imageView.setSelected(vpBgms.getCurrentItem() == i);
                }
            }
        });
        vpBgms.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only moves the highlight between dots; a change in page count is handled by the
                // data observer.
                for (int i = 0; i < llNavigator.getChildCount(); i++) {
                    llNavigator.getChildAt(i).setSelected(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.iv_search,R.id.tv_speech_setting})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_speech_setting:
                //跳转语音设置
                intent = new Intent(this,ProjectSettingSynthesisActivity.class);
                // A null speech description falls back to the project description, while an empty
                // one is passed as it is.
                intent.putExtra("desc",mSpeechSynthesisDesc ==null?mProjectDesc:mSpeechSynthesisDesc);
                startActivityForResult(intent,MUSIC_LIBRARY_REQUEST_CODE);
                break;
            case R.id.iv_search:
                intent = new Intent(this, MusicSearchActivity.class);
                startActivityForResult(intent, MUSIC_LIBRARY_REQUEST_CODE);
                break;
        }
    }


    @Override
    public void getBgmTagsRet(List<BgmTagBean> list) {
        mList.clear();
        mList.addAll(list);
        // Top tracks are requested only after mList is filled, because getTopBgmsRet matches them
        // against it.
        presenter.getTopBgms("3");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTopBgmsRet(Map<String, List<TopBgmBean>> map) {
        // Keeps only tags that have tracks, and keeps tags and lists parallel by index. For
        // example, with tags A, B and C and a map where A has two tracks and C has none, the
        // result is tags [A] and lists [[A's two tracks]].
        List<BgmTagBean> tags = new ArrayList<>();
        List<List<TopBgmBean>> lists = new ArrayList<>();
        for (BgmTagBean tag : mList) {
            List<TopBgmBean> list = map.get(tag.getBgmTagName());
            if (list != null && list.size() > 0) {
                tags.add(tag);
                lists.add(list);
            }
        }
        mMusicLibraryTopFragment.setDatas(tags, lists);
    }

    @Override
    public void onTagsItemClick(int position) {
        startActivityForResult(new Intent(this, MusicTagDetailActivity.class)
                .putExtra("tag", mList.get(position).getBgmTagName()), MUSIC_LIBRARY_REQUEST_CODE);
        // Pauses any preview in the recommended fragment so it does not keep playing behind the
        // tag screen.
        mMusicLibraryTopFragment.pausePlaying();
    }

    /**
     * Returns a recommended track's uid, name and URL; useLocalBgm below sends no uid, only a name
     * and a file path.
     */
    public void useTopBgm(TopBgmBean bean) {
        Intent intent = new Intent();
        intent.putExtra("musicUid", bean.getUid());
        intent.putExtra("musicName", bean.getBgmSongName());
        intent.putExtra("url", bean.getBgmResourceUrl());
        // The speech description is added only when it is non-empty, so callers must cope with it
        // being absent.
        if (!TextUtils.isEmpty(mSpeechSynthesisDesc))
            intent.putExtra("speechDesc", mSpeechSynthesisDesc);
        setResult(MUSIC_EDIT_RESULT_CODE, intent);
        finish();
    }

    public void useLocalBgm(LocalMusicEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("musicName", entity.getName());
        intent.putExtra("url", entity.getPath());
        if (!TextUtils.isEmpty(mSpeechSynthesisDesc))
            intent.putExtra("speechDesc", mSpeechSynthesisDesc);
        setResult(MUSIC_EDIT_RESULT_CODE, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收子界面返回的状态
        if (MUSIC_LIBRARY_REQUEST_CODE == requestCode) {
            //music data
            if (MUSIC_EDIT_RESULT_CODE == resultCode) {
                // A choice made in a child screen is passed on to this screen's caller with the
                // speech description added, and then this screen closes. A null data intent is
                // forwarded without it.
                if (!TextUtils.isEmpty(mSpeechSynthesisDesc) && data != null)
                    data.putExtra("speechDesc", mSpeechSynthesisDesc);
                setResult(resultCode, data);
                finish();
                return;
            }
            //speech data
            if (ProjectSettingSynthesisActivity.SPEECH_SETTING_RESULT_CODE == resultCode && data != null){
                // The speech screen may return no description, which updateSpeechSettingState
                // shows as "not added"; this screen stays open.
                mSpeechSynthesisDesc = data.getStringExtra("speechDesc");
                updateSpeechSettingState();
            }
        }
    }

    @Override
    public void onDestroy() {
        //musicActivity退出释放播放器
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }
}
