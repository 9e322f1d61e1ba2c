/*
 * Loads the list of orders from the server and passes the one the user taps to the host activity.
 * Each resume calls bindData, which checks connectivity, shows the host's progress bar and runs
 * the request on an IO thread. The result returns on the main thread: a 200 builds a fresh
 * OrdersAdapter, a 401 logs the user out, and any other code shows an error toast. The adapter
 * reports taps to onRecycleViewItemClick, and those go to the host through mListener, which
 * onAttach sets and onDetach clears.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Context;
import android.os.Bundle;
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
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.OrdersAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class TakeOrderFragment extends BaseFragment implements BaseRecycleAdapter.AdapterOnClickListener {

    /**
     * No arguments bundle is attached, so the fragment needs no setup before it is added.
     */
    public static TakeOrderFragment newInstance() {
        TakeOrderFragment fragment = new TakeOrderFragment();
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Runs the inherited showNotification on this menu before the superclass handler.
        showNotification(menu, menuInflater);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Set by ButterKnife.bind in onCreateView, so it stays null until the view has been inflated.
     */
    @BindView(R.id.order_rv_main)
    RecyclerView mOrderRecycleView;

    /**
     * Replaced with the response body on every successful load, along with a new adapter built
     * from it.
     */
    List<OrderDetail> mOrderDetails;
    OrdersAdapter mOrdersAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // The title is set and the data reloaded on every resume, so coming back to this screen
        // always refetches and rebuilds the list.
        this.mListener.onChangeTitle("Ambil Order");
        bindData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_take_order, container, false);
        ButterKnife.bind(this, v);
        setupView();
        return v;
    }

    public void onOrderSelected(OrderDetail orderDetail) {
        // The guard is needed because onDetach nulls mListener, so a selection that arrives after
        // detach is dropped.
        if (mListener != null) {
            mListener.onItemSelected(Constant.ITEM_TYPE.TAKE_ORDER, orderDetail);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here with a RuntimeException, so
        // mListener is non-null from attach until onDetach.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void setupView() {

    }

    @Override
    public void onRecycleViewItemClick(Object o) {
        // The adapter must pass back OrderDetail items, because any other type fails this cast
        // with a ClassCastException.
        OrderDetail orderDetail = (OrderDetail)o;
        onOrderSelected(orderDetail);
    }

    private void bindData() {
        // Without a connection no request is made and no progress bar appears; only the toast in
        // the else branch is shown.
        if (Utility.isNetworkAvailable(getContext())) {
            this.mListener.onShowProgressBar();
            // The call runs on the IO scheduler and results are handled on the main thread, so the
            // consumers can touch views and show toasts. doOnDispose calls mHideProgressBar when
            // the subscription is disposed, for example by the lifecycle binding, so the bar is
            // cleared even when neither consumer runs.
            TitanApplication
                    .getRetrofit()
                    .create(TitanApiEndpointInterface.class)
                    .getOrderDetails(Constant.getRetrofitAuthKey(), "", "", "Order.OrderDate Desc", 1, 1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(mHideProgressBar)
                    .compose(this.bindToLifecycle())
                    .subscribe(new Consumer<Response<List<OrderDetail>>>() {
                        @Override
                        public void accept(Response<List<OrderDetail>> listResponse) throws Exception {
                            // Hidden first so that every response code leaves the progress bar
                            // off.
                            mListener.onHideProgressBar();
                            if (listResponse.code() == 200) {
                                mOrderDetails = listResponse.body();
                                // Each load creates a new adapter and layout manager instead of
                                // updating the existing ones.
                                mOrdersAdapter = new OrdersAdapter(getContext(), mOrderDetails, true);
                                mOrdersAdapter.setOnItemClickListener(TakeOrderFragment.this);
                                mOrderRecycleView.setAdapter(mOrdersAdapter);
                                mOrderRecycleView.setLayoutManager(new LinearLayoutManager(TakeOrderFragment.this.getContext()));
                            } else if (listResponse.code() == 401) {
                                // A 401 only hands off to Utility.logout; no toast is shown.
                                Utility.logout(getContext());
                            } else {
                                //Error response
                                ResponseMessage responseMessage = new ResponseMessage();
                                // Only a 400 has its error body parsed into a ResponseMessage;
                                // other codes keep the empty instance created above.
                                if(listResponse.code() == 400) {
                                    //bad request
                                    Gson gson = new Gson();
                                    responseMessage = gson.fromJson(listResponse.errorBody().string(), ResponseMessage.class);
                                }

                                // This is the fallback when no Message came back. For example, a
                                // 500 toasts "Error Response Code : 500", and a 400 whose body has
                                // an empty Message toasts "Error Response Code : 400".
                                if(TextUtils.isEmpty(responseMessage.Message)) {
                                    responseMessage.Message = "Error Response Code : " + listResponse.code();
                                }

                                Toasty.error(getContext() , responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Reached when no HTTP response arrived. It is also reached when the
                            // success consumer throws, such as a failed error-body read, because
                            // RxJava routes that exception here. The throwable's message is
                            // appended to "Error ".
                            mListener.onHideProgressBar();
                            Toasty.error(getContext() , "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                        }
                    });
        } else {
            Toasty.error(getContext() , "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }
}
