/*
 * Connects CertificationWithPicActivity to its inflated views. The constructor assigns seven view
 * fields on the activity: the title, the preview image, the two photo prompts and the three text
 * inputs. It also sends clicks on the back button, the image row and the commit button to the
 * activity's onClick through debounced listeners. The one-argument form binds against the window's
 * decor view. unbind clears those fields and listeners, and it throws if it is called a second
 * time.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class CertificationWithPicActivity_ViewBinding implements Unbinder {
  private CertificationWithPicActivity target;

  private View btnBackView;

  private View rlImageView;

  private View tvCommitView;

  @UiThread
  public CertificationWithPicActivity_ViewBinding(CertificationWithPicActivity target) {
    // Using the decor view lets lookups reach any view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationWithPicActivity_ViewBinding(final CertificationWithPicActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, at bind time, instead of surfacing
    // later as a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvImgAdd = Utils.findRequiredViewAsType(source, R.id.tv_img_add, "field 'tvImgAdd'", TextView.class);
    target.tvImgChange = Utils.findRequiredViewAsType(source, R.id.tv_img_change, "field 'tvImgChange'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'etSubject'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // This binding keeps the clickable views itself, since the activity declares no fields for
    // them, so that unbind can reach them.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three clickable views share onClick, which switches on the view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_image, "method 'onClick'");
    rlImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onClick'");
    tvCommitView = view;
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
    CertificationWithPicActivity target = this.target;
    // Guards against a double unbind; the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;
    target.tvImgAdd = null;
    target.tvImgChange = null;
    target.etName = null;
    target.etSubject = null;
    target.etPhone = null;

    // Detaching listeners releases the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    rlImageView.setOnClickListener(null);
    rlImageView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
