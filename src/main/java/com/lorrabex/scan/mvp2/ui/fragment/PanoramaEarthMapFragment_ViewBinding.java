/*
 * Connects a PanoramaEarthMapFragment to its layout. It binds the map view, the tab and search
 * containers and several TextViews into the fragment's fields. It sends debounced clicks on the
 * standard and satellite tabs, the cancel-search text and the search bar to the fragment's one
 * onClick. unbind must follow the constructor exactly once: it nulls all eight fields and removes
 * the four listeners through the views kept in the private fields.
 */
package com.lorrabex.scan.mvp2.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lorrabex.scan.R;
import com.lorrabex.scan.widget.CarouselTextView;

public class PanoramaEarthMapFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, whose check relies on this to reject a second call.
   */
  private PanoramaEarthMapFragment target;

  private View view2131821086;

  private View view2131821087;

  private View view2131821645;

  private View view2131821642;

  @UiThread
  public PanoramaEarthMapFragment_ViewBinding(final PanoramaEarthMapFragment target,
      View source) {
    this.target = target;

    View view;
    // The map, tab row, carousel and keyword text are bound by type only. They get no click
    // listener, so unbind just nulls them.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    // Each clickable view is found once, cast into its typed field, and also kept as a plain View
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_standard, "field 'tvStandard' and method 'onClick'");
    target.tvStandard = Utils.castView(view, R.id.tv_standard, "field 'tvStandard'", TextView.class);
    view2131821086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this onClick, so it must switch on the view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_satellite, "field 'tvSatellite' and method 'onClick'");
    target.tvSatellite = Utils.castView(view, R.id.tv_satellite, "field 'tvSatellite'", TextView.class);
    view2131821087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.carouselTextView = Utils.findRequiredViewAsType(source, R.id.carousel_text_view, "field 'carouselTextView'", CarouselTextView.class);
    target.tvSearchKeyword = Utils.findRequiredViewAsType(source, R.id.tv_search_keyword, "field 'tvSearchKeyword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_search, "field 'tvCancelSearch' and method 'onClick'");
    target.tvCancelSearch = Utils.castView(view, R.id.tv_cancel_search, "field 'tvCancelSearch'", TextView.class);
    view2131821645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
    // The whole search container is clickable and is bound as a LinearLayout; castView fails if
    // the view at this id is of another type.
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view2131821642 = view;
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
    // Target is copied before this.target is cleared, so the fragment's fields can still be
    // nulled.
    PanoramaEarthMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.llTab = null;
    target.tvStandard = null;
    target.tvSatellite = null;
    target.carouselTextView = null;
    target.tvSearchKeyword = null;
    target.tvCancelSearch = null;
    target.llSearch = null;

    // Listeners are detached in the same order they were attached, and each stored view is
    // released right after.
    view2131821086.setOnClickListener(null);
    view2131821086 = null;
    view2131821087.setOnClickListener(null);
    view2131821087 = null;
    view2131821645.setOnClickListener(null);
    view2131821645 = null;
    view2131821642.setOnClickListener(null);
    view2131821642 = null;
  }
}
