/*
 * Shows an AMap map of panorama scenes and drives scene switching in the hosting
 * PanoramaEarthActivity. init() sets up the map, the user's location and the cluster overlay, then
 * asks the presenter for scene points, image overlays and search results. The callbacks
 * getDistributeDataRet, getMapOverlaysRet and mapSearchRet draw those results as multipoint
 * overlays plus a hidden heatmap, as ground overlays, and as clusters. Each time the camera stops,
 * switchVrScene looks for the nearest scene within 100 m on an io thread, then on the main thread
 * tells the activity to switch to it and marks it. aMap is set only by init(), so public methods
 * that use it must not run before onActivityCreated.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp2.base.BaseFragment;
import com.lorrabex.scan.mvp2.contract.PanoramaEarthMapContract;
import com.lorrabex.scan.mvp2.model.entity.cluster.Cluster;
import com.lorrabex.scan.mvp2.model.entity.cluster.ClusterClickListener;
import com.lorrabex.scan.mvp2.model.entity.cluster.ClusterItem;
import com.lorrabex.scan.mvp2.model.entity.cluster.ClusterOverlay;
import com.lorrabex.scan.mvp2.model.entity.cluster.ClusterRender;
import com.lorrabex.scan.mvp2.presenter.PanoramaEarthMapPresenter;
import com.lorrabex.scan.mvp2.ui.activity.PanoramaEarthActivity;
import com.lorrabex.scan.retrofit.response.DistributeDataBean;
import com.lorrabex.scan.retrofit.response.MapOverlayBean;
import com.lorrabex.scan.retrofit.response.MapSearchBean;
import com.lorrabex.scan.utils.SensorEventHelper;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.widget.CarouselTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.jess.arms.utils.UiUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 描述：全景模块地图首页
 *
 */

