/*
 * Connects ProjectEditTagsActivity to its layout. The constructor finds the three RecyclerViews
 * and the housing row in the source view and assigns them to the activity's fields. It then sends
 * clicks on the housing row, the back button and the finish text to the activity's single onClick,
 * which tells them apart by view id. The clicked views are kept in fields so unbind can detach
 * their listeners after clearing the activity's view fields.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class ProjectEditTagsActivity_ViewBinding implements Unbinder {
  private ProjectEditTagsActivity target;

  private View view2131821182;

  private View view2131820746;

  private View view2131821165;

  @UiThread
  public ProjectEditTagsActivity_ViewBinding(ProjectEditTagsActivity target) {
    // With no source view given, lookups search the activity window's decor view, which holds the
    // whole content tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectEditTagsActivity_ViewBinding(final ProjectEditTagsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error naming the field when the id is missing or the view
    // has another type, instead of leaving a null field.
    target.mSelectedTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_tags_recyclerview, "field 'mSelectedTagsRecyclerView'", RecyclerView.class);
    target.mCategoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.categories_recyclerview, "field 'mCategoriesRecyclerView'", RecyclerView.class);
    target.mTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.tags_recyclerview, "field 'mTagsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_housing_info, "field 'llHousingInfo' and method 'onClick'");
    target.llHousingInfo = Utils.castView(view, R.id.ll_housing_info, "field 'llHousingInfo'", LinearLayout.class);
    view2131821182 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131820746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
    view2131821165 = view;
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
    ProjectEditTagsActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here instead of touching
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedTagsRecyclerView = null;
    target.mCategoriesRecyclerView = null;
    target.mTagsRecyclerView = null;
    target.llHousingInfo = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // classes.
    view2131821182.setOnClickListener(null);
    view2131821182 = null;
    view2131820746.setOnClickListener(null);
    view2131820746 = null;
    view2131821165.setOnClickListener(null);
    view2131821165 = null;
  }
}
