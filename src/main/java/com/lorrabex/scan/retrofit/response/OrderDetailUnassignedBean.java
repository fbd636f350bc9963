package com.lorrabex.scan.retrofit.response;

/**
 * An order with no assignee yet: its state, whether it may still be grabbed, and its summary.
 */
public class OrderDetailUnassignedBean {
    private boolean canGrab;
    private String demandSituation;
    private DemandSummary demandSummary;

    public boolean isCanGrab() {
        return canGrab;
    }

    public String getDemandSituation() {
        return demandSituation;
    }

    public DemandSummary getDemandSummary() {
        return demandSummary;
    }

    /**
     * Trade number, place (coordinates and POI name may be missing), version, customer, time and
     * description of the order.
     */
    public static class DemandSummary {
        private String outTradeNo;
        private Double longitude;
        private Double latitude;
        private String poiName;
        private String demandAddress;
        private String shootVersionName;
        private String customer;
        private String commitTime;
        private String demandDesc;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public Double getLongitude() {
            return longitude;
        }

        public Double getLatitude() {
            return latitude;
        }

        public String getPoiName() {
            return poiName;
        }

        public String getDemandAddress() {
            return demandAddress;
        }

        public String getShootVersionName() {
            return shootVersionName;
        }

        public String getCustomer() {
            return customer;
        }

        public String getCommitTime() {
            return commitTime;
        }

        public String getDemandDesc() {
            return demandDesc;
        }
    }
}
