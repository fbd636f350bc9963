/*
 * Wires a MetaSceneTakePicsFragment to its layout. The constructor finds each required view under
 * the source view, stores the TextViews in the fragment's fields, and routes clicks on eight views
 * through a DebouncingOnClickListener to the fragment's single onClick(View). unbind reverses
 * this: it nulls the fragment fields and detaches the listeners, and it may run only once per
 * binding. The private View fields keep each clickable view so its listener can be removed later.
 * That includes the back, camera and take views, which are bound to no fragment field here.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class MetaSceneTakePicsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a non-null value means the bindings are still live.
   */
  private MetaSceneTakePicsFragment target;

  private View view2131821628;

  private View view2131821629;

  private View view2131820894;

  private View view2131821334;

  private View view2131821631;

  private View view2131821487;

  private View view2131821638;

  private View view2131821639;

  @UiThread
  public MetaSceneTakePicsFragment_ViewBinding(final MetaSceneTakePicsFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view, so one lookup serves both the cast into the fragment field
    // and the private field kept for unbind.
    View view;
    // findRequiredView throws when the id is absent from the source hierarchy. The description
    // string names the field and the method for that error.
    view = Utils.findRequiredView(source, R.id.tv_rtk_state, "field 'tvRtkState' and method 'onClick'");
    target.tvRtkState = Utils.castView(view, R.id.tv_rtk_state, "field 'tvRtkState'", TextView.class);
    view2131821628 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls this same onClick, so the fragment must tell them apart by
        // the clicked view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_diff_account, "field 'tvDiffAccount' and method 'onClick'");
    target.tvDiffAccount = Utils.castView(view, R.id.tv_diff_account, "field 'tvDiffAccount'", TextView.class);
    view2131821629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bluetooth_state, "field 'tvBluetoothState' and method 'onClick'");
    target.tvBluetoothState = Utils.castView(view, R.id.tv_bluetooth_state, "field 'tvBluetoothState'", TextView.class);
    view2131820894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_state, "field 'tvCameraState' and method 'onClick'");
    target.tvCameraState = Utils.castView(view, R.id.tv_camera_state, "field 'tvCameraState'", TextView.class);
    view2131821334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are display-only: they are bound by type with no listener, so unbind only nulls
    // their fields.
    target.tvSatelliteCount = Utils.findRequiredViewAsType(source, R.id.tv_satellite_count, "field 'tvSatelliteCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_port, "field 'tvPort' and method 'onClick'");
    target.tvPort = Utils.castView(view, R.id.tv_port, "field 'tvPort'", TextView.class);
    view2131821631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'tvAccuracy'", TextView.class);
    target.tvGpsB = Utils.findRequiredViewAsType(source, R.id.tv_gps_b, "field 'tvGpsB'", TextView.class);
    target.tvGpsL = Utils.findRequiredViewAsType(source, R.id.tv_gps_l, "field 'tvGpsL'", TextView.class);
    target.tvGpsH = Utils.findRequiredViewAsType(source, R.id.tv_gps_h, "field 'tvGpsH'", TextView.class);
    target.tvAccuracyH = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_h, "field 'tvAccuracyH'", TextView.class);
    target.tvAccuracyV = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_v, "field 'tvAccuracyV'", TextView.class);
    // This view is bound for its click only. The fragment gets no field for it, so the private
    // field is the only reference unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view2131821487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera, "method 'onClick'");
    view2131821638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take, "method 'onClick'");
    view2131821639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call has already cleared
   * target.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Target is read into a local before the field is cleared, so a second call sees null while
    // the fragment's fields below can still be reached.
    MetaSceneTakePicsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from referencing views of a hierarchy it is no
    // longer bound to.
    target.tvRtkState = null;
    target.tvDiffAccount = null;
    target.tvBluetoothState = null;
    target.tvCameraState = null;
    target.tvSatelliteCount = null;
    target.tvPort = null;
    target.tvAccuracy = null;
    target.tvGpsB = null;
    target.tvGpsL = null;
    target.tvGpsH = null;
    target.tvAccuracyH = null;
    target.tvAccuracyV = null;

    // Each listener is removed before its view is dropped, because otherwise the view still holds
    // a listener that calls into the fragment.
    view2131821628.setOnClickListener(null);
    view2131821628 = null;
    view2131821629.setOnClickListener(null);
    view2131821629 = null;
    view2131820894.setOnClickListener(null);
    view2131820894 = null;
    view2131821334.setOnClickListener(null);
    view2131821334 = null;
    view2131821631.setOnClickListener(null);
    view2131821631 = null;
    view2131821487.setOnClickListener(null);
    view2131821487 = null;
    view2131821638.setOnClickListener(null);
    view2131821638 = null;
    view2131821639.setOnClickListener(null);
    view2131821639 = null;
  }
}
