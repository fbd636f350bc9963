/*
 * Provides one shared helper that gets a single AMap location fix, caches it in memory and in
 * SharedPreferences, and runs the location permission flow. getLocation and
 * getLocationWithFullResult either answer from the memory cache or start a one-shot client. That
 * client's callback stores the fix, notifies the caller and destroys itself. On failure or missing
 * permission the caller gets, in order, a cached fix, the fixed default, a failure callback, or
 * null. smartRequestPermissions asks through RxPermissions and, on denial, offers a dialog that
 * opens the app settings screen; the listener waits in smartListener until the host forwards its
 * result to onActivityResult. All state lives in the single instance that the Companion holder
 * creates lazily.
 */
package com.lorrabex.scan.utils;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.dialog.AlpcerDialogs;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.ref.WeakReference;

/**
 * 定位获取工具类
 * 懒汉式单例模式，自动维护权限请求流程
 *
 * <p>
 *     1. 获取定位 {@code LocationHelperV2.getInstance().getLocation()/getLocationWithFullResult()}，
 *                  如果没有权限，会返回 null 或者 DEFAULT_LOCATION。
 *                  建议没有权限的时候请求权限 {@code LocationHelperV2.getInstance().requestPermissions()/smartRequestPermissions()}
 * </p>
 * <p>
 *     2. 请求权限有两种方式，一种是普通的检查并请求权限 ({@code requestPermissions()})，另一种是智能检查并请求权限，
 *        后者的逻辑是：权限已经授予，直接回调方法；权限未授予，弹框提示没有授予，会打开设置界面，引导用户打开；设置界面打开
 *        成功后，检查权限是否已经授予，如果是，回调成功方法；如果用户点了取消，会回调失败方法。
 *        <br/>
 *        想智能检查并申请权限，必须在 {@code onActivityResult()} 中调用 onActivityResult() 方法
 * </p>
 */
public class LocationHelperV2 {
    /**
     * Coarse and fine location are requested together, and checkPermissions needs every entry
     * granted.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    private static final String SP_FILE_NAME = "location_helper";
    private static final String SP_KEY_LAT = "lat";
    private static final String SP_KEY_LON = "lon";
    private static final String SP_KEY_POI = "poi";
    private static final String SP_KEY_ADDRESS = "address";
    /**
     * Written true with each successful fix; the constructor loads the stored coordinates into
     * diskCache only when this flag is set.
     */
    private static final String SP_KEY_CACHED = "cached";
    /**
     * Set once any smart request has completed, so the first completion can report onGranted(true)
     * as a first-time grant.
     */
    private static final String SP_KEY_HAS_REQUESTED_PERMISSION = "requested";
    /** {@link Activity#onActivityResult(int, int, Intent)} 的请求码，用于打开授权界面后的回传 */
    public static final int REQUEST_CODE_OPEN_PERMISSIONS = 0x88;


    private LocationHelperV2() {
        // Field initializers run before this body, so context and DEFAULT_LOCATION already exist
        // even though they are declared further down.
        DEFAULT_LOCATION.setLatitude(23.129112f);
        DEFAULT_LOCATION.setLongitude(113.264381f);
        DEFAULT_LOCATION.setPoiName("广州市");
        DEFAULT_LOCATION.setAddress("广州市");
        sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        final boolean isCached = sp.getBoolean(SP_KEY_CACHED, false);
        // diskCache is read only here, once per process; later fixes are saved to preferences but
        // reach the fallbacks through memoryCache instead.
        if (isCached) {
            diskCache = new AMapLocation("gps");
            // Values were stored as floats, so reloaded coordinates have float precision; the zero
            // and empty defaults apply only if a key is missing.
            diskCache.setLatitude(sp.getFloat(SP_KEY_LAT, 0.0f));
            diskCache.setLongitude(sp.getFloat(SP_KEY_LON, 0.0f));
            diskCache.setPoiName(sp.getString(SP_KEY_POI, ""));
            diskCache.setAddress(sp.getString(SP_KEY_ADDRESS, ""));
        }
    }

    /**
     * Holder class: the JVM initialises it, and so builds INSTANCE, only on the first getInstance
     * call, and class initialisation is thread-safe.
     */
    private static class Companion {
        private static final LocationHelperV2 INSTANCE = new LocationHelperV2();
    }

