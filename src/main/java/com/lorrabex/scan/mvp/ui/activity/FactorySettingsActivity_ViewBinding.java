/*
 * Connects FactorySettingsActivity to its layout. The constructor fills six of the activity's view
 * fields by id and attaches debouncing click listeners to four views: save, clear cache, acquire
 * and switch equipment. Each listener forwards to the activity's onClick(View), which switches on
 * the view id. unbind() nulls those fields, detaches the listeners and throws if called a second
 * time.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class FactorySettingsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind(); a null here marks the binding as already released.
   */
  private FactorySettingsActivity target;

  private View tvSave;

  /**
   * The clickable views are kept here only so unbind() can detach their listeners, which would
   * otherwise keep the activity reachable.
   */
  private View tvClearCache;

  private View tvAcquire;

  private View tvSwitchEquipment;

  @UiThread
  public FactorySettingsActivity_ViewBinding(FactorySettingsActivity target) {
    // Searches the whole decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FactorySettingsActivity_ViewBinding(final FactorySettingsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if any id is missing or has the wrong view class; the quoted field name appears in
    // that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etThetaMac = Utils.findRequiredViewAsType(source, R.id.et_theta_mac, "field 'etThetaMac'", EditText.class);
    target.etThetaNum = Utils.findRequiredViewAsType(source, R.id.et_theta_num, "field 'etThetaNum'", EditText.class);
    target.tvAllStorage = Utils.findRequiredViewAsType(source, R.id.tv_all_storage, "field 'tvAllStorage'", TextView.class);
    target.tvFreeStorage = Utils.findRequiredViewAsType(source, R.id.tv_free_storage, "field 'tvFreeStorage'", TextView.class);
    target.tvEquipmentOwner = Utils.findRequiredViewAsType(source, R.id.tv_equipment_owner, "field 'tvEquipmentOwner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSave = view;
    // Repeat taps arriving before the main thread re-enables clicks are dropped, so one fast
    // double tap on save sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onClick'");
    tvClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_acquire, "method 'onClick'");
    tvAcquire = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_equipment, "method 'onClick'");
    tvSwitchEquipment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySettingsActivity target = this.target;
    // Failing here keeps a second call from dereferencing listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etThetaMac = null;
    target.etThetaNum = null;
    target.tvAllStorage = null;
    target.tvFreeStorage = null;
    target.tvEquipmentOwner = null;

    // Detaching before nulling releases the listener's captured reference to the activity.
    tvSave.setOnClickListener(null);
    tvSave = null;
    tvClearCache.setOnClickListener(null);
    tvClearCache = null;
    tvAcquire.setOnClickListener(null);
    tvAcquire = null;
    tvSwitchEquipment.setOnClickListener(null);
    tvSwitchEquipment = null;
  }
}
