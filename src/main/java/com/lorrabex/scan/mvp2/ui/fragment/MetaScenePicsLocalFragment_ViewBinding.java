/*
 * Connects MetaScenePicsLocalFragment's fields and its onClick method to views in the inflated
 * layout. The constructor looks up each required view by id and assigns it to the fragment's
 * field. On the four buttons it sets a debouncing listener that forwards the click to
 * target.onClick. unbind clears those fields and listeners, and a second call throws.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.EmptyRecyclerView;

public class MetaScenePicsLocalFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MetaScenePicsLocalFragment target;

  /**
   * Kept only so that unbind can detach the listeners; tv_import, tv_delete and tv_cancel_delete
   * have no matching field on the fragment.
   */
  private View tvUploadView;
  private View tvImportView;
  private View tvDeleteView;
  private View tvCancelDeleteView;

  @UiThread
  public MetaScenePicsLocalFragment_ViewBinding(final MetaScenePicsLocalFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", EmptyRecyclerView.class);
    // tv_upload is both a bound field and a click target, so it is looked up once, then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onClick'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    tvUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners forward to the same method, which tells the buttons apart by view id.
        target.onClick(p0);
      }
    });
    target.llPanelNormal = Utils.findRequiredViewAsType(source, R.id.ll_panel_normal, "field 'llPanelNormal'", LinearLayout.class);
    target.llPanelMultiDelete = Utils.findRequiredViewAsType(source, R.id.ll_panel_multi_delete, "field 'llPanelMultiDelete'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_import, "method 'onClick'");
    tvImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_delete, "method 'onClick'");
    tvCancelDeleteView = view;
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
    MetaScenePicsLocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second call fails at the guard above.
    this.target = null;

    target.recyclerView = null;
    target.tvUpload = null;
    target.llPanelNormal = null;
    target.llPanelMultiDelete = null;

    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
    tvImportView.setOnClickListener(null);
    tvImportView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvCancelDeleteView.setOnClickListener(null);
    tvCancelDeleteView = null;
  }
}
