/*
 * Static helpers for Android screens: status-bar setup, click debouncing, clipboard, loading
 * dialogs, date parts, popup placement, unit conversion, intents and package queries. State is
 * kept in static fields: lastValidClickTime for debouncing, and one field per loading-dialog kind
 * holding the dialog last shown. Each show method dismisses the dialog already in its field before
 * building a new one, and the matching hide method cancels whatever that field holds if it is
 * showing. ThetaManager brackets a camera capture with showLoadingNotAutoCancel and
 * cancelLoadingNotAuto.
 */
package com.lorrabex.scan.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrabex.scan.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.Calendar;

public class ToolUtils {

    /**
     * Time in ms of the last click accepted by isInvalidClick; it starts at 0, so the first click
     * is accepted.
     */
    private static long lastValidClickTime;

    /**
     * 清除状态栏半透明背景色，并设置浅色状态栏
     *
     * @param activity
     */
    public static void statusBarColor(Activity activity) {
        // The class and field looked up below are framework internals that reflection may not
        // find; any such failure is swallowed, and the attempt is limited to API 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过反射强制清除状态栏背景色
            try {
                Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(activity.getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) {
                // 发生异常就不修改了
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so any other visibility flags on
            // the decor view are cleared and only the light-status-bar flag remains.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 判断每次点击之间的间隔
     *
     * @return true为超出限制，false为没有超出限制
     */
    public synchronized static boolean isInvalidClick() {
        long thisTime = System.currentTimeMillis();
        long limit = 500L;
        // With the 500 ms window, an accepted click at 1000 stores 1000. A click at 1300 differs
        // by 300 and is rejected without updating the time. A click at 1500 differs by exactly
        // 500, so it is accepted and stores 1500. Rejected clicks never extend the window, and
        // synchronized keeps the read and update atomic across threads.
        if (thisTime - lastValidClickTime < limit) {
            return true;
        }
        lastValidClickTime = thisTime;
        return false;
    }

    /**
     * 复制
     *
     * @param context
     * @param content
     */
    public static void copy(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; the content goes in as plain text and replaces the current
        // primary clip.
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /**
     * Last dialog built by showLoadingCanCancel; the reference is kept after hiding until the next
     * show replaces it.
     */
    public static AlertDialog loadingCanCancelDialog;

    /**
     * 显示可以取消的加载dialog
     *
     * @param context
     */
    public static void showLoadingCanCancel(Context context) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ImageView loadingView = layout.findViewById(R.id.iv_loading);
        // One linear 0–360° turn about the view's centre every 700 ms, repeated indefinitely.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimation.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(rotateAnimation);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        // This builder setting is overridden by loadingCanCancelDialog.setCancelable(true) below,
        // so the back key does cancel this dialog.
        builder.setCancelable(false);
        // The previous dialog is dismissed first, so a second call does not leave an unreachable
        // dialog on screen.
        if (loadingCanCancelDialog != null) {
            loadingCanCancelDialog.dismiss();
            loadingCanCancelDialog = null;
        }
        loadingCanCancelDialog = builder.create();
        loadingCanCancelDialog.setCancelable(true);
        // The back key cancels, but touches outside do not.
        loadingCanCancelDialog.setCanceledOnTouchOutside(false);
        // Transparent window background, so only the spinner layout is visible.
        loadingCanCancelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingCanCancelDialog.show();
    }

    /**
     * 隐藏可以取消的加载dialog
     */
    public static void hideLoadingCanCancel() {
        // cancel also triggers the dialog's cancel callback if one is set; nothing happens when no
        // dialog was shown or it is already closed.
        if (loadingCanCancelDialog != null && loadingCanCancelDialog.isShowing()) {
            loadingCanCancelDialog.cancel();
        }
    }

    /**
     * Last dialog built by showLoadingWithText, replaced on the next show.
     */
    public static Dialog loadingWithTextDialog;

    /**
     * 显示加载提示窗口
     *
     * @param context
     */
    public static void showLoadingWithText(Context context, String content, boolean cancelable) {
        if (loadingWithTextDialog != null) {
            loadingWithTextDialog.dismiss();
            loadingWithTextDialog = null;
        }
        loadingWithTextDialog = new Dialog(context);
        loadingWithTextDialog.setContentView(R.layout.dialog_loading_with_text);
        // cancelable controls only the back key; outside touches never close it.
        loadingWithTextDialog.setCancelable(cancelable);
        loadingWithTextDialog.setCanceledOnTouchOutside(false);
        ImageView loadingView = loadingWithTextDialog.findViewById(R.id.iv_loading);
        TextView textView = loadingWithTextDialog.findViewById(R.id.tv_text);
        textView.setText(content);
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(rotateAnimation);
        Window window = loadingWithTextDialog.getWindow();
        // When the window is null, the dialog shows with its default size and background.
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // Stretches the window to the full display width in pixels, e.g. 1080 on a
            // 1080-pixel-wide screen, centred by the gravity above.
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(params);
        }
        loadingWithTextDialog.show();
    }

    /**
     * 隐藏加载提示窗口
     */
    public static void hideLoadingWithText() {
        if (null != loadingWithTextDialog && loadingWithTextDialog.isShowing()) {
            loadingWithTextDialog.cancel();
        }
    }

    /**
     * Dialog shown during a camera capture by ThetaManager; it stays referenced after
     * cancelLoadingNotAuto until the next show replaces it.
     */
    public static AlertDialog loadingNotAutoCancelDialog;

    /**
     * 显示可以取消的加载dialog
     *
     * @param context
     */
    public static void showLoadingNotAutoCancel(Context context) {
        // Defaults to letting the back key cancel.
        showLoadingNotAutoCancel(context, true);
    }

    /**
     * 显示可以取消的加载dialog
     *
     * @param context
     * @param cancelable 是否可以通过返回键取消
     */
    public static void showLoadingNotAutoCancel(Context context, boolean cancelable) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ImageView loadingView = layout.findViewById(R.id.iv_loading);
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimation.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(rotateAnimation);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        if (loadingNotAutoCancelDialog != null) {
            loadingNotAutoCancelDialog.dismiss();
            loadingNotAutoCancelDialog = null;
        }
        loadingNotAutoCancelDialog = builder.create();
        // The back-key behaviour follows the argument; ThetaManager passes false to keep the
        // dialog up for the whole capture.
        loadingNotAutoCancelDialog.setCancelable(cancelable);
        loadingNotAutoCancelDialog.setCanceledOnTouchOutside(false);
        loadingNotAutoCancelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingNotAutoCancelDialog.show();
    }

    /**
     * 隐藏可以取消的加载dialog
     */
    public static void cancelLoadingNotAuto() {
        // Only a dialog currently showing is cancelled, so calling this from several terminal
        // paths is harmless.
        if (loadingNotAutoCancelDialog != null && loadingNotAutoCancelDialog.isShowing()) {
            loadingNotAutoCancelDialog.cancel();
        }
    }

    /**
     * 获取年
     *
     * @return
     */
    public static int getYear() {
        // Each call reads the current time in the default time zone, so separate year, month and
        // day calls around midnight can come from different days.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取月
     *
     * @return
     */
    public static int getMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 maps January from 0 to 1 and March from 2 to
        // 3.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取日
     *
     * @return
     */
    public static int getDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 处理PopupWindow显示不同位置的问题
     *
     * @param popupWindow
     * @param parent
     * @param xOff
     * @param yOff
     */
    public static void showAsDropDown(PopupWindow popupWindow, View parent, int xOff, int yOff) {
        // The height is only adjusted on API 24 and later when the popup height is fixed or
        // MATCH_PARENT; WRAP_CONTENT popups and older releases show unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && popupWindow.getHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (popupWindow.getContentView().getContext() instanceof Activity) {
                int visibleHeight = DeviceUtil.getContentHeight((Activity) popupWindow.getContentView().getContext());
                int[] location = new int[2];
                parent.getLocationOnScreen(location);
                // Space below the anchor: e.g. content height 1800, anchor top 300 and anchor
                // height 100 give 1400.
                int heightAsDropDown = visibleHeight - location[1] - parent.getHeight();
                // A positive height below that space is kept. MATCH_PARENT (-1), or a height of
                // 1400 or more in the example, is cut to 1400 so the popup ends at the content
                // bottom.
                if (popupWindow.getHeight() > 0 && popupWindow.getHeight() < heightAsDropDown) {
                    popupWindow.showAsDropDown(parent, xOff, yOff);
                } else {
                    popupWindow.setHeight(heightAsDropDown);
                    popupWindow.showAsDropDown(parent, xOff, yOff);
                }
            }
        } else {
            popupWindow.showAsDropDown(parent, xOff, yOff);
        }
    }

