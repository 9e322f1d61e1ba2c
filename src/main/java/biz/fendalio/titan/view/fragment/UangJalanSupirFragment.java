/*
 * Lists driver tasks from the server and passes the tapped task to the host activity as a
 * UANG_JALAN_SUPIR item. Each resume runs bindData, which checks connectivity, shows the progress
 * bar and fetches the tasks on an IO thread. On the main thread a 200 rebuilds the
 * UangJalanSupirAdapter, a 401 logs out, and any other code shows an error toast. A socket timeout
 * instead opens a dialog whose button calls bindData again, so one load can repeat until it
 * succeeds or the user stops retrying. mListener, set in onAttach and cleared in onDetach, carries
 * titles, progress-bar calls and selections to the host.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.UangJalanSupirAdapter;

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
import java.util.List;

import retrofit2.Response;

public class UangJalanSupirFragment extends BaseFragment implements BaseRecycleAdapter.AdapterOnClickListener {

    /**
     * The fragment is created without an arguments bundle.
     */
    public static UangJalanSupirFragment newInstance() {
        UangJalanSupirFragment fragment = new UangJalanSupirFragment();
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The inherited showNotification acts on the menu before the superclass handler.
        showNotification(menu, menuInflater);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Uses the same view id as UangJalanFragment but inside fragment_uang_jalan_supir.
     * ButterKnife.bind in onCreateView assigns it.
     */
    @BindView(R.id.uang_jalan_rv_main)
    RecyclerView mUangJalanRecycleView;

    /**
     * Replaced with the response body on each successful load, together with a new adapter.
     */
    List<DriverTask> mDriverTasks;
    UangJalanSupirAdapter mUangJalanSupirAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_uang_jalan_supir, container, false);
        ButterKnife.bind(this, v);

        setupView();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refetched on every resume, so leaving and returning reloads it.
        this.mListener.onChangeTitle("Uang Jalan");
        bindData();
    }

    public void onItemSelected(DriverTask driverTask, Constant.ITEM_TYPE itemType) {
        // The guard drops selections that arrive after onDetach has nulled mListener.
        if (mListener != null) {
            mListener.onItemSelected(itemType, driverTask);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener fails with a RuntimeException, so mListener is non-null
        // while attached.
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
        // The adapter must pass DriverTask objects, because any other type throws a
        // ClassCastException. Every tap uses the same item type.
        DriverTask driverTask = (DriverTask)o;
        onItemSelected(driverTask, Constant.ITEM_TYPE.UANG_JALAN_SUPIR);
    }

    private void bindData() {
        // Without a connection this only toasts; no request or progress bar.
        if (Utility.isNetworkAvailable(getContext())) {
            this.mListener.onShowProgressBar();
            // The sort argument is "TaskDate Desc". The call is subscribed on the IO scheduler and
            // observed on the main thread. doOnDispose hides the progress bar if the subscription
            // is disposed before a consumer runs.
            TitanApplication
                    .getRetrofit()
                    .create(TitanApiEndpointInterface.class)
                    .getActiveOrderSupir(Constant.getRetrofitAuthKey(), "", "TaskDate Desc", 1, 1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(mHideProgressBar)
                    .compose(this.bindToLifecycle())
                    .subscribe(new Consumer<Response<List<DriverTask>>>() {
                        @Override
                        public void accept(Response<List<DriverTask>> listResponse) throws Exception {
                            // Cleared first so that no response code leaves the progress bar
                            // showing.
                            mListener.onHideProgressBar();
                            if (listResponse.code() == 200) {
                                mDriverTasks = listResponse.body();
                                // A new adapter and layout manager are set after each successful
                                // load.
                                mUangJalanSupirAdapter = new UangJalanSupirAdapter(UangJalanSupirFragment.this.getContext(), mDriverTasks);
                                mUangJalanSupirAdapter.setOnItemClickListener(UangJalanSupirFragment.this);
                                mUangJalanRecycleView.setAdapter(mUangJalanSupirAdapter);
                                mUangJalanRecycleView.setLayoutManager(new LinearLayoutManager(UangJalanSupirFragment.this.getContext()));
                            } else if (listResponse.code() == 401) {
                                Utility.logout(UangJalanSupirFragment.this.getContext());
                            } else {
                                //Error response
                                ResponseMessage responseMessage = new ResponseMessage();
                                // Only a 400 has its error body parsed into a ResponseMessage;
                                // other codes keep the empty one.
                                if(listResponse.code() == 400) {
                                    //bad request
                                    Gson gson = new Gson();
                                    responseMessage = gson.fromJson(listResponse.errorBody().string(), ResponseMessage.class);
                                }

                                // Fills in a message when the server gave none. For example, a 503
                                // toasts "Error Response Code : 503".
                                if(TextUtils.isEmpty(responseMessage.Message)) {
                                    responseMessage.Message = "Error Response Code : " + listResponse.code();
                                }

                                Toasty.error(UangJalanSupirFragment.this.getContext() , responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Reached for failures with no HTTP response, and for exceptions
                            // thrown by the success consumer, which RxJava forwards here.
                            mListener.onHideProgressBar();
                            // Only a SocketTimeoutException gets the light-themed dialog; every
                            // other throwable gets the toast below. Pressing the positive button
                            // calls bindData again, which repeats the network check, shows the
                            // progress bar and sends a new request. Closing the dialog any other
                            // way leaves the list as it was.
                            if (throwable instanceof SocketTimeoutException) {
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
                                Toasty.error(getContext() , "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    });
        } else {
            Toasty.error(getContext() , "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }
}
