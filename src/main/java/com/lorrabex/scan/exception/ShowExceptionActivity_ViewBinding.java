/*
 * Binds ShowExceptionActivity to its layout. It finds the cause text view and two click targets
 * under a source view and sends their clicks to the activity's two handlers. unbind undoes this
 * and may run only once.
 */
package com.lorrabex.scan.exception;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class ShowExceptionActivity_ViewBinding implements Unbinder {
  private ShowExceptionActivity target;

  private View view2131821307;

  private View view2131821308;

  @UiThread
  public ShowExceptionActivity_ViewBinding(ShowExceptionActivity target) {
    // The window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowExceptionActivity_ViewBinding(final ShowExceptionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source view; the quoted text names the field or method
    // in that error.
    target.tvCause = Utils.findRequiredViewAsType(source, R.id.tv_cause, "field 'tvCause'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_restart, "method 'OnRestartClick'");
    view2131821307 = view;
    // The debouncing listener suppresses rapid repeated clicks, so the handler is not run twice by
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnRestartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_out, "method 'OnOutClick'");
    view2131821308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnOutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowExceptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call hit the check above and throw.
    this.target = null;

    target.tvCause = null;

    view2131821307.setOnClickListener(null);
    view2131821307 = null;
    view2131821308.setOnClickListener(null);
    view2131821308 = null;
  }
}
