/*
 * Shows one period's income totals split into twelve categories, and each category row is made
 * visible when the logged-in user's menu list contains that row's id. The host passes a period key
 * through setDate before initData runs. initData reveals the rows and asks the presenter for that
 * period's statistics, and getIncomeStatisticRet then writes every total with two decimals.
 * Tapping a row opens IncomeRecordsActivity with an integer date type derived from the same key
 * and a fixed income type for that row. The cumulative-income callback and the loading, message,
 * launch and close callbacks do nothing in this fragment.
 */
package com.lorrabex.scan.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.di.component.DaggerIncomesComponent;
import com.lorrabex.scan.di.module.IncomesModule;
import com.lorrabex.scan.mvp.contract.IncomesContract;
import com.lorrabex.scan.mvp.presenter.IncomesPresenter;
import com.lorrabex.scan.mvp.ui.activity.IncomeRecordsActivity;
import com.lorrabex.scan.retrofit.response.IncomeCumulationBean;
import com.lorrabex.scan.retrofit.response.IncomeStatisticBean;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

import java.util.Locale;

public class IncomesSubFragment extends BaseFragment<IncomesPresenter> implements IncomesContract.View {

    /**
     * Clickable category rows, one per income type. initData decides which of them are visible,
     * and onClick maps each row's id to the incomeType extra sent to the records screen.
     */
    @BindView(R.id.ll_income_project) LinearLayout llIncomeProject;// 项目任务收益
    @BindView(R.id.ll_income_receipt) LinearLayout llIncomeReceipt;// 实物销售收益
    @BindView(R.id.ll_income_project_promotion) LinearLayout llIncomeProjectPromotion;// 项目推广收益
    @BindView(R.id.ll_income_flow_promotion) LinearLayout llIncomeFlowPromotion;// 流量推广收益
    @BindView(R.id.ll_income_middle_sale) LinearLayout llIncomeMiddleSale;// 中间销售收益
    @BindView(R.id.ll_income_ad_promotion) LinearLayout llIncomeAdPromotion;// 广告推广收益
    @BindView(R.id.ll_income_ad_promotion_task) LinearLayout llIncomeAdPromotionTask;// 推广任务
    @BindView(R.id.ll_income_goods_sale) LinearLayout llIncomeGoodsSale;// 商品销售收益
    @BindView(R.id.ll_income_merchant_promotion) LinearLayout llIncomeMerchantPromotion;// 商家推荐收益
    @BindView(R.id.ll_income_goods_promotion) LinearLayout llIncomeGoodsPromotion;// 商品销售推荐收益
    @BindView(R.id.ll_income_allied_goods_promotion) LinearLayout llIncomeUnionGoodsPromotion;// 联盟商品销售推荐收益
    @BindView(R.id.ll_income_enterprise_project) LinearLayout llIncomeEnterpriseProject;// 企业项目推荐收益

    /**
     * Amount labels, one per row, all written by getIncomeStatisticRet.
     * tvIncomeUnionGoodsPromotion is bound to the view tv_income_allied_goods_promotion, so the
     * field name and the view id differ for that pair.
     */
    @BindView(R.id.tv_income_project) TextView tvIncomeProject;
    @BindView(R.id.tv_income_project_promotion) TextView tvIncomeProjectPromotion;
    @BindView(R.id.tv_income_flow_promotion) TextView tvIncomeFlowPromotion;
    @BindView(R.id.tv_income_receipt) TextView tvIncomeReceipt;
    @BindView(R.id.tv_income_middle_sale) TextView tvIncomeMiddleSale;
    @BindView(R.id.tv_income_ad_promotion) TextView tvIncomeAdPromotion;
    @BindView(R.id.tv_income_ad_promotion_task) TextView tvIncomeAdPromotionTask;
    @BindView(R.id.tv_income_goods_sale) TextView tvIncomeGoodsSale;
    @BindView(R.id.tv_income_merchant_promotion) TextView tvIncomeMerchantPromotion;
    @BindView(R.id.tv_income_goods_promotion) TextView tvIncomeGoodsPromotion;
    @BindView(R.id.tv_income_allied_goods_promotion) TextView tvIncomeUnionGoodsPromotion;
    @BindView(R.id.tv_income_enterprise_project) TextView tvIncomeEnterpriseProject;

    /**
     * Period keys a host is expected to pass to setDate. getDateType turns them into 0 to 3 for
     * the records screen.
     */
    public static final String DATE_TODAY = "today";// 今天
    public static final String DATE_YESTERDAY = "yesterday";// 昨天
    public static final String DATE_CURRENT_MONTH = "current_month";// 本月
    public static final String DATE_LAST_MONTH = "last_month";// 上个月

    /**
     * Period key for this instance, null until setDate is called. It is read both by the
     * statistics request and by every row tap.
     */
    private String mDate;

    /**
     * Call this before initData runs, because initData sends mDate to the presenter unchanged and
     * onClick switches on it. Switching on a null String throws NullPointerException.
     */
    public void setDate(String date) {
        this.mDate = date;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerIncomesComponent
                .builder()
                .appComponent(appComponent)
                .incomesModule(new IncomesModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the view is not attached to container here, because the fragment
        // framework adds the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_incomessub, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(127)) {
            llIncomeProject.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(126)) {
            llIncomeReceipt.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(128)) {
            llIncomeProjectPromotion.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(129)) {
            llIncomeFlowPromotion.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(130)) {
            llIncomeMiddleSale.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(291)) {
            llIncomeAdPromotion.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(134)) {
            llIncomeAdPromotionTask.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(309)) {
            llIncomeGoodsSale.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(311)) {
            llIncomeMerchantPromotion.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(312)) {
            llIncomeGoodsPromotion.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(397)) {
            llIncomeUnionGoodsPromotion.setVisibility(View.VISIBLE);
        }
        if (AlpcerLoginManager.getInstance().getPersonalInfo().getMenus().contains(404)) {
            llIncomeEnterpriseProject.setVisibility(View.VISIBLE);
        }
        // The request is sent whichever rows are visible, and the callback fills all twelve
        // labels, so hidden rows still get their text.
        mPresenter.getIncomeStatistic(mDate);
    }

