/*
 * Drives the detail screen for one assigned order on the jess.arms MVP base. initData reads the
 * order id, wires pull-to-refresh and starts the first load. The presenter answers through
 * getOrderDetailAssignedRet, commitDeliveriesRet and cancelOrderRet. Each detail response replaces
 * mBean and redraws the rejection tip, delivery count, income rows and order info. Deliveries
 * picked in SpaceResourceActivity collect in mAdded until they are committed; a successful commit
 * empties the list and reloads the detail, and cancelling posts an UnassignedOrdersUpdateEvent on
 * EventBus before closing.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.R;
import com.lorrabex.scan.di.component.DaggerOrderDetailAssignedComponent;
import com.lorrabex.scan.di.module.OrderDetailAssignedModule;
import com.lorrabex.scan.dialog.AlpcerDialogs;
import com.lorrabex.scan.event.UnassignedOrdersUpdateEvent;
import com.lorrabex.scan.mvp.contract.OrderDetailAssignedContract;
import com.lorrabex.scan.mvp.presenter.OrderDetailAssignedPresenter;
import com.lorrabex.scan.retrofit.response.IncomeRecordBean;
import com.lorrabex.scan.retrofit.response.OrderDetailAssignedBean;
import com.lorrabex.scan.retrofit.response.OrderDetailUnassignedBean;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Detail screen for an order assigned to the user. Like the unassigned detail it loads the order
 * by id, refreshes on pull, copies the trade number and navigates; it also shows the order's
 * incomes and whether its deliveries were rejected, adds deliveries from the cloud disk and commits
 * them, and offers contacting service, complaining and cancelling the order.
 */
