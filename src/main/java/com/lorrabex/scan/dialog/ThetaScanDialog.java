/*
 * Shows a dialog listing nearby Wi‑Fi access points whose SSID matches a fixed prefix and suffix,
 * and reports the one the user taps. Showing the dialog starts a scan and a timer that requests
 * another scan every ten seconds. Each scan-results broadcast is filtered and posted through a
 * handler to refresh the adapter. onStart creates the handler and registers the receiver; onStop
 * unregisters it, cancels the timer and clears pending handler callbacks, so list updates happen
 * only between these two calls.
 */
package com.lorrabex.scan.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.ui.adapter.ThetaScanAdapter;
import com.lorrabex.scan.utils.WiFiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ThetaScanDialog extends Dialog implements ThetaScanAdapter.OnItemClickListener {
    private List<ScanResult> mList = new ArrayList<>();
    private ThetaScanAdapter mAdapter;

    private BroadcastReceiver mReceiver;

    /**
     * Created anew in each onStart and set to null in onStop; the receiver posts every list update
     * through it.
     */
    private Handler mHandler;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Created lazily on show and cancelled and nulled in onStop, because a cancelled Timer cannot
     * schedule new tasks, so the next show after a stop builds a fresh one.
     */
    private Timer mTimer;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public ThetaScanDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public ThetaScanDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected ThetaScanDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Every constructor runs this. The receiver is registered in onStart, so it stays live from
     * each show until onStop.
     */
    private void init() {
        setCancelable(true);
        // The back button cancels the dialog, but a tap outside it does not close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_theta_scan);
        RecyclerView view = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        view.setLayoutManager(manager);
        mAdapter = new ThetaScanAdapter(this);
        view.setAdapter(mAdapter);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is read from the display metrics once, when init runs, and is not
            // recomputed afterwards.
            params.width = getContext().getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(params);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isUpdate;
                // Before API 23 the broadcast carries no updated flag, so every broadcast counts
                // as fresh results; from 23 on, a missing extra counts as not updated and the
                // shown list is left as is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isUpdate = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                } else {
                    isUpdate =true;
                }
                Log.e("test","onReceive:"+isUpdate);
                if (isUpdate){
                    // Reads the latest full result list; if nothing matches, the empty list still
                    // replaces whatever entries were shown before.
                    List<ScanResult> scanResults = WiFiUtil.getInstance(getContext()).getScanResults();
                    final List<ScanResult> list=new ArrayList<>();
                    // Keep only THETA camera access points
                    for(ScanResult s: scanResults){
                        // The null check runs first so an absent SSID is skipped instead of
                        // throwing; an SSID with the right prefix but a different ending is also
                        // dropped.
                        if (s.SSID != null && s.SSID.startsWith("THETA")&& s.SSID.endsWith(".OSC")){
                            list.add(s);
                        }

                    }
                    // A new local list is handed over, so later broadcasts build their own lists
                    // instead of changing the one the adapter holds.
                    mHandler.post(() -> {
                        mAdapter.setData(list);
                        mAdapter.notifyDataSetChanged();
                    });
                }
            }
        };
        setOnShowListener(dialog -> {
            // One scan starts immediately; the timer's first run waits a full 10000 ms period
            // after that.
            WiFiUtil.getInstance(getContext()).startScan();
            if (mTimer==null){
                mTimer=new Timer();
            }
            // Rescan every 10 seconds while the dialog is shown
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not on the UI thread.
                    WiFiUtil.getInstance(getContext()).startScan();
                }
            },10000,10000);
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Must be paired with unregisterReceiver on the same context, which onStop does.
        getContext().registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver(){
        getContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void onItemClick(ScanResult result) {
        // Dismisses first, then notifies the listener if one is set; with no listener a tap only
        // closes the dialog.
        dismiss();
        if (mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(result);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh handler bound to the thread running onStart, created before the receiver is
        // registered so onReceive always has one to post to.
        mHandler = new Handler();
        registerReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver();
        if (mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
        if (mHandler!=null){
            // Drops list updates already posted but not yet run, so none reach the adapter after
            // the dialog stops.
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
    }

    public interface OnItemClickListener{
       void onItemClick(ScanResult result);
    }

}
