/*
 * Shows one MainExpenseGroup passed as JSON in the launching intent and lets the user confirm
 * receipt by typing a password. onCreate inflates and binds the views, decodes the two intent
 * extras into mMainExpenseGroup and mItemType, and then bindData fills the screen and wires the
 * accept button. Pressing accept validates the password and checks connectivity. It then sends the
 * group id and the password through the Retrofit endpoint on an IO thread and handles the reply on
 * the main thread. A 200 reply shows success and closes the screen; any other reply or error shows
 * a toast and re-enables the button.
 */
package biz.fendalio.titan.view;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class UangJalanDetailActivity extends BaseActivity {
    /**
     * Decoded from the "mainExpenseGroup" string extra. Every value that bindData and the accept
     * request read comes from this object.
     */
    MainExpenseGroup mMainExpenseGroup;
    /**
     * Selects which branch of bindData fills the screen.
     */
    Constant.ITEM_TYPE mItemType;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.uang_jalan_content_tv_transaction_no)
    TextView transactionNoText;

    @BindView(R.id.uang_jalan_content_tv_description)
    TextView descriptionText;

    @BindView(R.id.uang_jalan_content_tv_other_user_name)
    TextView otherUserNameText;

    @BindView(R.id.uang_jalan_tv_other_user)
    TextView getUangJalanFromText;

    @BindView(R.id.uang_jalan_content_tv_other_user_total_amount)
    TextView otherUserTotalAmountText;

    @BindView(R.id.uang_jalan_content_orders)
    TextView ordersText;

    @BindView(R.id.uang_jalan_content_tv_total_amount)
    TextView totalAmountText;

    @BindView(R.id.uang_jalan_content_tv_payment_method)
    TextView paymentMethodText;

    @BindView(R.id.uang_jalan_content_tv_bank_name)
    TextView bankNameText;

    @BindView(R.id.uang_jalan_content_tv_account_number)
    TextView accountNumberText;

    @BindView(R.id.uang_jalan_content_tv_account_name)
    TextView accountNameText;

    @BindView(R.id.uang_jalan_content_et_password)
    EditText passwordEditText;

    @BindView(R.id.uang_jalan_btn_accept)
    Button acceptButton;

    @BindView(R.id.uang_jalan_content_iv_warning)
    IconicsImageView warningImageView;

    @BindView(R.id.uang_jalan_content_cl_rekening_container)
    ConstraintLayout rekeningContainer;

    @BindView(R.id.uang_jalan_content_cl_titip_container)
    ConstraintLayout titipanContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflating and binding happen here, ahead of super.onCreate, so every bound view exists
        // before bindData runs below.
        setupView();

        super.onCreate(savedInstanceState);
        mMainExpenseGroup = new Gson().fromJson(getIntent().getStringExtra("mainExpenseGroup"), MainExpenseGroup.class);
        // The int extra is an ordinal used as an index into values(), so a number outside the
        // enum's range throws ArrayIndexOutOfBoundsException. When the extra is absent, the
        // ordinal of TERIMA_UANG_JALAN is used.
        mItemType = Constant.ITEM_TYPE.values()[getIntent().getIntExtra("itemType", Constant.ITEM_TYPE.TERIMA_UANG_JALAN.ordinal())];
        bindData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item has an action, but the method returns true for every item, so
        // none is passed on.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    private void setupView() {
        setContentView(R.layout.activity_uang_jalan_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindData() {
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when the password is empty; validate marks the field with an
                // error instead.
                if (validate()) {
                    if (Utility.isNetworkAvailable(UangJalanDetailActivity.this)) {
                        showProgressBar();
                        // Disabling the button prevents a second submission while the request is
                        // in flight. Each outcome below re-enables it.
                        acceptButton.setEnabled(false);
                        // subscribeOn runs the updateIsReceive call on the IO scheduler, and
                        // observeOn moves both callbacks to the main thread, where they touch
                        // views. The request carries the group id and the typed password.
                        TitanApplication.getRetrofit()
                                .create(TitanApiEndpointInterface.class)
                                .updateIsReceive(Constant.getRetrofitAuthKey(),
                                        mMainExpenseGroup.MainExpenseGroupId.toString(),
                                        passwordEditText.getText().toString())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(bindToLifecycle())
                                .subscribe(new Consumer<Response<Void>>() {
                                               @Override
                                               public void accept(Response<Void> response) throws Exception {
                                                   hideProgressBar();
                                                   acceptButton.setEnabled(true);
                                                   // The status code picks the outcome: 200 means
                                                   // success and the screen closes, 401 means the
                                                   // password was rejected, and every other code takes
                                                   // the error branch.
                                                   if (response.code() == 200) {
                                                       Toasty.success(UangJalanDetailActivity.this, "Konfirmasi Terima UJ Berhasil", Toast.LENGTH_SHORT, true).show();
                                                       UangJalanDetailActivity.this.finish();
                                                   } else if (response.code() == 401){
                                                       Toasty.error(UangJalanDetailActivity.this, "Invalid Password"  , Toast.LENGTH_SHORT, true).show();
                                                   } else {
                                                       // Starts with an empty message, so codes other than
                                                       // 400 fall through to the generic text below.
                                                       ResponseMessage responseMessage = new ResponseMessage();
                                                       if (response.code() == 400) {
                                                           Gson gson = new Gson();
                                                           // Only a 400 reply is parsed, as JSON into
                                                           // ResponseMessage, so the server's Message can be
                                                           // shown.
                                                           responseMessage = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                                       }
                                                       // Fills in a code-based message when none came back.
                                                       // For example, a 500 reply shows "Error Response
                                                       // Code : 500".
                                                       if (TextUtils.isEmpty(responseMessage.Message)) {
                                                           responseMessage.Message = "Error Response Code : " + response.code();
                                                       }
                                                       Toasty.error(UangJalanDetailActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                                   }
                                               }
                                           }
                                        ,new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Transport or parsing failures arrive here instead of in the
                                // response consumer. The button is re-enabled so the user can try
                                // again.
                                hideProgressBar();
                                acceptButton.setEnabled(true);
                                Toasty.error(UangJalanDetailActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }
                        });
                    } else {
                        // When offline, no request is made and only the toast appears.
                        hideProgressBar();
                        acceptButton.setEnabled(true);
                        Toasty.error(UangJalanDetailActivity.this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
                    }
                }
            }
        });

        transactionNoText.setText(mMainExpenseGroup.TransactionNo);
        descriptionText.setText(mMainExpenseGroup.Description);
        warningImageView.setIcon(new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_exclamation_triangle)
                .colorRes(R.color.yellow)
        );

        // Only TERIMA_UANG_JALAN fills the amount, order and bank sections. For any other item
        // type, only the transaction number, the description and the warning icon are set.
        if (mItemType == Constant.ITEM_TYPE.TERIMA_UANG_JALAN) {
            //terima uang jalan
            if (mMainExpenseGroup.IsEntrust) { //ini uang jalan titipan
                // In this entrusted case the bank section and both other-user lines are hidden,
                // and the titip container is shown.
                rekeningContainer.setVisibility(View.GONE);
                titipanContainer.setVisibility(View.VISIBLE);

                otherUserNameText.setVisibility(View.GONE);
                otherUserTotalAmountText.setVisibility(View.GONE);

                String orders = "";
                // Collects one order number per detail across all groups, each followed by a
                // newline. For example, details for orders A and B give "A\nB\n".
                for(ExpenseGroup eg : mMainExpenseGroup.ExpenseGroups) {
                    for (ExpenseGroupDetail egd :eg.ExpenseGroupDetails) {
                        orders += egd.OrderExpense.Order.OrderNo + "\n";
                    }
                }
                ordersText.setText(orders);
                totalAmountText.setText(Utility.formatNumericWithCurrency(mMainExpenseGroup.TotalAmount));
                paymentMethodText.setText(mMainExpenseGroup.PaymentMethod);

                // The contact name comes from the EntrustUser of the first group only, so this
                // branch needs at least one ExpenseGroup. An empty list throws
                // IndexOutOfBoundsException here.
                getUangJalanFromText.setText(String.format("Mohon kontak %s untuk penerimaan UJ titipan Anda.\nTekan Tombol 'KONFIRMASI TERIMA' hanya setelah Anda menerima UJ titipan Anda. ", mMainExpenseGroup.ExpenseGroups.get(0).EntrustUser.FirstName + " " + mMainExpenseGroup.ExpenseGroups.get(0).EntrustUser.LastName));
            } else {
                rekeningContainer.setVisibility(View.VISIBLE);
                // Bank details stay visible for any payment method except "Cash", which is
                // compared ignoring case.
                if (mMainExpenseGroup.PaymentMethod.equalsIgnoreCase("Cash")) {
                    rekeningContainer.setVisibility(View.GONE);
                }
                titipanContainer.setVisibility(View.GONE);

                String orders = "";
                double entrustTotalAmount = 0;
                // Entrusted groups add to entrustTotalAmount and set the name line; only the other
                // groups add order numbers. With several entrusted groups, the name line keeps the
                // last group's user while the amount sums all of them. For example, groups of 100
                // and 50 show 150.
                for(ExpenseGroup eg : mMainExpenseGroup.ExpenseGroups) {
                    if (eg.IsEntrust) {
                        otherUserNameText.setText("titipan ke " + eg.User.FirstName + " " + eg.User.LastName);
                        entrustTotalAmount += eg.TotalAmount;
                    } else {
                        for (ExpenseGroupDetail egd :eg.ExpenseGroupDetails) {
                            orders += egd.OrderExpense.Order.OrderNo + "\n";
                        }
                    }
                }

                // Both other-user lines appear only when the entrusted totals sum to more than
                // zero; otherwise they are hidden.
                if (entrustTotalAmount > 0) {
                    otherUserNameText.setVisibility(View.VISIBLE);
                    otherUserTotalAmountText.setVisibility(View.VISIBLE);
                    otherUserTotalAmountText.setText(Utility.formatNumericWithCurrency(entrustTotalAmount));
                } else {
                    otherUserNameText.setVisibility(View.GONE);
                    otherUserTotalAmountText.setVisibility(View.GONE);
                }

                ordersText.setText(orders);
                totalAmountText.setText(Utility.formatNumericWithCurrency(mMainExpenseGroup.TotalAmount));
                paymentMethodText.setText(mMainExpenseGroup.PaymentMethod);
                bankNameText.setText(mMainExpenseGroup.BankName);
                accountNumberText.setText(mMainExpenseGroup.BankAccountNumber);
                accountNameText.setText(mMainExpenseGroup.BankAccountName);
            }
        }
    }

    private boolean validate() {
        // Clears any earlier error first, so a field that has since been filled loses its old
        // message.
        passwordEditText.setError(null);
        boolean isValid = true;

        // Check password
        if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
            passwordEditText.setError("Password tidak boleh kosong");
            isValid = false;
        }
        return isValid;
    }

}
