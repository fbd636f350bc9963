/*
 * Loads the income records for the dateType and incomeType passed in the intent through
 * OrderService. The request runs on an io thread, and on the main thread each record becomes a
 * text row in a plain ListView. The title joins the category name from TYPES and the period name
 * from the income_periods array. The subscription is kept in mDisposable so that onDestroy can
 * dispose it.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrabex.scan.R;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.OrderService;
import com.lorrabex.scan.retrofit.RetrofitManager;
import com.lorrabex.scan.retrofit.response.IncomeRecordBean;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The income records of one category ("incomeType", 0-11) in one period ("dateType": today 0,
 * yesterday 1, this month 2, last month 3).
 */
public class IncomeRecordsActivity extends AppCompatActivity {
    /**
     * Category names by incomeType.
     */
    private static final int[] TYPES = {R.string.income_project, R.string.income_project_promotion,
            R.string.income_flow_promotion, R.string.income_middle_sale, R.string.income_receipt,
            R.string.income_ad_promotion, R.string.income_ad_promotion_task, R.string.income_goods_sale,
            R.string.income_merchant_promotion, R.string.income_goods_promotion,
            R.string.income_allied_goods_promotion, R.string.income_enterprise_project};
    /**
     * Stays null when no request was started, as after the no-network return.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_records);
        int dateType = getIntent().getIntExtra("dateType", 0);
        // Both extras default to 0 and index arrays below. incomeType must be 0-11 to fit TYPES,
        // and dateType must fall within income_periods; otherwise an
        // ArrayIndexOutOfBoundsException ends onCreate.
        int incomeType = getIntent().getIntExtra("incomeType", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(TYPES[incomeType]) + " · "
                + getResources().getStringArray(R.array.income_periods)[dateType]);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.lv_records);
        // tv_empty shows while no adapter or an empty one is set, so it is what the user sees
        // after the no-network return as well as for an empty result.
        list.setEmptyView(findViewById(R.id.tv_empty));
        if (!Util.checkNetwork(this)) {
            return;
        }
        // The loading dialog only appears once the network check has passed.
        ToolUtils.showLoadingCanCancel(this);
        mDisposable = RetrofitManager.getInstance().obtainRetrofitService(OrderService.class).getIncomeRecords(dateType, incomeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<List<IncomeRecordBean>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<List<IncomeRecordBean>> response) {
                        List<String> rows = new ArrayList<>();
                        for (IncomeRecordBean record : response.getData()) {
                            // A record with time 09:30, title Ad and amount 12.5 gives the row
                            // "09:30  Ad  +12.50". Locale.CHINA keeps the decimal mark a dot, and
                            // the amount is rounded to two places.
                            rows.add(String.format(Locale.CHINA, "%s  %s  +%.2f", record.getTime(), record.getTitle(), record.getAmount()));
                        }
                        // Each response replaces the whole adapter rather than adding to the old
                        // rows.
                        list.setAdapter(new ArrayAdapter<>(IncomeRecordsActivity.this, android.R.layout.simple_list_item_1, rows));
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, this));
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            // Disposing stops a late response from reaching onNext after the views are gone.
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
