/*
 * Runs a screen that shows a VR panorama and a map, lets the user swap which one fills the main
 * area, and plays a background playlist with a spinning disc as its play and pause control.
 * initFragment looks up both fragments and starts the disc spinning. When the network is up, it
 * also loads an ad image and asks the presenter for tracks. The presenter answers in
 * getRecommendedBgmsRet, which hands the track URLs to the shared AudioPlayer. switchToMap and
 * switchToVr move the two container frames between slots and set ivSign's visibility, which
 * switchScene and switchLocation then read as the current mode. The lifecycle methods pause,
 * resume and release that same player.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.transition.TransitionManager;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.mvp2.base.BaseEditActivity;
import com.lorrabex.scan.mvp2.contract.PanoramaEarthContract;
import com.lorrabex.scan.mvp2.presenter.PanoramaEarthPresenter;
import com.lorrabex.scan.mvp2.ui.fragment.PanoramaEarthMapFragment;
import com.lorrabex.scan.mvp2.ui.fragment.PanoramaEarthVrFragment;
import com.lorrabex.scan.retrofit.response.DistributeDataBean;
import com.lorrabex.scan.utils.MediaPlayUtils.AudioPlayer;
import com.lorrabex.scan.utils.ToolUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:全景地球
 */

public class PanoramaEarthActivity extends BaseEditActivity<PanoramaEarthContract.Presenter> implements PanoramaEarthContract.View {

