/*
 * Shows the expense groups fetched from the server and sends the tapped group to the host
 * activity. The item type sent depends on whether the group has been received. bindData runs on
 * every resume: it checks connectivity, shows the progress bar, and fetches the groups on an IO
 * thread. On the main thread it then rebuilds a UangJalanAdapter on 200, logs out on 401, or shows
 * an error toast. Taps come back through onRecycleViewItemClick, and mListener, which is set in
 * onAttach and cleared in onDetach, carries both the title change and the selection to the host.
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
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.UangJalanAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class UangJalanFragment extends BaseFragment implements BaseRecycleAdapter.AdapterOnClickListener {

    /**
     * No arguments bundle is attached to the new fragment.
     */
    public static UangJalanFragment newInstance() {
        UangJalanFragment fragment = new UangJalanFragment();
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Runs the inherited showNotification on the menu first, then the default handling.
        showNotification(menu, menuInflater);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Bound in onCreateView by ButterKnife.bind; it is null before that call.
     */
    @BindView(R.id.uang_jalan_rv_main)
    RecyclerView mUangJalanRecycleView;

    /**
     * Holds the latest successful response body and is replaced on each reload together with the
     * adapter.
     */
    List<MainExpenseGroup> mMainExpenseGroups;
    UangJalanAdapter mUangJalanAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_uang_jalan, container, false);
        ButterKnife.bind(this, v);

        setupView();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again and rebuilt each time the screen
        // returns to the foreground.
        this.mListener.onChangeTitle("Uang Jalan");
        bindData();
    }

    /**
     * Takes the item type from the caller because the type depends on the tapped group's
     * IsReceived flag. The null check drops selections made after onDetach.
     */
    public void onItemSelected(MainExpenseGroup mainExpenseGroup, Constant.ITEM_TYPE itemType) {
        if (mListener != null) {
            mListener.onItemSelected(itemType, mainExpenseGroup);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener throws a RuntimeException, which keeps
        // mListener non-null between attach and detach.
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
        // Items from the adapter must be MainExpenseGroup; anything else throws a
        // ClassCastException here.
        MainExpenseGroup expenseGroup = (MainExpenseGroup)o;

        // IsReceived true sends BERIKAN_UANG_JALAN and false sends TERIMA_UANG_JALAN, so the same
        // list opens one of two flows.
        if (expenseGroup.IsReceived)
            onItemSelected(expenseGroup, Constant.ITEM_TYPE.BERIKAN_UANG_JALAN);
        else
            onItemSelected(expenseGroup, Constant.ITEM_TYPE.TERIMA_UANG_JALAN);
    }

    private void bindData() {
        // If the network check fails, only the toast in the else branch runs; no progress bar and
        // no request.
        if (Utility.isNetworkAvailable(getContext())) {
            this.mListener.onShowProgressBar();
            // Unlike the order list, the sort argument here has no Desc suffix. The request is
            // subscribed on the IO scheduler and observed on the main thread. doOnDispose hides
            // the progress bar when the subscription is disposed before either consumer runs.
            TitanApplication
                    .getRetrofit()
                    .create(TitanApiEndpointInterface.class)
                    .getMainExpenseGroupsKrani(Constant.getRetrofitAuthKey(), "", "TransactionDate", 1, 1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(mHideProgressBar)
                    .compose(this.bindToLifecycle())
                    .subscribe(new Consumer<Response<List<MainExpenseGroup>>>() {
                        @Override
                        public void accept(Response<List<MainExpenseGroup>> listResponse) throws Exception {
                            // Hidden before the branch on the response code, so every response
                            // path clears the bar.
                            mListener.onHideProgressBar();
                            if (listResponse.code() == 200) {
                                mMainExpenseGroups = listResponse.body();
                                // A new adapter and layout manager are installed on every
                                // successful load.
                                mUangJalanAdapter = new UangJalanAdapter(UangJalanFragment.this.getContext(), mMainExpenseGroups);
                                mUangJalanAdapter.setOnItemClickListener(UangJalanFragment.this);
                                mUangJalanRecycleView.setAdapter(mUangJalanAdapter);
                                mUangJalanRecycleView.setLayoutManager(new LinearLayoutManager(UangJalanFragment.this.getContext()));
                            } else if (listResponse.code() == 401) {
                                Utility.logout(UangJalanFragment.this.getContext());
                            } else {
                                //Error response
                                ResponseMessage responseMessage = new ResponseMessage();
                                // Only a 400 error body is parsed; other error codes use the empty
                                // ResponseMessage.
                                if(listResponse.code() == 400) {
                                    //bad request
                                    Gson gson = new Gson();
                                    responseMessage = gson.fromJson(listResponse.errorBody().string(), ResponseMessage.class);
                                }

                                // This is the fallback text when the server sent no Message. For
                                // example, a 404 toasts "Error Response Code : 404".
                                if(TextUtils.isEmpty(responseMessage.Message)) {
                                    responseMessage.Message = "Error Response Code : " + listResponse.code();
                                }

                                Toasty.error(UangJalanFragment.this.getContext() , responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Handles failures with no HTTP response, plus any exception thrown
                            // inside the success consumer, which RxJava passes on here.
                            mListener.onHideProgressBar();
                            Toasty.error(UangJalanFragment.this.getContext() , "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                        }
                    });
        } else {
            Toasty.error(getContext() , "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }
}
