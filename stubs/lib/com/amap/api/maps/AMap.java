/*
 * Stand-in for the AMap map SDK's AMap (com.amap.api.maps): keeps the map type, the camera, the
 * overlays and the listeners, and calls them back as the SDK does: camera changes only when the
 * camera moves, the loaded callback once, animations on the next turn of the main loop, my
 * location from Android's LocationManager (GPS converted to the map's GCJ-02). Draws nothing.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MapOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    private static final int TAP_RADIUS_PX = 40;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<MapOverlay> overlays = new CopyOnWriteArrayList<>();
    private final List<OnCameraChangeListener> addedCameraListeners = new CopyOnWriteArrayList<>();
    private OnCameraChangeListener cameraListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMyLocationChangeListener myLocationListener;
    private OnMarkerClickListener markerClickListener;
    private CameraPosition camera = new CameraPosition(new LatLng(39.909187, 116.397451), 10);
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationListener gps;
    private boolean loaded;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Metres per screen pixel at the camera's zoom and latitude (256-pixel tiles). */
    public float getScalePerPixel() {
        return (float) (156543.034 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom));
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(apply(update));
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        // Jumps straight to the end on the next loop turn and ignores durationMs, while the SDK
        // animates over that time and calls onCancel if the move is interrupted.
        main.post(() -> {
            setCamera(apply(update));
            if (callback != null) {
                callback.onFinish();
            }
        });
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        addedCameraListeners.add(listener);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (gps != null) {
            manager.removeUpdates(gps);
            gps = null;
        }
        if (!enabled) {
            return;
        }
        gps = new LocationListener() {
            private boolean first = true;

            @Override
            public void onLocationChanged(Location fix) {
                Location location = new Location(fix);
                LatLng latLng = new CoordinateConverter(view.getContext())
                        .from(CoordinateConverter.CoordType.GPS).coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
                location.setLatitude(latLng.latitude);
                location.setLongitude(latLng.longitude);
                int type = myLocationStyle.type;
                // The camera moves on the first fix only, while the SDK's follow types keep the
                // map centred on each new fix.
                if (first && type >= MyLocationStyle.LOCATION_TYPE_LOCATE && type <= MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
                    moveCamera(CameraUpdateFactory.newLatLng(latLng));
                }
                if (type == MyLocationStyle.LOCATION_TYPE_LOCATE) {
                    setMyLocationEnabled(false);
                }
                first = false;
                if (myLocationListener != null) {
                    myLocationListener.onMyLocationChange(location);
                }
            }
        };
        try {
            // Uses GPS alone, while the SDK's my-location layer runs its own location engine with
            // network positioning too.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, myLocationStyle.interval, 0, gps, Looper.getMainLooper());
        } catch (SecurityException e) {
            gps = null; // no location permission: no fixes, as on a device
        }
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(options));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle(options));
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return add(new GroundOverlay(options));
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return add(new TileOverlay(options));
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        return add(new MultiPointOverlay(options));
    }

    /** The markers on the map, as the SDK's getMapScreenMarkers. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (MapOverlay overlay : getOverlays()) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** Everything on the map that is not removed (what a renderer would draw). */
    public List<MapOverlay> getOverlays() {
        List<MapOverlay> shown = new ArrayList<>();
        for (MapOverlay overlay : overlays) {
            if (!overlay.isRemoved()) {
                shown.add(overlay);
            }
        }
        return shown;
    }

    public void clear() {
        for (MapOverlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    private <T extends MapOverlay> T add(T overlay) {
        overlays.add(overlay);
        return overlay;
    }

    void loaded() {
        if (!loaded && mapLoadedListener != null) {
            loaded = true;
            mapLoadedListener.onMapLoaded();
        }
    }

    /** A tap on the view: the nearest marker within reach gets the click. */
    void tap(float x, float y) {
        // Picks the marker whose position lies nearest the tap within 40 px, not by the SDK's hit
        // test on the icon's drawn bounds.
        Marker hit = null;
        double best = TAP_RADIUS_PX;
        for (Marker marker : getMapScreenMarkers()) {
            Point p = getProjection().toScreenLocation(marker.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                hit = marker;
            }
        }
        if (hit != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(hit);
        }
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    private CameraPosition apply(CameraUpdate update) {
        if (update.bounds == null) {
            return new CameraPosition(update.target != null ? update.target : camera.target,
                    update.zoom != null ? update.zoom : camera.zoom);
        }
        LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
        LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double cos = Math.cos(Math.toRadians(centre.latitude));
        float zoom = Math.min(fit(width(), (ne.longitude - sw.longitude) * 111320 * cos, cos, update.padding),
                fit(height(), (ne.latitude - sw.latitude) * 111320, cos, update.padding));
        return new CameraPosition(centre, zoom);
    }

    /** The zoom (3 to 20) at which the given metres fill the given pixels. */
    private static float fit(int pixels, double metres, double cos, int padding) {
        int px = Math.max(pixels > 0 ? pixels - 2 * padding : 256, 1);
        double zoom = metres <= 0 ? 20 : Math.log(156543.034 * cos * px / metres) / Math.log(2);
        return (float) Math.max(3, Math.min(20, zoom));
    }

    private void setCamera(CameraPosition next) {
        if (next.equals(camera)) {
            return;
        }
        camera = next;
        List<OnCameraChangeListener> listeners = new ArrayList<>(addedCameraListeners);
        if (cameraListener != null) {
            listeners.add(cameraListener);
        }
        // Each listener gets one onCameraChange and then onCameraChangeFinish, while during an SDK
        // animation onCameraChange fires repeatedly before the finish.
        for (OnCameraChangeListener listener : listeners) {
            listener.onCameraChange(next);
        }
        for (OnCameraChangeListener listener : listeners) {
            listener.onCameraChangeFinish(next);
        }
    }
}
