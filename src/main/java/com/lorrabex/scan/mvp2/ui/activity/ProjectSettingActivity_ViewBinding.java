/*
 * Looks up every view ProjectSettingActivity needs from a root view, stores the views in the
 * activity's fields, and routes clicks on fifteen views to the activity's single onClick(View),
 * which must tell them apart by id. Construction has to follow inflating the layout, because each
 * lookup throws when its id is missing. The View fields hold the clicked views so that unbind can
 * detach their listeners. unbind then nulls both sides and may run only once.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

/**
 * Binds ProjectSettingActivity's fields and click handlers, written by hand in ButterKnife's
 * generated form.
 */
public class ProjectSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind nulls it, and a null value marks the binding as already
   * released.
   */
  private ProjectSettingActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; each View field below serves the
   * same purpose for its own id.
   */
  private View llSpeechSettingView;

  private View llLocationEditView;

  private View llTagsEditView;

  private View tvSaveView;

  private View btnCloseView;

  private View llCoverEditView;

  private View llCityExpressView;

  private View llLogoView;

  private View llPlanView;

  private View llSceneCorrelationView;

  private View llPhoneEditView;

  private View llMusicEditView;

  private View llDefaultSettingEditView;

  private View llStartPointEditView;

  private View llMainView;

  /**
   * Searches from the window's decor view, so any view in the activity window can be found. The
   * window must already hold the inflated layout.
   */
  @UiThread
  public ProjectSettingActivity_ViewBinding(ProjectSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it. They keep calling target.onClick
   * even after this.target is cleared, which is why unbind also removes them.
   */
  @UiThread
  public ProjectSettingActivity_ViewBinding(final ProjectSettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found, cast into an activity field where there is one,
    // saved in its View field, then given a listener.
    View view;
    // Throws IllegalStateException when the id is absent or the view has the wrong type. The
    // quoted description appears only in that message.
    target.etProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'etProjectName'", EditText.class);
    target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tvMusic'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    target.tvPlan = Utils.findRequiredViewAsType(source, R.id.tv_plan, "field 'tvPlan'", TextView.class);
    target.tvLogo = Utils.findRequiredViewAsType(source, R.id.tv_logo, "field 'tvLogo'", TextView.class);
    target.tvCityExpress = Utils.findRequiredViewAsType(source, R.id.tv_city_express, "field 'tvCityExpress'", TextView.class);
    target.tvStartPoint = Utils.findRequiredViewAsType(source, R.id.tv_start_point, "field 'tvStartPoint'", TextView.class);
    target.tvDefaultSetting = Utils.findRequiredViewAsType(source, R.id.tv_default_setting, "field 'tvDefaultSetting'", TextView.class);
    target.tvSpeechSetting = Utils.findRequiredViewAsType(source, R.id.tv_speech_setting, "field 'tvSpeechSetting'", TextView.class);
    // This view is both a field and a click source, so it is found once, cast for llSpeechSetting,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ll_speech_setting, "field 'llSpeechSetting' and method 'onClick'");
    target.llSpeechSetting = Utils.castView(view, R.id.ll_speech_setting, "field 'llSpeechSetting'", LinearLayout.class);
    llSpeechSettingView = view;
    // DebouncingOnClickListener drops further clicks on any view that uses it until its re-enable
    // runs on the main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View, with no cast and no listener.
    target.boundarySpeechSetting = Utils.findRequiredView(source, R.id.boundary_speech_setting, "field 'boundarySpeechSetting'");
    // Views that only have a click handler get no activity field. The lookup still throws if the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_location_edit, "method 'onClick'");
    llLocationEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tags_edit, "method 'onClick'");
    llTagsEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Save and close go through the same onClick as the editing rows; the activity picks the
    // action from the view id.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cover_edit, "method 'onClick'");
    llCoverEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_city_express, "method 'onClick'");
    llCityExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logo, "method 'onClick'");
    llLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_plan, "method 'onClick'");
    llPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scene_correlation, "method 'onClick'");
    llSceneCorrelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone_edit, "method 'onClick'");
    llPhoneEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_music_edit, "method 'onClick'");
    llMusicEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_default_setting_edit, "method 'onClick'");
    llDefaultSettingEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start_point_edit, "method 'onClick'");
    llStartPointEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_main is wired like the rows above, so onClick also receives its id and has to handle or
    // ignore it.
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'onClick'");
    llMainView = view;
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
    ProjectSettingActivity target = this.target;
    // A second call fails here instead of reaching View fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above rejects any later call.
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree; any later use of
    // these fields in the activity sees null.
    target.etProjectName = null;
    target.tvMusic = null;
    target.tvAddress = null;
    target.etDescription = null;
    target.tvPhone = null;
    target.tvTags = null;
    target.tvCover = null;
    target.tvPlan = null;
    target.tvLogo = null;
    target.tvCityExpress = null;
    target.tvStartPoint = null;
    target.tvDefaultSetting = null;
    target.tvSpeechSetting = null;
    target.llSpeechSetting = null;
    target.boundarySpeechSetting = null;

    // Removing each listener breaks the views' link to the captured target; each View field is
    // then nulled.
    llSpeechSettingView.setOnClickListener(null);
    llSpeechSettingView = null;
    llLocationEditView.setOnClickListener(null);
    llLocationEditView = null;
    llTagsEditView.setOnClickListener(null);
    llTagsEditView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    llCoverEditView.setOnClickListener(null);
    llCoverEditView = null;
    llCityExpressView.setOnClickListener(null);
    llCityExpressView = null;
    llLogoView.setOnClickListener(null);
    llLogoView = null;
    llPlanView.setOnClickListener(null);
    llPlanView = null;
    llSceneCorrelationView.setOnClickListener(null);
    llSceneCorrelationView = null;
    llPhoneEditView.setOnClickListener(null);
    llPhoneEditView = null;
    llMusicEditView.setOnClickListener(null);
    llMusicEditView = null;
    llDefaultSettingEditView.setOnClickListener(null);
    llDefaultSettingEditView = null;
    llStartPointEditView.setOnClickListener(null);
    llStartPointEditView = null;
    llMainView.setOnClickListener(null);
    llMainView = null;
  }
}