public class PanoramaEarthMapFragment extends BaseFragment<PanoramaEarthMapContract.Presenter>
        implements  PanoramaEarthMapContract.View {
    /**
     * flag表示标记的marker
     */
    private static final String MARKER_FLAG_LOCATION = "my_location";//标记location marker
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    private static final int REQUEST_CODE_SEARCH = 1;//请求码，获取查找地点数据
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255); //圆的边框颜色
    /**
     * A fill alpha of 10 out of 255 keeps the accuracy circle almost transparent, so the map under
     * it stays readable.
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180); //圆的背景颜色
    /**
     * Divisor of the screen width that gives the cluster radius in pixels. For example, a 1080 px
     * wide screen gives a radius of 216 px.
     */
    private static final int SCREEN_CLUSTER_COUNT = 5;//屏幕所显示的聚合点个数

    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search_keyword)
    TextView tvSearchKeyword;
    @BindView(R.id.tv_cancel_search)
    TextView tvCancelSearch;
    @BindView(R.id.carousel_text_view)
    CarouselTextView carouselTextView;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.tv_standard)
    TextView tvStandard;
    @BindView(R.id.tv_satellite)
    TextView tvSatellite;

    /**
     * Null until init() runs. enableUI, onClick and the view callbacks dereference it without a
     * check.
     */
    private AMap aMap;
    /**
     * Created lazily by gpsToAMap and reused. Its source type is set once, to GPS.
     */
    private CoordinateConverter coordinateConverter;
    private SensorEventHelper mSensorHelper;
    /**
     * Also serves as the first-fix flag in the location listener: while it is null, the next fix
     * creates both the circle and the marker.
     */
    private Circle mLocCircle;
    private Marker mLocMarker;//定位的图标
    /**
     * Marks the scene chosen by switchVrScene or moveToLocation. It is replaced, not moved, when
     * the scene changes.
     */
    private Marker mCurSceneMarker;//当前场景标记点
    private Marker mSearchPointMarker;//定点搜索的 Marker
    /**
     * Holds only the latest nearest-scene search. Each camera stop disposes the previous one, so a
     * slower, older result cannot switch the scene after a newer stop.
     */
    private Disposable switchSceneDisposable;//切换场景的线程控制
    /**
     * The options are kept so the overlays can be rebuilt after the zoom has dropped below 16 and
     * they were removed. A null overlay field means that overlay is not on the map.
     */
    private MultiPointOverlayOptions multiPointOverlayOptionsLandscape;
    private MultiPointOverlayOptions multiPointOverlayOptionsSkyscape;
    private MultiPointOverlay multiPointOverlayLandscape;
    private MultiPointOverlay multiPointOverlaySkyscape;
    /**
     * Heatmap of all scene points. It is created hidden and shown only while the camera zoom is
     * below 16.
     */
    private TileOverlay mTileOverlay;
    /**
     * Set once POI suggestions have filled the carousel. It stops later location fixes from
     * searching again.
     */
    private boolean acquiredSuggestedPoi;
    /**
     * Null until the first reverse geocode answers. It is passed to the search dialog and to the
     * POI query.
     */
    private String mCity;
    private ClusterOverlay mClusterOverlay;
    /**
     * The day or night type that init() chose. The standard tab restores this type rather than
     * always MAP_TYPE_NORMAL.
     */
    private int normalMapType = AMap.MAP_TYPE_NORMAL;
    /**
     * The latest list from the presenter. switchVrScene reads it on an io thread. A null or empty
     * list turns scene switching off.
     */
    private List<DistributeDataBean> distributeDataList;
    /**
     * The same list object is handed to ClusterOverlay, and mapSearchRet replaces its contents in
     * place so the overlay never needs a new reference. Copy-on-write gives any iterator a stable
     * snapshot while the contents are being replaced.
     */
    private final CopyOnWriteArrayList<MapSearchBean> mList = new CopyOnWriteArrayList<>();//地图搜索的聚合列表信息

    /**
     * Starts true. setInFullscreen stores the value and applies it to the controls.
     */
    private boolean inFullscreen = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_panoramaearthmap;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // MapView must receive onCreate with the saved state before init() calls getMap and
        // configures the map.
        mapView.onCreate(savedInstanceState);
        init();
    }

    //初始化地图及数据
    private void init() {
        // On the first call the map is fetched and configured. If init() runs again, clear() wipes
        // every marker and overlay instead, and the listeners are added again.
        if (aMap == null) {
            aMap = mapView.getMap();
            initLocationPoint();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(true);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
        } else {
            aMap.clear();
        }
        // A new helper is created and registered on every init(). onResume registers it again
        // after a pause.
        mSensorHelper = new SensorEventHelper(getContext());
        mSensorHelper.registerSensorListener();
        // 根据时间设置地图类型
        Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        // Hours 6 to 19 give the normal map; any other hour gives the night map. For example,
        // 19:59 is normal, 20:00 is night and 05:59 is night. The Locale argument does not change
        // the time zone, which is the device default.
        if (hour >= 6 && hour < 20) {
            normalMapType = AMap.MAP_TYPE_NORMAL;
        } else {
            normalMapType = AMap.MAP_TYPE_NIGHT;
        }
        aMap.setMapType(normalMapType);

        //相机移动监听
        aMap.addOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }
            @Override
            public void onCameraChangeFinish(CameraPosition position) {
            //根据相机zoom控制marker显隐性
                switchVrScene(position.target);
                // At zoom 16 and above, the heatmap is hidden and the multipoint overlays are
                // rebuilt from their saved options if they are missing. Below 16 the overlays are
                // removed and their fields nulled so that they can be rebuilt later. For example,
                // a stop at 15.9 shows the heatmap, and a stop at 16.0 shows the points.
                if (position.zoom>=16){
                    if (mTileOverlay != null) {
                        mTileOverlay.setVisible(false);
                    }
                    if (multiPointOverlayLandscape == null && multiPointOverlayOptionsLandscape != null)
                        multiPointOverlayLandscape = aMap.addMultiPointOverlay(multiPointOverlayOptionsLandscape);
                    if (multiPointOverlaySkyscape == null && multiPointOverlayOptionsSkyscape != null)
                        multiPointOverlaySkyscape = aMap.addMultiPointOverlay(multiPointOverlayOptionsSkyscape);
                } else {
                    if (mTileOverlay != null){
                        mTileOverlay.setVisible(true);
                    }
                    if (multiPointOverlayLandscape != null) {
                        multiPointOverlayLandscape.remove();
                        multiPointOverlayLandscape = null;
                    }
                    if (multiPointOverlaySkyscape != null) {
                        multiPointOverlaySkyscape.remove();
                        multiPointOverlaySkyscape = null;
                    }
                }
            }
        });

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // 地图加载完成后移动到默认位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(gpsToAMap(new LatLng(23.148206, 113.343833) ),17));
            }
        });

        // The cluster overlay is built before the requests below, so mapSearchRet finds
        // mClusterOverlay set.
        initClusterOverlay();

        // Without a network none of the three requests is made, and the map shows no scene points,
        // overlays or clusters.
        if (ToolUtils.checkNetwork(getContext())) {
            // 加载打点信息
            presenter.getDistributeData();
            // 加载地图上叠加层内容
            presenter.getMapOverlays();
            presenter.mapSearch(null, null, null, null);
        }

    }

    @Override
    public PanoramaEarthMapContract.Presenter setPresenter() {
        return new PanoramaEarthMapPresenter(this);
    }


    /**
     * The built-in location dot is turned off. Instead, each fix moves this fragment's own
     * accuracy circle and marker. The same listener resolves the city once and then loads
     * suggested POIs into the carousel.
     */
    private void initLocationPoint() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(7);//设置定位模式
        myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，单位为毫秒(ms)
        myLocationStyle.showMyLocation(false);//不显示默认的定位蓝点
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);//开启定位
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            // Fixes arrive every 2000 ms, so this flag stops a second reverse geocode from
            // starting while one is still pending.
            private boolean searchingCity;

            @Override
            public void onMyLocationChange(Location location) {
                // 定位回调监听
                if (location != null) {
                    LatLng currentLatLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    // The first fix creates the circle, with radius equal to the fix accuracy in
                    // metres, and the marker, and registers the marker with the sensor helper.
                    // Later fixes only move them and resize the circle.
                    if (mLocCircle == null) {
                        addLocCircle(currentLatLng, location.getAccuracy());
                        addLocMarker(currentLatLng);
                        mSensorHelper.addMarker(mLocMarker);
                    } else {
                        mLocCircle.setCenter(currentLatLng);
                        mLocCircle.setRadius(location.getAccuracy());
                        mLocMarker.setPosition(currentLatLng);

                    }

                    // If the city is unknown and no lookup is running, the city is looked up. If
                    // the city is known but no suggestions have arrived yet and no POI search is
                    // running, the POI search is retried. In this way a failed or empty POI search
                    // is retried on later fixes until one returns results.
                    if (mCity == null && !searchingCity) {
                        searchingCity = true;
                        RegeocodeQuery query = new RegeocodeQuery(
                                new LatLonPoint(location.getLatitude(), location.getLongitude()), 1000,
                                GeocodeSearch.AMAP);
                        GeocodeSearch search = new GeocodeSearch(getContext());
                        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                                searchingCity = false;
                                // A failed lookup, or an address without a city, falls back to a
                                // fixed city name. mCity is therefore non-null after the first
                                // answer, and the lookup is never repeated.
                                if (rCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null) {
                                    mCity = regeocodeResult.getRegeocodeAddress().getCity();
                                }
                                if (mCity == null) {
                                    mCity = "广州";
                                }
                                searchSuggestedPoi();
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                            }
                        });
                        search.getFromLocationAsyn(query);
                    } else if (mCity != null && !acquiredSuggestedPoi && !searchingPoi) {
                        searchSuggestedPoi();
                    }
                }
            }
            // Guards against overlapping POI searches, just as searchingCity guards the reverse
            // geocode.
            private boolean searchingPoi;

            private void searchSuggestedPoi() {
                searchingPoi = true;
                // Empty keyword, filtered by the given type code and limited to mCity. Only the
                // first page of 10 results is requested.
                PoiSearch.Query query = new PoiSearch.Query("", "110000", mCity);
                query.setPageSize(10);//设置页码等
                query.setPageNum(1);
                PoiSearch poiSearch = new PoiSearch(getContext(), query);
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int i) {
                        searchingPoi = false;
                        // Only a successful, non-empty result sets acquiredSuggestedPoi. Any other
                        // outcome leaves the flags so that the next fix tries again.
                        if (i == AMapException.CODE_AMAP_SUCCESS
                                && poiResult.getPois() != null
                                && poiResult.getPois().size() > 0) {
                            acquiredSuggestedPoi = true;
                            List<String> suggests = new ArrayList<>();
                            for (PoiItem poiItem : poiResult.getPois()) {
                                suggests.add(poiItem.getTitle());
                            }
                            if (suggests.size() > 0){
                                carouselTextView.setTextList(suggests);
                            }
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {

                    }
                });
                poiSearch.searchPOIAsyn();
            }
        });
    }

    /**
     * 添加定位精度圆
     */
    private void addLocCircle(LatLng latLng, double radius) {
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(FILL_COLOR);
        options.strokeColor(STROKE_COLOR);
        options.center(latLng);
        options.radius(radius);
        mLocCircle = aMap.addCircle(options);
    }

    /**
     * 向地图上添加mark
     */
    private void addLocMarker(LatLng latlng) {
        // Keeps a single location marker even if this is called again.
        if (mLocMarker != null) {
            return;
        }
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.mipmap.navi_map_gps_locked)));
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        options.setFlat(true);//设置marker平贴地图效果
        mLocMarker = aMap.addMarker(options);
        // The title marks this marker as the location marker.
        mLocMarker.setTitle(MARKER_FLAG_LOCATION);
    }

    /**
     * Called by switchVrScene and moveToLocation with a position already in map coordinates. The
     * new marker uses the same icon as the location marker and is registered with mSensorHelper as
     * well.
     */
    public void showCurSceneMarker(LatLng latLng){
        // A shown marker already at the same position is kept. Otherwise it is unregistered from
        // the sensor helper before being destroyed and replaced.
        if(mCurSceneMarker!=null){
            if(mCurSceneMarker.getPosition().equals(latLng) && !mCurSceneMarker.isRemoved())
                return;
            mSensorHelper.removeMarker(mCurSceneMarker);
            mCurSceneMarker.destroy();
        }
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.mipmap.navi_map_gps_locked)));
        options.anchor(0.5f, 0.5f);
        options.position(latLng);
        options.setFlat(true);//设置marker平贴地图效果
        mCurSceneMarker = aMap.addMarker(options);
        mSensorHelper.addMarker(mCurSceneMarker);
    }

    /**
     * The field keeps the destroyed marker. showCurSceneMarker then sees isRemoved() return true
     * and builds a new marker.
     */
    public void hideCurSceneMarker(){
        if(mCurSceneMarker==null || mCurSceneMarker.isRemoved())
            return;
        mCurSceneMarker.destroy();
    }

    private void initClusterOverlay() {
        // The cluster radius is the screen width divided by SCREEN_CLUSTER_COUNT. The overlay
        // reads items from the shared mList.
        mClusterOverlay = new ClusterOverlay(aMap, mList,
                UiUtils.getScreenWidth(getContext()) / SCREEN_CLUSTER_COUNT,
                getContext().getApplicationContext());//聚合范围按屏幕宽度计算

        mClusterOverlay.setClusterRenderer(new ClusterRender() {
            @Override
            public View getRenderedView(Context context, Cluster cluster) {
                // A cluster of more than one item shows a 35 dp bubble with the count. A single
                // item shows an inflated card with its title and cover. A count of zero returns
                // null.
                int clusterCount = cluster.getClusterCount();
                if (clusterCount > 1) {
                    TextView mClusterView = new TextView(context);
                    mClusterView.setText(String.valueOf(clusterCount));
                    mClusterView.setGravity(Gravity.CENTER);
                    mClusterView.setBackgroundResource(R.mipmap.icon_cluster2);
                    int size = ToolUtils.dp2px(getContext(), 35);
                    mClusterView.setWidth(size);
                    mClusterView.setHeight(size);
                    mClusterView.setTextColor(Color.WHITE);
                    mClusterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    return mClusterView;
                } else if (clusterCount == 1) {
                    View view = getLayoutInflater().inflate(R.layout.layout_map_search_cluster_single, null, false);
                    ((TextView)view.findViewById(R.id.tv_title)).setText(cluster.getClusterItems().get(0).getClusterTitle());
                    ImageView ivCover = view.findViewById(R.id.iv_cover);
                    // The cast holds because mList only ever holds MapSearchBean items.
                    String loadUri = ((MapSearchBean) cluster.getClusterItems().get(0)).getCoverUrl();
                    if (loadUri != null) {
                        // get() waits until the bitmap has loaded. Any failure, including
                        // interruption, is caught and logged, and the card keeps the layout's
                        // default image. The appended query asks the image server for a smaller,
                        // recompressed copy.
                        try {
                            // 同步加载缩略后的封面图
                            ivCover.setImageBitmap(Glide.with(MyAppclication.getInstance())
                                    .load(loadUri + "?x-oss-process=image/resize,w_105/quality,q_80")
                                    .asBitmap()
                                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get());
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return  view;
                }
                return null;
            }
        });

        mClusterOverlay.setOnClusterClickListener(new ClusterClickListener() {
            @Override
            public void onClick(Marker marker, List<ClusterItem> clusterItems) {
                // A multi-item cluster zooms the camera to the bounds of all its items, with zero
                // padding. A click on a single item does nothing.
                if (clusterItems.size() != 1){
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (ClusterItem clusterItem : clusterItems) {
                        builder.include(clusterItem.getClusterPosition());
                    }
                    final LatLngBounds latLngBounds = builder.build();
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
                }
            }
        });
    }

    @OnClick({R.id.tv_standard, R.id.tv_satellite, R.id.ll_search, R.id.tv_cancel_search})
    public void onClick(View v) {
            // Of the two map-type tabs, the active one is disabled and the other enabled, so only
            // the inactive mode can be tapped.
            switch (v.getId()) {
                case R.id.tv_standard:
                    // 标准模式 & 夜间模式
                    tvStandard.setEnabled(false);
                    tvSatellite.setEnabled(true);
                    aMap.setMapType(normalMapType);
                    break;
                case R.id.tv_satellite:
                    //卫星模式
                    tvStandard.setEnabled(true);
                    tvSatellite.setEnabled(false);
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    break;
                case R.id.ll_search:
                    // The current keyword is passed only while it is shown; otherwise null is
                    // passed. A null tip from the dialog leaves the bar and the map unchanged. A
                    // non-null tip shows the keyword and cancel button, hides the carousel, and
                    // marks the point.
                    PanoramaEarthMapSearchFragment.newInstance(mCity, tvSearchKeyword.getVisibility() == View.VISIBLE ?
                            tvSearchKeyword.getText().toString().trim() : null, (Tip tip) ->{
                                    if (tip != null) {
                                        tvSearchKeyword.setText(tip.getName());
                                        tvSearchKeyword.setVisibility(View.VISIBLE);
                                        tvCancelSearch.setVisibility(View.VISIBLE);
                                        carouselTextView.setVisibility(View.GONE);
                                        focusSearchPoint(tip);
                                    }
                                })
                            .show(getActivity().getSupportFragmentManager(), "search");
                    break;
                case R.id.tv_cancel_search:
                    // The destroyed marker stays in the field. focusSearchPoint destroys it again
                    // before it adds a replacement.
                    if (mSearchPointMarker != null) {
                        mSearchPointMarker.destroy();
                    }
                    carouselTextView.setVisibility(View.VISIBLE);
                    tvSearchKeyword.setVisibility(View.GONE);
                    tvCancelSearch.setVisibility(View.GONE);
                    break;
            }
    }

    public boolean isInFullscreen() {
        return inFullscreen;
    }

    /**
     * Stores the flag and then applies it, so aMap must already be set.
     */
    public void setInFullscreen(boolean inFullscreen) {
        this.inFullscreen = inFullscreen;
        enableUI(isInFullscreen());
    }

    /**
     * False hides the location button, the scale bar, the map-type tabs and the search bar; true
     * shows them again.
     */
    public void enableUI(boolean enable){
        aMap.getUiSettings().setMyLocationButtonEnabled(enable);
        aMap.getUiSettings().setScaleControlsEnabled(enable);
        if (enable) {
            llTab.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.VISIBLE);
        } else {
            llTab.setVisibility(View.GONE);
            llSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when there is no scene data. Otherwise it cancels any pending search and scans
     * every scene on an io thread, using straight-line distance in metres. Ties keep the earlier
     * scene because the comparison is strict. If the nearest scene is 80 m away, the scene is
     * switched and the camera animates to it over 500 ms. If it is 120 m away, nothing happens.
     */
    private void switchVrScene(@NonNull LatLng latLng) {
        // 分发数据不为空的时候
        if (distributeDataList != null && distributeDataList.size() > 0) {
            if (switchSceneDisposable != null && !switchSceneDisposable.isDisposed()) {
                switchSceneDisposable.dispose();
            }
            switchSceneDisposable = Single.<Object>create(e -> {
                // 只有最近的场景距离小于100米时才切换
                float minDistance = Float.MAX_VALUE;
                DistributeDataBean closestDistributeData = null;
                for (DistributeDataBean distributeData : distributeDataList) {
                    float distance = AMapUtils.calculateLineDistance(latLng, distributeData.aMapLatLng);
                    // The null check makes the first scene the starting candidate, whatever its
                    // distance.
                    if (closestDistributeData == null || distance < minDistance) {
                        closestDistributeData = distributeData;
                        minDistance = distance;
                    }
                }
                if (minDistance < 100) {
                    e.onSuccess(closestDistributeData);
                } else {
                    // Boolean false acts as the "no scene nearby" result, because a Single cannot
                    // emit null. The subscriber ignores anything that is not a DistributeDataBean.
                    e.onSuccess(false);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((o) -> {
                if (o instanceof DistributeDataBean) {
                    DistributeDataBean closestDistributeData = (DistributeDataBean)o;
                    PanoramaEarthActivity activity = (PanoramaEarthActivity)getActivity();
                    if (activity != null) {
                        // The activity receives the bean's own latitude and longitude together
                        // with its scene id. The marker and the camera use the converted
                        // aMapLatLng.
                        activity.switchScene(closestDistributeData.getLatitude(), closestDistributeData.getLongitude(), closestDistributeData.getMetaSceneId(), true);
                        showCurSceneMarker(closestDistributeData.aMapLatLng);
                    }
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(closestDistributeData.aMapLatLng), 500, new AMap.CancelableCallback() {
                        @Override
                        public void onCancel() { }

                        @Override
                        public void onFinish() {
                        }
                    });
                }
            }, (Throwable e) -> {
                // Errors are logged and shown as a short toast with the exception message.
                e.printStackTrace();
                ToastUtils.showShort(e.getMessage());
            });
        }

    }

    @Override
    public void getDistributeDataRet(List<DistributeDataBean> distributeDatas) {
        // The list is stored even when it is null, which turns scene switching off. The old
        // multipoint overlays are removed before new ones are built, so repeated results do not
        // stack.
        this.distributeDataList = distributeDatas;
        if (multiPointOverlayLandscape != null) {
            multiPointOverlayLandscape.remove();
            multiPointOverlayLandscape =null;
        }
        if (multiPointOverlaySkyscape != null) {
            multiPointOverlaySkyscape.remove();
            multiPointOverlaySkyscape = null;
        }
        if (distributeDatas != null) {
            importDistributeData(distributeDatas);
        }
    }

    @Override
    public void getHeatmapDataRet(List<LatLng> latLngList) {
    }

    @Override
    public void getMapOverlaysRet(List<MapOverlayBean> mapOverlays) {
        if (mapOverlays != null && mapOverlays.size() > 0) {
            for (MapOverlayBean mapOverlay : mapOverlays) {
                try {
                    if ("image".equals(mapOverlay.getBizType())) {
                        Glide.with(this)
                                .load(mapOverlay.getUrl())
                                .asBitmap()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        if (resource != null) {
                                            // The corner arrays are ordered longitude first, so
                                            // index 1 is the latitude and index 0 the longitude.
                                            // For example, {lng, lat} becomes new LatLng(lat,
                                            // lng).
                                            GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                                    .positionFromBounds(
                                                            new LatLngBounds(
                                                                    new LatLng(mapOverlay.getSouthWest()[1], mapOverlay.getSouthWest()[0]),
                                                                    new LatLng(mapOverlay.getNorthEast()[1], mapOverlay.getNorthEast()[0])))
                                                    .image(BitmapDescriptorFactory.fromBitmap(resource))
                                                    .visible(mapOverlay.isVisible())
                                                    .zIndex(mapOverlay.getzIndex());
                                            aMap.addGroundOverlay(groundOverlayOptions);
                                        }
                                    }
                                });
                    } else if ("video".equals(mapOverlay.getBizType())) {

                    }

                } catch (Exception e) {
                    Log.d(getClass().getSimpleName(), "draw overlay fail, id:" + mapOverlay.getId());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void mapSearchRet(List<MapSearchBean> mapSearchBeans) {
        // Clearing and refilling in place keeps the list object the cluster overlay already holds.
        // updateClusters then regroups the items from the new contents.
        mList.clear();
        mList.addAll(mapSearchBeans);
        mClusterOverlay.updateClusters();
    }

    /**
     * Scenes are sorted into the red landscape overlay and the blue skyscape overlay by their
     * exact type string. A scene of any other type gets no point marker but still goes into the
     * heatmap and the shopping map. The host activity must be a PanoramaEarthActivity.
     */
    private void importDistributeData(@NonNull List<DistributeDataBean> distributeDatas) {
        List<MultiPointItem> landscapeItemList = new ArrayList<>();
        List<MultiPointItem> skyscapeItemList = new ArrayList<>();
        LongSparseArray<DistributeDataBean> mShoppingMetasceneIdArray = new LongSparseArray<>();
        for (DistributeDataBean distributeData : distributeDatas) {
            MultiPointItem multiPointItem = new MultiPointItem(distributeData.aMapLatLng);
            if ("Landscape".equals(distributeData.getSceneType())) {
                landscapeItemList.add(multiPointItem);
            } else if ("Skyscape".equals(distributeData.getSceneType())) {
                skyscapeItemList.add(multiPointItem);
            }
            // 开放购物车场景
            if (distributeData.isOpenShopping()) {
                // Keyed by meta scene id, so a later scene with a duplicate id overwrites the
                // earlier one.
                mShoppingMetasceneIdArray.put(distributeData.getMetaSceneId(), distributeData);
            }
        }
        ((PanoramaEarthActivity)getActivity()).setShoppingData(mShoppingMetasceneIdArray);
        multiPointOverlayOptionsLandscape = new MultiPointOverlayOptions();
        multiPointOverlayOptionsLandscape.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_multipoint_red)).anchor(0.5f, 0.5f).setMultiPointItems(landscapeItemList);
        // Both overlays are added at once, whatever the current zoom. The next camera stop below
        // zoom 16 removes them again.
        multiPointOverlayLandscape = aMap.addMultiPointOverlay(multiPointOverlayOptionsLandscape);

        multiPointOverlayOptionsSkyscape = new MultiPointOverlayOptions();
        multiPointOverlayOptionsSkyscape.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_multipoint_blue)).anchor(0.5f, 0.5f).setMultiPointItems(skyscapeItemList);
        multiPointOverlaySkyscape = aMap.addMultiPointOverlay(multiPointOverlayOptionsSkyscape);

        // 创建热力图图层，默认隐藏
        List<LatLng> list = new ArrayList<>();
        for (DistributeDataBean distributeDataBean : distributeDatas) {
            list.add(distributeDataBean.aMapLatLng);
        }
            HeatmapTileProvider provider = new HeatmapTileProvider.Builder().data(list).build();
            TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
            tileOverlayOptions.tileProvider(provider).visible(false);
            mTileOverlay = aMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * 移动到对应的位置
     *
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void moveToLocation(double latitude, double longitude) {
        // Does nothing before init(). Otherwise the GPS point is converted, marked as the current
        // scene, and jumped to without animation at the current zoom.
        if (aMap != null) {
            LatLng latLng = gpsToAMap(new LatLng(latitude, longitude));
            showCurSceneMarker(latLng);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));//把地图移动到指定经纬度坐标
        }
    }

    /**
     * 依赖高德地图把真实地球得到的坐标转换为高德地图所要显示的坐标
     *
     * @param latLng 真实地球的坐标
     * @return 高德地图显示的坐标
     */
    private LatLng gpsToAMap(@NonNull LatLng latLng) {
        // The converter keeps state between coord() and convert(), so calls must not interleave.
        // Every caller here runs on the main thread.
        if (coordinateConverter == null) {
            coordinateConverter = new CoordinateConverter(getContext());
            // CoordType.GPS 待转换坐标类型
            coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        }
        coordinateConverter.coord(latLng);
        return coordinateConverter.convert();
    }

    /**
     * 在地图上标记搜索到的地点
     *
     * @param tip 局部搜索的内容
     */
    private void focusSearchPoint(@NonNull Tip tip) {
        // A tip without a point changes nothing on the map, and any previous search marker is
        // kept. Otherwise the previous marker is replaced by one that shows the tip's name and
        // address in an open info window, and the camera animates to it.
        if(tip.getPoint()!=null){
            final LatLng latLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
            if (mSearchPointMarker != null) {
                mSearchPointMarker.destroy();
            }
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_marker_red)))
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .setFlat(false)
                    .title(tip.getName())
                    .snippet(tip.getAddress());
            mSearchPointMarker = aMap.addMarker(markerOptions);
            mSearchPointMarker.showInfoWindow();

            aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a tip returned in the "data" extra. The UI is updated the same way as by the
        // search dialog callback in onClick.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            Tip tip = data.getParcelableExtra("data");
            if (tip != null) {
                tvSearchKeyword.setText(tip.getName());
                tvSearchKeyword.setVisibility(View.VISIBLE);
                tvCancelSearch.setVisibility(View.VISIBLE);
                carouselTextView.setVisibility(View.GONE);
                focusSearchPoint(tip);
            }
        }
    }

    @Override
    public void onResume() {
        mapView.onResume();
        // mSensorHelper is null until init() runs and again after onDestroy, hence the check.
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Sensor updates stop before the map pauses, so the markers are not updated while the map
        // is paused.
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
        }

        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // The sensor helper releases its markers first. Then the location marker, any pending
        // scene search, the point overlays, the heatmap and the clusters are torn down.
        // mapView.onDestroy comes last because all of these belong to the map.
        if (mSensorHelper != null) {
            mSensorHelper.releaseMarkers();
            mSensorHelper = null;
        }
        if (mLocMarker != null) {
            mLocMarker.destroy();
        }
        if (switchSceneDisposable != null) {
            switchSceneDisposable.dispose();
            switchSceneDisposable = null;
        }
        if (multiPointOverlayLandscape != null) {
            multiPointOverlayLandscape.remove();
            multiPointOverlayLandscape = null;
        }
        if (multiPointOverlaySkyscape != null) {
            multiPointOverlaySkyscape.remove();
            multiPointOverlaySkyscape = null;
        }
        if (mTileOverlay != null) {
            mTileOverlay.remove();
            mTileOverlay = null;
        }
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }
        mapView.onDestroy();
        super.onDestroy();
    }
}
