/*
 * Robolectric tests that drive LocationHelperV2 through a GPS fix that is cached on disk, through
 * the outcome without permission, and through a permission request that ends in the app settings
 * screen. Each test makes its helpers with newHelper, so a later helper cannot answer from memory
 * held by an earlier one. Both listeners append every callback to the one results list, so
 * assertions read results by index in the order the callbacks arrived.
 */
package com.lorrabex.scan.utils;

import static com.lorrabex.scan.BackendTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import com.amap.api.location.AMapLocation;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.mvp.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperV2Test {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private final Application app = MyAppclication.getInstance();
    /**
     * Holds AMapLocation objects from onLocation, and String values from onFailure and from the
     * permission listener, mixed in arrival order.
     */
    private final List<Object> results = new ArrayList<>();

    /** A helper as a new start of the app makes it (the singleton keeps the first test's context). */
    private static LocationHelperV2 newHelper() throws Exception {
        Constructor<LocationHelperV2> constructor = LocationHelperV2.class.getDeclaredConstructor();
        // getDeclaredConstructor also finds a non-public constructor, and setAccessible lets
        // newInstance call it.
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private final LocationHelperV2.FullLocationListener listener = new LocationHelperV2.FullLocationListener() {
        @Override
        public void onLocation(AMapLocation location) {
            results.add(location);
        }

        @Override
        public void onFailure(String reason) {
            results.add(reason);
        }
    };

    /**
     * Records each outcome as text, so "granted true" in an assertion means onGranted ran with
     * firstTime set.
     */
    private final LocationHelperV2.SmartRequestPermissionsListener smartListener = new LocationHelperV2.SmartRequestPermissionsListener() {
        @Override
        public void onGranted(boolean firstTime) {
            results.add("granted " + firstTime);
        }

        @Override
        public void onRefused() {
            results.add("refused");
        }
    };

    @Test
    public void oneShotFixWithAddressIsCachedOnDiskForTheNextStart() throws Exception {
        // Both location permissions are granted first, so the helper goes on to ask for a fix
        // instead of reporting the missing permission.
        shadowOf(app).grantPermissions(PERMISSIONS);
        newHelper().getLocationWithFullResult(false, false, false, listener);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1310);
        fix.setLongitude(113.3600);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands this fix to the listeners registered on it, as a GPS
        // update would.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        AMapLocation location = (AMapLocation) results.get(0);
        // An error code of 0 marks a successful AMapLocation.
        assertEquals(0, location.getErrorCode());
        assertEquals("天河公园", location.getPoiName());
        assertEquals(23.1310, location.getLatitude(), 0.01);

        // next start: no fix within the timeout gives the position saved on disk
        newHelper().getLocationWithFullResult(false, true, true, listener);
        // With no fix simulated, 21 seconds of main looper time let the helper's timeout fire;
        // matching the latitude to 1e-4 and the POI name shows that the second helper read what
        // the first one stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        AMapLocation cached = (AMapLocation) results.get(1);
        assertEquals(location.getLatitude(), cached.getLatitude(), 1e-4);
        assertEquals("天河公园", cached.getPoiName());
    }

    @Test
    public void withoutPermissionGivesDefaultOrFailure() throws Exception {
        LocationHelperV2 helper = newHelper();
        // No permission is granted in this test: with the third flag true the call reports a
        // default location, with it false the reason string. Both results are read without idling,
        // so they are delivered during the calls.
        helper.getLocationWithFullResult(false, true, true, listener);
        helper.getLocationWithFullResult(false, true, false, listener);
        assertEquals("广州市", ((AMapLocation) results.get(0)).getPoiName());
        assertEquals("no permission.", results.get(1));
    }

    @Test
    public void refusedPermissionLeadsToSettingsAndBack() throws Exception {
        LocationHelperV2 helper = newHelper();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        helper.smartRequestPermissions(activity, smartListener);
        // Robolectric only records the request, so the test replays its code and permissions into
        // onRequestPermissionsResult with both denied.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the refusal dialog ends the flow with onRefused.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("refused", results.get(0));

        helper.smartRequestPermissions(activity, smartListener);
        request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // In the second round the positive button started the app details settings screen for a
        // result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Granting while settings is open and then calling onActivityResult with the helper's
        // request code plays the user's return; result code 0 still gives onGranted, so the
        // outcome rests on the new permission check.
        shadowOf(app).grantPermissions(PERMISSIONS);
        helper.onActivityResult(LocationHelperV2.REQUEST_CODE_OPEN_PERMISSIONS, 0, null);
        assertEquals("granted true", results.get(1));
        assertTrue(helper.checkPermissions());
    }
}