    /**
     * The application context is used so the long-lived singleton never holds an Activity.
     */
    private final Context context = MyAppclication.getInstance().getApplicationContext();
    private final AMapLocation DEFAULT_LOCATION = new AMapLocation("gps");
    private final SharedPreferences sp;

    /**
     * Client from the most recent fresh request, kept so stopLocation can cancel it; each new
     * request replaces it.
     */
    @Nullable
    private AMapLocationClient locationClient;
    /**
     * Last successful fix in this process; returned directly when useMemoryCache is set, and
     * preferred over diskCache in fallbacks.
     */
    @Nullable
    private AMapLocation memoryCache;
    @Nullable
    private AMapLocation diskCache;
    /**
     * Listener waiting for the settings screen to return; set on dialog confirm, cleared by
     * onActivityResult or when the host is destroyed.
     */
    @Nullable
    private SmartRequestPermissionsListener smartListener;

    /**
     * The first call runs the constructor, which opens and reads the preferences file.
     */
    public static LocationHelperV2 getInstance() {
        return Companion.INSTANCE;
    }

    /**
     * 获取定位信息，结果通过传入的回调函数返回，
     * 定位失败时回调 {@link FullLocationListener#onFailure(String)}
     *
     * @param useMemoryCache 是否获取内存中的缓存定位 - cache
     * @param returnCache 失败时是否返回缓存，是否在定位失败或无权限时返回缓存位置
     * @param returnDefault 失败时或者没有权限时是否返回默认位置 - {@link #DEFAULT_LOCATION}
     * @param listener 定位回调函数
     */
    public synchronized void getLocationWithFullResult(boolean useMemoryCache,
                                                       boolean returnCache,
                                                       boolean returnDefault,
                                                       @NonNull FullLocationListener listener) {
        // Same flow as getLocation; the narrower listener type lets failures reach onFailure
        // instead of onLocation(null).
        getLocation(useMemoryCache, returnCache, returnDefault, listener);
    }

