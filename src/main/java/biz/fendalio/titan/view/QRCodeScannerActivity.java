/*
 * Scans a QR code whose text is a user UUID and assigns that user driver tasks for one expense
 * group detail, plus an optional linked "tektok" detail. onCreate reads the main expense group
 * (sent as JSON) and the per-trip amounts, quantities, units and prices from the launching intent.
 * It then finds the matching detail objects and their group ids. Each scan builds one
 * CreateDriverTask, plus a child task when a tektok detail id was supplied, and posts the list
 * through Retrofit with RxJava. On HTTP 200 the returned user goes back to the caller as JSON with
 * RESULT_OK; most other outcomes resume the camera preview so the user can scan again.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.common.entity.create.CreateDriverTask;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;

import com.google.gson.Gson;
import com.google.zxing.Result;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Response;

/**
 * The scanner view calls handleResult with each decoded code; every failure path below calls
 * resumeCameraPreview so that another scan can be delivered.
 */
public class QRCodeScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    MainExpenseGroup mMainExpenseGroup;
    /**
     * Filled in onCreate; the tektok id stays null when no tektok detail id extra is passed, and
     * the tektok group id is only set when that detail is found.
     */
    UUID mExpenseGroupId, mExpenseGroupDetailId, mExpenseGroupDetailIdTektok, mExpenseGroupIdTektok;

    ExpenseGroupDetail mExpenseGroupDetail, mExpenseGroupDetailTektok;

    /**
     * Copied from intent extras, defaulting to 0.0 when absent; the tektok values are read only
     * when a tektok detail id is supplied.
     */
    double mAmountPerTrip, mTotalAmount, mAdditionalAmount, mCustomerPrice, mAmountTektokPerTrip, mTektokCustomerPrice;
    String mAdditionalDesc, mUnit, mTektokUnit;
    double mQuantityPerTrip, mTektokQuantityPerTrip;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this); // Programmatically initialize the scanner view
        setContentView(mScannerView);

        mMainExpenseGroup = new Gson().fromJson(getIntent().getStringExtra("mainExpenseGroup"), MainExpenseGroup.class);
        // This extra must be present and a valid UUID string, because UUID.fromString throws
        // otherwise and onCreate does not catch it.
        mExpenseGroupDetailId = UUID.fromString(getIntent().getStringExtra("expenseGroupDetailId"));
        mAmountPerTrip = getIntent().getDoubleExtra("amount",0.0);
        mTotalAmount = getIntent().getDoubleExtra("totalAmount",0.0);
        mAdditionalAmount = getIntent().getDoubleExtra("additionalAmount",0.0);
        mAdditionalDesc = getIntent().getStringExtra("additionalDesc");
        mUnit = getIntent().getStringExtra("unit");
        mQuantityPerTrip = getIntent().getDoubleExtra("quantityTrip",0);
        mCustomerPrice = getIntent().getDoubleExtra("customerPrice",0.0);

        // A quantity per trip of zero is rejected with a toast and the activity finishes, so the
        // detail lookup never runs.
        if(mQuantityPerTrip != 0){
            // The tektok detail is used only when its id extra is both non-null and non-empty;
            // otherwise the id is explicitly cleared so handleResult skips the second task.
            if(getIntent().getStringExtra("expenseGroupDetailIdTektok") != null && !TextUtils.isEmpty(getIntent().getStringExtra("expenseGroupDetailIdTektok"))){
                mExpenseGroupDetailIdTektok = UUID.fromString(getIntent().getStringExtra("expenseGroupDetailIdTektok"));
                mAmountTektokPerTrip = getIntent().getDoubleExtra("amountTektok",0.0);
                mTektokUnit = getIntent().getStringExtra("tektokUnit");
                mTektokQuantityPerTrip = getIntent().getDoubleExtra("tektokQuantityTrip",0);
                mTektokCustomerPrice = getIntent().getDoubleExtra("tektokCustomerPrice",0.0);
            }else {
                mExpenseGroupDetailIdTektok = null;
            }

            // This is a linear search over every group and detail, so if an id occurs more than
            // once the last match wins. The else-if means a detail matching the main id is never
            // taken as the tektok detail. If nothing matches, mExpenseGroupDetail stays null and a
            // later scan fails inside handleResult's catch block.
            for(ExpenseGroup eg : mMainExpenseGroup.ExpenseGroups){
                for(ExpenseGroupDetail egd : eg.ExpenseGroupDetails){
                    if(egd.ExpenseGroupDetailId.equals(mExpenseGroupDetailId)){
                        mExpenseGroupDetail = egd;
                        mExpenseGroupId = eg.ExpenseGroupId;
                    }else if(mExpenseGroupDetailIdTektok != null && egd.ExpenseGroupDetailId.equals(mExpenseGroupDetailIdTektok)){
                        mExpenseGroupDetailTektok = egd;
                        mExpenseGroupIdTektok = eg.ExpenseGroupId;
                    }
                }
            }
        }else {
            Toasty.error(QRCodeScannerActivity.this,"Quantity per trip tidak boleh 0", Toast.LENGTH_SHORT,true).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result result) {
        try {
            final List<CreateDriverTask> createDriverTaskList = new ArrayList<>();

            CreateDriverTask driverTask = new CreateDriverTask();
            CreateDriverTask tektokDriverTask;

            // The QR text must parse as a UUID; any other text throws IllegalArgumentException,
            // which the catch block turns into the scan-error toast.
            UUID userId = UUID.fromString(result.getText());
            // A new random id is made on every scan, so a retried scan sends fresh task ids rather
            // than reusing the previous attempt's.
            driverTask.DriverTaskId = UUID.randomUUID();
            driverTask.ParentDriverTaskId = null;

            driverTask.OrderId = mExpenseGroupDetail.OrderExpense.Order.OrderId;
            driverTask.OrderExpenseId = mExpenseGroupDetail.OrderExpense.OrderExpenseId;
            driverTask.MainExpenseGroupId = mMainExpenseGroup.MainExpenseGroupId;
            driverTask.ExpenseGroupId = mExpenseGroupId;
            driverTask.ExpenseGroupDetailId = mExpenseGroupDetail.ExpenseGroupDetailId;

            driverTask.UserId = userId;
            driverTask.Amount = mAmountPerTrip;
            driverTask.Quantity = mQuantityPerTrip;

            driverTask.Unit = mUnit;
            driverTask.CustomerPrice = mCustomerPrice;

            // The main task takes TotalAmount and the additional charge exactly as passed in the
            // intent.
            driverTask.TotalAmount = mTotalAmount;
            driverTask.AdditionalAmount = mAdditionalAmount;
            driverTask.AdditionalDescription = mAdditionalDesc;

            createDriverTaskList.add(driverTask);

            if(mExpenseGroupDetailIdTektok != null){
                tektokDriverTask = new CreateDriverTask();
                tektokDriverTask.DriverTaskId = UUID.randomUUID();
                // Linking to the main task's freshly generated id ties the tektok task to this
                // specific assignment.
                tektokDriverTask.ParentDriverTaskId = driverTask.DriverTaskId;

                tektokDriverTask.OrderId = mExpenseGroupDetailTektok.OrderExpense.Order.OrderId;
                tektokDriverTask.OrderExpenseId = mExpenseGroupDetailTektok.OrderExpense.OrderExpenseId;
                tektokDriverTask.MainExpenseGroupId = mMainExpenseGroup.MainExpenseGroupId;
                tektokDriverTask.ExpenseGroupId = mExpenseGroupIdTektok;
                tektokDriverTask.ExpenseGroupDetailId = mExpenseGroupDetailTektok.ExpenseGroupDetailId;

                tektokDriverTask.UserId = userId;
                tektokDriverTask.Amount = mAmountTektokPerTrip;
                tektokDriverTask.Quantity = mTektokQuantityPerTrip;

                tektokDriverTask.Unit = mTektokUnit;
                tektokDriverTask.CustomerPrice = mTektokCustomerPrice;

                // The tektok task's total equals its per-trip amount and carries no additional
                // charge or description.
                tektokDriverTask.TotalAmount = mAmountTektokPerTrip;
                tektokDriverTask.AdditionalAmount = 0.0;
                tektokDriverTask.AdditionalDescription = "";

                createDriverTaskList.add(tektokDriverTask);
            }

            // The network is checked before calling; when offline, no request is sent and scanning
            // resumes.
            if(Utility.isNetworkAvailable(QRCodeScannerActivity.this)){
                TitanApiEndpointInterface service = TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);
                // The request runs on an io thread and its result is observed on the main thread,
                // because the callbacks touch views and call setResult and finish.
                service.giveTaskToDriver(Constant.getRetrofitAuthKey(),createDriverTaskList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<Response<biz.fendalio.titan.common.entity.User>>bindToLifecycle())
                        .subscribe(new Consumer<Response<User>>() {
                            @Override
                            public void accept(Response<biz.fendalio.titan.common.entity.User> response) throws Exception {

                                // On success the driver user from the body is serialized back to
                                // JSON for the caller, and the activity closes.
                                if(response.code() == 200){
                                    Intent output = new Intent();

                                    biz.fendalio.titan.common.entity.User driverUser = response.body();
                                    output.putExtra("driverUser",new Gson().toJson(driverUser));

                                    setResult(RESULT_OK,output);

                                    finish();
                                }else if(response.code() == 401){
                                    Utility.logout(QRCodeScannerActivity.this);
                                }else {
                                    ResponseMessage responseMessage = new ResponseMessage();
                                    // Only 400 responses have their error body parsed as a
                                    // ResponseMessage. For any other code, or an empty message,
                                    // the toast falls back to the status code; for example, a 500
                                    // shows "Error Response Code : 500".
                                    if(response.code() == 400){
                                        responseMessage = new Gson().fromJson(response.errorBody().string(),ResponseMessage.class);
                                    }

                                    if(TextUtils.isEmpty(responseMessage.Message))
                                        responseMessage.Message = "Error Response Code : " + response.code();

                                    mScannerView.resumeCameraPreview(QRCodeScannerActivity.this);
                                    Toasty.error(QRCodeScannerActivity.this,responseMessage.Message, Toast.LENGTH_SHORT,true).show();
                                }


                            }
                        }, new Consumer<Throwable>() {
                            // This handles errors raised by the request stream, such as connection
                            // failures, showing the throwable's message.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mScannerView.resumeCameraPreview(QRCodeScannerActivity.this);
                                Toasty.error(QRCodeScannerActivity.this,"Error : " + throwable.getMessage(), Toast.LENGTH_SHORT,true).show();
                            }
                        });
            }else {
                mScannerView.resumeCameraPreview(QRCodeScannerActivity.this);
                Toasty.error(QRCodeScannerActivity.this,"No internet connection available ", Toast.LENGTH_SHORT,true).show();
            }


        }catch (Exception ex){
            mScannerView.resumeCameraPreview(QRCodeScannerActivity.this);
            Toasty.error(QRCodeScannerActivity.this,"Scan QR Code Error, Mohon coba lagi ", Toast.LENGTH_SHORT,true).show();
        }
    }
}
