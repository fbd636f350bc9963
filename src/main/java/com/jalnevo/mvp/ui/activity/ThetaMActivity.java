/*
 * Hosts a two-page pager, a device page and a camera page, each backed by a fragment that is
 * created once and kept in a field. The tabs use custom views whose clicks go through
 * mTabOnClickListener. The camera page and the floating photo button are allowed only when
 * WifiUtils reports Wi‑Fi open and isTheta; otherwise a snackbar is shown. A photo returned from
 * TakePhotoActivity is put at the front of the camera fragment's list. DeviceFragment switches a
 * selection mode through changeTool and fileNum. In that mode the bottom layout shows, the fab
 * hides and the toolbar closes the mode instead of the screen. hideBoom undoes all of this.
 */
package com.jalnevo.mvp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseActivity;
import com.lorrabex.scan.custom.CustomViewPager;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;
import com.jess.arms.utils.WifiUtils;
import com.jalnevo.adapter.FragmentAdapter;
import com.jalnevo.bean.ImageRow;
import com.jalnevo.di.component.DaggerThetaMComponent;
import com.jalnevo.di.module.ThetaMModule;
import com.jalnevo.mvp.contract.ThetaMContract;
import com.jalnevo.mvp.presenter.ThetaMPresenter;
import com.jalnevo.mvp.ui.fragment.CameraFragment;
import com.jalnevo.mvp.ui.fragment.DeviceFragment;
import com.jalnevo.retrofit.ThetaApi;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ThetaMActivity extends BaseActivity<ThetaMPresenter> implements ThetaMContract.View,
        CameraFragment.CameraFragmentListener,
        DeviceFragment.DeviceFragmentListener {

    /**
     * Parallel lists: index i of fragments matches index i of titles, and the same i is the tab
     * tag and the pager position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private DeviceFragment deviceFragment;
    private CameraFragment cameraFragment;
    /**
     * Request code for TakePhotoActivity, checked again in onActivityResult.
     */
    public static int START_TAKE = 100;
    public static byte[] photoBytes = null;
    public static boolean photoChange_theta = false;
    public static boolean photoChange_loca = false;
    @Inject
    ThetaApi mThetaApi;

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    CustomViewPager viewPager;
    @BindView(R.id.fab)
    FloatingActionButton fabutton;
    @BindView(R.id.boom_layout)
    FrameLayout boomLayout;
    @BindView(R.id.file_size_text)
    TextView fileNumText;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // inject fills this activity's @Inject fields, such as mThetaApi, from the component built
        // over the app component.
        DaggerThetaMComponent.builder().appComponent(appComponent)
                .thetaMModule(new ThetaMModule(this))
                .build()
                .inject(this);

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.theta_main_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setToolTitle(R.string.app_name_theta);
        // Builds the pages and tabs after the toolbar title is set.
        initDate();
    }


    private void initDate() {
        // Both fragments are held in fields because later callbacks reach into them directly, for
        // example deviceFragment.deleteImages and cameraFragment.imgList.
        deviceFragment = DeviceFragment.newInstance("DeviceFragment", "");
        cameraFragment = CameraFragment.newInstance("CameraFragment", "");
        fragments.add(deviceFragment);
        fragments.add(cameraFragment);
        titles.add(getResources().getString(R.string.connection_advice));
        titles.add(getResources().getString(R.string.connection_camera));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        TabLayout.Tab tab;
        // One custom tab per adapter page, two here, in the same order as fragments and titles.
        for (int i = 0; i < adapter.getCount(); i++) {
            tab = tabLayout.newTab();
            tab.setCustomView(R.layout.customview);
            if (tab.getCustomView() != null) {
                // The tag and the listener go on the parent of the custom view, so a tap anywhere
                // on the tab is caught; the tag i is how mTabOnClickListener knows which page was
                // hit.
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(i);
                tabView.setOnClickListener(mTabOnClickListener);
            }
            ((TextView) tab.getCustomView().findViewById(R.id.custom_text))
                    .setText(titles.get(i));
            ((ImageView) tab.getCustomView().findViewById(R.id.custom_image))
                    .setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_launcher));
            tabLayout.addTab(tab, i);
        }
        // Paints tab 0 as active to match the pager's first page.
        selector(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is set again each time the activity starts, replacing any earlier one.
        fabutton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both conditions must hold, Wi‑Fi open and isTheta, before the photo
                        // screen opens; otherwise the snackbar asks for a connection first.
                        if (WifiUtils.isWiFiOpen(getApplicationContext()) & WifiUtils.isTheta(getApplicationContext())) {
                            Intent intent = new Intent(ThetaMActivity.this, TakePhotoActivity.class);
                            startActivityForResult(intent, START_TAKE);
                        } else {
                            Snackbar.make(view, R.string.connection_wifi_first, Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        }

                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 for the START_TAKE request is handled; any other result leaves the
        // list unchanged.
        if (requestCode == START_TAKE && resultCode == 20) {
            ImageRow row = data.getParcelableExtra("IMG_DATA");
            // Inserting at index 0 puts the newest photo first; notifyDataSetChanged makes the
            // adapter redraw the whole list.
            cameraFragment.imgList.add(0, row);
            cameraFragment.imgAdapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the tab index set in initDate.
            int tag = (int) view.getTag();
            TabLayout.Tab tab = tabLayout.getTabAt(tag);
            // Tab 0 is always allowed; tab 1 is allowed only with Wi‑Fi open and isTheta. For
            // example, tapping tab 1 with Wi‑Fi off takes the else branch: page 0 is highlighted
            // and shown, and a snackbar anchored on the fab appears.
            if (tag == 0 || (tag == 1 &
                    (WifiUtils.isWiFiOpen(getApplicationContext()) &
                            WifiUtils.isTheta(getApplicationContext())))) {
                // getTabAt returns null for an index outside the tab count.
                if (tab != null) {
                    tab.select();
                    selector(tag);
                    viewPager.setCurrentItem(tag);
                }
            } else {
                selector(0);
                viewPager.setCurrentItem(0);
                Snackbar.make(fabutton, R.string.connection_wifi_first, Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        }
    };

    /**
     * Recolors every custom tab by hand: the tab at position gets a black_2 background with white
     * text, and every other tab gets the reverse. Callers run it on each selection change so the
     * colors follow the current page.
     */
    private void selector(int position) {
        LinearLayout linearLayout;
        TextView textView;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            linearLayout = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.custom_layout);
            textView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.custom_text);
            if (position == i) {
                linearLayout.setBackground(ContextCompat.getDrawable(this, R.color.black_2));
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                linearLayout.setBackground(ContextCompat.getDrawable(this, R.color.white));
                textView.setTextColor(ContextCompat.getColor(this, R.color.black_2));
            }
        }
    }

    /**
     * Both buttons forward to deviceFragment, which holds the selected items.
     */
    @OnClick({R.id.delete_img, R.id.all_choose_img})
    void clicks(View view) {
        switch (view.getId()) {
            case R.id.delete_img:
                deviceFragment.deleteImages();
                break;
            case R.id.all_choose_img:
                deviceFragment.chooseAll();
                break;
            default:
                break;
        }
    }

    /**
     * Called from DeviceFragment with isLong true to enter selection mode and false to leave it.
     * The toolbar action is switched to hideBoom in both cases; hideBoom later puts finish() back.
     */
    @Override
    public void changeTool(boolean isLong) {
        setToolbarFinish(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBoom();
            }
        });

        boomLayout.setVisibility(isLong ? View.VISIBLE : View.GONE);
        fabutton.setVisibility(isLong ? View.GONE : View.VISIBLE);
        // The close icon shows while selecting, and the back arrow shows otherwise.
        setToolbar(isLong ? R.drawable.ic_close_white_24dp : R.drawable.ic_arrow_back_black_24dp);
    }

    @Override
    public void fileNum(int num) {
        // Shows the selected count through the already_choose_num format string.
        fileNumText.setText(getString(R.string.already_choose_num, String.valueOf(num)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While deviceFragment is in selection mode, back leaves that mode and returns true to
        // consume the key, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK & deviceFragment.isLongClick) {
            hideBoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reverses changeTool(true) and clears the fragment's isLongClick flag and check marks.
     * Clearing the flag lets the next back press reach super.onKeyDown, and restoring finish makes
     * the toolbar button close the screen again.
     */
    private void hideBoom() {
        boomLayout.setVisibility(View.GONE);
        setToolbar(R.drawable.ic_arrow_back_black_24dp);
        fabutton.setVisibility(View.VISIBLE);
        deviceFragment.isLongClick = false;
        deviceFragment.hideCheck();
        setToolbarFinish(v -> finish());
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws on a null message before any snackbar is shown.
        Preconditions.checkNotNull(message);
        UiUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        UiUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Required by CameraFragmentListener; it does nothing here.
     */
    @Override
    public void cameraListen(Uri uri) {

    }
}
