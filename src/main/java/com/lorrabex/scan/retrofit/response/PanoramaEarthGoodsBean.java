/*
 * Holds a scene's goods as getGoods returns them, one list of ProductListBean per source. A list
 * absent from the reply stays null rather than empty, so callers check it before iterating.
 */
package com.lorrabex.scan.retrofit.response;

import java.util.List;

/**
 * 场景的商品：淘宝、京东、拼多多三个列表
 */
public class PanoramaEarthGoodsBean {
    private List<ProductListBean> tbList;
    private List<ProductListBean> jdList;
    private List<ProductListBean> pddList;

    public List<ProductListBean> getTbList() {
        return tbList;
    }

    public List<ProductListBean> getJdList() {
        return jdList;
    }

    public List<ProductListBean> getPddList() {
        return pddList;
    }

    /**
     * Prices and the sold count stay strings and are never parsed here, so the server's formatting
     * reaches the view unchanged.
     */
    public static class ProductListBean {
        private String picUrl;
        private String title;
        private String couponPrice;
        private String discountPrice;
        private String soldCount;

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getSoldCount() {
            return soldCount;
        }
    }
}
