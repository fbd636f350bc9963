/*
 * Shows an unassigned order's details, refreshable by pull-down, and lets the user grab the order.
 * initData reads the order id and asks the injected presenter for details. The presenter answers
 * through getOrderDetailUnassignedRet, which fills the screen and caches the bean that the copy
 * and navigation taps read later. A grab goes through grabShootingOrder and ends in
 * grabShootingOrderRet, which posts an update event and closes the screen. Until the first detail
 * result arrives, the copy and navigation taps do nothing.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.di.component.DaggerOrderDetailUnassignedComponent;
import com.lorrabex.scan.di.module.OrderDetailUnassignedModule;
import com.lorrabex.scan.event.UnassignedOrdersUpdateEvent;
import com.lorrabex.scan.mvp.contract.OrderDetailUnassignedContract;
import com.lorrabex.scan.mvp.presenter.OrderDetailUnassignedPresenter;
import com.lorrabex.scan.retrofit.response.OrderDetailUnassignedBean;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.Util;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.simple.eventbus.EventBus;

public class OrderDetailUnassignedActivity extends BaseActivity<OrderDetailUnassignedPresenter> implements OrderDetailUnassignedContract.View {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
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
    @BindView(R.id.iv_grab)
    ImageView ivGrab;
    /**
     * The order id from the launching Intent's "id" extra, or -1 when the extra is absent. It is
     * sent unchanged with every detail and grab request.
     */
    private long mOrderId;
    /**
     * The last detail result. It is null until the first response, which is why the click handlers
     * check it before use.
     */
    private OrderDetailUnassignedBean mOrderDetailUnassignedBean;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the component with a module wrapping this activity as the contract's View, then
        // injects mPresenter, which every request below dereferences.
        DaggerOrderDetailUnassignedComponent
                .builder()
                .appComponent(appComponent)
                .orderDetailUnassignedModule(new OrderDetailUnassignedModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_orderdetailunassigned;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mOrderId = getIntent().getLongExtra("id", -1);
        initRefreshLayout();
        updateInfo();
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

    }

    @Override
    public void killMyself() {

    }

    /**
     * Without a network, nothing is requested and no loading indicator appears, so the fields keep
     * their layout defaults until a pull-down refresh succeeds.
     */
    private void updateInfo() {
        if (Util.checkNetwork(this)) {
            showLoading();
            mPresenter.getOrderDetailUnassigned(mOrderId);
        }
    }

    /**
     * Only pull-down refresh is possible: load-more is switched off and marked as having no more
     * data.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//在内容不满一页的时候，是否可以上拉加载更多
        refreshLayout.setNoMoreData(true);
        refreshLayout.setEnableLoadMore(false);
        // Offline, the refresh ends at once as failed. Online, the indicator keeps spinning until
        // getOrderDetailUnassignedRet calls finishRefresh. No loading dialog is shown on this
        // path.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (Util.checkNetwork(OrderDetailUnassignedActivity.this)) {
                mPresenter.getOrderDetailUnassigned(mOrderId);
            } else {
                refreshlayout.finishRefresh(false);
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.tv_order_info_num_copy, R.id.ll_order_info_address, R.id.iv_grab})
    public void onClick(View view) {
        // Drops the tap when ToolUtils.isInvalidClick reports it. This applies to all four ids and
        // comes on top of the binding's debouncing.
        if (ToolUtils.isInvalidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_grab:
                if (Util.checkNetwork(this)) {
                    showLoading();
                    mPresenter.grabShootingOrder(mOrderId);
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_order_info_num_copy:
                // Copies the order's outside trade number only once details with a summary are
                // loaded. The success message follows the copy call directly.
                if (mOrderDetailUnassignedBean != null
                        && mOrderDetailUnassignedBean.getDemandSummary() != null) {
                    ToolUtils.copy(this, mOrderDetailUnassignedBean.getDemandSummary().getOutTradeNo());
                    showMessage("复制成功");
                }
                break;
            // Navigation needs longitude, latitude and POI name, the same three checks that decide
            // ivNavigation's visibility below. The address is passed even when it is null.
            case R.id.ll_order_info_address:
                //导航
                if (mOrderDetailUnassignedBean != null
                        && mOrderDetailUnassignedBean.getDemandSummary() != null
                        && mOrderDetailUnassignedBean.getDemandSummary().getLongitude() != null
                        && mOrderDetailUnassignedBean.getDemandSummary().getLatitude() != null
                        && mOrderDetailUnassignedBean.getDemandSummary().getPoiName() != null) {
                    NavigationActivity.gotoActivity(this, mOrderDetailUnassignedBean.getDemandSummary().getLongitude(),
                            mOrderDetailUnassignedBean.getDemandSummary().getLatitude(),
                            mOrderDetailUnassignedBean.getDemandSummary().getPoiName(),
                            mOrderDetailUnassignedBean.getDemandSummary().getDemandAddress());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getOrderDetailUnassignedRet(@NonNull OrderDetailUnassignedBean bean) {
        // Ends the pull-down indicator and stores the bean for the click handlers before anything
        // is drawn.
        refreshLayout.finishRefresh();
        mOrderDetailUnassignedBean = bean;
        // Visibility follows isCanGrab on every result, so a refresh can hide a grab button that
        // was shown before.
        ivGrab.setVisibility(bean.isCanGrab() ? View.VISIBLE : View.GONE);
        // With no summary, the text fields and the navigation icon keep whatever a previous result
        // set. The state text comes from the bean itself but is still updated only in this branch.
        if (bean.getDemandSummary() != null) {
            tvOrderInfoState.setText(bean.getDemandSituation());
            tvOrderInfoNum.setText(bean.getDemandSummary().getOutTradeNo());
            tvOrderInfoAddress.setText(bean.getDemandSummary().getDemandAddress());
            tvOrderInfoVersion.setText(bean.getDemandSummary().getShootVersionName());
            tvOrderInfoContacts.setText(bean.getDemandSummary().getCustomer());
            tvOrderInfoCreateTime.setText(bean.getDemandSummary().getCommitTime());
            tvOrderInfoDesc.setText(bean.getDemandSummary().getDemandDesc());
            ivNavigation.setVisibility(bean.getDemandSummary().getLongitude() != null && bean.getDemandSummary().getLatitude() != null && bean.getDemandSummary().getPoiName() != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void grabShootingOrderRet() {
        showMessage("抢单成功");
        // Any EventBus subscriber to this event is told the unassigned orders changed before this
        // screen finishes.
        EventBus.getDefault().post(new UnassignedOrdersUpdateEvent());
        finish();
    }
}