    @Override
    public void getIncomeStatisticRet(IncomeStatisticBean bean) {
        tvIncomeProject.setText(String.format(Locale.CHINA, "%.2f", bean.getProjectRevenue()));
        tvIncomeProjectPromotion.setText(String.format(Locale.CHINA, "%.2f", bean.getProjectPromotionRevenue()));
        tvIncomeFlowPromotion.setText(String.format(Locale.CHINA, "%.2f", bean.getFlowPromotionRevenue()));
        tvIncomeReceipt.setText(String.format(Locale.CHINA, "%.2f", bean.getReceiptSaleRevenue()));
        tvIncomeMiddleSale.setText(String.format(Locale.CHINA, "%.2f", bean.getMiddleSaleRevenue()));
        tvIncomeAdPromotion.setText(String.format(Locale.CHINA, "%.2f", bean.getAdTotalRevenue()));
        tvIncomeAdPromotionTask.setText(String.format(Locale.CHINA, "%.2f", bean.getScanTgRevenue()));
        tvIncomeGoodsSale.setText(String.format(Locale.CHINA, "%.2f", bean.getBusinessmanTotalRevenue()));
        tvIncomeMerchantPromotion.setText(String.format(Locale.CHINA, "%.2f", bean.getBusinessmanSuperiorTotalRevenue()));
        tvIncomeGoodsPromotion.setText(String.format(Locale.CHINA, "%.2f", bean.getConsumerSuperiorTotalRevenue()));
        tvIncomeUnionGoodsPromotion.setText(String.format(Locale.CHINA, "%.2f", bean.getUnionConsumerSuperiorTotalRevenue()));
        tvIncomeEnterpriseProject.setText(String.format(Locale.CHINA, "%.2f", bean.getEnterpriseProjectSalesmanSuperiorTotalRevenue()));
    }

    /**
     * All twelve rows open the same records screen, and only the incomeType extra differs. The
     * numbers do not follow the row order: project is 0, project promotion 1, flow 2, middle sale
     * 3, receipt 4, and then 5 to 11 in the order of the cases. Example: tapping the middle-sale
     * row with mDate "last_month" sends dateType 3 and incomeType 3.
     */
    @OnClick({R.id.ll_income_project, R.id.ll_income_receipt, R.id.ll_income_project_promotion,
            R.id.ll_income_flow_promotion, R.id.ll_income_middle_sale, R.id.ll_income_ad_promotion,
            R.id.ll_income_ad_promotion_task, R.id.ll_income_goods_sale, R.id.ll_income_merchant_promotion,
            R.id.ll_income_goods_promotion, R.id.ll_income_allied_goods_promotion, R.id.ll_income_enterprise_project})
    public void onClick(View view) {
        // There is no default branch, but the annotation registers only these twelve ids, so every
        // tap matches exactly one case.
        switch (view.getId()) {
            case R.id.ll_income_project:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 0));
                break;
            case R.id.ll_income_receipt:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 4));
                break;
            case R.id.ll_income_project_promotion:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 1));
                break;
            case R.id.ll_income_flow_promotion:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 2));
                break;
            case R.id.ll_income_middle_sale:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 3));
                break;
            case R.id.ll_income_ad_promotion:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 5));
                break;
            case R.id.ll_income_ad_promotion_task:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 6));
                break;
            case R.id.ll_income_goods_sale:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 7));
                break;
            case R.id.ll_income_merchant_promotion:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 8));
                break;
            case R.id.ll_income_goods_promotion:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 9));
                break;
            case R.id.ll_income_allied_goods_promotion:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 10));
                break;
            case R.id.ll_income_enterprise_project:
                startActivity(new Intent(getContext(), IncomeRecordsActivity.class)
                        .putExtra("dateType", getDateType(mDate))
                        .putExtra("incomeType", 11));
                break;
        }
    }

    /**
     * Maps today to 0, yesterday to 1, current_month to 2 and last_month to 3. Any other non-null
     * string falls through to 0, the same as today, and a null string throws NullPointerException
     * from the switch.
     */
    private int getDateType(String date) {
        switch (date) {
            case IncomesSubFragment.DATE_TODAY:
                return 0;
            case IncomesSubFragment.DATE_YESTERDAY:
                return 1;
            case IncomesSubFragment.DATE_CURRENT_MONTH:
                return 2;
            case IncomesSubFragment.DATE_LAST_MONTH:
                return 3;
        }
        return 0;
    }

    /**
     * The view contract requires the loading, message, launch and close callbacks. They are left
     * empty here, so calls to them change nothing on screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void setData(Object data) {

    }

    /**
     * Cumulative totals are not shown by this fragment; only the per-period statistics from
     * getIncomeStatisticRet are displayed.
     */
    @Override
    public void getIncomeCumulationRet(IncomeCumulationBean bean) {
    }
}
