/*
 * Connects ProjectSettingSynthesisActivity's views to its fields and click handler through
 * ButterKnife. The constructor looks up each view id in the layout root and stores the edit field
 * and four text views in the activity. It also attaches a debouncing listener to ten views, and
 * every listener forwards to the activity's single onClick. The clickable views are kept here so
 * unbind can later detach their listeners and null the activity's fields; unbind works only once.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class ProjectSettingSynthesisActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which makes a second unbind call throw.
   */
  private ProjectSettingSynthesisActivity target;

  /**
   * This and the nine view fields below hold clickable views only so unbind can remove their
   * listeners.
   */
  private View voicerView;

  private View speedView;

  private View pitchView;

  private View volumeView;

  private View backView;

  private View playView;

  private View cancelView;

  private View pauseView;

  private View resumeView;

  private View finishView;

  /**
   * Uses the window's decor view as the root for every lookup, so any id in the activity's content
   * can be found.
   */
  @UiThread
  public ProjectSettingSynthesisActivity_ViewBinding(ProjectSettingSynthesisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: ButterKnife throws if an id is missing, and the quoted description
   * names the field or method in that error, so a layout that drops an id fails here at bind time
   * rather than later with a null.
   */
  @UiThread
  public ProjectSettingSynthesisActivity_ViewBinding(final ProjectSettingSynthesisActivity target,
      View source) {
    this.target = target;

    View view;
    target.etText = Utils.findRequiredViewAsType(source, R.id.tts_text, "field 'etText'", EditText.class);
    // For a view that is both a field and a click target, the untyped lookup is done once, then
    // cast to TextView and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tts_btn_voicer, "field 'tvVoicer' and method 'onClick'");
    target.tvVoicer = Utils.castView(view, R.id.tts_btn_voicer, "field 'tvVoicer'", TextView.class);
    voicerView = view;
    // The debouncing listener drops a click that arrives before the re-enable task it posts to the
    // main thread has run, so a fast double tap reaches onClick once; the activity tells views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tts_btn_speed, "field 'tvSpeed' and method 'onClick'");
    target.tvSpeed = Utils.castView(view, R.id.tts_btn_speed, "field 'tvSpeed'", TextView.class);
    speedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tts_btn_pitch, "field 'tvPitch' and method 'onClick'");
    target.tvPitch = Utils.castView(view, R.id.tts_btn_pitch, "field 'tvPitch'", TextView.class);
    pitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tts_btn_volume, "field 'tvVolume' and method 'onClick'");
    target.tvVolume = Utils.castView(view, R.id.tts_btn_volume, "field 'tvVolume'", TextView.class);
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining six views have no field in the activity and only route clicks to onClick.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tts_play, "method 'onClick'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tts_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tts_pause, "method 'onClick'");
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tts_resume, "method 'onClick'");
    resumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Target is cleared first so a repeat call hits the null check. Then the activity's five view
   * fields are nulled and each stored view's listener is removed, so the views no longer reference
   * the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProjectSettingSynthesisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etText = null;
    target.tvVoicer = null;
    target.tvSpeed = null;
    target.tvPitch = null;
    target.tvVolume = null;

    voicerView.setOnClickListener(null);
    voicerView = null;
    speedView.setOnClickListener(null);
    speedView = null;
    pitchView.setOnClickListener(null);
    pitchView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    backView.setOnClickListener(null);
    backView = null;
    playView.setOnClickListener(null);
    playView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    resumeView.setOnClickListener(null);
    resumeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
