/*
 * Connects ThetaMActivity to its layout. It fills the activity's bound view fields from a root
 * view and wires the delete and select-all views to clicks() through debouncing listeners. The
 * one-argument constructor uses the window's decor view as that root. The findRequired calls throw
 * when a view is missing or has the wrong type, and the message names the field or method. unbind
 * nulls those fields, removes the listeners and may run only once.
 */
package com.jalnevo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.CustomViewPager;

public class ThetaMActivity_ViewBinding implements Unbinder {
  private ThetaMActivity target;

  /**
   * Keeps the delete_img view so unbind can remove its listener.
   */
  private View view2131821169;

  /**
   * Keeps the all_choose_img view for the same reason.
   */
  private View view2131821911;

  @UiThread
  public ThetaMActivity_ViewBinding(ThetaMActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThetaMActivity_ViewBinding(final ThetaMActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.fabutton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fabutton'", FloatingActionButton.class);
    target.boomLayout = Utils.findRequiredViewAsType(source, R.id.boom_layout, "field 'boomLayout'", FrameLayout.class);
    target.fileNumText = Utils.findRequiredViewAsType(source, R.id.file_size_text, "field 'fileNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_img, "method 'clicks'");
    view2131821169 = view;
    // The debouncing listener filters rapid repeated clicks before calling clicks().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_choose_img, "method 'clicks'");
    view2131821911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThetaMActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.fabutton = null;
    target.boomLayout = null;
    target.fileNumText = null;

    // Removing the listeners stops these views from calling into the released activity.
    view2131821169.setOnClickListener(null);
    view2131821169 = null;
    view2131821911.setOnClickListener(null);
    view2131821911 = null;
  }
}
