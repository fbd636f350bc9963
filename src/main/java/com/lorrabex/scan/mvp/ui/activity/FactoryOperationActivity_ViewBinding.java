/*
 * Connects a FactoryOperationActivity to the views of its layout and hands clicks on thirteen of
 * those views to the activity's single OnClick method. The constructor looks up each view by id,
 * stores nineteen of them in the activity's fields and attaches a debouncing listener to each
 * clickable one. It also keeps its own reference to every clickable view so that unbind can later
 * detach the listeners, including the four click-only views that have no activity field. unbind
 * reverses everything once and treats a null target as the sign that bindings are already cleared.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.lorrabex.scan.widget.PictureOperationView;

public class FactoryOperationActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second call to unbind is
   * detected.
   */
  private FactoryOperationActivity target;

  /**
   * Each clickable view is held here only so unbind can remove its listener after the activity
   * fields have been cleared.
   */
  private View btnOkView;
  private View btnCancelView;
  private View btnLinkMapView;
  private View btnLinkMarkView;
  private View btnLabelSelectView;
  private View btnUploadView;
  private View btnBluetoothView;
  private View btnThetaView;
  private View btnTakePhotoView;
  private View tvTutorialsView;
  private View btnProjectSettingView;
  private View btnImportPicturesView;
  private View btnLabelAddView;

  /**
   * Searches the whole window by using the decor view as the root, so the activity's content view
   * must already be set before this runs.
   */
  @UiThread
  public FactoryOperationActivity_ViewBinding(FactoryOperationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FactoryOperationActivity_ViewBinding(final FactoryOperationActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'OnClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ImageView.class);
    btnOkView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession. Every listener in
    // this constructor forwards the clicked view to the same target.OnClick, so that method must
    // tell the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'OnClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_link_map, "field 'btnLinkMap' and method 'OnClick'");
    target.btnLinkMap = Utils.castView(view, R.id.btn_link_map, "field 'btnLinkMap'", Button.class);
    btnLinkMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_link_mark, "field 'btnLinkMark' and method 'OnClick'");
    target.btnLinkMark = Utils.castView(view, R.id.btn_link_mark, "field 'btnLinkMark'", ImageView.class);
    btnLinkMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_label_select, "field 'btnLabelSelect' and method 'OnClick'");
    target.btnLabelSelect = Utils.castView(view, R.id.btn_label_select, "field 'btnLabelSelect'", ImageView.class);
    btnLabelSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // ll_label_add is bound only as a field with no click, while btn_label_add near the end is
    // bound only for clicks.
    target.llLabelAdd = Utils.findRequiredViewAsType(source, R.id.ll_label_add, "field 'llLabelAdd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'OnClick'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", ImageView.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Plain fields with no listener, so unbind only nulls them and keeps no separate view
    // reference for them.
    target.tvHeadImg = Utils.findRequiredViewAsType(source, R.id.tv_head_img, "field 'tvHeadImg'", TextView.class);
    target.tvWorkingImg = Utils.findRequiredViewAsType(source, R.id.tv_working_img, "field 'tvWorkingImg'", TextView.class);
    target.tvThetaState = Utils.findRequiredViewAsType(source, R.id.tv_theta_state, "field 'tvThetaState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_bluetooth, "field 'btnBluetooth' and method 'OnClick'");
    target.btnBluetooth = Utils.castView(view, R.id.btn_bluetooth, "field 'btnBluetooth'", ImageView.class);
    btnBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvBluetoothState = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth_state, "field 'tvBluetoothState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_theta, "field 'btnTheta' and method 'OnClick'");
    target.btnTheta = Utils.castView(view, R.id.btn_theta, "field 'btnTheta'", ImageView.class);
    btnThetaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "field 'btnTakePhoto' and method 'OnClick'");
    target.btnTakePhoto = Utils.castView(view, R.id.btn_take_photo, "field 'btnTakePhoto'", Button.class);
    btnTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.pictureOperationView = Utils.findRequiredViewAsType(source, R.id.picture_operation_view, "field 'pictureOperationView'", PictureOperationView.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    target.llBluetoothState = Utils.findRequiredViewAsType(source, R.id.ll_bluetooth_state, "field 'llBluetoothState'", LinearLayout.class);
    target.tvWorkspaceTips = Utils.findRequiredViewAsType(source, R.id.tv_workspace_tips, "field 'tvWorkspaceTips'", TextView.class);
    // Views bound only for clicks: the activity gets no field for them, and the stored reference
    // is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.tv_tutorials, "method 'OnClick'");
    tvTutorialsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_project_setting, "method 'OnClick'");
    btnProjectSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_import_pictures, "method 'OnClick'");
    btnImportPicturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_label_add, "method 'OnClick'");
    btnLabelAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Must be called at most once. A second call throws IllegalStateException because target was set
   * to null by the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    FactoryOperationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so even a partly failed unbind still makes later
    // calls fail fast.
    this.target = null;

    target.mRecyclerView = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.btnLinkMap = null;
    target.btnLinkMark = null;
    target.btnLabelSelect = null;
    target.llLabelAdd = null;
    target.btnUpload = null;
    target.tvHeadImg = null;
    target.tvWorkingImg = null;
    target.tvThetaState = null;
    target.btnBluetooth = null;
    target.tvBluetoothState = null;
    target.btnTheta = null;
    target.btnTakePhoto = null;
    target.pictureOperationView = null;
    target.tvProjectName = null;
    target.llBluetoothState = null;
    target.tvWorkspaceTips = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes that capture it.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnLinkMapView.setOnClickListener(null);
    btnLinkMapView = null;
    btnLinkMarkView.setOnClickListener(null);
    btnLinkMarkView = null;
    btnLabelSelectView.setOnClickListener(null);
    btnLabelSelectView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
    btnBluetoothView.setOnClickListener(null);
    btnBluetoothView = null;
    btnThetaView.setOnClickListener(null);
    btnThetaView = null;
    btnTakePhotoView.setOnClickListener(null);
    btnTakePhotoView = null;
    tvTutorialsView.setOnClickListener(null);
    tvTutorialsView = null;
    btnProjectSettingView.setOnClickListener(null);
    btnProjectSettingView = null;
    btnImportPicturesView.setOnClickListener(null);
    btnImportPicturesView = null;
    btnLabelAddView.setOnClickListener(null);
    btnLabelAddView = null;
  }
}
