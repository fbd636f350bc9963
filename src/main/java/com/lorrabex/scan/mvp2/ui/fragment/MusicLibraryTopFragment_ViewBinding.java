/*
 * Butter Knife binding that fills MusicLibraryTopFragment's mRecyclerView from the inflated view
 * and clears it again on unbind.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class MusicLibraryTopFragment_ViewBinding implements Unbinder {
  private MusicLibraryTopFragment target;

  @UiThread
  public MusicLibraryTopFragment_ViewBinding(MusicLibraryTopFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with the recyclerview id or that view is not a
    // RecyclerView, naming the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicLibraryTopFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
