/*
 * Wires the seven views of a product grid cell into its holder and releases them again. The
 * constructor looks up each id inside the inflated cell and casts it to the field's type. unbind()
 * nulls every field and may run only once per binding.
 */
package com.lorrabex.scan.mvp2.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class PanoramaEarthGoodsAdapter$ProductHolder_ViewBinding implements Unbinder {
  private PanoramaEarthGoodsAdapter.ProductHolder target;

  @UiThread
  public PanoramaEarthGoodsAdapter$ProductHolder_ViewBinding(
      PanoramaEarthGoodsAdapter.ProductHolder target, View source) {
    this.target = target;

    // Butter Knife throws here if the id is missing from the cell layout or the view has the wrong
    // class, so every id listed must exist in that layout.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivShopType = Utils.findRequiredViewAsType(source, R.id.iv_shop_type, "field 'ivShopType'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvSoldOutCount = Utils.findRequiredViewAsType(source, R.id.tv_sold_out_count, "field 'tvSoldOutCount'", TextView.class);
    target.tvRebate = Utils.findRequiredViewAsType(source, R.id.tv_rebate, "field 'tvRebate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PanoramaEarthGoodsAdapter.ProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind() hits the check above and
    // throws instead of clearing silently.
    this.target = null;

    target.ivCover = null;
    target.ivShopType = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvCoupon = null;
    target.tvSoldOutCount = null;
    target.tvRebate = null;
  }
}
