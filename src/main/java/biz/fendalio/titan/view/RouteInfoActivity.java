/*
 * Shows one driver task, passed in as JSON in the intent extra "driverTask", and lets the user
 * finish or reroute its waypoints. onCreate parses the task into mDriverTask. setupView inflates
 * and binds the views, and bindData fills the header, the truck image and a WaypointAdapter list.
 * The adapter calls back into this activity in two ways. An advanced COMPLETE_ROUTE click asks for
 * confirmation, calls completeWaypoint, swaps in the returned task and rebuilds the list. A plain
 * click fetches alternative customer route waypoints, lets the user pick one, sends the whole
 * waypoint list back through updateDriverTaskWaypoint and closes on success. Every server response
 * is handled the same way: 200 is success, 401 logs out, 400 shows the parsed error body, and any
 * other code shows a generic message.
 */
package biz.fendalio.titan.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.CustomerRouteWaypoint;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.DriverTaskWaypointStatus;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.RouteType;
import biz.fendalio.titan.common.entity.TruckUser;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.common.url.GlideHeaders;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.WaypointAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

/**
 * Implements both adapter listener interfaces so the WaypointAdapter can send plain and advanced
 * item clicks back here. bindData registers them, and so does the completion handler after it
 * rebuilds the adapter.
 */
