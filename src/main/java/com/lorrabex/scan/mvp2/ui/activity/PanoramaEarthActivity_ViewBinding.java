/*
 * Connects PanoramaEarthActivity to its views: each field is looked up by id from a root view and
 * cast to its declared type, and the lookup fails if the view is missing or of another type. The
 * five views named in the activity's @OnClick get a DebouncingOnClickListener that forwards to
 * target.onClick. Each of those five views is also kept in a field here so that unbind can detach
 * its listener. unbind nulls every bound field on the activity, clears those listeners and may run
 * only once.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class PanoramaEarthActivity_ViewBinding implements Unbinder {

    /**
     * unbind clears this first, so a null target marks the binding as already undone.
     */
    private PanoramaEarthActivity target;

    /**
     * These references are kept only so that unbind can remove the click listeners.
     */
    private View view2131821129;
    private View view2131821131;
    private View view2131821130;
    private View view2131821121;
    private View view2131821127;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    @UiThread
    public PanoramaEarthActivity_ViewBinding(PanoramaEarthActivity target){

        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PanoramaEarthActivity_ViewBinding(final PanoramaEarthActivity target, View source){

        this.target = target;

        // Each call throws if the id is absent or the view is not of the given class; the string
        // names the field in that error message.
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ViewGroup.class);
        target.clUserInterface = Utils.findRequiredViewAsType(source, R.id.cl_user_interface, "field 'clUserInterface'", ConstraintLayout.class);
        target. flContainerMain = Utils.findRequiredViewAsType(source, R.id.fl_container_main, "field 'flContainerMain'", FrameLayout.class);
        target.flContainerSecond = Utils.findRequiredViewAsType(source, R.id.fl_container_second, "field 'flContainerSecond'", FrameLayout.class);
        target.flContainerCenter = Utils.findRequiredViewAsType(source, R.id.fl_container_center, "field 'flContainerCenter'", FrameLayout.class);
        target.flContainerVr = Utils.findRequiredViewAsType(source, R.id.fl_container_vr, "field 'flContainerVr'", FrameLayout.class);
        target.flContainerMap = Utils.findRequiredViewAsType(source, R.id.fl_container_map, "field 'flContainerMap'", FrameLayout.class);
        target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);

        // A view with a click handler is found without a type, then stored on the activity, kept
        // here for unbind and given a listener.
        View viewMaskCenter = Utils.findRequiredView(source, R.id.mask_center, "field 'vMaskCenter' and method 'onClick'");
        target.vMaskCenter = viewMaskCenter;
        view2131821127 = viewMaskCenter;
        // DebouncingOnClickListener drops clicks that come too close together, before the
        // activity's own invalid-click check runs.
        viewMaskCenter.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });

        View viewMaskSecond = Utils.findRequiredView(source, R.id.mask_second, "field 'vMaskSecond' and method 'onClick'");
        target.vMaskSecond = viewMaskSecond;
        view2131821121 = viewMaskSecond;
        viewMaskSecond.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });

        target.flAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'flAd'", FrameLayout.class);

        View viewAd = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onClick'");
        // castView checks the type of the view already found, so the field and the listener share
        // one lookup.
        target.ivAd = Utils.castView(viewAd, R.id.iv_ad, "field 'ivAd'", ImageView.class);
        view2131821129 = viewAd;
        viewAd.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });

        View viewTurntable = Utils.findRequiredView(source, R.id.iv_turntable, "field 'ivTurntable' and method 'onClick'");
        target.ivTurntable = Utils.castView(viewTurntable, R.id.iv_turntable, "field 'ivTurntable'", ImageView.class);
        view2131821131 = viewTurntable;
        viewTurntable.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });

        target.ivTurntableArm = Utils.findRequiredViewAsType(source, R.id.iv_turntable_arm, "field 'ivTurntableArm'", ImageView.class);

        // This view has no field on the activity; it is looked up only to receive the listener.
        View viewClose = Utils.findRequiredView(source, R.id.tv_close_ad, "method 'onClick'");
        view2131821130 = viewClose;
        viewClose.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind(){

        PanoramaEarthActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if(target == null){

            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target before the fields is what makes a repeated call fail at once.
        this.target = null;

        target.layout = null;
        target.clUserInterface = null;
        target.flContainerMain = null;
        target.flContainerSecond = null;
        target.flContainerCenter = null;
        target.flContainerVr = null;
        target.flContainerMap = null;
        target.ivSign = null;
        target.vMaskCenter = null;
        target.vMaskSecond = null;
        target.flAd = null;
        target.ivAd = null;
        target.ivTurntable = null;
        target.ivTurntableArm = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        view2131821127.setOnClickListener(null);
        view2131821127 = null;

        view2131821121.setOnClickListener(null);
        view2131821121 = null;

        view2131821129.setOnClickListener(null);
        view2131821129 = null;

        view2131821131.setOnClickListener(null);
        view2131821131 = null;

        view2131821130.setOnClickListener(null);
        view2131821130 = null;
    }
}
