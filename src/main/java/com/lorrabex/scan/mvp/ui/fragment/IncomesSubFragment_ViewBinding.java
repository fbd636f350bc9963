/*
 * Connects IncomesSubFragment's twelve row fields and twelve label fields to views in the inflated
 * layout, and sends taps on every row to the fragment's onClick. The constructor finds each view
 * in source by id, casts it, stores it on the fragment, and for each row also keeps its own
 * reference and attaches a click listener. unbind reverses this: it clears the fragment's fields,
 * detaches every listener and drops its own references. A second unbind call throws because target
 * is already null.
 */
package com.lorrabex.scan.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class IncomesSubFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and a null value is what marks
   * the bindings as already cleared.
   */
  private IncomesSubFragment target;

  /**
   * References to the twelve row views, in the same order the constructor binds them, kept only so
   * unbind can remove their click listeners. The labels get no listener, so they need no field
   * here.
   */
  private View view2131821399;
  private View view2131821401;
  private View view2131821403;
  private View view2131821405;
  private View view2131821407;
  private View view2131821409;
  private View view2131821411;
  private View view2131821413;
  private View view2131821415;
  private View view2131821417;
  private View view2131821419;
  private View view2131821421;

  @UiThread
  public IncomesSubFragment_ViewBinding(final IncomesSubFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and onClick because this one view serves both. castView
    // throws if the view found is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_income_project, "field 'llIncomeProject' and method 'onClick'");
    target.llIncomeProject = Utils.castView(view, R.id.ll_income_project, "field 'llIncomeProject'", LinearLayout.class);
    view2131821399 = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable, posted to the main
    // thread, has run. A fast double tap therefore reaches onClick once and opens one records
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // clicked is the row itself, so view.getId() in the fragment's onClick equals the row's id
        // and selects its case.
        target.onClick(clicked);
      }
    });
    // Each remaining row repeats the same steps: find, cast, store on the fragment, keep a
    // reference, attach a debounced listener.
    view = Utils.findRequiredView(source, R.id.ll_income_receipt, "field 'llIncomeReceipt' and method 'onClick'");
    target.llIncomeReceipt = Utils.castView(view, R.id.ll_income_receipt, "field 'llIncomeReceipt'", LinearLayout.class);
    view2131821401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_project_promotion, "field 'llIncomeProjectPromotion' and method 'onClick'");
    target.llIncomeProjectPromotion = Utils.castView(view, R.id.ll_income_project_promotion, "field 'llIncomeProjectPromotion'", LinearLayout.class);
    view2131821403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_flow_promotion, "field 'llIncomeFlowPromotion' and method 'onClick'");
    target.llIncomeFlowPromotion = Utils.castView(view, R.id.ll_income_flow_promotion, "field 'llIncomeFlowPromotion'", LinearLayout.class);
    view2131821405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_middle_sale, "field 'llIncomeMiddleSale' and method 'onClick'");
    target.llIncomeMiddleSale = Utils.castView(view, R.id.ll_income_middle_sale, "field 'llIncomeMiddleSale'", LinearLayout.class);
    view2131821407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_ad_promotion, "field 'llIncomeAdPromotion' and method 'onClick'");
    target.llIncomeAdPromotion = Utils.castView(view, R.id.ll_income_ad_promotion, "field 'llIncomeAdPromotion'", LinearLayout.class);
    view2131821409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_ad_promotion_task, "field 'llIncomeAdPromotionTask' and method 'onClick'");
    target.llIncomeAdPromotionTask = Utils.castView(view, R.id.ll_income_ad_promotion_task, "field 'llIncomeAdPromotionTask'", LinearLayout.class);
    view2131821411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_goods_sale, "field 'llIncomeGoodsSale' and method 'onClick'");
    target.llIncomeGoodsSale = Utils.castView(view, R.id.ll_income_goods_sale, "field 'llIncomeGoodsSale'", LinearLayout.class);
    view2131821413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_merchant_promotion, "field 'llIncomeMerchantPromotion' and method 'onClick'");
    target.llIncomeMerchantPromotion = Utils.castView(view, R.id.ll_income_merchant_promotion, "field 'llIncomeMerchantPromotion'", LinearLayout.class);
    view2131821415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_goods_promotion, "field 'llIncomeGoodsPromotion' and method 'onClick'");
    target.llIncomeGoodsPromotion = Utils.castView(view, R.id.ll_income_goods_promotion, "field 'llIncomeGoodsPromotion'", LinearLayout.class);
    view2131821417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The field llIncomeUnionGoodsPromotion is bound to the view ll_income_allied_goods_promotion,
    // so search by the view id when tracing this row.
    view = Utils.findRequiredView(source, R.id.ll_income_allied_goods_promotion, "field 'llIncomeUnionGoodsPromotion' and method 'onClick'");
    target.llIncomeUnionGoodsPromotion = Utils.castView(view, R.id.ll_income_allied_goods_promotion, "field 'llIncomeUnionGoodsPromotion'", LinearLayout.class);
    view2131821419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Last row bound. After this, all twelve row fields are set and all twelve rows forward their
    // taps.
    view = Utils.findRequiredView(source, R.id.ll_income_enterprise_project, "field 'llIncomeEnterpriseProject' and method 'onClick'");
    target.llIncomeEnterpriseProject = Utils.castView(view, R.id.ll_income_enterprise_project, "field 'llIncomeEnterpriseProject'", LinearLayout.class);
    view2131821421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Labels use findRequiredViewAsType, which combines the lookup and the TextView cast and
    // throws on a missing or mistyped view. No listener is attached to them.
    target.tvIncomeProject = Utils.findRequiredViewAsType(source, R.id.tv_income_project, "field 'tvIncomeProject'", TextView.class);
    target.tvIncomeProjectPromotion = Utils.findRequiredViewAsType(source, R.id.tv_income_project_promotion, "field 'tvIncomeProjectPromotion'", TextView.class);
    target.tvIncomeFlowPromotion = Utils.findRequiredViewAsType(source, R.id.tv_income_flow_promotion, "field 'tvIncomeFlowPromotion'", TextView.class);
    target.tvIncomeReceipt = Utils.findRequiredViewAsType(source, R.id.tv_income_receipt, "field 'tvIncomeReceipt'", TextView.class);
    target.tvIncomeMiddleSale = Utils.findRequiredViewAsType(source, R.id.tv_income_middle_sale, "field 'tvIncomeMiddleSale'", TextView.class);
    target.tvIncomeAdPromotion = Utils.findRequiredViewAsType(source, R.id.tv_income_ad_promotion, "field 'tvIncomeAdPromotion'", TextView.class);
    target.tvIncomeAdPromotionTask = Utils.findRequiredViewAsType(source, R.id.tv_income_ad_promotion_task, "field 'tvIncomeAdPromotionTask'", TextView.class);
    target.tvIncomeGoodsSale = Utils.findRequiredViewAsType(source, R.id.tv_income_goods_sale, "field 'tvIncomeGoodsSale'", TextView.class);
    target.tvIncomeMerchantPromotion = Utils.findRequiredViewAsType(source, R.id.tv_income_merchant_promotion, "field 'tvIncomeMerchantPromotion'", TextView.class);
    target.tvIncomeGoodsPromotion = Utils.findRequiredViewAsType(source, R.id.tv_income_goods_promotion, "field 'tvIncomeGoodsPromotion'", TextView.class);
    // Like its row, this label field uses the Union name while its view id uses allied.
    target.tvIncomeUnionGoodsPromotion = Utils.findRequiredViewAsType(source, R.id.tv_income_allied_goods_promotion, "field 'tvIncomeUnionGoodsPromotion'", TextView.class);
    target.tvIncomeEnterpriseProject = Utils.findRequiredViewAsType(source, R.id.tv_income_enterprise_project, "field 'tvIncomeEnterpriseProject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the target field be cleared first while the fragment's fields can still be
    // reached below.
    IncomesSubFragment target = this.target;
    // Fails on a repeated call instead of clearing twice, so a double unbind shows up as an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so that, after unbinding, it no longer holds the old view
    // hierarchy. Touching any of these fields after unbind throws NullPointerException.
    target.llIncomeProject = null;
    target.llIncomeReceipt = null;
    target.llIncomeProjectPromotion = null;
    target.llIncomeFlowPromotion = null;
    target.llIncomeMiddleSale = null;
    target.llIncomeAdPromotion = null;
    target.llIncomeAdPromotionTask = null;
    target.llIncomeGoodsSale = null;
    target.llIncomeMerchantPromotion = null;
    target.llIncomeGoodsPromotion = null;
    target.llIncomeUnionGoodsPromotion = null;
    target.llIncomeEnterpriseProject = null;
    target.tvIncomeProject = null;
    target.tvIncomeProjectPromotion = null;
    target.tvIncomeFlowPromotion = null;
    target.tvIncomeReceipt = null;
    target.tvIncomeMiddleSale = null;
    target.tvIncomeAdPromotion = null;
    target.tvIncomeAdPromotionTask = null;
    target.tvIncomeGoodsSale = null;
    target.tvIncomeMerchantPromotion = null;
    target.tvIncomeGoodsPromotion = null;
    target.tvIncomeUnionGoodsPromotion = null;
    target.tvIncomeEnterpriseProject = null;

    // Each listener is an anonymous class that captured target. Removing it stops the row views
    // from keeping the fragment reachable, and nulling the field drops this object's own reference
    // to the row.
    view2131821399.setOnClickListener(null);
    view2131821399 = null;
    view2131821401.setOnClickListener(null);
    view2131821401 = null;
    view2131821403.setOnClickListener(null);
    view2131821403 = null;
    view2131821405.setOnClickListener(null);
    view2131821405 = null;
    view2131821407.setOnClickListener(null);
    view2131821407 = null;
    view2131821409.setOnClickListener(null);
    view2131821409 = null;
    view2131821411.setOnClickListener(null);
    view2131821411 = null;
    view2131821413.setOnClickListener(null);
    view2131821413 = null;
    view2131821415.setOnClickListener(null);
    view2131821415 = null;
    view2131821417.setOnClickListener(null);
    view2131821417 = null;
    view2131821419.setOnClickListener(null);
    view2131821419 = null;
    // Last row cleared. After this, the object holds no views and no fragment.
    view2131821421.setOnClickListener(null);
    view2131821421 = null;
  }
}
