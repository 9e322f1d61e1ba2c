/*
 * Lets the user pick a driver, listed by truck, for an expense group detail, then sends a
 * driver-task request guarded by that driver's password. onCreate binds the views, then bindData
 * reads the order data from the launching intent. It finds the main detail and an optional Tektok
 * detail inside the main expense group, then calls getUsers to load trucks into the list. Tapping
 * a truck calls onRecycleViewItemClick, which asks for the password and builds one task, or a
 * parent task plus a Tektok child, from the fields bindData filled. A successful post returns the
 * driver as JSON to the caller and closes the activity.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.Truck;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.common.entity.create.CreateDriverTask;
import biz.fendalio.titan.common.entity.create.CreateDriverTaskSecure;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.DriverAdapter;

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
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * getUsers registers this activity as the driver adapter's click listener, so a tapped row arrives
 * here as a Truck. bindData fills the per-order fields below, and they are only read afterwards
 * when a task is built.
 */
public class ChooseDriverActivity extends BaseActivity implements BaseRecycleAdapter.AdapterOnClickListener{

    /**
     * ChooseDriverActivity_ViewBinding assigns both views when setupView binds this activity; they
     * are null before that and after unbind.
     */
    @BindView(R.id.toolbar)     Toolbar toolbar;
    @BindView(R.id.choose_driver_rv_main)
    RecyclerView mDriverRecycleView;

    /**
     * Created on each successful truck fetch; a retry through getUsers replaces it rather than
     * updating it.
     */
    DriverAdapter mDriverAdapter;
    /**
     * The last truck list returned with status 200; every row the adapter shows comes from it.
     */
    List<Truck> mTrucks;

    /**
     * Parsed with Gson from the "mainExpenseGroup" JSON extra; bindData searches its ExpenseGroups
     * for the two detail ids.
     */
    MainExpenseGroup mMainExpenseGroup;
    /**
     * The detail whose id equals mExpenseGroupDetailId, plus the id of the expense group that
     * holds it; both stay null if no detail matches.
     */
    ExpenseGroupDetail mExpenseGroupDetail;
    UUID mExpenseGroupId;
    /**
     * Tektok counterparts of the fields above; they are only looked up when a non-empty
     * "expenseGroupDetailIdTektok" extra was given.
     */
    ExpenseGroupDetail mExpenseGroupDetailTektok;
    UUID mExpenseGroupTektokId;
    UUID mExpenseGroupDetailId;
    /**
     * Null means no Tektok task is sent; onPositive checks this id, not mExpenseGroupDetailTektok,
     * before it builds the child task.
     */
    UUID mExpenseGroupDetailTektokId;
    /**
     * Per-trip values copied from intent extras: a missing number reads as 0 and a missing string
     * as null. The Tektok values stay 0 or null when no Tektok id is given.
     */
    String mUnit;
    String mTektokUnit;
    double mAmountPerTrip;
    double mAmountTektokPerTrip;
    double mTotalAmount;
    double mAdditionalAmount;
    String mAdditionalDesc;
    double mQuantityPerTrip;
    double mTektokQuantityPerTrip;
    double mCustomerPrice;
    double mTektokCustomerPrice;

