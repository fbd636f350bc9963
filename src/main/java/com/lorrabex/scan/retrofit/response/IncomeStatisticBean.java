/*
 * A read-only holder that Gson fills from the server's reply, one double per revenue category. A
 * category missing from the JSON stays at 0.0, so an absent total looks the same as a zero one.
 * Sums of these doubles can show binary rounding, e.g. 0.1 + 0.2 yields 0.30000000000000004.
 */
package com.lorrabex.scan.retrofit.response;

/**
 * One period's income total per category.
 */
public class IncomeStatisticBean {
    /**
     * Each field is matched to the JSON key of the same name, so renaming a field stops it from
     * being filled.
     */
    private double projectRevenue;
    private double projectPromotionRevenue;
    private double flowPromotionRevenue;
    private double middleSaleRevenue;
    private double receiptSaleRevenue;
    private double adTotalRevenue;
    private double scanTgRevenue;
    private double businessmanTotalRevenue;
    private double businessmanSuperiorTotalRevenue;
    private double consumerSuperiorTotalRevenue;
    private double unionConsumerSuperiorTotalRevenue;
    private double enterpriseProjectSalesmanSuperiorTotalRevenue;

    public double getProjectRevenue() {
        return projectRevenue;
    }

    public double getProjectPromotionRevenue() {
        return projectPromotionRevenue;
    }

    public double getFlowPromotionRevenue() {
        return flowPromotionRevenue;
    }

    public double getMiddleSaleRevenue() {
        return middleSaleRevenue;
    }

    public double getReceiptSaleRevenue() {
        return receiptSaleRevenue;
    }

    public double getAdTotalRevenue() {
        return adTotalRevenue;
    }

    public double getScanTgRevenue() {
        return scanTgRevenue;
    }

    public double getBusinessmanTotalRevenue() {
        return businessmanTotalRevenue;
    }

    public double getBusinessmanSuperiorTotalRevenue() {
        return businessmanSuperiorTotalRevenue;
    }

    public double getConsumerSuperiorTotalRevenue() {
        return consumerSuperiorTotalRevenue;
    }

    public double getUnionConsumerSuperiorTotalRevenue() {
        return unionConsumerSuperiorTotalRevenue;
    }

    public double getEnterpriseProjectSalesmanSuperiorTotalRevenue() {
        return enterpriseProjectSalesmanSuperiorTotalRevenue;
    }
}