    /**
     * Root passed to TransitionManager so that the container moves in the switch methods are
     * animated.
     */
    @BindView(R.id.layout)
    ViewGroup layout;
    /**
     * Overlay that onConfigurationChanged hides in landscape while VR is fullscreen.
     */
    @BindView(R.id.cl_user_interface)
    ConstraintLayout clUserInterface;
    /**
     * Main slot: it holds the VR frame in VR mode and the map frame in map mode.
     */
    @BindView(R.id.fl_container_main)
    FrameLayout flContainerMain;
    /**
     * Slot that receives the map frame in VR mode.
     */
    @BindView(R.id.fl_container_second)
    FrameLayout flContainerSecond;
    /**
     * Slot that receives the VR frame in map mode.
     */
    @BindView(R.id.fl_container_center)
    FrameLayout flContainerCenter;
    /**
     * The VR and map frames are moved between slots, and a view can have only one parent, so every
     * move removes a frame from its current parent first.
     */
    @BindView(R.id.fl_container_vr)
    FrameLayout flContainerVr;
    @BindView(R.id.fl_container_map)
    FrameLayout flContainerMap;
    /**
     * switchToMap shows it and switchToVr hides it, so its visibility serves as the current mode
     * for switchScene and switchLocation.
     */
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    /**
     * switchToMap shows this mask and switchToVr hides it; a tap on it switches to VR.
     */
    @BindView(R.id.mask_center)
    View vMaskCenter;
    /**
     * switchToVr shows this mask and switchToMap hides it; a tap on it switches to the map.
     */
    @BindView(R.id.mask_second)
    View vMaskSecond;
    @BindView(R.id.fl_ad)
    FrameLayout flAd;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.iv_turntable)
    ImageView ivTurntable;
    @BindView(R.id.iv_turntable_arm)
    ImageView ivTurntableArm;

    /**
     * Both fragments come from the layout through findFragmentById and may be null, so every use
     * is null-checked.
     */
    private PanoramaEarthVrFragment panoramaEarthVrFragment;

    private PanoramaEarthMapFragment panoramaEarthMapFragment;
    /**
     * Single animation instance, created once in initFragment and restarted whenever the disc must
     * spin again.
     */
    private Animation turntableAnimation;
    /**
     * Count of whole five-minute periods since the epoch; it is sent with the track request.
     */
    private long randSeed;

    @Override
    public int getResId() {
        return R.layout.activity_panorama_earth;
    }

    @Override
    public void initFragment() {

        panoramaEarthVrFragment = (PanoramaEarthVrFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_vr);
        panoramaEarthMapFragment = (PanoramaEarthMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);

        // Integer division by 300000 ms makes every call within the same five-minute window send
        // the same seed; for example, 600000 ms and 899999 ms both give 2.
        randSeed = System.currentTimeMillis() / (5 * 60 * 1000);
        // The disc starts spinning here, before any track has arrived.
        turntableAnimation = setRotationAnimation(ivTurntable);

        // When offline, neither the ad nor the tracks are requested.
        if (ToolUtils.checkNetwork(PanoramaEarthActivity.this)) {

            // Disk caching is turned off, so the image is fetched again unless it is still in the
            // memory cache.
            Glide.with(getApplicationContext())
                    .load("https://cdn.example/panorama_earth_ad.png")
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .into(ivAd);

            // The reply arrives in getRecommendedBgmsRet.
            presenter.getRecommendedBgms(randSeed, 1, 20);
        }
    }

    @Override
    public PanoramaEarthContract.Presenter setPresenter() {

        return new PanoramaEarthPresenter(this);
    }

    /**
     * Builds a linear full turn about the view's centre that restarts endlessly, starts it on the
     * view and returns it for later restarts; at 4000 ms per turn, the disc turns 90 degrees per
     * second.
     */
    private Animation setRotationAnimation(@NonNull View view) {

        Animation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(4000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setStartTime(Animation.START_ON_FIRST_FRAME);
        animation.setInterpolator(new LinearInterpolator());

        view.startAnimation(animation);

        return animation;
    }

    /**
     * Every bound tap lands here, and a click that ToolUtils.isInvalidClick rejects is dropped
     * before any case runs.
     */
    @OnClick({R.id.mask_second, R.id.mask_center, R.id.iv_turntable, R.id.tv_close_ad, R.id.iv_ad})
    public void onClick(View v) {

        if (ToolUtils.isInvalidClick())
            return;

        switch (v.getId()) {
            case R.id.mask_second:

                switchToMap();
                break;

            case R.id.mask_center:

                switchToVr();
                break;

            case R.id.iv_turntable:

                // The local name hides the field, so the field is reached through this. A
                // cancelled animation reports that it has ended and a cleared one is null, so
                // either case fails the running test and the next tap restarts the stored
                // animation and resumes the music.
                Animation turntableAnimation = ivTurntable.getAnimation();
                if (turntableAnimation != null && turntableAnimation.hasStarted() && !turntableAnimation.hasEnded()) {
                    turntableAnimation.cancel();
                    AudioPlayer.getInstance().pause();
                } else {
                    ivTurntable.startAnimation(this.turntableAnimation);
                    AudioPlayer.getInstance().resume();
                }
                break;

            case R.id.tv_close_ad:

                flAd.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Back from fullscreen VR returns to the map layout instead of closing the screen; in
        // every other case the normal back handling runs.
        if (panoramaEarthMapFragment != null && panoramaEarthVrFragment != null && panoramaEarthVrFragment.isInFullscreen())
            switchToMap();
        else
            super.onBackPressed();
    }

    /**
     * Stops and hides the disc and its arm but does not call the player.
     */
    public void hideTurntable() {

        ivTurntable.clearAnimation();
        ivTurntable.setVisibility(View.INVISIBLE);
        ivTurntableArm.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows both again and restarts the stored spin; the player is not resumed here.
     */
    public void showTurntable() {

        ivTurntable.setVisibility(View.VISIBLE);
        ivTurntableArm.setVisibility(View.VISIBLE);
        ivTurntable.startAnimation(this.turntableAnimation);
    }

    /**
     * Map mode puts the map frame in the main slot and the VR frame in the centre slot, then locks
     * portrait.
     */
    private void switchToMap() {

        if (panoramaEarthMapFragment != null)
            panoramaEarthMapFragment.setInFullscreen(true);

        if (panoramaEarthVrFragment != null)
            panoramaEarthVrFragment.setInFullscreen(false);

        vMaskSecond.setVisibility(View.GONE);

        // This must run before the re-parenting so that the transition records the starting layout
        // and animates the moves.
        TransitionManager.beginDelayedTransition(layout);

        // The frame is removed before it is added elsewhere; if its parent is not a ViewGroup, the
        // frame stays where it is.
        ViewParent vrFrameParent = flContainerVr.getParent();
        if (vrFrameParent instanceof ViewGroup) {
            ((ViewGroup) vrFrameParent).removeView(flContainerVr);
            flContainerCenter.addView(flContainerVr);
        }

        ViewParent mapFrameParent = flContainerMap.getParent();
        if (mapFrameParent instanceof ViewGroup) {
            ((ViewGroup) mapFrameParent).removeView(flContainerMap);
            flContainerMain.addView(flContainerMap);
        }

        ivSign.setVisibility(View.VISIBLE);
        vMaskCenter.setVisibility(View.VISIBLE);

        // Forcing portrait brings the overlay back through onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * VR mode puts the VR frame in the main slot and the map frame in the second slot.
     */
    private void switchToVr() {

        if (panoramaEarthMapFragment != null)
            panoramaEarthMapFragment.setInFullscreen(false);

        if (panoramaEarthVrFragment != null)
            panoramaEarthVrFragment.setInFullscreen(true);

        ivSign.setVisibility(View.GONE);
        vMaskCenter.setVisibility(View.GONE);

        TransitionManager.beginDelayedTransition(layout);

        ViewParent mapFrameParent = flContainerMap.getParent();
        if (mapFrameParent instanceof ViewGroup) {
            ((ViewGroup) mapFrameParent).removeView(flContainerMap);
            flContainerSecond.addView(flContainerMap);
        }

        ViewParent vrFrameParent = flContainerVr.getParent();
        if (vrFrameParent instanceof ViewGroup) {
            ((ViewGroup) vrFrameParent).removeView(flContainerVr);
            flContainerMain.addView(flContainerVr);
        }

        vMaskSecond.setVisibility(View.VISIBLE);

        // FULL_USER lets the screen rotate as the user's setting allows, and landscape then hides
        // the overlay.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    }

    /**
     * Moves the VR view to a point; without force it acts only in map mode, while ivSign is
     * visible. The fragment takes longitude before latitude, so the pair is swapped on the way in.
     */
    public void switchScene(double lat, double lng, long metaSceneId, boolean force) {

        if (panoramaEarthVrFragment != null && (force || ivSign.getVisibility() == View.VISIBLE))
            panoramaEarthVrFragment.navigateByLngLat(lng, lat, 0.0, metaSceneId);
    }

    /**
     * Recentres the map only when ivSign is not visible, which is the reverse of the check in
     * switchScene.
     */
    public void switchLocation(double lat, double lng) {

        if (panoramaEarthMapFragment != null && ivSign.getVisibility() != View.VISIBLE)
            panoramaEarthMapFragment.moveToLocation(lat, lng);
    }

    /**
     * Passes the data straight to the VR fragment; the data is dropped if the fragment is missing.
     */
    public void setShoppingData(@NonNull LongSparseArray<DistributeDataBean> shoppingData) {

        if (panoramaEarthVrFragment != null)
            panoramaEarthVrFragment.setShoppingData(shoppingData);
    }

    /**
     * A null list does nothing, and entries with null or empty URLs are skipped. The player is
     * called only when at least one URL remains, so three tracks with one blank URL give a
     * playlist of two.
     */
    @Override
    public void getRecommendedBgmsRet(List<BackgroundMusicEntity> backgroundMusicEntityList, boolean hasMore) {

        if (backgroundMusicEntityList != null) {

            ArrayList<String> resourceUrlList = new ArrayList<>();
            for (BackgroundMusicEntity backgroundMusicEntity : backgroundMusicEntityList) {

                if (!TextUtils.isEmpty(backgroundMusicEntity.getBgmResourceUrl()))
                    resourceUrlList.add(backgroundMusicEntity.getBgmResourceUrl());
            }

            if (resourceUrlList.size() > 0) {

                AudioPlayer.getInstance().play(resourceUrlList);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // The overlay UI is hidden in landscape while VR is fullscreen, and restored in portrait
        // whatever the mode, as back from VR turns the screen to portrait after leaving VR. Other
        // orientations are just logged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (panoramaEarthVrFragment != null && panoramaEarthVrFragment.isInFullscreen())
                clUserInterface.setVisibility(View.INVISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            clUserInterface.setVisibility(View.VISIBLE);
        } else
            Log.e(getClass().getSimpleName(), "undefined configuration");
    }

    /**
     * Music stops whenever the screen leaves the foreground, and onResume decides whether to
     * restart it.
     */
    @Override
    protected void onPause() {

        super.onPause();
        AudioPlayer.getInstance().pause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The music comes back only with the disc: one stopped by a tap, or hidden, stays silent.
        Animation turntableAnimation = ivTurntable.getAnimation();
        if (turntableAnimation != null && !turntableAnimation.hasEnded())
            AudioPlayer.getInstance().resume();
    }

    /**
     * The player is released before the base teardown runs.
     */
    @Override
    protected void onDestroy() {

        AudioPlayer.getInstance().release();
        super.onDestroy();
    }
}
