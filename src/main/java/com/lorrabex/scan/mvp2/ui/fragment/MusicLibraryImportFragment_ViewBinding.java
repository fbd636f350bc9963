/*
 * Binds a MusicLibraryImportFragment's pager and its two tab TextViews from the source view, and
 * forwards debounced clicks on both tabs to the fragment's onClick. unbind clears the three
 * fields, detaches both listeners, and throws if it is called twice.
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
import com.lorrabex.scan.widget.AutoHeightViewPager;

public class MusicLibraryImportFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private MusicLibraryImportFragment target;

  private View view2131821607;

  private View view2131821640;

  @UiThread
  public MusicLibraryImportFragment_ViewBinding(final MusicLibraryImportFragment target,
      View source) {
    this.target = target;

    View view;
    // The pager is required but not clickable, so it is bound by type and keeps no private field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", AutoHeightViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_extract, "field 'tvExtract' and method 'onClick'");
    target.tvExtract = Utils.castView(view, R.id.tv_extract, "field 'tvExtract'", TextView.class);
    // Kept so that unbind can remove this listener.
    view2131821607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both tabs call the same onClick, which switches on the view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_local, "field 'tvLocal' and method 'onClick'");
    target.tvLocal = Utils.castView(view, R.id.tv_local, "field 'tvLocal'", TextView.class);
    view2131821640 = view;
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
    // The local copy lets the target's fields be cleared after this.target is nulled.
    MusicLibraryImportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvExtract = null;
    target.tvLocal = null;

    view2131821607.setOnClickListener(null);
    view2131821607 = null;
    view2131821640.setOnClickListener(null);
    view2131821640 = null;
  }
}