    /**
     * 前往指定小程序
     *
     * @param context
     * @param userName 要跳转的小程序的原始ID（即gh_xxxx）
     * @param path     拉起小程序页面的路径。
     */
    public static void gotoMiniprogram(Context context, String userName, String path) {
        // A new WeChat API object is created for each launch, using the given app id.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // A null path is replaced before the request is sent.
        if (path == null) {
            path = "";
        }
        req.path = path;
        // Opens the released build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when context is null or the package lookup fails.
        int versionCode = 0;
        if (context != null) {
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        // Returns the empty string when context is null or the package lookup fails.
        String versionName = "";
        if (context != null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                versionName = "";
            }
        }
        return versionName;
    }

    public static boolean checkNetwork(Context context) {
        // Shows a timeout toast and returns false when WiFiUtil.isOpenNetwork reports no network;
        // the caller decides whether to stop.
        if (!WiFiUtil.isOpenNetwork(context)) {
            Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static int dp2px(Context context, float dp) {
        int px = 0;
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Rounds to the nearest pixel: density 2.75 and 10 dp give 27.5 + 0.5 = 28 px.
            px = (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            // If the resources cannot be read, density 1 is assumed and the fraction is dropped.
            px = (int) dp;
        }
        return px;
    }

    public static int px2dp(Context context, float px) {
        int dp = 0;
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Inverse rounding: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10 dp.
            dp = (int) (px / scale + 0.5f);
        } catch (Exception e) {
            dp = (int) px;
        }
        return dp;
    }

    public static void loadUrlBySysWebBrowser(Context context, String url) {
        // Null or empty URLs are ignored.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // With no app to handle the URI, startActivity throws ActivityNotFoundException, which is
        // not caught here.
        context.startActivity(intent);
    }

    public static void callPhone(Context context, String tel) {
        // ACTION_DIAL opens the dialer with the number filled in; the user places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse(String.format("tel:%s", tel));
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 验证价格是否正确，可输入数字和小数点
     *
     * @param price
     * @return
     */
    public static boolean isValidPrice(String price) {
        // Fast path: a non-empty all-digit string such as 120 is valid. isDigitsOnly uses
        // Character.isDigit, so non-ASCII digits also pass here even though the regex below would
        // reject them.
        if (!price.isEmpty() && TextUtils.isDigitsOnly(price)) {
            return true;
        }
        // Otherwise the regex allows at most one dot and needs at least one digit after it. 12.5
        // and .5 pass, 12. and 1.2.3 fail, and an empty string fails because the last group needs
        // a digit.
        return price.matches("[0-9]*\\.?[0-9]+");
    }

    /**
     * 检测应用是否安装
     *
     * @param context     上下文
     * @param packageName 应用包名
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // A NameNotFoundException from this lookup is reported as not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static int getPhoneWidthPixels(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            // Without a WindowManager the metrics keep their default, so 0 is returned.
            wm.getDefaultDisplay().getMetrics(dm);

        }
        return dm.widthPixels;
    }

    public static int getPhoneHeightPixels(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            // Same lookup as the width helper; 0 is returned when no WindowManager is available.
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }
}
