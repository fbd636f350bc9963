/*
 * Stand-in for MVPArms (me.jessyan:arms): UI helpers that act on the top activity.
 */
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

public final class UiUtils {

    private UiUtils() {
    }

    /**
     * Shows the text as a snackbar on the top activity, or as a toast when there is none.
     */
    public static void snackbarText(String text) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Starts the activity from the top activity, or as a new task when there is none.
     */
    public static void startActivity(Intent intent) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        activity.startActivity(intent);
    }

    public static void configRecycleView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
