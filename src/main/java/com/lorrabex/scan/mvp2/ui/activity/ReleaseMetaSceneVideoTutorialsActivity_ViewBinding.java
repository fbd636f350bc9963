/*
 * Binds the tutorial activity's views and click handlers by resource id, in the ButterKnife style,
 * and clears them again on unbind. The constructor looks up each required view in the given root
 * and writes it into the activity's fields. It routes taps on the play icon and the back button to
 * the activity's onClick through debouncing listeners. It keeps its own references to those two
 * clickable views so unbind can detach their listeners, and unbind may run only once per binding.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class ReleaseMetaSceneVideoTutorialsActivity_ViewBinding implements Unbinder {
  private ReleaseMetaSceneVideoTutorialsActivity target;

  private View ivPlayState;

  private View btnBack;

  @UiThread
  public ReleaseMetaSceneVideoTutorialsActivity_ViewBinding(
      ReleaseMetaSceneVideoTutorialsActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseMetaSceneVideoTutorialsActivity_ViewBinding(
      final ReleaseMetaSceneVideoTutorialsActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    // The play icon is both a field and a click target, so it is found once, then cast for the
    // field and also given the listener.
    view = Utils.findRequiredView(source, R.id.iv_play_state, "field 'ivPlayState' and method 'onClick'");
    target.ivPlayState = Utils.castView(view, R.id.iv_play_state, "field 'ivPlayState'", ImageView.class);
    ivPlayState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBack = view;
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
    ReleaseMetaSceneVideoTutorialsActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.ivPlayState = null;
    target.ivVideoCover = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    ivPlayState.setOnClickListener(null);
    ivPlayState = null;
    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}