    /**
     * setupView runs first so the toolbar and the recycler view are bound before bindData, which
     * may call getUsers and fill the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupView();
        super.onCreate(savedInstanceState);

        bindData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow acts, but returning true marks every menu selection as
        // handled.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void onRecycleViewItemClick(Object item) {

        // The cast assumes the adapter delivers Truck items. The first TruckUsers entry is taken
        // as the driver, so a truck with an empty TruckUsers list throws here, outside the try
        // block below.
        final Truck tempTruck = (Truck) item;

        new MaterialDialog.Builder(this)
                .title("Password")
                .content("Silakan isi password " + tempTruck.TruckUsers.get(0).User.FirstName + " " + tempTruck.TruckUsers.get(0).User.LastName)
                .input(null, null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .positiveText("Simpan")
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String password = dialog.getInputEditText().getText().toString();

                        // Any exception while building the request ends in the catch at the bottom
                        // with a generic toast. One example is a NullPointerException when
                        // bindData found no matching detail.
                        try {

                            List<CreateDriverTask> createDriverTaskList = new ArrayList<>();

                            // The same user id goes into every task and into the secure wrapper,
                            // so the tasks and the password all refer to one driver.
                            UUID userId = tempTruck.TruckUsers.get(0).UserId;

                            CreateDriverTask createDriverTask = new CreateDriverTask();
                            // A fresh random id on each tap; the Tektok child copies it as its
                            // ParentDriverTaskId, so it must be set before the child is built.
                            createDriverTask.DriverTaskId = UUID.randomUUID();
                            createDriverTask.ParentDriverTaskId = null;
                            // Order ids come from the detail's OrderExpense, while ExpenseGroupId
                            // is the enclosing group that bindData found.
                            createDriverTask.OrderId = mExpenseGroupDetail.OrderExpense.Order.OrderId;
                            createDriverTask.OrderExpenseId = mExpenseGroupDetail.OrderExpense.OrderExpenseId;
                            createDriverTask.MainExpenseGroupId = mMainExpenseGroup.MainExpenseGroupId;
                            createDriverTask.ExpenseGroupId = mExpenseGroupId;
                            createDriverTask.ExpenseGroupDetailId = mExpenseGroupDetail.ExpenseGroupDetailId;
                            createDriverTask.UserId = userId;
                            // Amount, quantity, unit and customer price are per-trip extras, while
                            // TotalAmount and the additional fields pass the order values through
                            // unchanged.
                            createDriverTask.Amount = mAmountPerTrip;

                            createDriverTask.Quantity = mQuantityPerTrip;
                            createDriverTask.Unit = mUnit;
                            createDriverTask.CustomerPrice = mCustomerPrice;
                            createDriverTask.TotalAmount = mTotalAmount;
                            createDriverTask.AdditionalAmount = mAdditionalAmount;
                            createDriverTask.AdditionalDescription = mAdditionalDesc;

                            createDriverTaskList.add(createDriverTask);

                            // Tektok task is linked to the main task as its child
                            if (mExpenseGroupDetailTektokId != null) {
                                // With a Tektok id the list holds two tasks, for example main id A
                                // and child id B with ParentDriverTaskId A, both with the same
                                // UserId and MainExpenseGroupId.
                                CreateDriverTask createDriverTaskTekTok = new CreateDriverTask();
                                createDriverTaskTekTok.DriverTaskId = UUID.randomUUID();
                                createDriverTaskTekTok.ParentDriverTaskId = createDriverTask.DriverTaskId;
                                createDriverTaskTekTok.OrderId = mExpenseGroupDetailTektok.OrderExpense.Order.OrderId;
                                createDriverTaskTekTok.OrderExpenseId = mExpenseGroupDetailTektok.OrderExpense.OrderExpenseId;
                                createDriverTaskTekTok.MainExpenseGroupId = mMainExpenseGroup.MainExpenseGroupId;
                                createDriverTaskTekTok.ExpenseGroupId = mExpenseGroupTektokId;
                                createDriverTaskTekTok.ExpenseGroupDetailId = mExpenseGroupDetailTektok.ExpenseGroupDetailId;
                                createDriverTaskTekTok.UserId = userId;
                                createDriverTaskTekTok.Amount = mAmountTektokPerTrip;

                                createDriverTaskTekTok.Quantity = mTektokQuantityPerTrip;
                                createDriverTaskTekTok.Unit = mTektokUnit;
                                createDriverTaskTekTok.CustomerPrice = mTektokCustomerPrice;
                                // The child's TotalAmount is its per-trip amount, and it carries
                                // no additional amount or description.
                                createDriverTaskTekTok.TotalAmount = mAmountTektokPerTrip;
                                createDriverTaskTekTok.AdditionalAmount = 0d;
                                createDriverTaskTekTok.AdditionalDescription = "";

                                createDriverTaskList.add(createDriverTaskTekTok);
                            }

                            // The tasks travel together with the driver's user id and the typed
                            // password in a single request body.
                            CreateDriverTaskSecure createDriverTaskSecure = new CreateDriverTaskSecure();
                            createDriverTaskSecure.CreateDriverTasks = createDriverTaskList;
                            createDriverTaskSecure.UserId = userId;
                            createDriverTaskSecure.Password = password;

                            // Without a network no request is sent, and the toast is the only
                            // feedback.
                            if (Utility.isNetworkAvailable(ChooseDriverActivity.this)) {
                                showProgressBar();
                                TitanApiEndpointInterface apiService =
                                        TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);

                                // The call runs on the io scheduler and results come back on the
                                // main thread, so the callbacks can touch views and finish the
                                // activity.
                                apiService.giveTaskToDriverWithPassword(Constant.getRetrofitAuthKey(), createDriverTaskSecure)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(bindToLifecycle())
                                        .subscribe(new Consumer<Response<User>>() {
                                            @Override
                                            public void accept(Response<User> response) throws Exception {
                                                hideProgressBar();
                                                int code = response.code();
                                                // On 200 the returned User goes back as JSON under
                                                // "driverUser" with RESULT_OK, so the caller reads
                                                // the chosen driver from the result intent.
                                                if (code == 200) {
                                                    Intent intent=new Intent();
                                                    User retUser = response.body();
                                                    intent.putExtra("driverUser", new Gson().toJson(retUser) );
                                                    setResult(AppCompatActivity.RESULT_OK,intent);

                                                    finish();
                                                } else if (code == 401) {
                                                    // A 401 hands off to Utility.logout and shows
                                                    // nothing else.
                                                    Utility.logout(ChooseDriverActivity.this);
                                                } else {
                                                    ResponseMessage responseMessage = new ResponseMessage();

                                                    if (code == 400) {
                                                        // A 400 error body is parsed as a JSON object, and
                                                        // the default message stays unless it has a
                                                        // "Message" key. A body that is not JSON makes
                                                        // JSONObject throw, and RxJava routes that exception
                                                        // to the error consumer below.
                                                        String retValue = response.errorBody().string();
                                                        JSONObject retObject = new JSONObject(retValue);

                                                        responseMessage.Message = "Gagal Membuat Titipan";

                                                        if(retObject.has("Message")) {
                                                            responseMessage.Message = String.valueOf(retObject.get("Message"));
                                                        }
                                                    } else {
                                                        // Any other status shows its number; for example,
                                                        // 500 gives "Error Response Code 500".
                                                        responseMessage.Message = "Error Response Code " + response.code();
                                                    }

                                                    Toasty.error(ChooseDriverActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                // Network failures and exceptions thrown in the
                                                // success consumer both end here; the progress bar
                                                // is hidden before the toast.
                                                hideProgressBar();
                                                Toasty.error(ChooseDriverActivity.this, "Error : " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();

                                            }
                                        });
                            } else {
                                hideProgressBar();
                                Toasty.error(ChooseDriverActivity.this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (Exception e) {
                            hideProgressBar();
                            Toasty.error(ChooseDriverActivity.this, "Pilih Supir Error, Mohon coba lagi ", Toast.LENGTH_SHORT, true).show();

                        }
                    }
                })
                .show();

    }

    /**
     * getSupportActionBar returns the toolbar's bar here only because setSupportActionBar has
     * already run.
     */
    private void setupView() {
        setContentView(R.layout.activity_choose_driver);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindData () {
        // The "expenseGroupDetailId" extra is required: UUID.fromString throws on a null or
        // malformed value, and nothing here catches it.
        mMainExpenseGroup = new Gson().fromJson(getIntent().getStringExtra("mainExpenseGroup"), MainExpenseGroup.class);
        mExpenseGroupDetailId = UUID.fromString(getIntent().getStringExtra("expenseGroupDetailId"));
        mAmountPerTrip = getIntent().getDoubleExtra("amount", 0);
        mTotalAmount = getIntent().getDoubleExtra("totalAmount", 0);
        mAdditionalAmount = getIntent().getDoubleExtra("additionalAmount", 0);
        mAdditionalDesc = getIntent().getStringExtra("additionalDesc");
        mUnit = getIntent().getStringExtra("unit");
        mQuantityPerTrip = getIntent().getDoubleExtra("quantityTrip", 0);
        mCustomerPrice = getIntent().getDoubleExtra("customerPrice", 0);

        // A zero quantity per trip stops here: an error toast is shown and the activity finishes
        // without fetching trucks.
        if (mQuantityPerTrip != 0) {
            // Null and empty both mean no Tektok task; a non-empty value must parse as a UUID.
            if (getIntent().getStringExtra("expenseGroupDetailIdTektok") == null || TextUtils.isEmpty(getIntent().getStringExtra("expenseGroupDetailIdTektok"))) {
                mExpenseGroupDetailTektokId = null;
            } else {
                mExpenseGroupDetailTektokId = UUID.fromString(getIntent().getStringExtra("expenseGroupDetailIdTektok"));
                mAmountTektokPerTrip = getIntent().getDoubleExtra("amountTektok", 0);
                mTektokUnit = getIntent().getStringExtra("tektokUnit");
                mTektokQuantityPerTrip = getIntent().getDoubleExtra("tektokQuantityTrip", 0);
                mTektokCustomerPrice = getIntent().getDoubleExtra("tektokCustomerPrice", 0);
            }

            // Scans every detail of every group. The main id is tested first, so a detail matching
            // both ids becomes only the main one, and a later match overwrites an earlier one.
            // Example: group G1 holds D1 and D2; main id D2 and Tektok id D1 give
            // mExpenseGroupDetail D2 and mExpenseGroupDetailTektok D1, with both group ids G1.
            for (ExpenseGroup tempExpenseGroup : mMainExpenseGroup.ExpenseGroups) {
                for (ExpenseGroupDetail tempExpenseGroupDetail : tempExpenseGroup.ExpenseGroupDetails) {
                    if (tempExpenseGroupDetail.ExpenseGroupDetailId.equals(mExpenseGroupDetailId)) {
                        mExpenseGroupDetail = tempExpenseGroupDetail;
                        mExpenseGroupId = tempExpenseGroup.ExpenseGroupId;
                    } else if (mExpenseGroupDetailTektokId != null && tempExpenseGroupDetail.ExpenseGroupDetailId.equals(mExpenseGroupDetailTektokId)) {
                        mExpenseGroupDetailTektok = tempExpenseGroupDetail;
                        mExpenseGroupTektokId = tempExpenseGroup.ExpenseGroupId;
                    }
                }
            }

            // Trucks load only after the search above, so rows become tappable only once the
            // details are set.
            getUsers();
        } else {
            Toasty.error(ChooseDriverActivity.this, "Quantity per trip tidak boleh 0", Toast.LENGTH_SHORT, true).show();
            finish();
        }
    }

    /**
     * Fetches the drivers' trucks and fills the recycler view. bindData calls it, and a timeout
     * retry reaches it again through bindData.
     */
    public void getUsers(){
        if (Utility.isNetworkAvailable(ChooseDriverActivity.this)) {
            showProgressBar();
            TitanApiEndpointInterface apiService =
                    TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);

            apiService.getDriverWithTruck(Constant.getRetrofitAuthKey())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Response<List<Truck>>>() {
                        @Override
                        public void accept(Response<List<Truck>> listResponse) throws Exception {
                            hideProgressBar();
                            int code = listResponse.code();
                            if (code == 200) {
                                mTrucks = listResponse.body();
                                // Setting this activity as the item listener links each row tap to
                                // onRecycleViewItemClick.
                                mDriverAdapter = new DriverAdapter(ChooseDriverActivity.this, mTrucks);
                                mDriverAdapter.setOnItemClickListener(ChooseDriverActivity.this);
                                mDriverRecycleView.setAdapter(mDriverAdapter);
                                mDriverRecycleView.setLayoutManager(new LinearLayoutManager(ChooseDriverActivity.this));

                            } else if (code == 401) {
                                Utility.logout(ChooseDriverActivity.this);
                            } else {
                                ResponseMessage responseMessage = new ResponseMessage();
                                // A 400 body is read as a ResponseMessage. Other statuses, or a
                                // 400 with an empty Message, fall back to the code, for example
                                // "Error Response Code : 404".
                                if (code == 400) {
                                    responseMessage = new Gson().fromJson(listResponse.errorBody().string(),ResponseMessage.class);
                                }
                                if (TextUtils.isEmpty(responseMessage.Message)) {
                                    responseMessage.Message = "Error Response Code : " + listResponse.code();
                                }

                                Toasty.error(ChooseDriverActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgressBar();

                            // Only a SocketTimeoutException offers a retry; its button calls
                            // bindData, which re-reads every extra and fetches the trucks again.
                            if (throwable instanceof SocketTimeoutException) {
                                new MaterialDialog.Builder(ChooseDriverActivity.this)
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
                                // Any other failure only shows the throwable's message.
                                Toasty.error(ChooseDriverActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();

                            }
                        }
                    });

        } else {
            // This path showed no progress bar, so there is nothing to hide.
            Toasty.error(ChooseDriverActivity.this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();

        }
    }
}
