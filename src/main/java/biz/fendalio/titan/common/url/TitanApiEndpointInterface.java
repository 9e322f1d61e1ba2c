/*
 * Declares the Retrofit HTTP API of the Titan backend. Each method maps one verb and relative path
 * to an Observable of the raw Retrofit Response, so callers see status codes and must check
 * success themselves instead of receiving an error for non-2xx replies. Every call except login
 * sends the session token as the Authorization header. Grid endpoints share one paging scheme of
 * search, order, page and max. The base URL and the body converter come from the Retrofit instance
 * that implements this interface.
 */
package biz.fendalio.titan.common.url;

import biz.fendalio.titan.common.entity.CreateDriverTaskContainer;
import biz.fendalio.titan.common.entity.CustomerRouteWaypoint;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskContainer;
import biz.fendalio.titan.common.entity.ExpenseLoan;
import biz.fendalio.titan.common.entity.ExpenseLoanPayment;
import biz.fendalio.titan.common.entity.FeeType;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.OrderDocument;
import biz.fendalio.titan.common.entity.OrderDocumentFeeDetail;
import biz.fendalio.titan.common.entity.OrderExpense;
import biz.fendalio.titan.common.entity.ResponseSisaHutang;
import biz.fendalio.titan.common.entity.ResponseTransactionNumber;
import biz.fendalio.titan.common.entity.Truck;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.common.entity.UserNotification;
import biz.fendalio.titan.common.entity.create.CreateDriverTask;
import biz.fendalio.titan.common.entity.create.CreateDriverTaskSecure;
import biz.fendalio.titan.common.entity.create.CreateExpenseLoanPayment;
import biz.fendalio.titan.common.entity.create.CreateMainExpenseGroupTitipan;
import biz.fendalio.titan.common.entity.create.UpdateDriverTask;
import biz.fendalio.titan.common.entity.create.UpdateOrderDocumentFee;
import biz.fendalio.titan.common.entity.create.UpdateOrderExpense;
import biz.fendalio.titan.view.LoginActivity;
import biz.fendalio.titan.view.RouteInfoActivity;
import biz.fendalio.titan.view.fragment.BaseFragment;
import biz.fendalio.titan.view.fragment.OrderInformationFragment;
import biz.fendalio.titan.view.fragment.UserProfileFragment;

import io.reactivex.Observable;

