/*
 * Robolectric tests for the panorama-earth screen. The screen combines an AMap map, a VR web view
 * fragment, background music, an ad, place search and clustered scene points. start() opens the
 * screen from home as a user would and stores the controller, activity and map in fields, and the
 * view, marker, overlay and camera helpers read those fields. Every test calls start() first,
 * except that the offline test turns the network off before it so that nothing loads. Helpers also
 * read the app's private fields by reflection, send taps to the map view and feed GPS fixes to the
 * shadowed LocationManager.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MapOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.TileOverlay;
import com.lorrabex.scan.BackendTest;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.ui.activity.HomeActivity;
import com.lorrabex.scan.mvp2.base.LocalJsInterface;
import com.lorrabex.scan.mvp2.model.entity.cluster.Cluster;
import com.lorrabex.scan.mvp2.model.entity.cluster.ClusterRender;
import com.lorrabex.scan.mvp2.ui.fragment.PanoramaEarthVrFragment;
import com.lorrabex.scan.utils.MediaPlayUtils.AudioPlayer;
import com.lorrabex.scan.utils.MediaPlayUtils.ManagedMediaPlayer.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class PanoramaEarthJobsTest extends BackendTest {
    /**
     * Set by start(); the helpers that read these fields throw NullPointerException until it has
     * run.
     */
    private ActivityController<PanoramaEarthActivity> controller;
    private PanoramaEarthActivity activity;
    private AMap aMap;

    @Before
    public void knownSongs() {
        // Every source is given a length of 2000 ms, so recommended songs end after 2000 ms of
        // main-looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void stopMusic() {
        AudioPlayer.getInstance().release();
    }

    /** A private field of the app's object. */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField only searches the runtime class itself, so a field declared in a
            // superclass surfaces as an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the app's player is playing. */
    private static String song() {
        return (String) field(AudioPlayer.getInstance(), "nowPlaying");
    }

    /** Opens the screen from the home screen, as a user does. */
    private void start() {
        // Location permission is granted before the activity exists so it can request fixes during
        // setup.
        shadowOf(MyAppclication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ViewGroup entries = home.findViewById(R.id.ll_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            // The entry is matched by its Button label; the started intent it leaves is what
            // launches the screen below.
            if (entries.getChildAt(i) instanceof Button && "全景地球".contentEquals(((Button) entries.getChildAt(i)).getText())) {
                click(entries.getChildAt(i));
            }
        }
        controller = Robolectric.buildActivity(PanoramaEarthActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        activity = controller.get();
        aMap = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        idle();
    }

    private <T> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Overlays are kept in the order the map returns them, so tests that take get(0) rely on
        // that order.
        for (MapOverlay overlay : aMap.getOverlays()) {
            if (type.isInstance(overlay)) {
                found.add(type.cast(overlay));
            }
        }
        return found;
    }

    private PanoramaEarthVrFragment vr() {
        return (PanoramaEarthVrFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_vr);
    }

    private String vrUrl() {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private Marker marker(String title) {
        // Returns the first marker with that title, or null if none is on screen.
        for (Marker marker : aMap.getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    private void moveCamera(double lat, double lng, float zoom) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
        idle();
    }

    private void tap(Marker marker) {
        // A tap is a DOWN then UP with the same time and at the marker's screen pixel, which the
        // projection computes from the current camera.
        Point p = aMap.getProjection().toScreenLocation(marker.getPosition());
        View map = view(R.id.map_view);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle();
    }

    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(30);
        // The time is set to now and the accuracy to 30 m, which the accuracy circle's radius is
        // checked against.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) MyAppclication.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /**
     * Checks swapping map and VR containers, the screen's own handling of rotation, and which back
     * presses return from VR or leave the screen.
     */
    @Test
    public void previewSwapsMapAndVrBackLeavesVrAndLandscapeHidesOverlay() {
        start();
        assertSame(view(R.id.fl_container_main), view(R.id.fl_container_map).getParent());
        assertFalse(vr().isInFullscreen());
        click(view(R.id.mask_center));
        assertSame(view(R.id.fl_container_main), view(R.id.fl_container_vr).getParent());
        assertSame(view(R.id.fl_container_second), view(R.id.fl_container_map).getParent());
        // In VR the screen may rotate freely and hides the search bar.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_USER, activity.getRequestedOrientation());
        assertEquals(View.GONE, view(R.id.ll_search).getVisibility());

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // After configurationChange the controller still holds the same activity, so the screen
        // handles rotation itself instead of being recreated.
        assertSame(activity, controller.get());
        assertEquals(View.INVISIBLE, view(R.id.cl_user_interface).getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, view(R.id.cl_user_interface).getVisibility());

        // Back from VR restores the map to the main container and locks the screen to portrait
        // without finishing.
        activity.onBackPressed();
        assertSame(view(R.id.fl_container_main), view(R.id.fl_container_map).getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        // Back from VR in landscape turns the screen to portrait, which shows the overlay again.
        click(view(R.id.mask_center));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        activity.onBackPressed();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, view(R.id.cl_user_interface).getVisibility());
        click(view(R.id.mask_center));
        click(view(R.id.mask_second));
        // Once the screen is no longer in VR, a back press finishes it.
        assertEquals(View.VISIBLE, view(R.id.iv_sign).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recommendedSongsPlayInSequenceAndTurntableToggles() {
        start();
        AudioPlayer player = AudioPlayer.getInstance();
        waitFor(() -> player.getStatus() == Status.STARTED);
        String first = song();
        assertTrue(first.startsWith(server.url() + "bgm/"));
        // Advancing 2100 ms passes the 2000 ms song length, so the song completes and the next
        // recommended one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNotEquals(first, song());
        assertTrue(song().startsWith(server.url() + "bgm/"));
        assertEquals(Status.STARTED, player.getStatus());
        click(view(R.id.iv_turntable));
        assertEquals(Status.PAUSED, player.getStatus());
        click(view(R.id.iv_turntable));
        assertEquals(Status.STARTED, player.getStatus());
    }

    @Test
    public void adIsShownOnlineAndCloses() {
        start();
        // When online, the ad is visible at start, and its close button hides it.
        assertEquals(View.VISIBLE, view(R.id.fl_ad).getVisibility());
        click(view(R.id.tv_close_ad));
        assertEquals(View.GONE, view(R.id.fl_ad).getVisibility());
    }

    @Test
    public void mapModesMyLocationWithCompassAndSuggestedPlaces() {
        SensorManager sensors = (SensorManager) MyAppclication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        start();
        int hour = Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY);
        // The expected type depends on the device clock: hours 6 to 19 expect normal, so at 20:00
        // the night type is expected.
        int dayOrNight = hour >= 6 && hour < 20 ? AMap.MAP_TYPE_NORMAL : AMap.MAP_TYPE_NIGHT;
        assertEquals(dayOrNight, aMap.getMapType());
        assertEquals(17, aMap.getCameraPosition().zoom, 0);
        click(view(R.id.tv_satellite));
        assertEquals(AMap.MAP_TYPE_SATELLITE, aMap.getMapType());
        assertTrue(view(R.id.tv_standard).isEnabled());
        click(view(R.id.tv_standard));
        assertEquals(dayOrNight, aMap.getMapType());

        fix(23.1310, 113.3600);
        Circle accuracy = shown(Circle.class).get(0);
        assertEquals(30, accuracy.getRadius(), 0);
        // The accuracy circle is 30 m wide but not centred on the raw fix; its centre differs by
        // more than 1e-4 degrees.
        assertNotEquals(23.1310, accuracy.getCenter().latitude, 1e-4);
        waitFor(() -> "广州塔".equals(((TextView) view(R.id.carousel_text_view)).getText().toString()));

        // Through SensorManager's getRotationMatrix and getOrientation, gravity on z with a field
        // of (-20, 0, -40) gives an azimuth of 90 degrees; the marker is expected at 270.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{-20, 0, -40}).build());
        Marker me = marker("my_location");
        assertEquals(accuracy.getCenter(), me.getPosition());
        assertEquals(270, me.getRotateAngle(), 0.5);
    }

    @Test
    public void scenePointsHeatmapBelowZoom16AndSwitchToSceneWithin100m() {
        start();
        // Two point overlays hold 3 and 2 scene points, and the heatmap holds all 5 but stays
        // hidden at the starting zoom of 17.
        waitFor(() -> shown(MultiPointOverlay.class).size() == 2);
        assertEquals(3, shown(MultiPointOverlay.class).get(0).getItems().size());
        assertEquals(2, shown(MultiPointOverlay.class).get(1).getItems().size());
        TileOverlay heat = shown(TileOverlay.class).get(0);
        assertFalse(heat.isVisible());
        assertEquals(5, ((HeatmapTileProvider) heat.getTileProvider()).getData().size());
        // At zoom 14 the heatmap shows and the point overlays are removed, and zooming back to 17
        // near a scene restores them.
        moveCamera(23.14, 113.35, 14);
        assertTrue(heat.isVisible());
        assertTrue(shown(MultiPointOverlay.class).isEmpty());

        moveCamera(23.1472, 113.3506, 17); // about 40 m from scene 2 on the map
        // Coming within about 100 m of scene 2 loads its VR page, whose url carries metaSceneId=2.
        waitFor(() -> vrUrl() != null && vrUrl().startsWith(server.url() + "vr/scene.html?metaSceneId=2&"));
        assertEquals(2, shown(MultiPointOverlay.class).size());
        assertFalse(heat.isVisible());
    }

    @Test
    public void overlaysAndClusteredSearchResultsZoomOnTap() {
        start();
        waitFor(() -> shown(GroundOverlay.class).size() == 1);
        GroundOverlay overlay = shown(GroundOverlay.class).get(0);
        // The ground overlay's bounds are checked to 1e-9 degrees against the values served for
        // it.
        assertEquals(23.144, overlay.getBounds().southwest.latitude, 1e-9);
        assertEquals(113.347, overlay.getBounds().northeast.longitude, 1e-9);

        List<Marker> clusters = new ArrayList<>();
        waitFor(() -> {
            clusters.clear();
            for (Marker marker : aMap.getMapScreenMarkers()) {
                if (marker.getObject() instanceof Cluster) {
                    clusters.add(marker);
                }
            }
            return clusters.size() == 2;
        });
        // Of the two cluster markers, the one counting 3 is the group tapped later and the other
        // is the single result.
        Marker group = ((Cluster) clusters.get(0).getObject()).getClusterCount() == 3 ? clusters.get(0) : clusters.get(1);
        // A single result's card, drawn off the main thread as the overlay does, shows its cover.
        Cluster single = (Cluster) (group == clusters.get(0) ? clusters.get(1) : clusters.get(0)).getObject();
        // The renderer is reached through two private fields: the map fragment's cluster overlay,
        // then its renderer.
        ClusterRender render = (ClusterRender) field(field(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_map), "mClusterOverlay"), "clusterRender");
        AtomicReference<View> card = new AtomicReference<>();
        // The card is rendered on a new thread, and the AtomicReference hands the view back to the
        // test thread, which waits for it.
        new Thread(() -> card.set(render.getRenderedView(activity, single))).start();
        waitFor(() -> card.get() != null);
        Drawable cover = ((ImageView) card.get().findViewById(R.id.iv_cover)).getDrawable();
        // The card's cover is a bitmap 48 pixels high.
        assertEquals(48, ((BitmapDrawable) cover).getBitmap().getHeight());
        float zoom = aMap.getCameraPosition().zoom;
        tap(group);
        // Tapping a group marker zooms the camera in.
        assertTrue(aMap.getCameraPosition().zoom > zoom);
    }

    @Test
    public void placeSearchMarksThePlaceAndCancelRestoresCarousel() {
        start();
        click(view(R.id.ll_search));
        DialogFragment search = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("search");
        View dialog = search.getView();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("不存在的地方");
        // A place with no match shows the empty view, and a known name gives exactly one tip.
        waitFor(() -> dialog.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        ((EditText) dialog.findViewById(R.id.et_search)).setText("广州塔");
        ListView tips = dialog.findViewById(R.id.lv_tips);
        waitFor(() -> tips.getAdapter().getCount() == 1);
        tips.performItemClick(null, 0, 0);
        idle();
        // Any one of these signs counts as the dialog being closed.
        assertTrue(search.isRemoving() || search.getDialog() == null || !search.getDialog().isShowing());
        assertEquals("广州塔", ((TextView) view(R.id.tv_search_keyword)).getText().toString());
        assertEquals(View.GONE, view(R.id.carousel_text_view).getVisibility());
        Marker place = marker("广州塔");
        assertEquals("广州塔", place.getTitle());
        assertTrue(place.isInfoWindowShown());
        // The chosen place gets a marker with its info window open, and the camera ends within 100
        // m of it.
        assertTrue(AMapUtils.calculateLineDistance(place.getPosition(), aMap.getCameraPosition().target) < 100);

        click(view(R.id.tv_cancel_search));
        // Cancel removes that marker and brings back the carousel.
        assertTrue(place.isRemoved());
        assertEquals(View.VISIBLE, view(R.id.carousel_text_view).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_search_keyword).getVisibility());
    }

    @Test
    public void vrShowsTheSceneFollowsItsBridgeAndOpensShopping() throws Exception {
        start();
        waitFor(() -> shown(MultiPointOverlay.class).size() == 2);
        click(view(R.id.mask_center));
        // Scene 1 is the one with shopping, so its VR page shows the shopping button.
        moveCamera(23.1455, 113.3490, 17); // next to scene 1, which has shopping open
        waitFor(() -> vrUrl() != null && vrUrl().contains("metaSceneId=1&"));
        waitFor(() -> view(R.id.tv_shopping).getVisibility() == View.VISIBLE);
        click(view(R.id.tv_shopping));
        RecyclerView goods = (RecyclerView) view(R.id.rv_goods);
        waitFor(() -> goods.getAdapter() != null && view(R.id.ll_goods).getVisibility() == View.VISIBLE);
        assertEquals(6, goods.getAdapter().getItemCount());
        // Measuring and laying out the list by hand creates its child rows so getChildAt can reach
        // them.
        goods.measure(0, 0);
        goods.layout(0, 0, 900, 2000);
        assertEquals("华工纪念T恤", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, goods.getChildAt(0).findViewById(R.id.tv_coupon).getVisibility());
        // Row 2 has no title view, unlike rows 0 and 3, and row 3's coupon is invisible while row
        // 0's shows.
        assertNull(goods.getChildAt(2).findViewById(R.id.tv_title));
        assertEquals(View.INVISIBLE, goods.getChildAt(3).findViewById(R.id.tv_coupon).getVisibility());

        LocalJsInterface bridge = (LocalJsInterface) shadowOf((WebView) view(R.id.web_view)).getJavascriptInterface("android");
        // The bridge is called from another thread, as a web page would call it, then joined; the
        // camera move that follows is waited for.
        Thread page = new Thread(() -> bridge.switchScene(2));
        page.start();
        page.join();
        waitFor(() -> Math.abs(aMap.getCameraPosition().target.latitude - 23.14736) < 1e-4);
        // Moving to scene 2 through the bridge hides the shopping button.
        assertEquals(View.GONE, view(R.id.tv_shopping).getVisibility());
    }

    @Test
    public void offlineRequestsNothingAndSearchFails() {
        online(false);
        start();
        // Offline, start raises the timeout toast and leaves the ad image empty.
        assertEquals("网络连接超时", latestToast());
        assertNull(((ImageView) view(R.id.iv_ad)).getDrawable());
        fix(23.1310, 113.3600);
        // Even with a fix, no scene points, ground overlays or carousel text appear.
        assertTrue(shown(MultiPointOverlay.class).isEmpty());
        assertTrue(shown(GroundOverlay.class).isEmpty());
        assertEquals("", ((TextView) view(R.id.carousel_text_view)).getText().toString());
        click(view(R.id.ll_search));
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("search")).getView();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("广州塔");
        // A place search while offline fails with a toast.
        waitFor(() -> "搜索失败，请检查网络".equals(latestToast()));
    }
}