public class RouteInfoActivity extends BaseActivity implements BaseRecycleAdapter.AdapterOnClickListener, BaseRecycleAdapter.AdapterAdvancedOnClickListener {

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.order_route_tv_order_no) TextView orderNoText;
    @BindView(R.id.order_route_tv_order_date) TextView orderDateText;
    @BindView(R.id.order_route_tv_truck_name) TextView truckNameText;
    @BindView(R.id.order_route_tv_product_type ) TextView productTypeText;
    @BindView(R.id.order_route_tv_truck_number ) TextView truckPlateNoText;
    @BindView(R.id.order_route_tv_truck_type)  TextView truckTypeText;
    @BindView(R.id.order_route_tv_truck_status) TextView truckStatusText;
    @BindView(R.id.order_route_tv_driver_name)  TextView driverNameText;
    @BindView(R.id.order_route_tv_location)  TextView locationText;
    @BindView(R.id.order_route_iv_truck_image) ImageView truckImage;
    @BindView(R.id.order_route_tv_source) TextView sourceText;
    @BindView(R.id.order_route_tv_source_address) TextView sourceAddressText;
    @BindView(R.id.order_route_tv_destination) TextView destinationText;
    @BindView(R.id.order_route_tv_destination_address) TextView destinationAddressText;

    @BindView(R.id.order_route_btn_close) Button closeButton;

    @BindView(R.id.route_info_rv_waypoint ) RecyclerView mWaypointRecycleView;

    /**
     * Never updated in place: a new adapter is built from mDriverTask.DriverTaskWaypoints whenever
     * the list is shown or the task is replaced.
     */
    WaypointAdapter mWaypointAdapter;

    /**
     * Set from the intent JSON in onCreate and replaced only when completeWaypoint returns a
     * non-null task. Both click flows read ids and waypoints from it, so it must not be null once
     * the views are live.
     */
    DriverTask mDriverTask;

    /**
     * The order matters here. The task is parsed first, then setupView inflates and binds the
     * views, then super.onCreate runs, and bindData runs last because it needs both the bound
     * views and a parsed task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Precondition: the starting intent must carry this extra as DriverTask JSON, because
        // bindData dereferences the parsed object without a null check.
        String driverTaskJson = getIntent().getStringExtra("driverTask");
        mDriverTask = new Gson().fromJson(driverTaskJson, DriverTask.class);

        setupView();
        super.onCreate(savedInstanceState);

        bindData();
    }

    /**
     * Returns true for every item, so each menu selection counts as handled. Only the home (up)
     * arrow, enabled in setupView, does anything, and it acts like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return true;
    }

    /**
     * Handles only the COMPLETE_ROUTE click type; any other type is ignored. The data must be a
     * DriverTaskWaypoint or the cast throws.
     */
    @Override
    public void onAdvancedRecycleViewItemClick(Object data, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE stateType) {
        final DriverTaskWaypoint driverTaskWaypoint = (DriverTaskWaypoint) data;
        if (stateType == Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.COMPLETE_ROUTE) {

            // Nothing is sent until the user presses the positive button; the negative button just
            // closes the dialog.
            new MaterialDialog.Builder(this)
                    .title("Selesaikan Perjalanan")
                    .content("Apakah anda yakin ingin menyelesaikan perjalanan kendaraan ?")
                    .positiveText("Ya")
                    .negativeText("Tidak")
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Connectivity is checked when the button is pressed, not when the
                            // dialog opens.
                            if (Utility.isNetworkAvailable(RouteInfoActivity.this)) {
                                showProgressBar();
                                TitanApiEndpointInterface titanApiEndpointInterface = TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);
                                // Sends the tapped waypoint's id together with the truck id from
                                // the current mDriverTask. The work runs on the io scheduler and
                                // the result is delivered on the main thread so the handlers can
                                // touch views. It is also composed with the base activity's
                                // bindToLifecycle.
                                titanApiEndpointInterface.completeWaypoint(Constant.getRetrofitAuthKey(), driverTaskWaypoint.DriverTaskWaypointId, mDriverTask.Truck.TruckId)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                                        .subscribe(new Consumer<Response<DriverTask>>() {
                                                       @Override
                                                       public void accept(Response<DriverTask> response) throws Exception {
                                                           // Hidden before any branch runs, so the progress bar
                                                           // goes away on every outcome, including errors.
                                                           hideProgressBar();
                                                           if (response.code() == 200) {
                                                               DriverTask task = response.body();
                                                               if (task != null) {
                                                                   // The returned task becomes the new shared state, so
                                                                   // later clicks read the updated waypoints and
                                                                   // statuses. Only the list is rebuilt here; bindData
                                                                   // is not called again, so the header views keep
                                                                   // their earlier values.
                                                                   mDriverTask = task;
                                                                   mWaypointAdapter = new WaypointAdapter(RouteInfoActivity.this, mDriverTask.DriverTaskWaypoints);
                                                                   mWaypointAdapter.setOnItemClickListener(RouteInfoActivity.this);
                                                                   mWaypointAdapter.setOnItemClickAdvancedListener(RouteInfoActivity.this);
                                                                   mWaypointRecycleView.setAdapter(mWaypointAdapter);
                                                                   // A fresh LinearLayoutManager is attached on each
                                                                   // rebuild, the same as in bindData.
                                                                   mWaypointRecycleView.setLayoutManager(new LinearLayoutManager(RouteInfoActivity.this));

                                                                   Toasty.success(RouteInfoActivity.this, "Penyelesaian Perjalanan Sukses", Toast.LENGTH_SHORT, true).show();
                                                               }
                                                               else {
                                                                   // A 200 with an empty body still counts as success,
                                                                   // but with no task to show the activity closes
                                                                   // instead of refreshing.
                                                                   Toasty.success(RouteInfoActivity.this, "Penyelesaian Perjalanan Sukses", Toast.LENGTH_SHORT, true).show();
                                                                   finish();
                                                               }



                                                           } else if (response.code() == 401) {
                                                               // A 401 hands the session to Utility.logout rather
                                                               // than showing an error.
                                                               Utility.logout(RouteInfoActivity.this);
                                                           } else {
                                                               // Only a 400 has its error body parsed as a
                                                               // ResponseMessage; other codes keep the empty
                                                               // default. If no message results, the code itself is
                                                               // shown, e.g. a 500 gives "Error Response Code :
                                                               // 500".
                                                               ResponseMessage responseMessage = new ResponseMessage();
                                                               if (response.code() == 400) {
                                                                   responseMessage = new Gson().fromJson(response.errorBody().string(), ResponseMessage.class);
                                                               }
                                                               if (TextUtils.isEmpty(responseMessage.Message))
                                                                   responseMessage.Message = "Error Response Code : " + response.code();

                                                               Toasty.error(RouteInfoActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                                           }
                                                       }
                                                   },
                                                new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                                        // Transport failures land here rather than in the
                                                        // response handler. A SocketTimeoutException gets a
                                                        // dedicated slow-connection message, and any other
                                                        // throwable shows its own message text.
                                                        hideProgressBar();
                                                        if (throwable instanceof SocketTimeoutException) {
                                                            Toasty.error(RouteInfoActivity.this, "Koneksi internet anda terlalu lambat. Silakan coba lagi", Toast.LENGTH_SHORT, true).show();
                                                        } else {
                                                            Toasty.error(RouteInfoActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                                        }
                                                    }
                                                });
                            } else {
                                // No request is made when offline; the user only sees a toast.
                                Toasty.error(RouteInfoActivity.this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    })
                    .show();

        }
    }

    /**
     * Change-route flow, in three chained steps. First it fetches alternatives for the tapped
     * waypoint. Then it shows them in a single-choice dialog. Then it posts the whole task's
     * waypoint list with the tapped entry replaced by the chosen alternative.
     */
    @Override
    public void onRecycleViewItemClick(Object data) {
        final DriverTaskWaypoint driverTaskWaypoint = (DriverTaskWaypoint) data;

            if (Utility.isNetworkAvailable(this)) {
                showProgressBar();
                // The truck type and container type used to filter the alternatives come from the
                // OrderDetail in the Cache singleton, not from mDriverTask. That cached detail and
                // its CustomerRoutePrice must therefore be present.
                OrderDetail orderDetail = Cache.getInstance().getOrderDetail();
                // Declared final so the selection callback further down can reuse this same
                // interface for the update call.
                final TitanApiEndpointInterface titanApiEndpointInterface = TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);
                // The query is keyed on the tapped waypoint's own CustomerRouteWaypoint id. The
                // trailing empty string, "Sequence", 1 and 1000 are passed unchanged on every
                // call.
                titanApiEndpointInterface.getCustomerRouteWaypoint(Constant.getRetrofitAuthKey(),
                        driverTaskWaypoint.CustomerRouteWaypoint.CustomerRouteWaypointId,
                        orderDetail.CustomerRoutePrice.TruckType.TruckTypeId,
                        orderDetail.CustomerRoutePrice.ContainerType.ContainerTypeId,
                        "",
                        "Sequence",
                        1,
                        1000)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                        .subscribe(new Consumer<Response<List<CustomerRouteWaypoint>>>() {
                            @Override
                            public void accept(Response<List<CustomerRouteWaypoint>> response) throws Exception {
                                hideProgressBar();
                                if (response.code() == 200) {
                                    // Both a null body and an empty list lead to the "no
                                    // alternative" info toast instead of a dialog.
                                    final List<CustomerRouteWaypoint> customerRouteWaypoints = response.body();
                                    if (customerRouteWaypoints!= null && customerRouteWaypoints.size() > 0) {
                                        // Names are added in the same order as
                                        // customerRouteWaypoints, so the dialog's selected index
                                        // maps straight back through get(which).
                                        List<String> waypointName = new ArrayList<>();
                                        for (CustomerRouteWaypoint waypoint : customerRouteWaypoints) {
                                            waypointName.add(waypoint.Name);
                                        }
                                        // Starts with no item preselected (-1). The choice is
                                        // confirmed through the positive button added below the
                                        // callback.
                                        new MaterialDialog.Builder(RouteInfoActivity.this)
                                                .title("Pilih Rute")
                                                .theme(Theme.LIGHT)
                                                .items(waypointName)
                                                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                                    @Override
                                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                                        // An index of -1 means nothing was picked. The
                                                        // callback then returns false and sends no request;
                                                        // it returns true only after a choice was processed.
                                                        if (which != -1) {

                                                            CustomerRouteWaypoint customerRouteWaypoint = customerRouteWaypoints.get(which);
                                                            List<UpdateDriverTaskWaypoint> updateDriverTaskWaypointList = new ArrayList<>();
                                                            // The body takes the task, order and order expense
                                                            // ids from mDriverTask, so its Order and
                                                            // OrderExpense must both be set.
                                                            UpdateDriverTask updateDriverTask = new UpdateDriverTask();
                                                            updateDriverTask.DriverTaskId = mDriverTask.DriverTaskId;
                                                            updateDriverTask.OrderId = mDriverTask.Order.OrderId;
                                                            updateDriverTask.OrderExpenseId = mDriverTask.OrderExpense.OrderExpenseId;


                                                            // The clicked waypoint is replaced by the chosen alternative; the others are sent unchanged
                                                            for (DriverTaskWaypoint item : mDriverTask.DriverTaskWaypoints) {

                                                                // The tapped waypoint is recognised by its
                                                                // DriverTaskWaypointId. Every other waypoint falls
                                                                // to the else branch and is copied from its own
                                                                // fields.
                                                                if (item.DriverTaskWaypointId == driverTaskWaypoint.DriverTaskWaypointId) {
                                                                    // Route, waypoint, fees, vendor, location and
                                                                    // coordinates all come from the chosen alternative,
                                                                    // while both status values are kept from the
                                                                    // replaced item. Only the alternative's first fee
                                                                    // record is read, so it needs at least one entry.
                                                                    // For example, in a three-waypoint task with the
                                                                    // second one tapped, the list becomes [first
                                                                    // unchanged, alternative, third unchanged], in the
                                                                    // task's order.
                                                                    UpdateDriverTaskWaypoint updateDriverTaskWaypoint = new UpdateDriverTaskWaypoint(
                                                                            mDriverTask.DriverTaskId,
                                                                            customerRouteWaypoint.CustomerRoute.CustomerRouteId,
                                                                            customerRouteWaypoint.CustomerRouteWaypointId,
                                                                            customerRouteWaypoint.CustomerRouteWaypointFees.get(0).CustomerRouteWaypointFeeId,
                                                                            customerRouteWaypoint.CustomerRouteWaypointFees.get(0).FeeBBM,
                                                                            customerRouteWaypoint.CustomerRouteWaypointFees.get(0).FeeUangTol,
                                                                            customerRouteWaypoint.CustomerRouteWaypointFees.get(0).FeeUangJajal,
                                                                            customerRouteWaypoint.CustomerRouteWaypointFees.get(0).FeeBuruh,
                                                                            customerRouteWaypoint.CustomerRouteWaypointFees.get(0).FeeUangKawal,
                                                                            customerRouteWaypoint.CustomerRouteWaypointFees.get(0).FeeOthers,
                                                                            customerRouteWaypoint.CustomerRouteWaypointFees.get(0).FeeCombo,
                                                                            customerRouteWaypoint.Vendor != null ? customerRouteWaypoint.Vendor.VendorId : null,
                                                                            customerRouteWaypoint.Name,
                                                                            customerRouteWaypoint.Address,
                                                                            customerRouteWaypoint.Sequence,
                                                                            customerRouteWaypoint.Location,
                                                                            customerRouteWaypoint.RouteType.toString(),
                                                                            customerRouteWaypoint.SourceDestinationType.toString(),
                                                                            customerRouteWaypoint.Latitude,
                                                                            customerRouteWaypoint.Longitude,
                                                                            customerRouteWaypoint.Distance,
                                                                            customerRouteWaypoint.StatusIn,
                                                                            customerRouteWaypoint.StatusOut,
                                                                            item.DriverTaskWaypointStatus.toString(),
                                                                            item.DriverTaskWaypointStatusType.toString()
                                                                    );
                                                                    // The replacement keeps the tapped waypoint's place
                                                                    // in the list because the loop follows the task's
                                                                    // own order.
                                                                    updateDriverTaskWaypointList.add(updateDriverTaskWaypoint);

                                                                }else {
                                                                    // Unchanged waypoints copy their fee amounts from
                                                                    // their own fields but take the fee id from their
                                                                    // CustomerRouteWaypointFee. Vendor id is null when a
                                                                    // waypoint has no vendor.
                                                                    UpdateDriverTaskWaypoint updateDriverTaskWaypoint = new UpdateDriverTaskWaypoint(
                                                                            mDriverTask.DriverTaskId,
                                                                            item.CustomerRoute.CustomerRouteId,
                                                                            item.CustomerRouteWaypoint.CustomerRouteWaypointId,
                                                                            item.CustomerRouteWaypointFee.CustomerRouteWaypointFeeId,
                                                                            item.FeeBBM,
                                                                            item.FeeUangTol,
                                                                            item.FeeUangJajal,
                                                                            item.FeeBuruh,
                                                                            item.FeeUangKawal,
                                                                            item.FeeOthers,
                                                                            item.FeeCombo,
                                                                            item.Vendor != null ? item.Vendor.VendorId : null,
                                                                            item.Name,
                                                                            item.Address,
                                                                            item.Sequence,
                                                                            item.Location,
                                                                            item.RouteType.toString(),
                                                                            item.SourceDestinationType.toString(),
                                                                            item.Latitude,
                                                                            item.Longitude,
                                                                            item.Distance,
                                                                            item.StatusIn,
                                                                            item.StatusOut,
                                                                            item.DriverTaskWaypointStatus.toString(),
                                                                            item.DriverTaskWaypointStatusType.toString()
                                                                    );
                                                                    updateDriverTaskWaypointList.add(updateDriverTaskWaypoint);
                                                                }

                                                            }

                                                            // The full list is sent, not just the changed entry,
                                                            // so the request describes the task's complete set
                                                            // of waypoints.
                                                            updateDriverTask.DriverTaskWaypoints = updateDriverTaskWaypointList;

                                                            // Connectivity is checked again at selection time,
                                                            // since the dialog can stay open for a while after
                                                            // the first request finished.
                                                            if (Utility.isNetworkAvailable(RouteInfoActivity.this)) {
                                                                showProgressBar();
                                                                // Reuses the final interface captured from the outer
                                                                // call, with the same threading and lifecycle
                                                                // composition as the other requests.
                                                                titanApiEndpointInterface.updateDriverTaskWaypoint(Constant.getRetrofitAuthKey(), updateDriverTask)
                                                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                                                                        .subscribe(new Consumer<Response<Void>>() {
                                                                                       @Override
                                                                                       public void accept(Response<Void> response) throws Exception {
                                                                                           // Hidden first so every outcome clears the progress
                                                                                           // bar that was shown just before this request.
                                                                                           hideProgressBar();
                                                                                           if (response.code() == 200) {
                                                                                               Toasty.success(RouteInfoActivity.this, "Ubah Rute Success", Toast.LENGTH_SHORT, true).show();
                                                                                               // On success the activity closes instead of
                                                                                               // reloading mDriverTask, so no refreshed route is
                                                                                               // shown here.
                                                                                               finish();
                                                                                           } else if (response.code() == 401) {
                                                                                               Utility.logout(RouteInfoActivity.this);
                                                                                           } else {
                                                                                               // Same mapping as the other handlers: only a 400
                                                                                               // body is parsed, and if no message results the
                                                                                               // status code is shown.
                                                                                               ResponseMessage responseMessage = new ResponseMessage();
                                                                                               if (response.code() == 400) {
                                                                                                   responseMessage = new Gson().fromJson(response.errorBody().string(), ResponseMessage.class);
                                                                                               }
                                                                                               if (TextUtils.isEmpty(responseMessage.Message))
                                                                                                   responseMessage.Message = "Error Response Code : " + response.code();

                                                                                               Toasty.error(RouteInfoActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                                                                           }
                                                                                       }
                                                                                   },
                                                                                new Consumer<Throwable>() {
                                                                                    @Override
                                                                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                                                                        // Unlike the completion flow, timeouts get no
                                                                                        // separate message here; every throwable shows its
                                                                                        // own message.
                                                                                        hideProgressBar();
                                                                                        Toasty.error(RouteInfoActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                                                                    }
                                                                                });
                                                            } else {
                                                                // Offline at selection time shows an info toast,
                                                                // while the other offline paths use an error toast.
                                                                Toasty.info(RouteInfoActivity.this, "No internet connection available", Toast.LENGTH_SHORT, true).show();
                                                            }

                                                            return true;
                                                        }

                                                        return false;
                                                    }
                                                })
                                                .positiveText("Pilih")
                                                .show();
                                    } else {
                                        // Shown when the server has no alternatives for this
                                        // waypoint; no dialog is opened.
                                        Toasty.info(RouteInfoActivity.this, "Tidak ada rute alternatif", Toast.LENGTH_SHORT, true).show();
                                    }

                                } else if (response.code() == 401) {
                                    Utility.logout(RouteInfoActivity.this);
                                } else {
                                    ResponseMessage responseMessage = new ResponseMessage();
                                    if (response.code() == 400) {
                                        responseMessage = new Gson().fromJson(response.errorBody().string(), ResponseMessage.class);
                                    }
                                    if (TextUtils.isEmpty(responseMessage.Message))
                                        responseMessage.Message = "Error Response Code : " + response.code();

                                    Toasty.error(RouteInfoActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Failures of the alternatives request end here; the dialog and
                                // the update request are never reached.
                                hideProgressBar();
                                Toasty.error(RouteInfoActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }
                        });
            } else {
                // Offline before the first request means nothing is fetched and no dialog appears.
                Toasty.error(RouteInfoActivity.this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
            }
    }

    /**
     * Request body for updateDriverTaskWaypoint, filled field by field in onRecycleViewItemClick.
     * DriverTaskWaypoints holds one entry per waypoint of the task, in the task's order.
     */
    public class UpdateDriverTask {
        public UUID DriverTaskId;
        public UUID OrderId;
        public UUID OrderExpenseId;
        public List<UpdateDriverTaskWaypoint> DriverTaskWaypoints;
    }

    /**
     * Flat copy of one waypoint for the update request. Enum-valued fields are carried as their
     * toString text, and VendorId is null when the source waypoint has no vendor.
     */
    public class UpdateDriverTaskWaypoint {
        public UUID DriverTaskId;
        public UUID CustomerRouteId;
        public UUID CustomerRouteWaypointId;
        public UUID CustomerRouteWaypointFeeId;
        public double FeeBBM;
        public double FeeUangTol;
        public double FeeUangJajal;
        public double FeeBuruh;
        public double FeeUangKawal;
        public double FeeOthers;
        public double FeeCombo;
        public UUID VendorId;
        public String Name;
        public String Address;
        public int Sequence;
        public String Location;
        public String RouteType;
        public String SourceDestinationType;
        public double Latitude;
        public double Longitude;
        public double Distance;
        public String StatusIn;
        public String StatusOut;
        public String DriverTaskWaypointStatus;
        public String DriverTaskWaypointStatusType;

        /**
         * Copies each argument into the field of the same name. The 25 arguments are positional,
         * and the seven fees sit next to each other as doubles. Both call sites must list them in
         * exactly this order, because swapping two fees would still compile.
         */
        public UpdateDriverTaskWaypoint(UUID driverTaskId, UUID customerRouteId, UUID customerRouteWaypointId, UUID customerRouteWaypointFeeId, double feeBBM, double feeUangTol, double feeUangJajal, double feeBuruh, double feeUangKawal, double feeOthers, double feeCombo, UUID vendorId, String name, String address, int sequence, String location, String routeType, String sourceDestinationType, double latitude, double longitude, double distance, String statusIn, String statusOut, String driverTaskWaypointStatus, String driverTaskWaypointStatusType) {
            DriverTaskId = driverTaskId;
            CustomerRouteId = customerRouteId;
            CustomerRouteWaypointId = customerRouteWaypointId;
            CustomerRouteWaypointFeeId = customerRouteWaypointFeeId;
            FeeBBM = feeBBM;
            FeeUangTol = feeUangTol;
            FeeUangJajal = feeUangJajal;
            FeeBuruh = feeBuruh;
            FeeUangKawal = feeUangKawal;
            FeeOthers = feeOthers;
            FeeCombo = feeCombo;
            VendorId = vendorId;
            Name = name;
            Address = address;
            Sequence = sequence;
            Location = location;
            RouteType = routeType;
            SourceDestinationType = sourceDestinationType;
            Latitude = latitude;
            Longitude = longitude;
            Distance = distance;
            StatusIn = statusIn;
            StatusOut = statusOut;
            DriverTaskWaypointStatus = driverTaskWaypointStatus;
            DriverTaskWaypointStatusType = driverTaskWaypointStatusType;
        }
    }

    private void setupView(){
        setContentView(R.layout.activity_route_info);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was installed as the support action
        // bar on the line above. The up arrow shown here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The close button finishes the activity without sending any request.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills every header view from mDriverTask and builds the waypoint list. It dereferences
     * Order, its CustomerRoute product chain, Truck with its type, status and users, and the
     * waypoints without null checks, so all of these must be present.
     */
    private void bindData(){
        orderNoText.setText(mDriverTask.Order.OrderNo);
        orderDateText.setText(Utility.formatDate(mDriverTask.Order.OrderDate));
        truckNameText.setText(mDriverTask.Truck.TruckName);
        productTypeText.setText(mDriverTask.Order.CustomerRoute.Product.ProductType.ProductTypeName);
        truckPlateNoText.setText(mDriverTask.Truck.LicensePlateNumber);
        truckTypeText.setText(mDriverTask.Truck.TruckType.TruckTypeName);
        truckStatusText.setText(mDriverTask.Truck.TruckStatus.toString());

        String driver = "";
        // The first active TruckUser supplies the driver. If none is active, this empty User is
        // formatted instead.
        User user = new User();
        for (TruckUser truckUser : mDriverTask.Truck.TruckUsers ) {
            if (truckUser.IsActive) {
                user = truckUser.User;
                break;
            }
        }
        // First and last name joined by one space, e.g. "A" and "B" give "A B".
        driver = String.format("%s %s", user.FirstName, user.LastName);
        // Stays empty when no waypoint is IN_PROGRESS, so the location view is cleared.
        String location = "";
        driverNameText.setText(driver);

        String sourceName = "";
        String sourceAddress = "";
        String destinationName = "";
        String destinationAddress = "";

        // Every waypoint is checked and later matches overwrite earlier ones. So the last
        // IN_PROGRESS, the last INTERNAL_START and the last INTERNAL_END waypoint win, and a
        // missing one leaves its text empty.
        for (DriverTaskWaypoint waypoint : mDriverTask.DriverTaskWaypoints) {
            if (waypoint.DriverTaskWaypointStatus == DriverTaskWaypointStatus.IN_PROGRESS) {
                location = waypoint.Location;
            }

            // The else-if lets one waypoint count as start or end but never both.
            if (waypoint.RouteType == RouteType.INTERNAL_START) {
                sourceName = waypoint.Name;
                sourceAddress = waypoint.Address;
            } else if (waypoint.RouteType == RouteType.INTERNAL_END) {
                destinationName = waypoint.Name;
                destinationAddress = waypoint.Address;
            }
        }

        locationText.setText(location);
        sourceText.setText(sourceName);
        sourceAddressText.setText(sourceAddress);
        destinationText.setText(destinationName);
        destinationAddressText.setText(destinationAddress);

        // Loads only the first truck image, from the base URL plus "api/TruckImage/" and its id,
        // with the auth key passed through GlideHeaders. With no images, the image view keeps
        // whatever the layout shows.
        if (mDriverTask.Truck.TruckImages != null && mDriverTask.Truck.TruckImages.size() > 0) {
            String url = String.format(TitanApplication.getBaseUrl() + "api/TruckImage/%s", mDriverTask.Truck.TruckImages.get(0).TruckImageId.toString());
            Glide.with(this).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(truckImage);
        }

        // The same adapter wiring is repeated in the completion handler, so both listener
        // registrations must be kept in step there.
        mWaypointAdapter = new WaypointAdapter(this, mDriverTask.DriverTaskWaypoints);
        mWaypointAdapter.setOnItemClickListener(this);
        mWaypointAdapter.setOnItemClickAdvancedListener(this);
        mWaypointRecycleView.setAdapter(mWaypointAdapter);
        mWaypointRecycleView.setLayoutManager(new LinearLayoutManager(this));
    }


}
