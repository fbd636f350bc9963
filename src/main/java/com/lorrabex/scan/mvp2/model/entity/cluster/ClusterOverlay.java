/*
 * Groups points on one worker thread and swaps markers on the main thread. updateClusters
 * snapshots the list, turns the pixel size into meters at the current scale, puts each point into
 * the first cluster whose center is near enough, renders icons, then posts the result. A
 * generation number drops results of older runs; taps on its own markers go to the click listener,
 * and onDestroy stops the worker and clears markers.
 */
package com.lorrabex.scan.mvp2.model.entity.cluster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 地图点聚合：相距不到 clusterSize 像素的点合成一个标记，镜头停止后按新的比例尺重新聚合。
 * 列表按引用保存，调用方就地更新后调用 {@link #updateClusters()}；样式在后台线程绘制。
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    private final AMap aMap;
    private final List<? extends ClusterItem> clusterItems;
    private final int clusterSize;
    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private ClusterRender clusterRender;
    private ClusterClickListener clusterClickListener;
    /**
     * Counts updateClusters calls; a posted result whose number is no longer the latest is
     * discarded.
     */
    private int generation;
    /**
     * Volatile because the worker thread reads it to skip rendering after onDestroy.
     */
    private volatile boolean destroyed;

    public ClusterOverlay(AMap aMap, List<? extends ClusterItem> clusterItems, int clusterSize, Context context) {
        this.aMap = aMap;
        this.clusterItems = clusterItems;
        this.clusterSize = clusterSize;
        this.context = context;
        aMap.addOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
    }

    public void setClusterRenderer(ClusterRender clusterRender) {
        this.clusterRender = clusterRender;
    }

    public void setOnClusterClickListener(ClusterClickListener clusterClickListener) {
        this.clusterClickListener = clusterClickListener;
    }

    public void updateClusters() {
        // Converts clusterSize pixels to meters at the current zoom, e.g. 100 px at 2.5 m per
        // pixel gives a 250 m grouping distance.
        final double distance = clusterSize * aMap.getScalePerPixel();
        // Copies on the calling thread so the worker never iterates the caller's list while it is
        // being changed.
        final List<ClusterItem> items = new ArrayList<>(clusterItems);
        final int current = ++generation;
        worker.execute(() -> {
            List<Cluster> clusters = new ArrayList<>();
            for (ClusterItem item : items) {
                Cluster owner = null;
                for (Cluster cluster : clusters) {
                    // First match wins and centers never move, so grouping depends on list order:
                    // A, B 200 m on and C 200 m further, with 250 m, give {A,B} and {C}, because C
                    // is 400 m from A's center.
                    if (AMapUtils.calculateLineDistance(cluster.getCenterLatLng(), item.getClusterPosition()) < distance) {
                        owner = cluster;
                        break;
                    }
                }
                if (owner == null) {
                    owner = new Cluster(item.getClusterPosition());
                    clusters.add(owner);
                }
                owner.getClusterItems().add(item);
            }
            List<BitmapDescriptor> icons = new ArrayList<>();
            for (Cluster cluster : clusters) {
                View view = destroyed || clusterRender == null ? null : clusterRender.getRenderedView(context, cluster);
                icons.add(view == null ? null : BitmapDescriptorFactory.fromView(view));
            }
            mainHandler.post(() -> {
                // Drops the result once destroyed or once a newer updateClusters has started, so
                // stale clusters never replace fresher markers.
                if (destroyed || current != generation) {
                    return;
                }
                // Old markers are removed only when the new set is ready, so the map is not left
                // empty during a regrouping.
                removeMarkers();
                for (int i = 0; i < clusters.size(); i++) {
                    Marker marker = aMap.addMarker(new MarkerOptions().position(clusters.get(i).getCenterLatLng())
                            .icon(icons.get(i)).anchor(0.5f, 0.5f));
                    marker.setObject(clusters.get(i));
                    markers.add(marker);
                }
            });
        });
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        updateClusters();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Taps on markers this overlay did not add are left unconsumed.
        if (!markers.contains(marker)) {
            return false;
        }
        if (clusterClickListener != null) {
            clusterClickListener.onClick(marker, ((Cluster) marker.getObject()).getClusterItems());
        }
        return true;
    }

    public void onDestroy() {
        destroyed = true;
        // shutdownNow interrupts a grouping that is still running; a result already posted is
        // dropped by the destroyed check.
        worker.shutdownNow();
        removeMarkers();
    }

    private void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
