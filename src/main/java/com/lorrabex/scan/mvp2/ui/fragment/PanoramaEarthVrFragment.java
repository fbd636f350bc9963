/*
 * Shows one scene's VR page in a WebView, plus a shopping entry that appears only when the
 * fragment is in fullscreen and shoppingData holds an entry for the current scene id.
 * navigateByLngLat, setInFullscreen, setShoppingData and scene switches inside the page each
 * change their input and then call updateShopping. updateShopping also closes the goods panel
 * whenever the entry hides. The shopping button asks the presenter for goods, and the reply fills
 * a three-column grid. A scene switch inside the page asks the presenter for that scene, and the
 * reply moves the activity's map to it.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseUrl;
import com.lorrabex.scan.mvp2.base.BaseFragment;
import com.lorrabex.scan.mvp2.base.LocalJsInterface;
import com.lorrabex.scan.mvp2.contract.PanoramaEarthVrContract;
import com.lorrabex.scan.mvp2.presenter.PanoramaEarthVrPresenter;
import com.lorrabex.scan.mvp2.ui.activity.PanoramaEarthActivity;
import com.lorrabex.scan.mvp2.ui.adapter.PanoramaEarthGoodsAdapter;
import com.lorrabex.scan.retrofit.response.DistributeDataBean;
import com.lorrabex.scan.retrofit.response.PanoramaEarthGoodsBean;
import com.lorrabex.scan.utils.MediaPlayUtils.AudioPlayer;

import java.util.Locale;

/**
 * 全景地球的 VR 视图：WebView 显示当前场景的 VR 页面，页面通过 LocalJsInterface 回调；
 * 开放购物的场景在全屏时可打开商品面板。
 */
public class PanoramaEarthVrFragment extends BaseFragment<PanoramaEarthVrContract.Presenter>
        implements PanoramaEarthVrContract.View, LocalJsInterface.VRJsCallback {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private View tvShopping;
    private View llGoods;
    private RecyclerView rvGoods;
    private boolean inFullscreen;
    /**
     * Starts at -1, before any scene has been shown.
     */
    private long metaSceneId = -1;
    private LongSparseArray<DistributeDataBean> shoppingData = new LongSparseArray<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_panorama_earth_vr;
    }

    @Override
    public PanoramaEarthVrContract.Presenter setPresenter() {
        return new PanoramaEarthVrPresenter(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initData() {
        View view = getView();
        webView = view.findViewById(R.id.web_view);
        tvShopping = view.findViewById(R.id.tv_shopping);
        llGoods = view.findViewById(R.id.ll_goods);
        rvGoods = view.findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new GridLayoutManager(getContext(), 3));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page reaches this object as window.android. Its callbacks arrive off the main
        // thread, which is why the methods below post to mainHandler.
        webView.addJavascriptInterface(new LocalJsInterface(null, this), "android");
        tvShopping.setOnClickListener(v -> presenter.getGoods(metaSceneId));
        view.findViewById(R.id.tv_close_goods).setOnClickListener(v -> llGoods.setVisibility(View.GONE));
    }

    public boolean isInFullscreen() {
        return inFullscreen;
    }

    /**
     * This uses tvShopping and llGoods, so initData must have run first.
     */
    public void setInFullscreen(boolean inFullscreen) {
        this.inFullscreen = inFullscreen;
        updateShopping();
    }

    /**
     * 显示指定场景
     *
     * @param altitude    高度（未用）
     * @param metaSceneId 场景 id，也是购物数据的 key
     */
    public void navigateByLngLat(double lng, double lat, double altitude, long metaSceneId) {
        this.metaSceneId = metaSceneId;
        // Locale.US keeps the decimal separator a dot. %f prints six decimals, so lng 116.4
        // becomes 116.400000.
        webView.loadUrl(String.format(Locale.US, "%svr/scene.html?metaSceneId=%d&lng=%f&lat=%f",
                BaseUrl.getServerUrl(getContext()), metaSceneId, lng, lat));
        updateShopping();
    }

    public void setShoppingData(LongSparseArray<DistributeDataBean> shoppingData) {
        this.shoppingData = shoppingData;
        updateShopping();
    }

    /**
     * 全屏且当前场景开放购物时显示购物入口
     */
    private void updateShopping() {
        // For example, fullscreen with metaSceneId 42 and an entry under key 42 shows the entry.
        // Leaving fullscreen then hides both the entry and the goods panel.
        boolean show = inFullscreen && shoppingData.get(metaSceneId) != null;
        tvShopping.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            llGoods.setVisibility(View.GONE);
        }
    }

    @Override
    public void getGoodsRet(PanoramaEarthGoodsBean goods) {
        if (goods != null) {
            // Each reply sets a new adapter, replacing the previous goods. A null reply leaves the
            // panel as it was.
            rvGoods.setAdapter(new PanoramaEarthGoodsAdapter(goods.getTbList(), goods.getJdList(), goods.getPddList()));
            llGoods.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getSceneRet(DistributeDataBean scene) {
        PanoramaEarthActivity activity = (PanoramaEarthActivity) getActivity();
        if (scene != null && activity != null) {
            // switchLocation takes latitude first, then longitude.
            activity.switchLocation(scene.getLatitude(), scene.getLongitude());
        }
    }

    // 以下由页面在 JavaBridge 线程回调，切回主线程处理

    @Override
    public void onGetPresentViewUrl(String url) {
    }

    /**
     * 页面内切换到了另一个场景：地图跟随
     */
    @Override
    public void switchScene(long designProjectId) {
        // The id the page reports becomes the shopping key before the entry is re-evaluated, and
        // the reply to getScene arrives in getSceneRet.
        mainHandler.post(() -> {
            metaSceneId = designProjectId;
            updateShopping();
            presenter.getScene(designProjectId);
        });
    }

    @Override
    public void onBackgroundMusicEnable(boolean enable) {
        mainHandler.post(() -> {
            PanoramaEarthActivity activity = (PanoramaEarthActivity) getActivity();
            // The posted task may run after the fragment has left its activity, so a null activity
            // skips both the player and the turntable.
            if (activity == null) {
                return;
            }
            if (enable) {
                AudioPlayer.getInstance().resume();
                activity.showTurntable();
            } else {
                AudioPlayer.getInstance().pause();
                activity.hideTurntable();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops page callbacks that are still queued, so none of them runs against a destroyed
        // WebView or its views.
        mainHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
