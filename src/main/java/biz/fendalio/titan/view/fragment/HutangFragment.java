/*
 * Shows the current user's loans in a list and lets the user pay off a loan that has no payment
 * yet. Each resume calls bindData, which fetches the loans on an io thread and then, on the main
 * thread, builds a fresh HutangAdapter. That adapter reports item taps back to
 * onRecycleViewItemClick. A tap opens a confirmation dialog, and confirming posts a payment for
 * the loan's full amount; on a 200 response bindData runs again so the list refreshes. Both
 * requests show and hide the host's progress bar through mListener, which onAttach requires and
 * onDetach clears. Both send a 401 to Utility.logout, and show other failures as a toast or
 * dialog.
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
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.ResponseSisaHutang;
import biz.fendalio.titan.common.entity.create.CreateExpenseLoanPayment;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.HutangAdapter;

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

public class HutangFragment extends BaseFragment implements BaseRecycleAdapter.AdapterOnClickListener {
    /**
     * ButterKnife.bind fills this in onCreateView, and bindData sets its adapter and layout
     * manager.
     */
    @BindView(R.id.hutang_rv_main)
    RecyclerView mHutangRecycleView;

    /**
     * The body of the latest 200 response to getHutang. Every successful load replaces it, and it
     * is passed to the adapter built from it.
     */
    List<ExpenseLoan> mExpenseLoan;

    /**
     * Rebuilt on each successful load instead of being updated in place.
     */
    HutangAdapter mHutangAdapter;

    public HutangFragment() {
        // Required empty public constructor
    }

    /**
     * Passes no arguments bundle, because all data comes from bindData.
     */
    public static HutangFragment newInstance() {
        HutangFragment fragment = new HutangFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_hutang, container, false);
        // Must run before setupView and any use of mHutangRecycleView, since that field stays null
        // until binding.
        ButterKnife.bind(this, view);
        setupView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this fragment always reloads the loan list from
        // the server.
        mListener.onChangeTitle("Daftar Hutang");
        bindData();
    }

    @Override
    public void onRecycleViewItemClick(Object object) {

        // The adapter must pass ExpenseLoan items; any other type throws ClassCastException here.
        final ExpenseLoan expenseLoan = (ExpenseLoan) object;

        // Only loans without any payment yet can be paid off
        if (expenseLoan.TotalPayment == 0) {

            // Only the positive button has a callback, so Tidak just closes the dialog.
            new MaterialDialog.Builder(getContext())
                    .title("Pelunasan Hutang")
                    .theme(Theme.LIGHT)
                    .content("Apakah anda ingin melunasi hutang ini ?")
                    .positiveText("Ya")
                    .negativeText("Tidak")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                            // Connectivity is checked when the user confirms, not when the dialog
                            // opens.
                            if (Utility.isNetworkAvailable(HutangFragment.this.getContext())) {

                                // Shown before the request; each callback below hides it again.
                                mListener.onShowProgressBar();

                                CreateExpenseLoanPayment createExpenseLoanPayment = new CreateExpenseLoanPayment();
                                createExpenseLoanPayment.ExpenseLoanId = expenseLoan.ExpenseLoanId;
                                // The payment always equals the loan's full Amount, so one request
                                // covers the whole loan. For example, a loan with Amount 500000
                                // sends PaymentAmount 500000.
                                createExpenseLoanPayment.PaymentAmount = expenseLoan.Amount;

                                TitanApplication
                                        .getRetrofit()
                                        .create(TitanApiEndpointInterface.class)
                                        .payLoan(Constant.getRetrofitAuthKey(), createExpenseLoanPayment)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(HutangFragment.this.bindToLifecycle())
                                        .subscribe(new Consumer<Response<ResponseSisaHutang>>() {
                                                       @Override
                                                       public void accept(final Response<ResponseSisaHutang> response) throws Exception {


                                                           mListener.onHideProgressBar();

                                                           if (response.code() == 200) {

                                                               // Reloads from the server, so the paid loan's new
                                                               // state is not patched into the list locally.
                                                               bindData();

                                                               Toasty.success(HutangFragment.this.getContext(), "Pembayaran Hutang berhasil dilakukan, menunggu verifikasi pembayaran", Toast.LENGTH_SHORT, true).show();

                                                           } else if (response.code() == 401) {

                                                               // A 401 sends the user through Utility.logout
                                                               // instead of showing an error.
                                                               Utility.logout(HutangFragment.this.getContext());
                                                           } else {

                                                               mListener.onHideProgressBar();

                                                               ResponseMessage responseMessage = new ResponseMessage();

                                                               // Only a 400 body is parsed as a ResponseMessage.
                                                               // For any other code, the empty ResponseMessage
                                                               // falls through to the generated text below.
                                                               if (response.code() == 400) {
                                                                   Gson gson = new Gson();
                                                                   responseMessage = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                                               }

                                                               if (TextUtils.isEmpty(responseMessage.Message)) {
                                                                   // For example, a 500 with no message shows "Error
                                                                   // Response Code : 500".
                                                                   responseMessage.Message = "Error Response Code : " + response.code();
                                                               }

                                                               Toasty.error(HutangFragment.this.getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                                           }
                                                       }
                                                   },


                                                new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable error) throws Exception {
                                                        mListener.onHideProgressBar();

                                                        // Every error that reaches this consumer shows the
                                                        // same dialog. Unlike bindData there is no retry,
                                                        // and Ok only closes it.
                                                        new MaterialDialog.Builder(HutangFragment.this.getContext())
                                                                .title("Error")
                                                                .theme(Theme.LIGHT)
                                                                .content("Koneksi internet anda terlalu lambat. Silakan coba lagi")
                                                                .positiveText("Ok")
                                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                    @Override
                                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                                    }
                                                                }).show();
                                                    }
                                                }
                                        );
                            } else {
                                Toasty.error(HutangFragment.this.getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, because every title and progress
        // call goes through mListener. Any other context fails at attach time.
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
        // Cleared so the fragment no longer refers to the activity after detaching.
        mListener = null;
    }

    private void bindData() {
        // Without a network the request is skipped, and the list keeps whatever it showed before.
        if (Utility.isNetworkAvailable(this.getContext())) {
            mListener.onShowProgressBar();

            TitanApplication
                    .getRetrofit()
                    .create(TitanApiEndpointInterface.class)
                    .getHutang(Constant.getRetrofitAuthKey(), Cache.getInstance().getCurrentUser().UserId, "", "LoanDate", 1, 1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(mHideProgressBar)
                    .compose(HutangFragment.this.bindToLifecycle())
                    .subscribe(new Consumer<Response<List<ExpenseLoan>>>() {
                        @Override
                        public void accept(final Response<List<ExpenseLoan>> response) throws Exception {

                            // Hidden first, so every response code leaves the progress bar down.
                            mListener.onHideProgressBar();

                            if (response.code() == 200) {

                                mExpenseLoan = response.body();

                                // Registers this fragment as the click listener, which is how taps
                                // reach onRecycleViewItemClick.
                                mHutangAdapter = new HutangAdapter(HutangFragment.this.getContext(), mExpenseLoan);
                                mHutangAdapter.setOnItemClickListener(HutangFragment.this);
                                mHutangRecycleView.setAdapter(mHutangAdapter);
                                mHutangRecycleView.setLayoutManager(new LinearLayoutManager(HutangFragment.this.getContext()));
                            } else if (response.code() == 401) {

                                Utility.logout(HutangFragment.this.getContext());
                            } else {

                                mListener.onHideProgressBar();

                                ResponseMessage responseMessage = new ResponseMessage();

                                // As in the payment callback, only 400 error bodies are parsed;
                                // any other code gets the code-based message below.
                                if (response.code() == 400) {
                                    Gson gson = new Gson();
                                    responseMessage = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                }

                                if (TextUtils.isEmpty(responseMessage.Message)) {
                                    responseMessage.Message = "Error Response Code : " + response.code();
                                }

                                Toasty.error(HutangFragment.this.getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            mListener.onHideProgressBar();

                            // A timeout gets a dialog whose Coba Lagi button calls bindData again.
                            // That repeats the whole load, including the network check.
                            if (throwable instanceof SocketTimeoutException) {

                                new MaterialDialog.Builder(HutangFragment.this.getContext())
                                        .title("Error")
                                        .theme(Theme.LIGHT)
                                        .content("Koneksi internet anda terlalu lambat. Silakan coba lagi")
                                        .positiveText("Coba Lagi")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                HutangFragment.this.bindData();
                                            }
                                        }).show();

                            } else {

                                // Any other throwable is shown once as a toast with its message,
                                // and is not retried.
                                Toasty.error(HutangFragment.this.getContext(), "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    });
        } else {
            Toasty.error(this.getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Empty; the adapter and layout manager are attached in bindData after each load.
     */
    private void setupView() {
    }
}