public class OrderDetailAssignedActivity extends BaseActivity<OrderDetailAssignedPresenter> implements OrderDetailAssignedContract.View {
    /**
     * Tags the SpaceResourceActivity pick so onActivityResult can tell its result apart from
     * others.
     */
    private static final int REQUEST_DELIVERIES = 0x59;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_rejection_tips)
    LinearLayout llRejectionTips;
    @BindView(R.id.ll_income)
    LinearLayout llIncome;
    @BindView(R.id.ll_deliveries)
    LinearLayout llDeliveries;
    @BindView(R.id.tv_income_total)
    TextView tvIncomeTotal;
    @BindView(R.id.ll_income_container)
    LinearLayout llIncomeContainer;
    @BindView(R.id.tv_deliveries_count)
    TextView tvDeliveriesCount;
    @BindView(R.id.rl_deliveries_commit)
    FrameLayout rlDeliveriesCommit;
    @BindView(R.id.tv_deliveries_check_added)
    TextView tvDeliveriesCheckAdded;
    @BindView(R.id.tv_deliveries_add)
    TextView tvDeliveriesAdd;
    @BindView(R.id.tv_deliveries_check)
    TextView tvDeliveriesCheck;
    @BindView(R.id.tv_order_info_state)
    TextView tvOrderInfoState;
    @BindView(R.id.tv_order_info_num)
    TextView tvOrderInfoNum;
    @BindView(R.id.tv_order_info_address)
    TextView tvOrderInfoAddress;
    @BindView(R.id.tv_order_info_version)
    TextView tvOrderInfoVersion;
    @BindView(R.id.tv_order_info_contacts)
    TextView tvOrderInfoContacts;
    @BindView(R.id.tv_order_info_create_time)
    TextView tvOrderInfoCreateTime;
    @BindView(R.id.tv_order_info_desc)
    TextView tvOrderInfoDesc;
    @BindView(R.id.iv_navigation)
    ImageView ivNavigation;
    @BindView(R.id.boundary_operation_panel)
    View boundaryOperationPanel;
    @BindView(R.id.ll_operation_panel)
    LinearLayout llOperationPanel;

    /**
     * Read once from the "id" extra in initData, or -1 when that extra is missing. The same value
     * goes to every detail, commit and cancel request.
     */
    private long mOrderId;
    /**
     * Null until the first detail response arrives.
     */
    private OrderDetailAssignedBean mBean;
    /**
     * Deliveries picked but not committed yet.
     */
    private final ArrayList<String> mAdded = new ArrayList<>();

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerOrderDetailAssignedComponent
                .builder()
                .appComponent(appComponent)
                .orderDetailAssignedModule(new OrderDetailAssignedModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_orderdetailassigned;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mOrderId = getIntent().getLongExtra("id", -1);
        // Only pull-down refresh is used, so load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
        // A pull asks for the detail again without the loading dialog. Without network the refresh
        // is closed as failed, so the header does not keep spinning.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (Util.checkNetwork(this)) {
                mPresenter.getOrderDetailAssigned(mOrderId);
            } else {
                refreshlayout.finishRefresh(false);
            }
        });
        // This runs before any response, so the commit button and the added count start hidden for
        // the empty list.
        showAdded();
        updateInfo();
    }

    /**
     * Starts the first detail load. Without network nothing is requested, and the screen stays
     * unfilled until a pull succeeds.
     */
    private void updateInfo() {
        if (Util.checkNetwork(this)) {
            showLoading();
            mPresenter.getOrderDetailAssigned(mOrderId);
        }
    }

    @Override
    public void showLoading() {
        ToolUtils.showLoadingCanCancel(this);
    }

    @Override
    public void hideLoading() {
        ToolUtils.hideLoadingCanCancel();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * The commit button and the view of added deliveries show only while some are added.
     */
    private void showAdded() {
        int visibility = mAdded.isEmpty() ? View.GONE : View.VISIBLE;
        rlDeliveriesCommit.setVisibility(visibility);
        tvDeliveriesCheckAdded.setVisibility(visibility);
        // The count text is updated even while hidden, so it is already right when the views show.
        tvDeliveriesCheckAdded.setText(getString(R.string.deliveries_added, mAdded.size()));
    }

    private void showList(int title, List<String> items) {
        // A titled list dialog that only displays the strings; it has no selection callback.
        new MaterialDialog.Builder(this).title(title).items(items).show();
    }

    @OnClick({R.id.rl_deliveries_commit, R.id.tv_deliveries_check_added, R.id.tv_deliveries_add, R.id.tv_deliveries_check,
            R.id.btn_back, R.id.ll_contact_service, R.id.ll_cancel_order, R.id.ll_complain, R.id.tv_order_info_num_copy,
            R.id.ll_order_info_address})
    public void onClick(View view) {
        // One guard covers every bound click: a tap that ToolUtils.isInvalidClick rejects is
        // ignored.
        if (ToolUtils.isInvalidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_deliveries_add:
                // The picked deliveries come back in onActivityResult under REQUEST_DELIVERIES.
                startActivityForResult(new Intent(this, SpaceResourceActivity.class), REQUEST_DELIVERIES);
                break;
            case R.id.tv_deliveries_check_added:
                showList(R.string.deliveries_to_commit, mAdded);
                break;
            case R.id.tv_deliveries_check:
                // Shown only once the loaded order has deliveries.
                showList(R.string.deliveries_committed, mBean.getDeliveries());
                break;
            case R.id.rl_deliveries_commit:
                if (Util.checkNetwork(this)) {
                    showLoading();
                    // Sends the whole pending list. mAdded is cleared only in commitDeliveriesRet,
                    // so the picks stay on screen until the presenter reports success.
                    mPresenter.commitDeliveries(mOrderId, mAdded);
                }
                break;
            case R.id.ll_contact_service:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case R.id.ll_complain:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.ll_cancel_order:
                // The cancel request is sent from the callback given to the dialog, not at tap
                // time.
                AlpcerDialogs.showConfirmDialogSingleton(this, getString(R.string.cancel_order), getString(R.string.cancel_order_tip), null, () -> {
                    showLoading();
                    mPresenter.cancelOrder(mOrderId);
                });
                break;
            case R.id.tv_order_info_num_copy:
                // Before the first response mBean is null, so the copy does nothing.
                if (mBean != null && mBean.getDemandSummary() != null) {
                    ToolUtils.copy(this, mBean.getDemandSummary().getOutTradeNo());
                    showMessage("复制成功");
                }
                break;
            case R.id.ll_order_info_address:
                OrderDetailUnassignedBean.DemandSummary summary = mBean == null ? null : mBean.getDemandSummary();
                // These are the same three checks that decide ivNavigation's visibility in
                // getOrderDetailAssignedRet. The address can still be null.
                if (summary != null && summary.getLongitude() != null && summary.getLatitude() != null && summary.getPoiName() != null) {
                    NavigationActivity.gotoActivity(this, summary.getLongitude(), summary.getLatitude(), summary.getPoiName(), summary.getDemandAddress());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that does not return RESULT_OK, or that returns no data, leaves mAdded unchanged.
        if (requestCode == REQUEST_DELIVERIES && resultCode == RESULT_OK && data != null) {
            for (String url : data.getStringArrayListExtra(SpaceResourceActivity.SELECT_RESULT)) {
                // Merges without duplicates and keeps the order: with mAdded [a, b] and a result
                // [b, c], mAdded becomes [a, b, c].
                if (!mAdded.contains(url)) {
                    mAdded.add(url);
                }
            }
            showAdded();
        }
    }

    @Override
    public void getOrderDetailAssignedRet(@NonNull OrderDetailAssignedBean bean) {
        // Ends the refresh header whether the load came from a pull or from updateInfo.
        refreshLayout.finishRefresh();
        // From here on the copy, navigation and committed-list clicks read this bean.
        mBean = bean;
        llRejectionTips.setVisibility(bean.isRejected() ? View.VISIBLE : View.GONE);
        // A null delivery list counts as empty: the count shows 0 and the committed-list link is
        // hidden.
        List<String> deliveries = bean.getDeliveries() == null ? new ArrayList<>() : bean.getDeliveries();
        tvDeliveriesCount.setText(getString(R.string.deliveries_count, deliveries.size()));
        tvDeliveriesCheck.setVisibility(deliveries.isEmpty() ? View.GONE : View.VISIBLE);
        // Rows from the previous response are removed first, so a reload does not repeat them.
        llIncomeContainer.removeAllViews();
        double total = 0;
        if (bean.getIncomes() != null) {
            for (IncomeRecordBean income : bean.getIncomes()) {
                TextView row = new TextView(this);
                row.setText(String.format(Locale.CHINA, "%s  %.2f", income.getTitle(), income.getAmount()));
                llIncomeContainer.addView(row);
                // Amounts 12.5 and 7.25 give two rows and a total shown as 19.75. With no incomes
                // the section is hidden and the total reads 0.00.
                total += income.getAmount();
            }
        }
        llIncome.setVisibility(llIncomeContainer.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        tvIncomeTotal.setText(String.format(Locale.CHINA, "%.2f", total));
        OrderDetailUnassignedBean.DemandSummary summary = bean.getDemandSummary();
        // Without a summary, the order info views keep whatever text they had before.
        if (summary != null) {
            tvOrderInfoState.setText(bean.getDemandSituation());
            tvOrderInfoNum.setText(summary.getOutTradeNo());
            tvOrderInfoAddress.setText(summary.getDemandAddress());
            tvOrderInfoVersion.setText(summary.getShootVersionName());
            tvOrderInfoContacts.setText(summary.getCustomer());
            tvOrderInfoCreateTime.setText(summary.getCommitTime());
            tvOrderInfoDesc.setText(summary.getDemandDesc());
            ivNavigation.setVisibility(summary.getLongitude() != null && summary.getLatitude() != null && summary.getPoiName() != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void commitDeliveriesRet() {
        showMessage(getString(R.string.deliveries_committed_ok));
        mAdded.clear();
        showAdded();
        // Reloads so the committed count and list include the new deliveries. Unlike updateInfo,
        // this call skips the network check and the loading dialog.
        mPresenter.getOrderDetailAssigned(mOrderId);
    }

    @Override
    public void cancelOrderRet() {
        showMessage(getString(R.string.order_cancelled));
        // The order goes back among the unassigned ones.
        EventBus.getDefault().post(new UnassignedOrdersUpdateEvent());
        finish();
    }
}
