package com.lorrabex.scan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.base.BaseUrl;
import com.lorrabex.scan.retrofit.response.ProfileBean;
import com.lorrabex.scan.utils.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.AccountApi;
import standin.BackendServer;

/**
 * Runs each test against a fresh stand-in backend that the server setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    public static final String PHONE = "13800000000";
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer();
        BaseUrl.setServerUrl(MyAppclication.getInstance(), server.url());
        AlpcerLoginManager.getInstance().logout();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Logs the seeded user in, as a login through the app would. */
    protected ProfileBean login() {
        AccountApi.Account account = server.accounts.issueToken(PHONE);
        ProfileBean profile = new Gson().fromJson(new Gson().toJson(account), ProfileBean.class);
        AlpcerLoginManager.getInstance().login(profile);
        return profile;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown snackbar's text, empty while none is shown (one is replacing another). */
    public static String snackbar(Activity activity) {
        TextView view = activity.findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? "" : view.getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The shown fragment of exactly the type. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Connects the phone to Wi-Fi, or takes every network away. */
    public static void online(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) MyAppclication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Clicks as a user would: past the app's click throttle, then lets the main thread run. */
    public static void click(View view) {
        try {
            Field last = ToolUtils.class.getDeclaredField("lastValidClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue(view.performClick());
        idle();
    }

    /** The latest toast's text ("" before any), whether made by Toast.makeText or by utilcode's ToastUtils. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        if (message != null) {
            return message.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until the condition holds (network replies arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
