package com.lorrabex.scan.retrofit.response;

import java.util.List;

/**
 * An order assigned to the user: besides the summary, whether its deliveries were rejected, its
 * incomes and the deliveries committed so far (file paths).
 */
public class OrderDetailAssignedBean extends OrderDetailUnassignedBean {
    private boolean rejected;
    private List<IncomeRecordBean> incomes;
    private List<String> deliveries;

    public boolean isRejected() {
        return rejected;
    }

    public List<IncomeRecordBean> getIncomes() {
        return incomes;
    }

    public List<String> getDeliveries() {
        return deliveries;
    }
}
