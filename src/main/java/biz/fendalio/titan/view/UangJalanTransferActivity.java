/*
 * Shows one MainExpenseGroup received as JSON in the launching intent: its header fields, the
 * summed total of the expense groups whose IsEntrust matches the main group's, a list of their
 * ExpenseGroupDetail rows, and an amount used fetched from the driver-tasks endpoint. onCreate
 * parses the group. onResume and a successful result from the detail screen both run bindData,
 * which rebuilds the whole display from mMainExpenseGroup. A row click opens a detail screen that
 * can hand back an updated group. The advanced click cancels the remaining quantity of an order
 * expense on the server and closes the screen on success. Tapping the add-order image swaps the
 * content for an OrderFragment; a selection there opens OrderDetailActivity, and this screen
 * closes when that returns RESULT_OK.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.create.UpdateOrderExpense;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.UangJalanTransferAdapter;
import biz.fendalio.titan.view.fragment.BaseFragment;
import biz.fendalio.titan.view.fragment.OrderFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UangJalanTransferActivity extends BaseActivity implements BaseRecycleAdapter.AdapterOnClickListener, BaseRecycleAdapter.AdapterAdvancedOnClickListener, BaseFragment.OnFragmentInteractionListener {
    /**
     * Request code for UangJalanTransferDetailActivity; a RESULT_OK result carries the updated
     * group as JSON under the mainExpenseGroup extra.
     */
    private static final int REQUEST_MAIN_EXPENSE_GROUP = 1001;
    /**
     * Request code for OrderDetailActivity launched from the order list; a RESULT_OK result
     * finishes this screen.
     */
    private static final int REQUEST_ADD_ORDER_TO_MAIN_EXPENSE_GROUP = 1002;

    /**
     * Replaced with a new adapter on every bindData call.
     */
    UangJalanTransferAdapter mUangJalanAdapter;
    /**
     * The group on display, set from JSON in onCreate and replaced in onActivityResult; every
     * other handler reads it, so it must be non-null before bindData runs.
     */
    MainExpenseGroup mMainExpenseGroup;
    /**
     * Sum of TotalAmount over the driver tasks fetched in bindData; it is reset to zero before
     * each sum so that a reload does not add onto the previous total.
     */
    double mAmountUsed;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.uang_jalan_transfer_rv_main) RecyclerView mUangJalanRecycleView;
    @BindView(R.id.uang_jalan_content_tv_transaction_no) TextView transactionNoText;
    @BindView(R.id.uang_jalan_content_tv_transaction_date) TextView transactionDateText;
    @BindView(R.id.uang_jalan_content_tv_description) TextView descriptionText;
    @BindView(R.id.uang_jalan_content_tv_total_amount) TextView totalAmountText;
    @BindView(R.id.uang_jalan_content_tv_amount_used) TextView amountUsedText;
    @BindView(R.id.uang_jalan_content_iv_add_order) ImageView addOrderImage;
    @BindView(R.id.uang_jalan_content_main_scrollview) ScrollView mainScrolLView;
    @BindView(R.id.uang_jalan_content_main_framelayout) FrameLayout mainFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout and binds the views before BaseActivity.onCreate runs; the group is
        // parsed afterwards, which is early enough because bindData first runs from onResume.
        setupView();
        super.onCreate(savedInstanceState);


        // Gson yields null when the extra is absent, and bindData dereferences the group, so every
        // caller must supply this extra.
        mMainExpenseGroup = (new Gson()).fromJson(getIntent().getStringExtra("mainExpenseGroup"), MainExpenseGroup.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu selection falls through to other handlers; only
        // Up has an effect.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        bindData();
    }

    @Override
    public void onRecycleViewItemClick(Object item) {
        ExpenseGroupDetail expenseGroupDetail = (ExpenseGroupDetail) item;

        Intent intent = new Intent(this, UangJalanTransferDetailActivity.class);
        // A row with a parent is a child entry: the detail screen gets the parent's id as
        // expenseGroupDetailId and the row's own id as expenseGroupDetailIdTektok, otherwise it
        // gets only the row's id.
        if (expenseGroupDetail.ParentExpenseGroupDetailId == null) {
            intent.putExtra("expenseGroupDetailId", expenseGroupDetail.ExpenseGroupDetailId.toString());
        } else {
            intent.putExtra("expenseGroupDetailIdTektok", expenseGroupDetail.ExpenseGroupDetailId.toString());
            intent.putExtra("expenseGroupDetailId", expenseGroupDetail.ParentExpenseGroupDetailId.toString());
        }

        // The detail screen receives the whole group as JSON and may return an edited copy, which
        // onActivityResult picks up.
        intent.putExtra("mainExpenseGroup", (new Gson()).toJson(mMainExpenseGroup));
        startActivityForResult(intent, REQUEST_MAIN_EXPENSE_GROUP);
    }

    @Override
    public void onAdvancedRecycleViewItemClick(Object item, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE advancedRecycleViewClickType) {
        // Only the cancel click type is handled; any other type is ignored.
        if (advancedRecycleViewClickType == Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.CANCEL_ORDER_EXPENSE) {
            ExpenseGroupDetail expenseGroupDetail = (ExpenseGroupDetail) item;

            UpdateOrderExpense updateOrderExpense = new UpdateOrderExpense();
            updateOrderExpense.OrderId = expenseGroupDetail.OrderExpense.Order.OrderId;
            updateOrderExpense.OrderExpenseId = expenseGroupDetail.OrderExpense.OrderExpenseId;
            // Cancels only the quantity that is neither in progress nor finished, e.g. Quantity
            // 10, QuantityInProgress 3 and QuantityFinished 2 give 5.
            updateOrderExpense.QuantityRemainingCancel = expenseGroupDetail.OrderExpense.Quantity - expenseGroupDetail.OrderExpense.QuantityInProgress - expenseGroupDetail.OrderExpense.QuantityFinished;

            if (Utility.isNetworkAvailable(this)) {
                showProgressBar();

                // Runs on the io scheduler, delivers on the main thread and is bound to the
                // activity lifecycle, so its callbacks stop once the screen is torn down.
                TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).subtractOrder(Constant.getRetrofitAuthKey(), updateOrderExpense)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<Response<Void>>bindToLifecycle())
                        .subscribe(new Consumer<Response<Void>>() {
                            @Override
                            public void accept(Response<Void> response) throws Exception {
                                hideProgressBar();

                                // A 200 means the cancel succeeded, so the screen closes instead
                                // of reloading; a 401 logs the user out.
                                if (response.code() == 200) {
                                    Toasty.success(UangJalanTransferActivity.this, "Order berhasil dibatalkan", Toast.LENGTH_SHORT, true).show();
                                    finish();
                                } else if (response.code() == 401) {
                                    Utility.logout(UangJalanTransferActivity.this);
                                } else {
                                    // Only a 400 body is parsed as a ResponseMessage; for any
                                    // other code, or a 400 body without a message, the toast falls
                                    // back to the status code, e.g. Error Response Code : 500.
                                    ResponseMessage responseMessage = new ResponseMessage();
                                    if (response.code() == 400) {
                                        responseMessage = new Gson().fromJson(response.errorBody().string(), ResponseMessage.class);
                                    }

                                    if (TextUtils.isEmpty(responseMessage.Message)) {
                                        responseMessage.Message = "Error Response Code : " + response.code();
                                    }

                                    Toasty.error(UangJalanTransferActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgressBar();

                                // Transport failures such as timeouts end up here and only hide
                                // the progress bar and show the exception message.
                                Toasty.error(UangJalanTransferActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }
                        });
            } else {
                Toasty.error(this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // A cancelled result matches neither inner branch, so the screen keeps its current group.
        if (requestCode == REQUEST_MAIN_EXPENSE_GROUP) {
            if (resultCode == RESULT_OK) {
                // Replaces the displayed group with the copy edited on the detail screen and
                // redraws from it.
                mMainExpenseGroup = (new Gson()).fromJson(returnIntent.getStringExtra("mainExpenseGroup"), MainExpenseGroup.class);

                bindData();
            }
        } else if (requestCode == REQUEST_ADD_ORDER_TO_MAIN_EXPENSE_GROUP) {
            if (resultCode == RESULT_OK) {
                // An order was added to the group from OrderDetailActivity, so this screen closes.
                finish();
            }
        }
    }

    @Override
    public void onChangeTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onShowProgressBar() {
        showProgressBar();
    }

    @Override
    public void onHideProgressBar() {
        hideProgressBar();
    }

    @Override
    public void onItemSelected(Constant.ITEM_TYPE itemType, Object item) {
        // Only ORDER selections are acted on.
        if (itemType == Constant.ITEM_TYPE.ORDER) {
            OrderDetail orderDetail = (OrderDetail) item;

            // The selected order reaches OrderDetailActivity through the shared Cache singleton,
            // not through the intent.
            Cache.getInstance().setOrderDetail(orderDetail);

            Intent intent = new Intent(this, OrderDetailActivity.class);
            // The item type travels as its ordinal, so the receiver must map it back using the
            // same enum order.
            intent.putExtra("itemType", itemType.ordinal());
            intent.putExtra("fromUangJalan", true);
            // Unlike the detail-screen intent, this mainExpenseGroup extra holds only the group id
            // string, not the JSON.
            intent.putExtra("mainExpenseGroup", mMainExpenseGroup.MainExpenseGroupId.toString());
            startActivityForResult(intent, REQUEST_ADD_ORDER_TO_MAIN_EXPENSE_GROUP);
        }
    }

    private void setupView() {
        setContentView(R.layout.activity_uang_jalan_transfer);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list starts visible; the frame layout that hosts the order list is shown only after
        // the add-order tap.
        mainScrolLView.setVisibility(View.VISIBLE);

        addOrderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the expense list and puts a new OrderFragment into the frame layout.
                mainFrameLayout.setVisibility(View.VISIBLE);
                mainScrolLView.setVisibility(View.GONE);

                FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.uang_jalan_content_main_framelayout, OrderFragment.newInstance());
                transaction.commit();
            }
        });


    }

    private void bindData() {
        transactionNoText.setText(mMainExpenseGroup.TransactionNo);
        transactionDateText.setText(Utility.formatDate(mMainExpenseGroup.TransactionDate));
        descriptionText.setText(mMainExpenseGroup.Description);

        // This placeholder stays in place if there is no network or the driver-task request fails.
        amountUsedText.setText("- Loading -");

        List<ExpenseGroupDetail> expenseGroupDetails = new ArrayList<ExpenseGroupDetail>();

        // Only groups whose IsEntrust equals the main group's are counted: with the main group
        // true, groups of 500000 (true) and 200000 (false) give a total of 500000, and only the
        // first group's details are listed.
        double totalAmount = 0;
        for (ExpenseGroup expenseGroup : mMainExpenseGroup.ExpenseGroups) {
            if (mMainExpenseGroup.IsEntrust == expenseGroup.IsEntrust) {
                totalAmount += expenseGroup.TotalAmount;

                for (ExpenseGroupDetail expenseGroupDetail : expenseGroup.ExpenseGroupDetails) {
                    expenseGroupDetails.add(expenseGroupDetail);
                }
            }
        }

        totalAmountText.setText(Utility.formatNumericWithCurrency(totalAmount));

        // A fresh adapter is built on each call, so the list always mirrors the current
        // mMainExpenseGroup.
        mUangJalanAdapter = new UangJalanTransferAdapter(this, expenseGroupDetails);
        mUangJalanAdapter.setOnItemClickListener(this);
        mUangJalanAdapter.setOnItemClickAdvancedListener(this);
        mUangJalanRecycleView.setAdapter(mUangJalanAdapter);
        mUangJalanRecycleView.setLayoutManager(new LinearLayoutManager(this));

        if (Utility.isNetworkAvailable(this)) {
            showProgressBar();

            // Fetches the group's driver tasks with an empty filter, newest order-expense date
            // first, and the arguments 1 and 1000; the amount used is summed from whatever this
            // single call returns.
            TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).getDriverTasksByMainExpenseGroup(Constant.getRetrofitAuthKey(), mMainExpenseGroup.MainExpenseGroupId, "", "OrderExpense.OrderExpenseDate DESC", 1, 1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Response<List<DriverTask>>>bindToLifecycle())
                    .subscribe(new Consumer<Response<List<DriverTask>>>() {
                        @Override
                        public void accept(Response<List<DriverTask>> response) throws Exception {
                            hideProgressBar();

                            if (response.code() == 200) {

                                // A null or empty body leaves the amount used at zero.
                                mAmountUsed = 0;
                                if (response.body() != null && response.body().size() > 0) {
                                    for (DriverTask driverTask : response.body()) {
                                        mAmountUsed += driverTask.TotalAmount;
                                    }
                                }

                                amountUsedText.setText(Utility.formatNumericWithCurrency(mAmountUsed));
                            } else if (response.code() == 401) {
                                Utility.logout(UangJalanTransferActivity.this);
                            } else {
                                // Same error handling as the cancel request: a 400 body is parsed,
                                // and other codes fall back to the status-code text.
                                ResponseMessage responseMessage = new ResponseMessage();
                                if (response.code() == 400) {
                                    responseMessage = new Gson().fromJson(response.errorBody().string(), ResponseMessage.class);
                                }

                                if (TextUtils.isEmpty(responseMessage.Message)) {
                                    responseMessage.Message = "Error Response Code : " + response.code();
                                }

                                Toasty.error(UangJalanTransferActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgressBar();

                            Toasty.error(UangJalanTransferActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                        }
                    });
        } else {
            Toasty.error(this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }
}
