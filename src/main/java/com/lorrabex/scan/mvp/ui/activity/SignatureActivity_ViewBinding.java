/*
 * Looks up SignatureActivity's signature pad and hint label by id. Clicks on the back, confirm and
 * delete views all go to the activity's single onClick, which chooses an action by view id. Each
 * listener debounces, so a fast double tap on confirm runs once. unbind detaches all three
 * listeners, nulls the bound fields and may run only once; a second call throws.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  private View btnBackView;
  private View tvConfirmView;
  private View ivDeleteView;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    // Uses the window's decor view as the root, so every id must exist somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target, View source) {
    this.target = target;

    // Throws if signature_pad is missing or is not a SignaturePad, naming mSignaturePad in the
    // error message.
    target.mSignaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'mSignaturePad'", SignaturePad.class);
    target.tvHint = Utils.findRequiredViewAsType(source,R.id.tv_hint,"field 'tvHint'",TextView.class);
    // The three click views are kept in fields only so unbind can detach their listeners later.
    btnBackView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    tvConfirmView = Utils.findRequiredView(source,R.id.tv_confirm,"method 'onClick'");
    tvConfirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    ivDeleteView = Utils.findRequiredView(source,R.id.iv_delete,"method 'onClick'");
    ivDeleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    // Clearing target first makes a repeated unbind fail instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignaturePad = null;
    target.tvHint = null;
    // Each listener is removed before its view reference is dropped, so a late tap cannot call the
    // released activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
