/*
 * Wires the project settings screen's views into FactoryProjectSettingActivity and sends their
 * clicks back to it. The two-argument constructor looks up twelve views by resource id and stores
 * each one in a field of the activity. It then finds seven clickable views, keeps each in a field
 * of this class, and gives each a debouncing listener that forwards to the activity's single
 * OnClick(View) handler. That handler has to tell the seven apart by view id. unbind() undoes both
 * halves and may run only once per binding; after it, the activity's view fields are null and must
 * not be used.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.mancj.materialsearchbar.MaterialSearchBar;

public class FactoryProjectSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind(); a null here is how unbind() detects a
   * second call.
   */
  private FactoryProjectSettingActivity target;

  /**
   * Clickable views are held here rather than in the activity so unbind() can detach their
   * listeners; each listener captures target, so a view that kept its listener would keep the
   * activity reachable.
   */
  private View btnBack;

  private View llPhoneNum;

  private View llBackgroundMusic;

  private View llProjectDescription;

  private View btnCancel;

  private View llProjectLabel;

  private View tvSceneCorrelationSetting;

  @UiThread
  public FactoryProjectSettingActivity_ViewBinding(FactoryProjectSettingActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist in the
    // activity's content, and the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FactoryProjectSettingActivity_ViewBinding(final FactoryProjectSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error message.
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvBackgroundMusic = Utils.findRequiredViewAsType(source, R.id.tv_background_music, "field 'tvBackgroundMusic'", TextView.class);
    target.tvProjectDescription = Utils.findRequiredViewAsType(source, R.id.tv_project_description, "field 'tvProjectDescription'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.rlBackgroundMusicSelect = Utils.findRequiredViewAsType(source, R.id.rl_background_music_select, "field 'rlBackgroundMusicSelect'", RelativeLayout.class);
    target.llSelectedMusic = Utils.findRequiredViewAsType(source, R.id.ll_selected_music, "field 'llSelectedMusic'", LinearLayout.class);
    target.tvSelectedMusic = Utils.findRequiredViewAsType(source, R.id.tv_selected_music, "field 'tvSelectedMusic'", TextView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", MaterialSearchBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
    target.switchProjectOpened = Utils.findRequiredViewAsType(source, R.id.switch_project_opened, "field 'switchProjectOpened'", Switch.class);
    target.switchProjectOnline = Utils.findRequiredViewAsType(source, R.id.switch_project_online, "field 'switchProjectOnline'", Switch.class);
    // One local is reused for every clickable view; it is copied into the matching field before
    // the listener is attached, and that field is what unbind() later uses.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    btnBack = view;
    // The debouncing listener ignores a repeat click that arrives before the main thread
    // re-enables clicks, so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven views share this handler and pass themselves as p0, so the activity must
        // switch on p0's id to know which was tapped.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_phone_num, "method 'OnClick'");
    llPhoneNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_background_music, "method 'OnClick'");
    llBackgroundMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_project_description, "method 'OnClick'");
    llProjectDescription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'OnClick'");
    btnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_project_label, "method 'OnClick'");
    llProjectLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scene_correlation_setting, "method 'OnClick'");
    tvSceneCorrelationSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FactoryProjectSettingActivity target = this.target;
    // A second unbind() fails fast here instead of calling setOnClickListener on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so the binding counts as spent even if a later step
    // throws.
    this.target = null;

    target.tvPhoneNum = null;
    target.tvBackgroundMusic = null;
    target.tvProjectDescription = null;
    target.llMain = null;
    target.rlBackgroundMusicSelect = null;
    target.llSelectedMusic = null;
    target.tvSelectedMusic = null;
    target.searchBar = null;
    target.mRecyclerView = null;
    target.tvTags = null;
    target.switchProjectOpened = null;
    target.switchProjectOnline = null;

    // Detaching the listener before dropping the reference breaks the link from the view back to
    // the activity through the anonymous listener.
    btnBack.setOnClickListener(null);
    btnBack = null;
    llPhoneNum.setOnClickListener(null);
    llPhoneNum = null;
    llBackgroundMusic.setOnClickListener(null);
    llBackgroundMusic = null;
    llProjectDescription.setOnClickListener(null);
    llProjectDescription = null;
    btnCancel.setOnClickListener(null);
    btnCancel = null;
    llProjectLabel.setOnClickListener(null);
    llProjectLabel = null;
    tvSceneCorrelationSetting.setOnClickListener(null);
    tvSceneCorrelationSetting = null;
  }
}
