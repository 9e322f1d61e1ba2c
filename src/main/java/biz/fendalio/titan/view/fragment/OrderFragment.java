/*
 * Lists the current user's active orders, fetched from the backend each time the fragment resumes
 * or the list is pulled to refresh. The request depends on role. Users for whom isKrani() or
 * isKraniRCOrExim() is true get order details directly. Users for whom isSupir() is true get
 * driver tasks, and each task is turned into an order detail with its Order attached. A tap
 * forwards the chosen order detail to the host, and for isSupir users it also stores the matching
 * driver task in Cache.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.OrdersAdapter;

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
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Acts as both the click listener of the list adapter and the refresh listener of the swipe
 * layout, and both routes lead back into bindData or the host.
 */
public class OrderFragment extends BaseFragment implements BaseRecycleAdapter.AdapterOnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.order_rv_main)
    RecyclerView mOrderRecycleView;

    @BindView(R.id.order_rv_swipe_refresh_layout)
    SwipeRefreshLayout mOrderSwipeRefreshLayout;

    /**
     * Replaced by each successful response. For isSupir users it is built from mDriverTasks.
     */
    List<OrderDetail> mOrderDetails;
    OrdersAdapter mOrdersAdapter;
    /**
     * Set only by the isSupir request. onRecycleViewItemClick searches it for the task behind a
     * tapped order.
     */
    List<DriverTask> mDriverTasks;

    public static OrderFragment newInstance() {
        OrderFragment fragment = new OrderFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        showNotification(menu, inflater);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls mListener without a null check, relying on onAttach having set it, which holds
        // between attach and detach.
        mListener.onChangeTitle("Aktif Order");
        bindData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        setupView();
        return view;

    }

    public void onOrderSelected(OrderDetail orderDetail) {
        // mListener is null after onDetach, so selection is silently dropped then.
        if (mListener != null) {
            mListener.onItemSelected(Constant.ITEM_TYPE.ORDER, orderDetail);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails here, at attach time, instead of at its first
        // callback.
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
        mListener = null;
    }

    @Override
    public void onRecycleViewItemClick(Object object) {
        OrderDetail orderDetail = (OrderDetail) object;
        onOrderSelected(orderDetail);
        // For isSupir users a linear scan finds the first task whose nested order detail has the
        // same OrderDetailId and stores it in Cache. If none matches, Cache keeps its previous
        // task.
        if (Cache.getInstance().getCurrentUser().isSupir()) {
            for (DriverTask task : mDriverTasks) {
                if (task.OrderExpense.OrderDetail.OrderDetailId == orderDetail.OrderDetailId) {
                    Cache.getInstance().setDriverTask(task);
                    break;
                }
            }
        }

    }

    private void setupView() {
        mOrderSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void bindData() {
        // When offline, only a toast is shown and the list keeps its old content.
        if (Utility.isNetworkAvailable(getContext())) {
            if (Cache.getInstance().getCurrentUser().isKrani() || Cache.getInstance().getCurrentUser().isKraniRCOrExim()) {

                mListener.onShowProgressBar();


                // The request runs on the io scheduler and its callbacks run on the main thread so
                // they can touch views. doOnDispose makes sure mHideProgressBar still hides the
                // bar when the lifecycle binding disposes the request before it finishes.
                TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class)
                        .getActiveOrderKrani(Constant.getRetrofitAuthKey(), "", "", "Order.OrderDate Desc", 0, 100)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose(mHideProgressBar)
                        .compose(this.<Response<List<OrderDetail>>>bindToLifecycle())
                        .subscribe(new Consumer<Response<List<OrderDetail>>>() {
                            @Override
                            public void accept(Response<List<OrderDetail>> listResponse) throws Exception {
                                mListener.onHideProgressBar();
                                // 200 replaces the list, and 401 logs the user out. For 400 the
                                // error body is parsed as a ResponseMessage. Any other code, or a
                                // 400 with an empty Message, falls back to a generic text: a 500
                                // shows "Error Response Code : 500".
                                if (listResponse.code() == 200) {

                                    mOrderDetails = listResponse.body();

                                    // A new adapter is built each time instead of the old one
                                    // being updated, and its click listener is set again.
                                    mOrdersAdapter = new OrdersAdapter(getContext(), mOrderDetails, true);
                                    mOrdersAdapter.setOnItemClickListener(OrderFragment.this);
                                    mOrderRecycleView.setAdapter(mOrdersAdapter);
                                    mOrderRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
                                } else if (listResponse.code() == 401) {
                                    Utility.logout(getContext());

                                } else {
                                    ResponseMessage responseMessage = new ResponseMessage();
                                    if (listResponse.code() == 400) {
                                        responseMessage = new Gson().fromJson(listResponse.errorBody().string(), ResponseMessage.class);
                                    }
                                    if (TextUtils.isEmpty(responseMessage.Message)) {
                                        responseMessage.Message = "Error Response Code : " + listResponse.code();
                                    }

                                    Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                mListener.onHideProgressBar();
                                // Only a socket timeout offers a retry, which re-enters bindData
                                // from the start, network check included. Every other failure
                                // shows its message in a toast.
                                if (t instanceof SocketTimeoutException) {

                                    new MaterialDialog.Builder(getContext())
                                            .title("Error")
                                            .theme(Theme.LIGHT)
                                            .content("Koneksi internet anda terlalu lambat. Silakan coba lagi")
                                            .positiveText("Coba Lagi")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    bindData();
                                                }
                                            })
                                            .show();
                                } else {
                                    Toasty.error(getContext(), "Error " + t.getMessage(), Toast.LENGTH_SHORT, true).show();
                                }


                            }
                        });

            } else if (Cache.getInstance().getCurrentUser().isSupir()) {
                // Same chain as the branch above, but it fetches driver tasks sorted by task date.
                mListener.onShowProgressBar();
                TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class)
                        .getActiveOrderSupir(Constant.getRetrofitAuthKey(), "", "TaskDate Desc", 1, 1000)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose(mHideProgressBar)
                        .compose(this.<Response<List<DriverTask>>>bindToLifecycle())
                        .subscribe(new Consumer<Response<List<DriverTask>>>() {
                            @Override
                            public void accept(Response<List<DriverTask>> listResponse) throws Exception {
                                mListener.onHideProgressBar();
                                if (listResponse.code() == 200) {
                                    mDriverTasks = listResponse.body();
                                    mOrderDetails = new ArrayList<OrderDetail>();
                                    // A null or empty body leaves mOrderDetails as an empty list,
                                    // so the adapter shows nothing rather than failing.
                                    if (mDriverTasks != null && mDriverTasks.size() > 0) {
                                        for (DriverTask task : mDriverTasks) {
                                            OrderDetail orderDetail = task.OrderExpense.OrderDetail;
                                            // Mutates the order detail object taken from the
                                            // response by giving it the task's Order, so the
                                            // adapter can read order fields from it.
                                            orderDetail.Order = task.Order;
                                            mOrderDetails.add(orderDetail);
                                        }
                                    }

                                    mOrdersAdapter = new OrdersAdapter(getContext(), mOrderDetails, true);
                                    mOrdersAdapter.setOnItemClickListener(OrderFragment.this);
                                    mOrderRecycleView.setAdapter(mOrdersAdapter);
                                    mOrderRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
                                } else if (listResponse.code() == 401) {
                                    Utility.logout(getContext());

                                } else {
                                    ResponseMessage responseMessage = new ResponseMessage();
                                    if (listResponse.code() == 400) {
                                        responseMessage = new Gson().fromJson(listResponse.errorBody().string(), ResponseMessage.class);
                                    }
                                    if (TextUtils.isEmpty(responseMessage.Message)) {
                                        responseMessage.Message = "Error Response Code : " + listResponse.code();
                                    }

                                    Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                mListener.onHideProgressBar();
                                if (t instanceof SocketTimeoutException) {

                                    new MaterialDialog.Builder(getContext())
                                            .title("Error")
                                            .theme(Theme.LIGHT)
                                            .content("Koneksi internet anda terlalu lambat. Silakan coba lagi")
                                            .positiveText("Coba Lagi")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    bindData();
                                                }
                                            })
                                            .show();
                                } else {
                                    Toasty.error(getContext(), "Error " + t.getMessage(), Toast.LENGTH_SHORT, true).show();
                                }


                            }
                        });
            }
        } else {
            Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }

        // Runs right after the request is started, not when it completes, so the swipe spinner
        // stops at once and the host's progress bar serves as the loading indicator.
        mOrderSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh takes the same path as onResume, including the role checks and network
        // check.
        bindData();
    }
}
