/*
 * Binds ReleaseMetaSceneActivity's layout to its fields and click handler. Eight views are looked
 * up as required and stored in the activity, and six views get a debouncing listener that forwards
 * to onClick. The two map-type buttons are both fields and click targets. unbind reverses all of
 * this once.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lorrabex.scan.R;
import com.lorrabex.scan.widget.PanoramaEarthView;
import com.lorrabex.scan.widget.RangeSelectorView;

public class ReleaseMetaSceneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ReleaseMetaSceneActivity target;

  /**
   * This and the five view fields below are kept only so unbind can detach the listeners of the
   * six click targets.
   */
  private View standardView;

  private View satelliteView;

  private View backView;

  private View okView;

  private View cancelView;

  private View tutorialsView;

  /**
   * Binds against the decor view so lookups cover the whole window content.
   */
  @UiThread
  public ReleaseMetaSceneActivity_ViewBinding(ReleaseMetaSceneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned before any listener is attached. Each lookup throws, quoting its
   * description, if an id is absent or of another type, so once ButterKnife.bind returns in
   * onCreate, fields such as mapView are non-null.
   */
  @UiThread
  public ReleaseMetaSceneActivity_ViewBinding(final ReleaseMetaSceneActivity target, View source) {
    this.target = target;

    View view;
    target.rsvAlpha = Utils.findRequiredViewAsType(source, R.id.rsv_alpha, "field 'rsvAlpha'", RangeSelectorView.class);
    target.rsvRotation = Utils.findRequiredViewAsType(source, R.id.rsv_rotation, "field 'rsvRotation'", RangeSelectorView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.panoramaEarthView = Utils.findRequiredViewAsType(source, R.id.panorama_earth_view, "field 'panoramaEarthView'", PanoramaEarthView.class);
    target.llMenuConfirm = Utils.findRequiredViewAsType(source, R.id.ll_menu_confirm, "field 'llMenuConfirm'", LinearLayout.class);
    target.llMenuOperation = Utils.findRequiredViewAsType(source, R.id.ll_menu_operation, "field 'llMenuOperation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_standard, "field 'tvStandard' and method 'onClick'");
    target.tvStandard = Utils.castView(view, R.id.tv_standard, "field 'tvStandard'", TextView.class);
    standardView = view;
    // Forwards the clicked view to the single onClick, which switches on its id; a repeat click
    // before the main-thread re-enable task runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_satellite, "field 'tvSatellite' and method 'onClick'");
    target.tvSatellite = Utils.castView(view, R.id.tv_satellite, "field 'tvSatellite'", TextView.class);
    satelliteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back, ok, cancel and tutorials views have no activity field and are looked up only to
    // attach clicks.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tutorials, "method 'onClick'");
    tutorialsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws on a second call; otherwise nulls the eight activity fields and removes the six
   * listeners so the views stop referencing the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReleaseMetaSceneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rsvAlpha = null;
    target.rsvRotation = null;
    target.mapView = null;
    target.panoramaEarthView = null;
    target.llMenuConfirm = null;
    target.llMenuOperation = null;
    target.tvStandard = null;
    target.tvSatellite = null;

    standardView.setOnClickListener(null);
    standardView = null;
    satelliteView.setOnClickListener(null);
    satelliteView = null;
    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    tutorialsView.setOnClickListener(null);
    tutorialsView = null;
  }
}
