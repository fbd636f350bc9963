/*
 * Each bound view is looked up once and cast into the activity's field where one exists. It then
 * gets a debouncing listener that forwards the clicked view to target.onClick, and it is kept in a
 * private field so unbind can later detach that listener. All seven listeners share the one
 * onClick, which has to tell them apart from its View argument. unbind reverses both steps and may
 * run only once.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

/**
 * Binds ProjectEditExpressQrCodeActivity's type icons, QR image and delete icon (fields and click
 * targets) and its back and confirm buttons, written by hand in ButterKnife's generated form.
 */
public class ProjectEditExpressQrCodeActivity_ViewBinding implements Unbinder {
  private ProjectEditExpressQrCodeActivity target;

  /**
   * Kept only so unbind can remove the listener; the same holds for the view fields below.
   */
  private View ivExpressView;

  private View ivStoreView;

  private View ivReserveView;

  private View ivQrCodeView;

  private View ivDeleteView;

  private View btnBackView;

  private View tvConfirmView;

  @UiThread
  public ProjectEditExpressQrCodeActivity_ViewBinding(ProjectEditExpressQrCodeActivity target) {
    // Binding against the decor view requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectEditExpressQrCodeActivity_ViewBinding(final ProjectEditExpressQrCodeActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method and appears in the error if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.iv_express, "field 'ivExpress' and method 'onClick'");
    target.ivExpress = Utils.castView(view, R.id.iv_express, "field 'ivExpress'", ImageView.class);
    ivExpressView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that follow another too quickly, across
    // all such listeners, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_store, "field 'ivStore' and method 'onClick'");
    target.ivStore = Utils.castView(view, R.id.iv_store, "field 'ivStore'", ImageView.class);
    ivStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reserve, "field 'ivReserve' and method 'onClick'");
    target.ivReserve = Utils.castView(view, R.id.iv_reserve, "field 'ivReserve'", ImageView.class);
    ivReserveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'ivQrCode' and method 'onClick'");
    target.ivQrCode = Utils.castView(view, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    ivQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back and confirm have no field in the activity; only their listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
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
    ProjectEditExpressQrCodeActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the five image views held in the activity's fields.
    target.ivExpress = null;
    target.ivStore = null;
    target.ivReserve = null;
    target.ivQrCode = null;
    target.ivDelete = null;

    // Detaching the listeners drops the anonymous listeners, which hold the activity through
    // target.
    ivExpressView.setOnClickListener(null);
    ivExpressView = null;
    ivStoreView.setOnClickListener(null);
    ivStoreView = null;
    ivReserveView.setOnClickListener(null);
    ivReserveView = null;
    ivQrCodeView.setOnClickListener(null);
    ivQrCodeView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
