/*
 * Shows the ExpenseLoan list returned by getPiutang for the cached user and lets the user confirm
 * a loan's payment through verifiedLoanPayment. Each onResume calls bindData, which fetches the
 * list and rebuilds the adapter; tapping a row opens a confirmation dialog that sends the loan's
 * first payment id and, on success, reloads the list through bindData again. Both requests show
 * the host's progress bar through mListener and treat status codes alike: 200 succeeds, 401 logs
 * the user out, and other codes become an error toast. mListener is set in onAttach and cleared in
 * onDetach.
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
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ExpenseLoan;
import biz.fendalio.titan.common.entity.ExpenseLoanPayment;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.PiutangAdapter;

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

/**
 * Registered as each new adapter's click listener, so row taps reach onRecycleViewItemClick with
 * an ExpenseLoan.
 */
public class PiutangFragment extends BaseFragment
    implements BaseRecycleAdapter.AdapterOnClickListener{

    @BindView(R.id.piutang_rv_main) RecyclerView mPiutangRecycleView;

    /**
     * Replaced by a new instance on every successful load.
     */
    PiutangAdapter mPiutangAdapter;
    /**
     * Holds the body of the latest 200 response from getPiutang; it stays null until the first
     * successful load.
     */
    List<ExpenseLoan> mExpenseLoan;

    public PiutangFragment() {
    }

    /**
     * Takes no arguments; the list comes from the server, keyed by the user in Cache.
     */
    public static PiutangFragment newInstance() {
        PiutangFragment fragment = new PiutangFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_piutang, container, false);

        // Binding in onCreateView happens before onResume, which is where bindData first writes
        // into mPiutangRecycleView.
        ButterKnife.bind(this, view);

        if (savedInstanceState == null) {
            setupView();
        }else{
            setupView();
        }

        return view;
    }

    /**
     * Runs on every return to this fragment, so the title is reset and the list fetched again each
     * time, not only on first creation; mListener is already set because onAttach runs earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        mListener.onChangeTitle("Daftar Piutang");

        bindData();
    }

    /**
     * The item is cast to ExpenseLoan; nothing is sent unless the user presses the positive
     * button.
     */
    @Override
    public void onRecycleViewItemClick(Object viewModel) {

        final ExpenseLoan expenseLoan = (ExpenseLoan)viewModel;

        new MaterialDialog.Builder(getContext())
                .title("Konfirmasi Pelunasan")
                .theme(Theme.LIGHT)
                .content("Apakah anda sudah menerima pelunasan hutang ini?")
                .positiveText("Ya")
                .negativeText("Tidak")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Checked before the progress bar appears, so an offline confirm only
                        // shows a toast.
                        if(Utility.isNetworkAvailable(getContext())){

                            mListener.onShowProgressBar();

                            TitanApiEndpointInterface apiService = TitanApplication
                                    .getRetrofit().create(TitanApiEndpointInterface.class);
                            // Only the first entry of ExpenseLoanPayments is used, its id sent as
                            // a string via toString(); a loan with no payments makes get(0) throw
                            // before any request is made.
                            apiService.verifiedLoanPayment(Constant.getRetrofitAuthKey(),
                                    expenseLoan.ExpenseLoanPayments.get(0).ExpenseLoanPaymentId.toString())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindToLifecycle())
                                    .subscribe(new Consumer<Response<ExpenseLoanPayment>>() {
                                        @Override
                                        public void accept(Response<ExpenseLoanPayment> response) throws Exception {

                                            // Hidden before branching so every status path ends
                                            // with the bar gone.
                                            mListener.onHideProgressBar();

                                            if ( response.code() == 200) {

                                                // A 200 reloads the list through bindData, which
                                                // shows the progress bar again for its own request.
                                                bindData();
                                                Toasty.success(getContext(), "Pembayaran Hutang berhasil diverifikasi", Toast.LENGTH_SHORT,true).show();
                                            }else if(response.code() == 401){
                                                Utility.logout(getContext());
                                            }else {

                                                mListener.onHideProgressBar();

                                                // Starts empty so codes other than 400 use the
                                                // generic text, for example "Error Response Code :
                                                // 403".
                                                ResponseMessage responseMsg = new ResponseMessage();

                                                if( response.code() == 400 ){
                                                    Gson gson = new Gson();
                                                    // Only a 400 body is parsed as JSON, and only its
                                                    // Message field is used.
                                                    responseMsg = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                                }

                                                if(TextUtils.isEmpty(responseMsg.Message)){
                                                    responseMsg.Message = "Error Response Code : " + response.code();
                                                }

                                                Toasty.error(getContext(), responseMsg.Message, Toast.LENGTH_SHORT,true).show();
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        // Also receives exceptions thrown inside the success
                                        // consumer, since RxJava routes them to the error
                                        // consumer.
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {

                                            mListener.onHideProgressBar();

                                            String msg = "";

                                            if( throwable instanceof  SocketTimeoutException){

                                                // A timeout opens a modal dialog whose Ok button has
                                                // an empty callback; unlike the load path there is
                                                // no retry, so the user has to tap the row again.
                                                new MaterialDialog.Builder(getContext())
                                                        .title("Error")
                                                        .theme(Theme.LIGHT)
                                                        .content("Koneksi internet anda terlalu lambat. Silakan coba lagi")
                                                        .positiveText("Ok")
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                            }
                                                        })
                                                        .show();

                                            }else{
                                                // Other failures show "Error " followed by the
                                                // throwable's message.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    /**
     * Fetches the loans for the cached current user's UserId with the fixed extra arguments "",
     * "LoanDate", 1 and 1000, then replaces the adapter. It is called from onResume, after a
     * verified payment, and from the timeout dialog's retry button.
     */
    private void bindData(){

        // When offline only a toast is shown and the list already on screen is left as it was.
        if (Utility.isNetworkAvailable(getContext())) {

            mListener.onShowProgressBar();

            TitanApiEndpointInterface apiService = TitanApplication
                    .getRetrofit().create(TitanApiEndpointInterface.class);
            apiService.getPiutang(Constant.getRetrofitAuthKey(),
                    Cache.getInstance().getCurrentUser().UserId, "",
                    "LoanDate", 1, 1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(mHideProgressBar)
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Response<List<ExpenseLoan>>>() {
                        @Override
                        public void accept(Response<List<ExpenseLoan>> response) throws Exception {

                            mListener.onHideProgressBar();

                            if (response.code() == 200) {

                                // Kept in the field so the adapter and later code see the same
                                // list.
                                mExpenseLoan = response.body();

                                // A fresh adapter is made on every load, so the listener is
                                // registered again; PiutangFragment.this is needed because a plain
                                // this here would be the anonymous Consumer.
                                mPiutangAdapter = new PiutangAdapter(getContext(), mExpenseLoan);
                                mPiutangAdapter.setOnItemClickListener(PiutangFragment.this);
                                mPiutangRecycleView.setAdapter(mPiutangAdapter);
                                // The layout manager is replaced on every load as well, which
                                // resets the list's scroll position.
                                mPiutangRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
                            } else if (response.code() == 401) {
                                Utility.logout(getContext());
                            } else {
                                mListener.onHideProgressBar();
                                ResponseMessage responseMsg = new ResponseMessage();

                                // Same error parsing as in the verify path: a 400 body supplies
                                // the message, other codes fall back to "Error Response Code : "
                                // plus the code.
                                if (response.code() == 400) {
                                    Gson gson = new Gson();
                                    responseMsg = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                }

                                if (TextUtils.isEmpty(responseMsg.Message)) {
                                    responseMsg.Message = "Error Response Code : " + response.code();
                                }

                                Toasty.error(getContext(), responseMsg.Message, Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            mListener.onHideProgressBar();

                            String msg = "";

                            if (throwable instanceof SocketTimeoutException) {

                                // On timeout, the dialog's positive button calls bindData again;
                                // each retry is a new request with its own progress bar, and a
                                // further timeout opens another dialog.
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
                                // Any other failure is toasted as "Error " plus the throwable's
                                // message.
                                msg = "Error " + throwable.getMessage();
                                Toasty.error(getContext(), msg, Toast.LENGTH_SHORT, true).show();
                            }

                        }
                    });
        }else{
            // The offline toast; no request and no progress bar.
            Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT,true).show();
        }
    }

    private void setupView(){

    }
}