    /**
     * 获取定位信息，建议使用 {@link #getLocationWithFullResult(boolean, boolean, boolean, FullLocationListener)}
     * @param useMemoryCache 是否获取内存中的缓存定位 - cache
     * @param returnCache 失败时是否返回缓存，是否在定位失败或无权限时返回缓存位置
     * @param returnDefault 失败时或者没有权限时是否返回默认位置 - {@link #DEFAULT_LOCATION}
     * @param listener 定位回调函数
     */
    public synchronized void getLocation(boolean useMemoryCache,
                                         boolean returnCache,
                                         boolean returnDefault,
                                         @NonNull LocationListener listener) {
        // Answered synchronously on the caller's thread. Without useMemoryCache, or before any
        // successful fix, a fresh request is made.
        if (useMemoryCache && memoryCache != null) {
            listener.onLocation(memoryCache);
            return;
        }

        if (checkPermissions()) {
            // Privacy consent is marked as shown and agreed before the client is built, as the
            // AMap SDK requires.
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            try {
                AMapLocationClient client = new AMapLocationClient(context);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // One-shot mode with address lookup, a 20000 ms network timeout and the SDK's own
                // cache turned off, so each call gives at most one fresh result.
                option.setOnceLocation(true);
                option.setNeedAddress(true);
                option.setHttpTimeOut(20000);
                option.setLocationCacheEnable(false);
                client.setLocationOption(option);
                client.setLocationListener(aMapLocation -> {
                    // An error code of 0 means AMap returned a valid fix; any other code, or a
                    // null object, goes to the fallback chain.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        // memoryCache is updated before the listener runs, so a getLocation issued
                        // inside the callback already sees the new fix; preferences are written
                        // afterwards, asynchronously via apply.
                        memoryCache = aMapLocation;
                        listener.onLocation(aMapLocation);
                        sp.edit()
                                .putFloat(SP_KEY_LAT, (float) aMapLocation.getLatitude())
                                .putFloat(SP_KEY_LON, (float) aMapLocation.getLongitude())
                                .putString(SP_KEY_POI, aMapLocation.getPoiName())
                                .putString(SP_KEY_ADDRESS, aMapLocation.getAddress())
                                .putBoolean(SP_KEY_CACHED, true)
                                .apply();
                    } else {
                        if (aMapLocation != null) {
                            Log.e("AmapError",
                                    "location Error, ErrCode:" + aMapLocation.getErrorCode()
                                            + ", errInfo:"
                                            + aMapLocation.getErrorInfo()
                            );
                        }
                        // Fallback order: a cached fix (memory before disk) if returnCache; else
                        // DEFAULT_LOCATION if returnDefault; else onFailure with AMap's error info
                        // for a FullLocationListener; else onLocation(null). E.g. returnCache true
                        // with no fix ever obtained, returnDefault false and a plain listener ends
                        // in onLocation(null).
                        if (returnCache && (memoryCache != null || diskCache != null)) {
                            listener.onLocation(memoryCache != null ? memoryCache : diskCache);
                        } else if (returnDefault) {
                            listener.onLocation(DEFAULT_LOCATION);
                        } else if (listener instanceof FullLocationListener) {
                            ((FullLocationListener) listener).onFailure(aMapLocation != null ? aMapLocation.getErrorInfo() : null);
                        } else {
                            listener.onLocation(null);
                        }
                    }
                    // The client tears itself down after its one result; locationClient may still
                    // point to it until the next request or stopLocation.
                    client.stopLocation();
                    client.onDestroy();
                });
                // The listener is attached before starting, so no result can arrive unobserved.
                client.startLocation();
                this.locationClient = client;
            } catch (Exception e) {
                // If building or starting the client throws, the exception is only printed and the
                // listener receives no callback.
                e.printStackTrace();
            }
        } else {
            // Without permission no request is made; the same fallback order applies, with the
            // fixed reason "no permission." for onFailure.
            if (returnCache && (memoryCache != null || diskCache != null)) {
                listener.onLocation(memoryCache != null ? memoryCache : diskCache);
            } else if (returnDefault) {
                listener.onLocation(DEFAULT_LOCATION);
            } else if (listener instanceof FullLocationListener) {
                ((FullLocationListener) listener).onFailure("no permission.");
            } else {
                listener.onLocation(null);
            }
        }
    }

    /**
     * Cancels only the most recent client and drops the reference; does nothing when none is held.
     */
    public synchronized void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            this.locationClient = null;
        }
    }

    /**
     * 检查地点定位权限
     */
    public boolean checkPermissions() {
        // Returns false at the first permission not granted, so true means both are granted.
        for (String permission : LocationHelperV2.permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请地点定位权限
     */
    public void requestPermissions(@NonNull Activity activity, RequestPermissionsListener listener) {
        // RxPermissions emits true only when every requested permission is granted; with a null
        // listener the result is dropped.
        new RxPermissions(activity)
                .request(permissions)
                .subscribe(aBoolean -> {
                    if (listener != null) {
                        listener.onResult(aBoolean);
                    }
                });
    }

    /**
     * 申请地点定位权限
     * 已授权时直接回调成功；未授权时弹框提示，确认后打开应用设置界面引导用户开启，取消则回调拒绝
     */
    public void smartRequestPermissions(@NonNull FragmentActivity activity, @Nullable SmartRequestPermissionsListener listener) {
        new RxPermissions(activity)
                .request(permissions)
                .subscribe(aBoolean -> {
                    // The flag is read before it is written, so firstTime is true only for the
                    // first completed smart request recorded in preferences.
                    final boolean hasRequestedPermission = sp.getBoolean(SP_KEY_HAS_REQUESTED_PERMISSION, false);
                    Log.e("test", "hasRequestedPermission:"+ hasRequestedPermission);
                    if (!hasRequestedPermission) {
                        sp.edit().putBoolean(SP_KEY_HAS_REQUESTED_PERMISSION, true).apply();
                    }
                    if (aBoolean) {  // 有权限，回调成功
                        if (listener != null)
                            listener.onGranted(!hasRequestedPermission);
                    } else {        // 没有权限
                        // The confirm callback reaches the activity only through this weak
                        // reference and does nothing if it has been collected.
                        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(activity);
                        AlpcerDialogs.showNoLocationDialog(activity, null, new AlpcerDialogs.FullCallback() {
                            @Override
                            public void onConfirmClick() {
                                FragmentActivity activity1 = activityWeakReference.get();
                                if (activity1 != null) {
                                    // Clearing smartListener when the activity is destroyed keeps
                                    // a later onActivityResult from calling a listener tied to a
                                    // finished screen.
                                    activity1.getLifecycle().addObserver(new LifecycleObserver() {
                                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                                        private void destroy() {
                                            smartListener = null;
                                        }
                                    });
                                    LocationHelperV2.this.smartListener = listener;

                                    // Opens this app's details page in system settings; the result
                                    // returns to the activity's onActivityResult with
                                    // REQUEST_CODE_OPEN_PERMISSIONS and must be forwarded here.
                                    Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:" + activity1.getPackageName());
                                    permissionIntent.setData(uri);
                                    activity1.startActivityForResult(permissionIntent, REQUEST_CODE_OPEN_PERMISSIONS);
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                // Cancelling the dialog reports refusal at once; no settings
                                // screen or stored listener is involved.
                                if (listener != null)
                                    listener.onRefused();
                            }
                        });
                    }
                });
    }

    /**
     * 申请地点定位权限
     */
    public void smartRequestPermissions(@NonNull Fragment fragment, @Nullable SmartRequestPermissionsListener listener) {
        // Same flow as the activity version, but the request runs on the fragment's activity and
        // the dialog uses its context.
        new RxPermissions(fragment.getActivity())
                .request(permissions)
                .subscribe(aBoolean -> {
                    final boolean hasRequestedPermission = sp.getBoolean(SP_KEY_HAS_REQUESTED_PERMISSION, false);
                    if (!hasRequestedPermission) {
                        sp.edit().putBoolean(SP_KEY_HAS_REQUESTED_PERMISSION, true).apply();
                    }
                    if (aBoolean) {
                        if (listener != null)
                            listener.onGranted(!hasRequestedPermission);
                    } else {
                        WeakReference<Fragment> fragmentWeakReference = new WeakReference<>(fragment);
                        AlpcerDialogs.showNoLocationDialog(fragment.getContext(), null, new AlpcerDialogs.FullCallback() {
                            @Override
                            public void onConfirmClick() {
                                Fragment fragment1 = fragmentWeakReference.get();
                                if (fragment1 != null) {
                                    // Tied to the fragment's lifecycle, so the pending listener is
                                    // cleared when the fragment is destroyed.
                                    fragment1.getLifecycle().addObserver(new LifecycleObserver() {
                                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                                        private void destroy() {
                                            smartListener = null;
                                        }
                                    });
                                    LocationHelperV2.this.smartListener = listener;

                                    Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:" + fragment1.getContext().getPackageName());
                                    permissionIntent.setData(uri);
                                    // Started from the fragment, so the result goes to the
                                    // fragment's onActivityResult, which must call this helper's
                                    // onActivityResult.
                                    fragment1.startActivityForResult(permissionIntent, REQUEST_CODE_OPEN_PERMISSIONS);
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                if (listener != null)
                                    listener.onRefused();
                            }
                        });
                    }
                });
    }

    /**
     * 智能权限获取时，<b>必须</b>手动调用此方法每次 onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored; success is judged only by re-checking permissions after
        // returning from settings.
        if (requestCode == REQUEST_CODE_OPEN_PERMISSIONS) {
            // firstTime is always passed as true here; if permission is still missing, no callback
            // is made at all.
            if (smartListener != null && checkPermissions()) {
                smartListener.onGranted(true);
            }
            // Cleared in every case so a later result with the same code cannot reach a stale
            // listener.
            smartListener = null;
        }
    }

    /** 定位回调接口 */
    public interface LocationListener {
        /**
         * location is null only when every fallback is off and the listener is not a
         * FullLocationListener.
         */
        void onLocation(@Nullable AMapLocation location);
    }

    /** 定位回调接口，失败时回调 onFailure */
    public interface FullLocationListener extends LocationListener {
        /**
         * reason is AMap's error info, "no permission." when permissions are missing, or null when
         * AMap delivered no location object.
         */
        void onFailure(@Nullable String reason);
    }

    /** 权限申请回调，申请结果通过参数返回 */
    public interface RequestPermissionsListener {
        void onResult(boolean success);
    }

    /**
     * 智能权限申请回调
     * 在 {@link #smartRequestPermissions(FragmentActivity, SmartRequestPermissionsListener)} 方法执行后，
     * 初始化上下文对应的 Activity 或者 Fragment 的 onActivityResult() 事件中一定要调用
     * {@link #onActivityResult(int, int, Intent)}
     */
    public interface SmartRequestPermissionsListener {
        /**
         * firstTime is true on the first recorded smart request, and always true after returning
         * from settings with permission granted.
         */
        void onGranted(boolean firstTime);

        void onRefused();
    }

}
