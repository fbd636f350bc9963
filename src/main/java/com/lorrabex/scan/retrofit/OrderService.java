package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.retrofit.response.IncomeRecordBean;
import com.lorrabex.scan.retrofit.response.IncomeStatisticBean;
import com.lorrabex.scan.retrofit.response.OrderDetailAssignedBean;
import com.lorrabex.scan.retrofit.response.OrderDetailUnassignedBean;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's order calls: an unassigned order's details and grabbing it, an assigned order's
 * details, deliveries and cancelling, and the incomes.
 */
public interface OrderService {

    @FormUrlEncoded
    @POST("api/order/unassignedDetail")
    Flowable<BaseAlpcerResponse<OrderDetailUnassignedBean>> getOrderDetailUnassigned(@Field("id") long orderId);

    @FormUrlEncoded
    @POST("api/order/grab")
    Flowable<BaseAlpcerResponse<Object>> grabShootingOrder(@Field("id") long orderId);

    @FormUrlEncoded
    @POST("api/order/assignedDetail")
    Flowable<BaseAlpcerResponse<OrderDetailAssignedBean>> getOrderDetailAssigned(@Field("id") long orderId);

    /**
     * @param urls the delivered files' paths, comma-separated
     */
    @FormUrlEncoded
    @POST("api/order/commitDeliveries")
    Flowable<BaseAlpcerResponse<Object>> commitDeliveries(@Field("id") long orderId, @Field("urls") String urls);

    @FormUrlEncoded
    @POST("api/order/cancel")
    Flowable<BaseAlpcerResponse<Object>> cancelOrder(@Field("id") long orderId);

    /**
     * @param date "today", "yesterday", "current_month" or "last_month"
     */
    @FormUrlEncoded
    @POST("api/income/statistic")
    Flowable<BaseAlpcerResponse<IncomeStatisticBean>> getIncomeStatistic(@Field("date") String date);

    /**
     * @param dateType today 0, yesterday 1, this month 2, last month 3
     */
    @FormUrlEncoded
    @POST("api/income/records")
    Flowable<BaseAlpcerResponse<List<IncomeRecordBean>>> getIncomeRecords(@Field("dateType") int dateType, @Field("incomeType") int incomeType);
}
