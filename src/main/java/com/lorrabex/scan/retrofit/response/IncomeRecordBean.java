package com.lorrabex.scan.retrofit.response;

/**
 * One income entry: what it was for, the amount and when it was booked.
 */
public class IncomeRecordBean {
    private String title;
    private double amount;
    private String time;

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }
}
