/*
 * Connects a TakePhotoActivity's view fields to the views in its layout and sends taps on eleven
 * views to the activity's single clicks method, then undoes both on unbind. The constructor looks
 * each view up by resource id under one root view and casts it to the field's type. For each
 * clickable view it also keeps a private reference so the listener can be removed later. unbind is
 * meant to run once after construction: it clears the activity's fields, then detaches every
 * stored listener.
 */
package com.jalnevo.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.MJpegView;

public class TakePhotoActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can null the activity's fields; set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private TakePhotoActivity target;

  /**
   * One private reference per clickable view, used only by unbind to remove its listener. The ll*
   * views below have no activity field, so these are their only handles.
   */
  private View takePhotoBtnView;

  private View settingView;

  private View btnStopCountView;

  private View tvHeightView;

  private View llFilterModeView;

  private View llExposureView;

  private View llSelfTimerView;

  private View llWhiteBalanceView;

  private View llIsoView;

  private View llShutterSpeedView;

  private View llApertureView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set,
   * or every required lookup below fails.
   */
  @UiThread
  public TakePhotoActivity_ViewBinding(TakePhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePhotoActivity_ViewBinding(final TakePhotoActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it holds the view until it is cast, stored
    // and given a listener.
    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mJpegView = Utils.findRequiredViewAsType(source, R.id.mjpeg_view, "field 'mJpegView'", MJpegView.class);
    // The description names both the field and the click method, so if the id is missing, the
    // library's error reports everything that depends on it.
    view = Utils.findRequiredView(source, R.id.take_photo_btn, "field 'takePhotoBtn' and method 'clicks'");
    // castView checks the found view against the field's type; a layout whose view has a different
    // class fails here instead of later at use.
    target.takePhotoBtn = Utils.castView(view, R.id.take_photo_btn, "field 'takePhotoBtn'", Button.class);
    takePhotoBtnView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled.
    // Every listener in this constructor forwards to the same target.clicks, so that method must
    // tell the sources apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, not this.target, so the call still
        // reaches the activity even after unbind has nulled the field.
        target.clicks(v);
      }
    });
    target.autoCheck = Utils.findRequiredViewAsType(source, R.id.auto_check, "field 'autoCheck'", CheckedTextView.class);
    view = Utils.findRequiredView(source, R.id.menu_setting, "field 'setting' and method 'clicks'");
    target.setting = Utils.castView(view, R.id.menu_setting, "field 'setting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    // The countdown page, its number text and the stop button are looked up together; only the
    // stop button takes clicks.
    target.countDownPageLayout = Utils.findRequiredViewAsType(source, R.id.count_down_page, "field 'countDownPageLayout'", RelativeLayout.class);
    target.countDownNumberText = Utils.findRequiredViewAsType(source, R.id.tv_count_down_number, "field 'countDownNumberText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_stop_count, "field 'btnStopCount' and method 'clicks'");
    target.btnStopCount = Utils.castView(view, R.id.btn_stop_count, "field 'btnStopCount'", Button.class);
    btnStopCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    target.rlPanelBottomMainMenu = Utils.findRequiredViewAsType(source, R.id.rl_panel_bottom_main_menu, "field 'rlPanelBottomMainMenu'", RelativeLayout.class);
    target.rlPanelBottomHeightMenu = Utils.findRequiredViewAsType(source, R.id.rl_panel_bottom_height_menu, "field 'rlPanelBottomHeightMenu'", RelativeLayout.class);
    target.rlPanelTopAutoMenu = Utils.findRequiredViewAsType(source, R.id.rl_panel_top_auto_menu, "field 'rlPanelTopAutoMenu'", RelativeLayout.class);
    target.rlPanelTopManualMenu = Utils.findRequiredViewAsType(source, R.id.rl_panel_top_manual_menu, "field 'rlPanelTopManualMenu'", RelativeLayout.class);
    target.rlPanelTop = Utils.findRequiredViewAsType(source, R.id.rl_panel_top, "field 'rlPanelTop'", RelativeLayout.class);
    target.ctvHeightIndoor = Utils.findRequiredViewAsType(source, R.id.tv_height_indoor, "field 'ctvHeightIndoor'", CheckedTextView.class);
    target.ctvHeightOutdoor = Utils.findRequiredViewAsType(source, R.id.tv_height_outdoor, "field 'ctvHeightOutdoor'", CheckedTextView.class);
    target.ctvHeightCustom = Utils.findRequiredViewAsType(source, R.id.tv_height_custom, "field 'ctvHeightCustom'", CheckedTextView.class);
    // The height label is the only TextView here that also receives clicks; the three height
    // CheckedTextViews above are bound as fields only.
    view = Utils.findRequiredView(source, R.id.tv_height, "field 'tvHeight' and method 'clicks'");
    target.tvHeight = Utils.castView(view, R.id.tv_height, "field 'tvHeight'", TextView.class);
    tvHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    target.tvFilterMode = Utils.findRequiredViewAsType(source, R.id.tv_filter_mode, "field 'tvFilterMode'", TextView.class);
    target.tvExposure = Utils.findRequiredViewAsType(source, R.id.tv_exposure, "field 'tvExposure'", TextView.class);
    target.tvSelfTimer = Utils.findRequiredViewAsType(source, R.id.tv_self_timer, "field 'tvSelfTimer'", TextView.class);
    target.tvWhiteBalance = Utils.findRequiredViewAsType(source, R.id.tv_white_balance, "field 'tvWhiteBalance'", TextView.class);
    target.tvIso = Utils.findRequiredViewAsType(source, R.id.tv_iso, "field 'tvIso'", TextView.class);
    target.tvShutterSpeed = Utils.findRequiredViewAsType(source, R.id.tv_shutter_speed, "field 'tvShutterSpeed'", TextView.class);
    target.tvAperture = Utils.findRequiredViewAsType(source, R.id.tv_aperture, "field 'tvAperture'", TextView.class);
    // These title views are bound as fields only and get no listeners; taps on the matching ll*
    // containers below are what reach clicks.
    target.ctvFilterModeTitle = Utils.findRequiredViewAsType(source, R.id.ctv_filter_mode_title, "field 'ctvFilterModeTitle'", CheckedTextView.class);
    target.ctvExposureTitle = Utils.findRequiredViewAsType(source, R.id.ctv_exposure_title, "field 'ctvExposureTitle'", CheckedTextView.class);
    target.ctvSelfTimerTitle = Utils.findRequiredViewAsType(source, R.id.ctv_self_timer_title, "field 'ctvSelfTimerTitle'", CheckedTextView.class);
    target.ctvWhiteBalanceTitle = Utils.findRequiredViewAsType(source, R.id.ctv_white_balance_title, "field 'ctvWhiteBalanceTitle'", CheckedTextView.class);
    target.ctvIsoTitle = Utils.findRequiredViewAsType(source, R.id.ctv_iso_title, "field 'ctvIsoTitle'", CheckedTextView.class);
    target.ctvShutterSpeedTitle = Utils.findRequiredViewAsType(source, R.id.ctv_shutter_speed_title, "field 'ctvShutterSpeedTitle'", CheckedTextView.class);
    target.ctvApertureTitle = Utils.findRequiredViewAsType(source, R.id.ctv_aperture_title, "field 'ctvApertureTitle'", CheckedTextView.class);
    // Container bound for its click only: no activity field receives it, so the description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.ll_filter_mode, "method 'clicks'");
    llFilterModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exposure, "method 'clicks'");
    llExposureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_self_timer, "method 'clicks'");
    llSelfTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_white_balance, "method 'clicks'");
    llWhiteBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_iso, "method 'clicks'");
    llIsoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shutter_speed, "method 'clicks'");
    llShutterSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aperture, "method 'clicks'");
    llApertureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
  }

  /**
   * Subclasses overriding this must call it, so the fields and listeners here are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first while the fields are still cleared
    // through the local reference.
    TakePhotoActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field keeps the activity from holding the old view hierarchy after
    // unbind; using any of these fields afterwards yields null.
    target.ivBack = null;
    target.mJpegView = null;
    target.takePhotoBtn = null;
    target.autoCheck = null;
    target.setting = null;
    target.countDownPageLayout = null;
    target.countDownNumberText = null;
    target.btnStopCount = null;
    target.rlPanelBottomMainMenu = null;
    target.rlPanelBottomHeightMenu = null;
    target.rlPanelTopAutoMenu = null;
    target.rlPanelTopManualMenu = null;
    target.rlPanelTop = null;
    target.ctvHeightIndoor = null;
    target.ctvHeightOutdoor = null;
    target.ctvHeightCustom = null;
    target.tvHeight = null;
    target.tvFilterMode = null;
    target.tvExposure = null;
    target.tvSelfTimer = null;
    target.tvWhiteBalance = null;
    target.tvIso = null;
    target.tvShutterSpeed = null;
    target.tvAperture = null;
    target.ctvFilterModeTitle = null;
    target.ctvExposureTitle = null;
    target.ctvSelfTimerTitle = null;
    target.ctvWhiteBalanceTitle = null;
    target.ctvIsoTitle = null;
    target.ctvShutterSpeedTitle = null;
    target.ctvApertureTitle = null;

    // Each anonymous listener holds the activity through its captured parameter, so removing the
    // listeners breaks the path from the views back to the activity. The null checks are not
    // needed, because the constructor set all eleven references or threw.
    takePhotoBtnView.setOnClickListener(null);
    takePhotoBtnView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    btnStopCountView.setOnClickListener(null);
    btnStopCountView = null;
    tvHeightView.setOnClickListener(null);
    tvHeightView = null;
    llFilterModeView.setOnClickListener(null);
    llFilterModeView = null;
    llExposureView.setOnClickListener(null);
    llExposureView = null;
    llSelfTimerView.setOnClickListener(null);
    llSelfTimerView = null;
    llWhiteBalanceView.setOnClickListener(null);
    llWhiteBalanceView = null;
    llIsoView.setOnClickListener(null);
    llIsoView = null;
    llShutterSpeedView.setOnClickListener(null);
    llShutterSpeedView = null;
    llApertureView.setOnClickListener(null);
    llApertureView = null;
  }
}
