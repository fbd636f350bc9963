/*
 * Binds the views of a music-library screen onto fields of the activity with ButterKnife and
 * routes clicks on three views to the activity's single onClick method. The constructors look up
 * each view by id in the source tree and fail fast if a required view is missing or has the wrong
 * type. The three clickable views are also kept in fields of their own so that unbind can detach
 * their listeners. unbind must run once, after binding, and it nulls the activity's view fields so
 * the views are not held after the screen goes away.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.lorrabex.scan.widget.AutoHeightViewPager;
import com.lorrabex.scan.widget.PagerSlidingTabStrip;

public class MusicLibraryActivity_ViewBinding implements Unbinder {
  private MusicLibraryActivity target;

  private View tvSpeechSettingClickView;

  private View btnBackClickView;

  private View ivSearchClickView;

  @UiThread
  public MusicLibraryActivity_ViewBinding(MusicLibraryActivity target) {
    // With no source view given, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicLibraryActivity_ViewBinding(final MusicLibraryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // string names the field in that error.
    target.vpBgms = Utils.findRequiredViewAsType(source, R.id.vp_bgms, "field 'vpBgms'", ViewPager.class);
    target.llNavigator = Utils.findRequiredViewAsType(source, R.id.ll_navigator, "field 'llNavigator'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_speech_setting, "field 'tvSpeechSetting' and method 'onClick'");
    target.tvSpeechSetting = Utils.castView(view, R.id.tv_speech_setting, "field 'tvSpeechSetting'", TextView.class);
    // The raw view is kept here as well as on the target so that unbind can still clear its
    // listener after it nulls the target's field.
    tvSpeechSettingClickView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sliderTabTop = Utils.findRequiredViewAsType(source, R.id.slider_tab_top, "field 'sliderTabTop'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'viewPager'", AutoHeightViewPager.class);
    // The back button and the search icon get no field on the activity, only a click binding. All
    // three clicks share one onClick, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    ivSearchClickView = view;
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
    MusicLibraryActivity target = this.target;
    // A second unbind call throws here rather than doing nothing, because target was nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpBgms = null;
    target.llNavigator = null;
    target.tvSpeechSetting = null;
    target.sliderTabTop = null;
    target.viewPager = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the activity.
    tvSpeechSettingClickView.setOnClickListener(null);
    tvSpeechSettingClickView = null;
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
    ivSearchClickView.setOnClickListener(null);
    ivSearchClickView = null;
  }
}
