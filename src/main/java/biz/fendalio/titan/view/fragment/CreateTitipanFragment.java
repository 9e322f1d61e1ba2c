/*
 * Lets the current user pick a krani, load that krani's order expenses, choose one order and enter
 * a trip count and an optional additional amount, then submits one titipan request that holds a
 * single expense group with a single detail. onCreateView wires the listeners (setupView) and
 * loads the krani list (bindData). Picking a krani clears the order list, disables the form and
 * fetches that krani's orders. Clicking an order enables the form and pre-fills its trip count,
 * and edits recompute the read-only amount fields. Save validates, builds the request from the
 * chosen krani, the chosen order and the field texts, and clears the form via emptyView only on
 * success. Each server reply is handled the same way: 200 succeeds, 401 logs out, 400 reads a
 * message from the error body, and any other code shows the code.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.OrderExpense;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.ResponseTransactionNumber;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.common.entity.create.CreateExpenseGroup;
import biz.fendalio.titan.common.entity.create.CreateExpenseGroupDetail;
import biz.fendalio.titan.common.entity.create.CreateMainExpenseGroupTitipan;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.OrderExpenseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class CreateTitipanFragment extends BaseFragment implements BaseRecycleAdapter.AdapterOnClickListener {

    @BindView(R.id.order_expense_rv_main)
    RecyclerView mOrderExpenseRecycleView;
    @BindView(R.id.order_expense_et_trip)
    EditText tripText;
    @BindView(R.id.order_expense_et_uang_jalan_amount)
    EditText uangJalanAmountText;
    @BindView(R.id.order_expense_et_additional_uang_jalan_amount)
    EditText additionalUangJalanAmountText;
    @BindView(R.id.order_expense_et_total_uang_jalan_amount)
    EditText totalUangJalanAmountText;
    @BindView(R.id.order_expense_et_description)
    EditText descriptionText;
    @BindView(R.id.order_expense_et_krani)
    EditText kraniEditText;
    /**
     * Orders of the chosen krani as returned by the server; calculateTotal treats null as nothing
     * loaded.
     */
    List<OrderExpense> mOrderExpenses;
    /**
     * Kranis offered in the picker, with the current user taken out; it stays null until
     * bindData's request returns 200, and while it is null or empty the picker does not open.
     */
    List<User> mKranis;
    /**
     * The order the form is filled from; null means no order is chosen, which validate rejects.
     */
    OrderExpense mOrderExpense;
    /**
     * Position of the chosen krani in mKranis, or -1 for none; the picker pre-checks it and save
     * reads the krani's UserId through it.
     */
    int mKraniSelectedIndex;
    OrderExpenseAdapter mOrderExpenseAdapter;
    @BindView(R.id.order_expense_btn_save)
    Button saveButton;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public CreateTitipanFragment() {}

    public static CreateTitipanFragment newInstance() {
        return new CreateTitipanFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs again after each invalidateOptionsMenu from BaseFragment.setNotification, which
        // keeps the badge current.
        this.showNotification(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onRecycleViewItemClick(Object object) {
        mOrderExpense = (OrderExpense) object;
        setEnable(true);
        // Pre-fills the trip field with the order's full available trip count; this setText
        // already fires the trip TextWatcher, so the amounts are recomputed there as well as by
        // the direct call below.
        tripText.setText(String.valueOf(mOrderExpense.Trip));
        calculateTotal();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume because the host's title is shared by all its fragments.
        mListener.onChangeTitle("Titipan Uang Jalan");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_titipan, container, false);

        ButterKnife.bind(this, rootView);

        // Both branches run the same two steps and differ only in order; bindData's reply is
        // delivered later on the main thread, so the listeners are in place before it arrives
        // either way.
        if (savedInstanceState == null) {
            this.setupView();
            this.bindData();
        } else {
            this.bindData();
            this.setupView();
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so a host that does not implement the listener is found before any
        // callback dereferences mListener.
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

    private void setupView() {
        // The form stays disabled until an order is clicked, and -1 opens the picker with nothing
        // checked.
        setEnable(false);
        this.mKraniSelectedIndex = -1;
        kraniEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current order is dropped and the form locked as soon as the picker is
                // opened, even if the dialog is then dismissed without a choice.
                setEnable(false);
                mOrderExpense = null;

                if (mKranis != null && mKranis.size() > 0) {
                    new MaterialDialog.Builder(getContext())
                            .title("Pilih Krani")
                            .theme(Theme.LIGHT)
                            .items(mKranis)
                            .itemsCallbackSingleChoice(mKraniSelectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // The dialog was filled from mKranis, so which is a direct
                                    // index into it.
                                    final User user = mKranis.get(which);
                                    kraniEditText.setText(user.toString());
                                    mKraniSelectedIndex = which;
                                    // The previous krani's orders go, so none of them can be
                                    // saved under this krani if the new list does not load.
                                    mOrderExpenseRecycleView.setAdapter(null);
                                    if (Utility.isNetworkAvailable(getContext())) {
                                        mListener.onShowProgressBar();
                                        // Fetches the orders of the chosen user, with "KRANI" as
                                        // the role argument.
                                        TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).getOrderExpense(Constant.getRetrofitAuthKey(), user.UserId.toString(), "KRANI")
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .compose(bindToLifecycle())
                                                .subscribe(new Consumer<Response<List<OrderExpense>>>() {
                                                    @Override
                                                    public void accept(Response<List<OrderExpense>> listResponse) throws Exception {
                                                        mListener.onHideProgressBar();
                                                        if (listResponse.code() == 200) {
                                                            mOrderExpenses = listResponse.body();

                                                            // A null or empty list still gets an adapter, so the
                                                            // list shows nothing and the toast names the krani
                                                            // who has no orders.
                                                            if (mOrderExpenses == null || mOrderExpenses.size() <= 0) {
                                                                Toasty.error(getContext(), user.toString() + " belum mengambil order !", Toast.LENGTH_SHORT, true).show();
                                                            }

                                                            mOrderExpenseAdapter = new OrderExpenseAdapter(getContext(), mOrderExpenses);
                                                            mOrderExpenseAdapter.setOnItemClickListener(CreateTitipanFragment.this);
                                                            mOrderExpenseRecycleView.setAdapter(mOrderExpenseAdapter);
                                                            // A fresh layout manager is set along with each new
                                                            // adapter.
                                                            mOrderExpenseRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
                                                        } else if (listResponse.code() == 401) {
                                                            Utility.logout(getContext());
                                                        } else {
                                                            ResponseMessage responseMessage = new ResponseMessage();

                                                            if (listResponse.code() == 400) {
                                                                // Only a 400 body is parsed for a message; for any
                                                                // other code the empty ResponseMessage falls through
                                                                // to the code text, e.g. a 500 shows "Error Response
                                                                // Code : 500".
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
                                                    public void accept(Throwable throwable) throws Exception {
                                                        mListener.onHideProgressBar();
                                                        Toasty.error(getContext(), "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                                    }
                                                });
                                    } else {
                                        Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
                                    }

                                    return true; // allow selection
                                }
                            })
                            .show();
                }
            }
        });
        // Only the trip and additional fields are watched, because the two amount fields are
        // outputs that calculateTotal writes and never reads.
        tripText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                calculateTotal();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        additionalUangJalanAmountText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                calculateTotal();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing validate means an order is chosen, the trip count is between 1 and the
                // order's Trip, and a description is present.
                if (validate()) {
                    double uangJalan = mOrderExpense.UangJalanAmount;
                    double jumlahTrip = TextUtils.isEmpty(tripText.getText().toString()) ? 0 : Integer.parseInt(tripText.getText().toString());
                    // Example: UangJalanAmount 150000 and trip 2 give mainAmount 300000; with an
                    // additional 50000 the total field shows 350000.
                    double mainAmount = uangJalan * jumlahTrip;
                    double additionalAmount = TextUtils.isEmpty(additionalUangJalanAmountText.getText().toString()) ? 0 : Double.parseDouble(additionalUangJalanAmountText.getText().toString());

                    CreateMainExpenseGroupTitipan createTitipanUangJalan = new CreateMainExpenseGroupTitipan();
                    // The request is made out to the chosen krani, while the current user is
                    // recorded as EntrustUserId on the group.
                    createTitipanUangJalan.UserId = mKranis.get(mKraniSelectedIndex).UserId;
                    // One Date is taken here and copied to the group, so both carry the same
                    // timestamp.
                    createTitipanUangJalan.TransactionDate = new Date();
                    createTitipanUangJalan.Description = descriptionText.getText().toString();
                    // Both totals are parsed from the text calculateTotal wrote into the total
                    // field rather than recomputed from the inputs here.
                    createTitipanUangJalan.TotalAmount = Double.valueOf(totalUangJalanAmountText.getText().toString());
                    createTitipanUangJalan.TitipanAmount = Double.valueOf(totalUangJalanAmountText.getText().toString());
                    // The payment is fixed to cash, so all bank fields are sent blank.
                    createTitipanUangJalan.PaymentMethod = "Cash";
                    createTitipanUangJalan.BankName = "";
                    createTitipanUangJalan.BankAccountNumber = "";
                    createTitipanUangJalan.BankAccountName = "";
                    createTitipanUangJalan.IsEntrust = true;
                    createTitipanUangJalan.Password = "";

                    CreateExpenseGroup createExpenseGroup = new CreateExpenseGroup();
                    createExpenseGroup.ExpenseGroupDate = createTitipanUangJalan.TransactionDate;
                    createExpenseGroup.UserId = createTitipanUangJalan.UserId;
                    createExpenseGroup.TektokAmount = 0.0;
                    // The base amount (per-trip money times trips) and the additional amount are
                    // sent in separate fields, and their sum goes in TotalAmount.
                    createExpenseGroup.Amount = mainAmount;
                    createExpenseGroup.AdditionalAmount = additionalAmount;
                    createExpenseGroup.TotalAmount = Double.valueOf(totalUangJalanAmountText.getText().toString());
                    createExpenseGroup.IsEntrust = true;
                    createExpenseGroup.EntrustUserId = Cache.getInstance().getCurrentUser().UserId;
                    createExpenseGroup.IsLinkedTrip = false;
                    createExpenseGroup.LinkedTripName = "";

                    CreateExpenseGroupDetail createExpenseGroupDetail = new CreateExpenseGroupDetail();
                    createExpenseGroupDetail.OrderExpenseId = mOrderExpense.OrderExpenseId;
                    createExpenseGroupDetail.OrderId = mOrderExpense.Order.OrderId;
                    // Scales the order's per-trip quantity by the trips taken, e.g. QuantityTrip
                    // 10 and 2 trips give 20.
                    createExpenseGroupDetail.Quantity = mOrderExpense.QuantityTrip * jumlahTrip;
                    createExpenseGroupDetail.IsCanceled = false;

                    // The request always carries exactly one expense group, holding one detail for
                    // the chosen order.
                    createExpenseGroup.ExpenseGroupDetails = new ArrayList<>();
                    createExpenseGroup.ExpenseGroupDetails.add(createExpenseGroupDetail);
                    createTitipanUangJalan.ExpenseGroups = new ArrayList<>();
                    createTitipanUangJalan.ExpenseGroups.add(createExpenseGroup);

                    if (Utility.isNetworkAvailable(getContext())) {
                        mListener.onShowProgressBar();
                        TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).giveTitipan(Constant.getRetrofitAuthKey(), createTitipanUangJalan)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(bindToLifecycle())
                                .subscribe(new Consumer<Response<ResponseTransactionNumber>>() {
                                    @Override
                                    public void accept(Response<ResponseTransactionNumber> response) throws Exception {
                                        mListener.onHideProgressBar();
                                        if (response.code() == 200) {
                                            // The form is cleared only on success, so a rejected
                                            // submit keeps what the user typed.
                                            emptyView();
                                            Toasty.success(getContext(), "Titipan berhasil dibuat dengan nomor " + response.body().TransactionNo, Toast.LENGTH_SHORT, true).show();
                                        } else if (response.code() == 401) {
                                            Utility.logout(getContext());
                                        } else {
                                            ResponseMessage responseMessage = new ResponseMessage();

                                            if (response.code() == 400) {
                                                responseMessage = new Gson().fromJson(response.errorBody().string(), ResponseMessage.class);
                                            }

                                            if (TextUtils.isEmpty(responseMessage.Message)) {
                                                responseMessage.Message = "Error Response Code : " + response.code();
                                            }

                                            Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        mListener.onHideProgressBar();
                                        Toasty.error(getContext(), "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                    }
                                });

                    } else {
                        Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
                    }
                }
            }
        });
    }

    /**
     * Loads the krani list once per view creation; if the request fails, mKranis keeps its old
     * value, which is null the first time.
     */
    private void bindData() {

        if (Utility.isNetworkAvailable(getContext())) {
            mListener.onShowProgressBar();
            TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).getKranis(Constant.getRetrofitAuthKey())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Response<List<User>>>() {
                        @Override
                        public void accept(Response<List<User>> listResponse) throws Exception {
                            mListener.onHideProgressBar();
                            if (listResponse.code() == 200) {
                                mKranis = listResponse.body();
                                // the current user is not offered as a krani
                                for (User user : mKranis) {
                                    if (user.UserId.equals(Cache.getInstance().getCurrentUser().UserId)) {
                                        mKranis.remove(user);
                                        break;
                                    }
                                }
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
                        public void accept(Throwable throwable) throws Exception {
                            mListener.onHideProgressBar();
                            Toasty.error(getContext(), "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                        }
                    });
        } else {
            Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * The krani field is left out, so it stays clickable and another krani can be chosen while the
     * form is locked.
     */
    private void setEnable(boolean isEnable) {
        tripText.setEnabled(isEnable);
        uangJalanAmountText.setEnabled(isEnable);
        additionalUangJalanAmountText.setEnabled(isEnable);
        totalUangJalanAmountText.setEnabled(isEnable);
        descriptionText.setEnabled(isEnable);
        saveButton.setEnabled(isEnable);
    }

    /**
     * Both amount fields show zero unless orders are loaded and one is chosen. Trip text is parsed
     * as an int and the additional amount as a double, with empty text counted as 0. Example:
     * UangJalanAmount 150000, trip "3" and additional "" show 450000 in both fields.
     */
    private void calculateTotal() {
        double uangJalan = 0;
        double totalUangJalanAmount = 0;

        if (mOrderExpenses != null && mOrderExpense != null) {
            double mainAmount = mOrderExpense.UangJalanAmount * (TextUtils.isEmpty(tripText.getText().toString()) ? 0 : Integer.parseInt(tripText.getText().toString()));
            double additionalAmount = TextUtils.isEmpty(additionalUangJalanAmountText.getText().toString()) ? 0 : Double.parseDouble(additionalUangJalanAmountText.getText().toString());

            uangJalan = mainAmount;
            totalUangJalanAmount = mainAmount + additionalAmount;
        }

        uangJalanAmountText.setText(Utility.formatDouble(uangJalan));
        totalUangJalanAmountText.setText(Utility.formatDouble(totalUangJalanAmount));
    }

    /**
     * Every check runs instead of stopping at the first failure, so all field errors appear
     * together.
     */
    private boolean validate() {
        boolean isValid = true;

        if (mOrderExpense == null) {
            isValid = false;
            Toasty.error(getContext(), "Order harus dipilih", Toast.LENGTH_SHORT, true).show();
        }

        // Empty or non-positive trip counts fail here, e.g. "0".
        if (TextUtils.isEmpty(tripText.getText().toString()) || Integer.parseInt(tripText.getText().toString()) <= 0) {
            isValid = false;
            tripText.setError("Jumlah Trip harus diisi");
        }

        // Caps the trip count at the order's available trips, e.g. Trip 4 with an entry of 5
        // fails.
        if (mOrderExpense != null && !TextUtils.isEmpty(tripText.getText().toString()) && Integer.parseInt(tripText.getText().toString()) > mOrderExpense.Trip) {
            isValid = false;
            tripText.setError("Jumlah Trip melebihi dari yang tersedia");
        }

        if (TextUtils.isEmpty(descriptionText.getText().toString())) {
            isValid = false;
            descriptionText.setError("Deskripsi harus diisi");
        }

        return isValid;
    }

    /**
     * Resets the form after a successful save. mKranis is kept, so the picker still opens, but the
     * krani index and the chosen order are cleared so a new choice is needed.
     */
    private void emptyView() {
        mKraniSelectedIndex = -1;
        tripText.setText("");
        additionalUangJalanAmountText.setText("");
        kraniEditText.setText("");
        descriptionText.setText("");
        mOrderExpense = null;
        // An empty list rather than null clears the old orders from view so they cannot be picked
        // again; calculateTotal still shows zero because mOrderExpense is null.
        mOrderExpenses = new ArrayList<>();
        mOrderExpenseAdapter = new OrderExpenseAdapter(getContext(), mOrderExpenses);
        mOrderExpenseAdapter.setOnItemClickListener(CreateTitipanFragment.this);
        mOrderExpenseRecycleView.setAdapter(mOrderExpenseAdapter);
        mOrderExpenseRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
