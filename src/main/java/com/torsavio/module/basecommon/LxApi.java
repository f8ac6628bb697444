/*
 * Retrofit turns each method into an HTTP call whose Single, once subscribed, emits the decoded
 * HttpResult or an error. GET methods send their arguments as query strings. POST methods send a
 * JSON body through @Body, query strings, or nothing. Paths are relative, so Retrofit resolves
 * them against the base URL.
 */
package com.torsavio.module.basecommon;

import com.torsavio.module.basecommon.request.CoordinateRequest;
import com.torsavio.module.basecommon.request.MessageIdRequest;
import com.torsavio.module.basecommon.request.MessageNoRequest;
import com.torsavio.module.basecommon.request.UpdateDriverClientRequest;
import com.torsavio.module.basecommon.response.driver.AdsResponse;
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse;
import com.torsavio.module.basecommon.response.driver.DriverWorkStatusResponse;
import com.torsavio.module.basecommon.response.driver.EventMessageDetail;
import com.torsavio.module.basecommon.response.driver.HealthReportRuleResponse;
import com.torsavio.module.basecommon.response.driver.HomepageMessageResponse;
import com.torsavio.module.basecommon.response.driver.JoinActivityResponse;
import com.torsavio.module.basecommon.response.driver.MessageListResponse;
import com.torsavio.module.basecommon.response.driver.NaviSettingResponse;
import com.torsavio.module.basecommon.response.driver.TodaySummary;
import com.torsavio.module.basecommon.response.driver.ToolsResponse;
import com.torsavio.module.basecommon.response.order.OrderEntity;
import com.torsavio.module.basecommon.response.wallet.Bill;
import com.venus.library.baselibrary.entity.UserEntity;
import com.venus.library.baselibrary.http.HttpResult;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The driver backend, relative to the BACKEND_URL setting (see ApiClient). Every body is
 * {"code","msg","data"}. The three getters are read as properties from Kotlin.
 */
public interface LxApi {

    /**
     * UserEntity is the same type that DriverStatusManager saves and returns from getDriver.
     */
    @GET("driver/info")
    Single<HttpResult<UserEntity>> getDriverInfo();

    /** Protocols by id; 101 must be granted before work starts. */
    @GET("driver/protocol")
    Single<HttpResult<Map<Integer, DriverProtocolResponse>>> getDriverProtocol();

    @POST("driver/clientId")
    Single<HttpResult<Object>> updateDriverClientId(@Body UpdateDriverClientRequest request);

    @GET("driver/healthRule")
    Single<HttpResult<HealthReportRuleResponse>> queryHealthReportRule();

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null cityCode sends the
     * request without it.
     */
    @GET("driver/naviSetting")
    Single<HttpResult<NaviSettingResponse>> queryNavigationEnableState(@Query("cityCode") String cityCode);

    @GET("driver/todaySummary")
    Single<HttpResult<TodaySummary>> getTodaySummary();

    /**
     * OrderConverter.fromDriverStatus can turn this response into an OrderEntity.
     */
    @GET("driver/workStatus")
    Single<HttpResult<DriverWorkStatusResponse>> queryDriverWorkStatus();

    /**
     * startWork and stopWork post the same CoordinateRequest body type to different paths.
     */
    @POST("driver/startWork")
    Single<HttpResult<Object>> startWork(@Body CoordinateRequest request);

    @POST("driver/stopWork")
    Single<HttpResult<Object>> stopWork(@Body CoordinateRequest request);

    /** The driver's current order; data is null when there is none. */
    @GET("order/current")
    Single<HttpResult<OrderEntity>> currentOrders();

    @GET("tools")
    Single<HttpResult<ToolsResponse>> queryTools();

    /**
     * An int query parameter cannot be null, so type is always sent.
     */
    @GET("ads")
    Single<HttpResult<AdsResponse>> getAds(@Query("type") int type);

    @GET("message/homepage")
    Single<HttpResult<HomepageMessageResponse>> getHomepageMessageList();

    /** System messages, newest first, one page. */
    @GET("message/list")
    Single<HttpResult<MessageListResponse>> getMessageList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * A POST with neither body nor parameters.
     */
    @POST("message/readAll")
    Single<HttpResult<Object>> updateAllReadMsg();

    /** Deletes a system message. */
    @POST("message/tcp/delete")
    Single<HttpResult<Object>> deleteTcpMsg(@Body MessageNoRequest request);

    /** Deletes an event (push) message. */
    @POST("message/push/delete")
    Single<HttpResult<Object>> deletePushMsg(@Body MessageIdRequest request);

    /**
     * The message number is a query parameter here, while deleteTcpMsg sends a MessageNoRequest
     * body.
     */
    @GET("message/eventDetail")
    Single<HttpResult<EventMessageDetail>> getEventMessageDetail(@Query("messageNo") String messageNo);

    /**
     * Both values go in the query string even though this is a POST; no body is sent.
     */
    @POST("activity/join")
    Single<HttpResult<JoinActivityResponse>> joinActivity(@Query("activityId") String activityId, @Query("activityDate") String activityDate);

    /**
     * A null transNo drops the parameter, as with cityCode.
     */
    @GET("wallet/bill")
    Single<HttpResult<Bill>> transNoDetail(@Query("transNo") String transNo);
}