import java.util.List;
import java.util.UUID;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TitanApiEndpointInterface {
    @GET("api/User/Krani")
    Observable<Response<List<User>>> getKranis(@Header("Authorization") String token);

    /**
     * In this paged grid query, page and max are plain ints that are always sent. A null String
     * for productTypeId, search or order is dropped from the query string.
     */
    @GET("api/OrderDetail/Grid")
    Observable<Response<List<OrderDetail>>> getOrderDetails(
            @Header("Authorization") String token,
            @Query("productTypeId") String productType,
            @Query("search") String search,
            @Query("order") String order,
            @Query("page") int page,
            @Query("max") int max
    );

    /**
     * orderId follows the paging parameters. Both UUIDs are sent in their string form, and a null
     * UUID omits its parameter.
     */
    @GET("api/DriverTask/ByOrderDetail/Grid")
    Observable<Response<List<DriverTask>>> getDriverTasksByOrderDetail(
            @Header("Authorization") String token,
            @Query("orderDetailId") UUID orderDetailId,
            @Query("search") String search,
            @Query("order") String order,
            @Query("page") int page,
            @Query("max") int max,
            @Query("orderId") UUID orderId
    );

    /**
     * Uses the same paging scheme as the other grids, but filters by main expense group instead of
     * order detail.
     */
    @GET("api/DriverTask/ByMainExpenseGroup/Grid")
    Observable<Response<List<DriverTask>>> getDriverTasksByMainExpenseGroup(
            @Header("Authorization") String token,
            @Query("mainExpenseGroupId") UUID mainExpenseGroupId,
            @Query("search") String search,
            @Query("order") String order,
            @Query("page") int page,
            @Query("max") int max
    );

    /**
     * Posts the CreateOrderExpense view model nested in OrderInformationFragment. Void means the
     * reply body is ignored, so only the status code tells whether it worked.
     */
    @POST("api/OrderExpense")
    Observable<Response<Void>> takeOrder(
            @Header("Authorization") String token,
            @Body OrderInformationFragment.CreateOrderExpense request
    );

    /**
     * Sends the same body type as takeOrder; only the ByMainExpenseGroup path differs.
     */
    @POST("api/OrderExpense/ByMainExpenseGroup")
    Observable<Response<Void>> takeOrderByMainExpenseGroup(
            @Header("Authorization") String token,
            @Body OrderInformationFragment.CreateOrderExpense request
    );

    /**
     * Uses the same path as takeOrder and is told apart only by the PUT verb and the
     * UpdateOrderExpense body.
     */
    @PUT("api/OrderExpense")
    Observable<Response<Void>> subtractOrder(
            @Header("Authorization") String token,
            @Body UpdateOrderExpense request
    );

    /**
     * Both ids are path segments with default encoding, so their string forms are URL-encoded
     * before being placed in the path.
     */
    @DELETE("api/OrderExpense/{orderId}/{orderExpenseId}")
    Observable<Response<Void>> deleteOrderExpense(
            @Header("Authorization") String token,
            @Path("orderId") UUID orderId,
            @Path("orderExpenseId") UUID orderExpenseId
    );

    /**
     * Each element of the reply is parsed as a Truck.
     */
    @GET("api/Truck/Driver")
    Observable<Response<List<Truck>>> getDriverWithTruck(
            @Header("Authorization") String token
    );

    /**
     * Posts a list of CreateDriverTask objects in one request and parses the reply as a User.
     */
    @POST("api/DriverTask")
    Observable<Response<User>> giveTaskToDriver(
            @Header("Authorization") String token,
            @Body List<CreateDriverTask> body
    );

    /**
     * Sends a single CreateDriverTaskSecure to the separate Secure path; the reply is also parsed
     * as a User.
     */
    @POST("api/DriverTask/Secure")
    Observable<Response<User>> giveTaskToDriverWithPassword(
            @Header("Authorization") String token,
            @Body CreateDriverTaskSecure body
    );

    @GET("api/DriverTask/CompletedAndVerified")
    Observable<Response<List<DriverTask>>> validateSuratJalanNo(
            @Header("Authorization") String token,
            @Query("deliveryOrderNo") List<String> deliveryOrderNoList
    );

    /**
     * This PUT has no body: both ids travel as query parameters, and the updated DriverTask comes
     * back in the reply.
     */
    @PUT("api/DriverTask/CompleteWaypoint")
    Observable<Response<DriverTask>> completeWaypoint(
            @Header("Authorization") String token,
            @Query("driverTaskWaypointId") UUID driverTaskWaypointId,
            @Query("truckId") UUID truckId
    );

    /**
     * Sends the entity.create UpdateDriverTask as the whole body; the reply body is not read.
     */
    @PUT("api/DriverTask")
    Observable<Response<Void>> uploadSuratJalan(
            @Header("Authorization") String token,
            @Body UpdateDriverTask updateDriverTask
    );

    /**
     * Another body-less PUT that identifies the task and its order through query parameters.
     */
    @PUT("api/DriverTask/Canceled")
    Observable<Response<Void>> cancelDriverTask(
            @Header("Authorization") String token,
            @Query("driverTaskId") UUID driverTaskId,
            @Query("orderId") UUID orderId
    );

    /**
     * With encoded=true the id strings go into the path unescaped, so any reserved character in
     * them changes the URL. Unlike most calls here, these ids are Strings rather than UUIDs.
     */
    @GET("api/OrderDocument/FeeDetail/{orderId}/{orderDocumentId}")
    Observable<Response<OrderDocumentFeeDetail>> getOrderDocumentFeeDetail(
            @Header("Authorization") String token,
            @Path(value = "orderId", encoded=true) String orderId,
            @Path(value = "orderDocumentId", encoded=true) String orderDocumentId
    );

    /**
     * The reply is parsed into UnReadNotification, a type nested in BaseFragment.
     */
    @GET("api/Notification/UnReadCount")
    Observable<Response<BaseFragment.UnReadNotification>> getNotificationUnReadCount(
            @Header("Authorization") String token
    );

    /**
     * All three filters are Strings, isDocument included, and the query name productid is
     * lower-case. A null filter is left out.
     */
    @GET("api/FeeTypes")
    Observable<Response<List<FeeType>>> getFeeTypes(
            @Header("Authorization") String token,
            @Query("productid") String productId,
            @Query("gLType") String gLType,
            @Query("isDocument") String isDocument
    );

    /**
     * userId picks whose records are listed; paging works as in the other grids.
     */
    @GET("api/ExpenseLoan/Receivable")
    Observable<Response<List<ExpenseLoan>>> getPiutang(
            @Header("Authorization") String token,
            @Query("userId") UUID userId,
            @Query("search") String search,
            @Query("order") String order,
            @Query("page") int page,
            @Query("max") int max
    );

    /**
     * Has the same parameter shape as getPiutang and differs only in the Loan path and its result
     * set.
     */
    @GET("api/ExpenseLoan/Loan")
    Observable<Response<List<ExpenseLoan>>> getHutang(
            @Header("Authorization") String token,
            @Query("userId") UUID userId,
            @Query("search") String search,
            @Query("order") String order,
            @Query("page") int page,
            @Query("max") int max
    );

    /**
     * A body-less PUT whose payment id is an unescaped path segment; the server replies with the
     * resulting ExpenseLoanPayment.
     */
    @PUT("api/ExpenseLoanPayment/Verify/{expenseLoanPaymentId}")
    Observable<Response<ExpenseLoanPayment>> verifiedLoanPayment(
            @Header("Authorization") String token,
            @Path(value = "expenseLoanPaymentId", encoded = true) String expenseLoanPaymentId
    );

    /**
     * The reply is parsed as ResponseSisaHutang.
     */
    @POST("api/ExpenseLoanPayment")
    Observable<Response<ResponseSisaHutang>> payLoan(
            @Header("Authorization") String token,
            @Body CreateExpenseLoanPayment body
    );

    /**
     * Returns a single Truck, not a list.
     */
    @GET("api/Truck/Active")
    Observable<Response<Truck>> getActiveTruck(
            @Header("Authorization") String token
    );

    /**
     * truckStatus is sent as a free-form String, so its accepted values are not checked here.
     */
    @PUT("api/Truck/Status")
    Observable<Response<Void>> updateTruckStatus(
            @Header("Authorization") String token,
            @Query("truckId") UUID truckId,
            @Query("truckStatus") String truckStatus
    );

    /**
     * containerSequence is an int and is therefore always sent. The UUID and String parameters are
     * omitted when null.
     */
    @GET("api/DriverTaskContainer/Grid")
    Observable<Response<List<DriverTaskContainer>>> getContainers(
            @Header("Authorization") String token,
            @Query("driverTaskId") UUID driverTaskId,
            @Query("containerSequence") int containerSequence,
            @Query("search") String search,
            @Query("order") String order,
            @Query("page") int page,
            @Query("max") int max,
            @Query("orderId") UUID orderId
    );

    /**
     * Despite the Grid path, no paging parameters are sent; results are filtered only by the order
     * and order-detail ids.
     */
    @GET("api/OrderExpense/Grid")
    Observable<Response<List<OrderExpense>>> getOrderExpenseByOrderDetailId(
            @Header("Authorization") String token,
            @Query("orderId") UUID orderId,
            @Query("orderDetailId") UUID orderDetailId
    );

    /**
     * The reply is parsed as a ResponseTransactionNumber.
     */
    @POST("api/MainExpenseGroup/Titipan")
    Observable<Response<ResponseTransactionNumber>> giveTitipan(
            @Header("Authorization") String token,
            @Body CreateMainExpenseGroupTitipan createMainExpenseGroupTitipan
    );

    /**
     * Takes three UUID filters plus the usual paging, and a null filter is omitted. This grid
     * lives under the DriverTaskContainer path.
     */
    @GET("api/DriverTaskContainer/CustomerRouteWaypoint/Grid")
    Observable<Response<List<CustomerRouteWaypoint>>> getCustomerRouteWaypoint(
            @Header("Authorization") String token,
            @Query("customerRouteWaypointParentId") UUID customerRouteWaypointParentId,
            @Query("truckTypeId") UUID truckTypeId,
            @Query("containerTypeId") UUID containerTypeId,
            @Query("search") String search,
            @Query("order") String order,
            @Query("page") int page,
            @Query("max") int max
    );

    /**
     * Posts one CreateDriverTaskContainer; only the status code reports the outcome.
     */
    @POST("api/DriverTaskContainer")
    Observable<Response<Void>> updateContainers(
            @Header("Authorization") String token,
            @Body CreateDriverTaskContainer body
    );

    /**
     * The body is the UpdateDriverTask nested in RouteInfoActivity, a different type from the
     * entity.create UpdateDriverTask used by uploadSuratJalan.
     */
    @PUT("api/DriverTaskWaypoint")
    Observable<Response<Void>> updateDriverTaskWaypoint(
            @Header("Authorization") String token,
            @Body RouteInfoActivity.UpdateDriverTask body
    );

    /**
     * The only call without Authorization: it identifies itself with the Api-Key, Api-Key-Type and
     * Platform headers and a LoginActivity.RequestModel body.
     */
    @POST("api/User/Login")
    Observable<Response<LoginActivity.ResponseModel>> login(
            @Header("Api-Key") String apiKey,
            @Header("Api-Key-Type") String apiKeyType,
            @Header("Platform") String platform,
            @Body LoginActivity.RequestModel body
    );

    /**
     * The body is the RequestModel nested in UserProfileFragment; the reply body is ignored.
     */
    @POST("api/User/UpdatePassword")
    Observable<Response<Void>> updatePassword(
            @Header("Authorization") String token,
            @Body UserProfileFragment.RequestModel body
    );

    /**
     * Fetches a single User for the given token.
     */
    @GET("api/User")
    Observable<Response<User>> getUser(
            @Header("Authorization") String token
    );

    /**
     * A plain paged grid with no id filter.
     */
    @GET("api/MainExpenseGroup/Grid")
    Observable<Response<List<MainExpenseGroup>>> getMainExpenseGroupsKrani(
            @Header("Authorization") String token,
            @Query("search") String search,
            @Query("order") String order,
            @Query("page") int page,
            @Query("max") int max
    );

    /**
     * A plain paged grid of DriverTask with no id filter.
     */
    @GET("api/DriverTask/Supir")
    Observable<Response<List<DriverTask>>> getActiveOrderSupir(
            @Header("Authorization") String token,
            @Query("search") String search,
            @Query("order") String order,
            @Query("page") int page,
            @Query("max") int max
    );

    /**
     * Uses the same path and parameters as getOrderDetails under a separate method name.
     */
    @GET("api/OrderDetail/Grid")
    Observable<Response<List<OrderDetail>>> getActiveOrderKrani(
            @Header("Authorization") String token,
            @Query("productTypeId") String productType,
            @Query("search") String search,
            @Query("order") String order,
            @Query("page") int page,
            @Query("max") int max
    );

    /**
     * Returns the full notification list with no paging.
     */
    @GET("api/Notification")
    Observable<Response<List<UserNotification>>> getUserNotification(
            @Header("Authorization") String token
    );

    /**
     * The query name UserNotificationId starts with a capital U; a null id leaves the parameter
     * out.
     */
    @DELETE("api/Notification")
    Observable<Response<Void>> deleteUserNotification(
            @Header("Authorization") String token,
            @Query("UserNotificationId") UUID userNotificationId
    );

    /**
     * Uses the same path and query parameter as deleteUserNotification and is told apart only by
     * the PUT verb.
     */
    @PUT("api/Notification")
    Observable<Response<Void>> markNotificationReadAll(
            @Header("Authorization") String token,
            @Query("UserNotificationId") UUID userNotificationId
    );

    /**
     * The id goes into the path unescaped. How the bare String password is written into the body
     * depends on the converter configured on the Retrofit instance.
     */
    @PUT("api/MainExpenseGroup/IsReceived/{mainExpenseGroupId}")
    Observable<Response<Void>> updateIsReceive(
            @Header("Authorization") String token,
            @Path(value = "mainExpenseGroupId", encoded = true) String mainExpenseGroupId,
            @Body String password
    );

    /**
     * Both segments use encoded=true, so userId and expenseType are placed in the URL as given.
     */
    @GET("api/OrderExpense/{userId}/{expenseType}")
    Observable<Response<List<OrderExpense>>> getOrderExpense(
            @Header("Authorization") String token,
            @Path(value = "userId", encoded = true) String userId,
            @Path(value = "expenseType", encoded = true) String expenseType
    );

    /**
     * The reply is parsed as the resulting OrderDocument.
     */
    @PUT("api/OrderDocumentFee")
    Observable<Response<OrderDocument>> uploadDocument(
            @Header("Authorization") String token,
            @Body UpdateOrderDocumentFee body
    );
}
