/*
 * Shows one order's header (number, date, product type) and the current driver task's waypoints in
 * a list, and lets the driver mark a waypoint as completed. onCreateView binds the views and fills
 * them straight from the shared Cache, so the cache must already hold the order detail and the
 * driver task when this fragment is shown. A tap on a list row arrives in onRecycleViewItemClick,
 * which asks for confirmation and then sends the waypoint id and the task's truck id to
 * completeWaypoint. The host activity, held in mListener from onAttach until onDetach, shows and
 * hides the progress bar, and a successful completion finishes that activity.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.OrderWaypointAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

import retrofit2.Response;

/**
 * Registered as the adapter's click listener in bindData, so row taps reach onRecycleViewItemClick
 * with the row's item.
 */
public class OrderWaypointFragment extends BaseFragment
        implements BaseRecycleAdapter.AdapterOnClickListener{

    @BindView(R.id.order_waypoint_rv_main) RecyclerView mWaypointRecycleView;
    @BindView(R.id.order_waypoint_tv_order_no) TextView orderNoText;
    @BindView(R.id.order_waypoint_tv_order_date) TextView orderDateText;
    @BindView(R.id.order_waypoint_tv_product_type) TextView productTypeText;


    /**
     * Built anew in bindData each time the view is created, over the waypoint list held by the
     * cached driver task.
     */
    OrderWaypointAdapter mOrderWaypointAdapter;

    public OrderWaypointFragment() {
    }

    /**
     * Takes no arguments: everything the screen shows comes from Cache, not from the fragment's
     * arguments bundle.
     */
    public static OrderWaypointFragment newInstance() {
        OrderWaypointFragment fragment = new OrderWaypointFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_waypoint, container, false);
        // Binding has to happen before bindData, which writes into the bound TextViews and
        // RecyclerView; without it those fields are still null and bindData throws.
        ButterKnife.bind(this, view);

        setupView();

        bindData();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other host makes attaching
        // fail at once with a RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped here so the fragment no longer refers to the detached activity.
        mListener = null;
    }

    /**
     * The item is cast to DriverTaskWaypoint, so the adapter must hand over waypoint objects;
     * nothing is sent until the user presses the positive button, and the negative button has no
     * callback.
     */
    @Override
    public void onRecycleViewItemClick(Object viewModel) {

        final DriverTaskWaypoint driverTaskWaypoint = (DriverTaskWaypoint) viewModel;

        new MaterialDialog.Builder(getContext())
                .title("Selesaikan Perjalanan")
                .content("Apakah anda yakin ingin menyelesaikan perjalanan kendaraan ?")
                .positiveText("Ya")
                .negativeText("Tidak")
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // The network check comes before the progress bar is shown, so an offline
                        // confirm only shows a toast and never leaves the bar visible.
                        if(Utility.isNetworkAvailable(getContext())){

                            mListener.onShowProgressBar();

                            // A new service proxy is created from the application's Retrofit
                            // instance on each confirm.
                            TitanApiEndpointInterface apiService =
                                    TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);
                            // Sends the auth key, the tapped waypoint's id and the truck id of the
                            // cached driver task; the call runs on the io scheduler and results
                            // are delivered on the main thread, so the consumers below can touch
                            // views and show toasts.
                            apiService.completeWaypoint(Constant.getRetrofitAuthKey(),
                                    driverTaskWaypoint.DriverTaskWaypointId,
                                    Cache.getInstance().getDriverTask().Truck.TruckId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindToLifecycle())
                                    .subscribe(new Consumer<Response<DriverTask>>() {
                                        @Override
                                        public void accept(Response<DriverTask> response) throws Exception {

                                            // Hidden before branching, so the success, logout and
                                            // error paths all end with the bar gone.
                                            mListener.onHideProgressBar();

                                            if ( response.code() == 200) {

                                                Toasty.success(getContext(), "Penyelesaian Perjalanan Sukses", Toast.LENGTH_SHORT,true).show();

                                                // Success closes the whole host activity; the
                                                // waypoint list is not refreshed in place.
                                                getActivity().finish();

                                            }else if(response.code() == 401){
                                                Utility.logout(getContext());
                                            }else {
                                                // Starts empty so that codes other than 400 fall
                                                // through to the generic text: a 500, for example,
                                                // toasts "Error Response Code : 500".
                                                ResponseMessage responseMsg = new ResponseMessage();

                                                if( response.code() == 400 ){
                                                    Gson gson = new Gson();
                                                    // Only a 400 body is read as JSON into a
                                                    // ResponseMessage; if that body has no Message, the
                                                    // check below still yields "Error Response Code :
                                                    // 400".
                                                    responseMsg = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                                }

                                                if(TextUtils.isEmpty(responseMsg.Message)){
                                                    responseMsg.Message = "Error Response Code : " + response.code();
                                                }

                                                Toasty.error(getContext(), responseMsg.Message, Toast.LENGTH_SHORT,true).show();
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        // Receives network failures such as timeouts, and also any
                                        // exception thrown inside the success consumer above,
                                        // which RxJava routes here.
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {

                                            mListener.onHideProgressBar();

                                            String msg = "";

                                            // A timeout gets the slow-connection message; any
                                            // other throwable shows "Error " plus its message,
                                            // which reads "Error null" when the throwable carries
                                            // none.
                                            if( throwable instanceof  SocketTimeoutException){
                                                msg = "Koneksi internet anda terlalu lambat. Silakan coba lagi";
                                                Toasty.error(getContext(), msg, Toast.LENGTH_SHORT,true).show();

                                            }else{
                                                msg = "Error " + throwable.getMessage();
                                                Toasty.error(getContext(), msg, Toast.LENGTH_SHORT,true).show();
                                            }

                                        }
                                    });
                        }else{
                            Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT,true).show();
                        }

                    }
                })
                .show();

    }

    private void setupView() {

    }

    /**
     * Header texts come from the cached order detail, with the date passed through
     * Utility.formatDate; a missing order detail, route, product or product type along these
     * chains throws NullPointerException here.
     */
    private void bindData(){

        orderNoText.setText(Cache.getInstance().getOrderDetail().Order.OrderNo);
        orderDateText.setText(Utility.formatDate(Cache.getInstance().getOrderDetail().Order.OrderDate));
        productTypeText.setText(Cache.getInstance().getOrderDetail().Order.CustomerRoute.Product.ProductType.ProductTypeName);

        // The adapter receives the list held by the cached driver task, so the rows reflect
        // whatever that task holds when the view is created.
        mOrderWaypointAdapter = new OrderWaypointAdapter(getContext(), Cache.getInstance().getDriverTask().DriverTaskWaypoints);
        mOrderWaypointAdapter.setOnItemClickListener(this);
        mWaypointRecycleView.setAdapter(mOrderWaypointAdapter);
        // The layout manager is set after the adapter; RecyclerView only lays out rows once both
        // are present, so this order still shows the list.
        mWaypointRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
