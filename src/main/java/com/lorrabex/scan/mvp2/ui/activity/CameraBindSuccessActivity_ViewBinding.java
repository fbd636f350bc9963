/*
 * Wires CameraBindSuccessActivity. It fills the tvDesc field with the required TextView and sends
 * clicks on back and confirm through debouncing listeners to onClick. unbind, allowed only once,
 * clears the field and detaches both listeners.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class CameraBindSuccessActivity_ViewBinding implements Unbinder {
  private CameraBindSuccessActivity target;

  private View view2131820746;

  private View view2131820769;

  @UiThread
  public CameraBindSuccessActivity_ViewBinding(CameraBindSuccessActivity target) {
    // Searches from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraBindSuccessActivity_ViewBinding(final CameraBindSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time when tv_desc is missing or is not a TextView.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131820746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view2131820769 = view;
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
    // Copied to a local so the field can be cleared first, which makes any second call throw.
    CameraBindSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;

    view2131820746.setOnClickListener(null);
    view2131820746 = null;
    view2131820769.setOnClickListener(null);
    view2131820769 = null;
  }
}
