/*
 * Builds four IncomesSubFragment pages, one for each period key in DATES, and shows them in a
 * ViewPager tied to a TabLayout. The tab titles come from the income_periods array and pair with
 * the fragments by position.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jalnevo.adapter.FragmentAdapter;
import com.lorrabex.scan.R;
import com.lorrabex.scan.mvp.ui.fragment.IncomesSubFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The incomes screen: one IncomesSubFragment per period (today, yesterday, this month, last month),
 * in tabs.
 */
public class IncomesActivity extends AppCompatActivity {
    /**
     * The order must line up with income_periods, which IncomeRecordsActivity also indexes by
     * dateType (today 0 to last month 3).
     */
    private static final String[] DATES = {IncomesSubFragment.DATE_TODAY, IncomesSubFragment.DATE_YESTERDAY,
            IncomesSubFragment.DATE_CURRENT_MONTH, IncomesSubFragment.DATE_LAST_MONTH};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomes);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        List<Fragment> fragments = new ArrayList<>();
        for (String date : DATES) {
            IncomesSubFragment fragment = new IncomesSubFragment();
            // Each fragment gets its period before it goes into the list the adapter receives.
            fragment.setDate(date);
            fragments.add(fragment);
        }
        ViewPager pager = findViewById(R.id.vp_incomes);
        pager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList(getResources().getStringArray(R.array.income_periods))));
        ((TabLayout) findViewById(R.id.tab_incomes)).setupWithViewPager(pager);
    }
}
