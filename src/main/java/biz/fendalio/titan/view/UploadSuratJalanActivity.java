/*
 * Lets a driver finish a delivery task by entering a Surat Jalan number, the final quantity,
 * container and seal numbers, a photo of the note and any extra expenses, then sends them to the
 * server. onCreate parses the DriverTask passed as JSON in the launching intent. It then runs
 * setupView, which binds views and installs listeners. Last it runs bindData, which loads KRANI
 * fee types and only then fills the form and creates the expense list. Photos come back from
 * Camera2Activity through onActivityResult and are stored as base64 either on mDriverTask or on
 * the expense row whose index was saved when its photo button was tapped. The upload button runs
 * validate, may check expense note numbers with the server, and then upload builds one
 * UpdateDriverTask and posts it.
 */
package biz.fendalio.titan.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskAdditionalFee;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.FeeType;
import biz.fendalio.titan.common.entity.GLType;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.create.CreateDriverTaskAdditionalFee;
import biz.fendalio.titan.common.entity.create.UpdateDriverTask;
import biz.fendalio.titan.common.entity.create.UpdateDriverTaskWaypoint;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.UangJalanAdditionalFeeAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/**
 * Also serves as the click listener for the expense list. Rows report a photo request or an amount
 * change through onAdvancedRecycleViewItemClick.
 */
public class UploadSuratJalanActivity extends BaseActivity implements BaseRecycleAdapter.AdapterAdvancedOnClickListener {

    /**
     * Request codes for startActivityForResult. Both open the same Camera2Activity, so
     * onActivityResult relies on these codes alone to tell whether the photo belongs to the
     * delivery note or to an expense row.
     */
    private final static int REQUEST_SURAT_JALAN_IMAGE = 1001;
    private final static int REQUEST_ADDITIONAL_EXPENSE_IMAGE = 1002;

    /**
     * Views are injected by ButterKnife.bind in setupView, so none of these fields may be used
     * before that call.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.upload_uang_jalan_et_no_surat_jalan) EditText suratJalanNoText;
    @BindView(R.id.upload_uang_jalan_et_quantity) EditText quantityEditText;
    @BindView(R.id.upload_uang_jalan_tv_unit) TextView unitText;
    @BindView(R.id.upload_uang_jalan_chck_revo) CheckBox revoCheckbox;
    @BindView(R.id.upload_uang_jalan_iv_surat_jalan) ImageView suratJalanImageView;
    @BindView(R.id.upload_uang_jalan_et_container1_no) EditText container1NoEditText;
    @BindView(R.id.upload_uang_jalan_et_container2_no) EditText container2NoEditText;
    @BindView(R.id.upload_uang_jalan_et_seal1_no) EditText seal1NoEditText;
    @BindView(R.id.upload_uang_jalan_et_seal2_no) EditText seal2NoEditText;
    @BindView(R.id.upload_uang_jalan_chck_change_container) CheckBox changeContainerCheckbox;

    /**
     * Replacement container and seal fields, shown only while changeContainerCheckbox is checked.
     * Whenever they are hidden they are also cleared, so upload sends them as empty strings.
     */
    @BindView(R.id.upload_uang_jalan_et_new_container1_no) EditText newContainer1NoEditText;
    @BindView(R.id.upload_uang_jalan_et_new_container2_no) EditText newContainer2NoEditText;
    @BindView(R.id.upload_uang_jalan_et_new_seal1_no) EditText newSeal1NoEditText;
    @BindView(R.id.upload_uang_jalan_et_new_seal2_no) EditText newSeal2NoEditText;

    /**
     * Read-only amounts. The first three come from mDriverTask in bindData, and the last two are
     * rewritten by calculateBalance on every expense change.
     */
    @BindView(R.id.upload_uang_jalan_tv_uang_jalan_amount) TextView uangJalanAmountText;
    @BindView(R.id.upload_uang_jalan_tv_uang_jalan_additional_amount) TextView uangJalanAdditionalAmountText;
    @BindView(R.id.upload_uang_jalan_tv_uang_jalan_additional_desc) TextView uangJalanAdditionalDescText;
    @BindView(R.id.upload_uang_jalan_tv_additional_expense_amount) TextView expenseAmountText;
    @BindView(R.id.upload_uang_jalan_tv_balance_amount) TextView balanceAmountText;

    /**
     * The layouts decide what is visible. validate, however, asks the EditTexts inside them
     * whether they are enabled to decide whether a value is required.
     */
    @BindView(R.id.upload_uang_jalan_til_container1_no) TextInputLayout container1NoTextInputLayout;
    @BindView(R.id.upload_uang_jalan_til_new_container1_no) TextInputLayout newContainer1NoTextInputLayout;
    @BindView(R.id.upload_uang_jalan_til_container2_no) TextInputLayout container2NoTextInputLayout;
    @BindView(R.id.upload_uang_jalan_til_new_container2_no) TextInputLayout newContainer2NoTextInputLayout;
    @BindView(R.id.upload_uang_jalan_til_seal1_no) TextInputLayout seal1NoTextInputLayout;
    @BindView(R.id.upload_uang_jalan_til_new_seal1_no) TextInputLayout newSeal1NoTextInputLayout;
    @BindView(R.id.upload_uang_jalan_til_seal2_no) TextInputLayout seal2NoTextInputLayout;
    @BindView(R.id.upload_uang_jalan_til_new_seal2_no) TextInputLayout newSeal2NoTextInputLayout;

    @BindView(R.id.additional_fee_rv_main) RecyclerView mAdditionalFeeRecycleView;
    @BindView(R.id.upload_uang_jalan_iv_add_expense) ImageView addExpenseButton;
    @BindView(R.id.upload_uang_jalan_btn_upload) Button uploadButton;

    /**
     * mAllFeeTypes is the fee-type response body and is handed to the expense adapter. The
     * document and non-document lists are that same data split by each type's IsDocument flag.
     */
    List<FeeType> mAllFeeTypes;
    List<FeeType> mDocumentFeeTypes;
    List<FeeType> mNonDocumentFeeTypes;
    /**
     * Expense rows entered on this screen. The list stays null until fee types load successfully,
     * and is then an empty list that the adapter is built on. The null checks below cover a failed
     * or skipped load.
     */
    List<DriverTaskAdditionalFee> mDriverTaskAdditionalFees;
    /**
     * Built from the intent's driverTask JSON. It also carries the delivery-note photo (FileName,
     * MimeType, base64 content) once one is taken.
     */
    DriverTask mDriverTask;

    /**
     * Null until bindData succeeds. The add-expense handler relies on that to do nothing before
     * the list exists.
     */
    UangJalanAdditionalFeeAdapter mUangJalanAdditionalFeeAdapter;

    /**
     * Sum of all expense Amounts as of the last calculateBalance call.
     */
    double mTotalExpenseAmount;
    /**
     * Position of the expense row whose photo button was tapped last. It is written before the
     * camera opens and read when the camera result arrives, so the two calls share it.
     */
    int mSelectedIndexDriverTaskAdditionalFee;


    /**
     * mDriverTask is parsed first because the listeners installed in setupView read
     * mDriverTask.Unit when they fire. bindData runs last because it writes to views bound in
     * setupView and calls calculateBalance, which reads mDriverTask.AdditionalAmount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String driverTaskJson = getIntent().getStringExtra("driverTask");
        mDriverTask = new Gson().fromJson(driverTaskJson, DriverTask.class);

        setupView();
        super.onCreate(savedInstanceState);

        bindData();

    }

    /**
     * Only the toolbar's up arrow has an action, and it behaves like the back key. Every item
     * returns true, so no menu selection reaches the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home :
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * The row is found by reference (==) rather than equals, so the stored index names exactly the
     * object the adapter passed in, even if two rows hold equal data. An amount change does not
     * open anything; it only recomputes the expense total and balance.
     */
    @Override
    public void onAdvancedRecycleViewItemClick(Object object, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE clickType) {
        DriverTaskAdditionalFee additionalFee = (DriverTaskAdditionalFee) object;
        if (clickType == Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.ADDITIONAL_EXPENSE_IMAGE) {
            for (int i = 0; i< mDriverTaskAdditionalFees.size(); i++) {
                if (mDriverTaskAdditionalFees.get(i) == additionalFee) {
                    mSelectedIndexDriverTaskAdditionalFee = i;
                    break;
                }
            }

            Intent intent = new Intent(this, Camera2Activity.class);
            startActivityForResult(intent, REQUEST_ADDITIONAL_EXPENSE_IMAGE);
        }
        else if (clickType == Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.AMOUNT_ADDITIONAL_EXPENSE_CHANGE) {
            calculateBalance();
        }
    }

    /**
     * Both branches expect Camera2Activity to return the saved image's name in the fileName extra.
     * The bytes are read back from that file, encoded as base64 and tagged as JPEG. A cancelled
     * capture, or any result code other than RESULT_OK, leaves all state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SURAT_JALAN_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                String imageName = data.getStringExtra("fileName");
                byte [] imageFile = Utility.getFile(this, imageName);
                // Glide shows a preview from the raw bytes, while the base64 copy stored below is
                // what upload sends.
                Glide.with(this).load(imageFile).into(suratJalanImageView);
                String base64 = Utility.toBase64(imageFile);

                mDriverTask.ImageContentString64 = base64;
                // Setting FileName is what satisfies the delivery-note photo check in validate.
                mDriverTask.FileName = imageName;
                mDriverTask.MimeType = "image/jpeg";
            }
        }
        else if (requestCode == REQUEST_ADDITIONAL_EXPENSE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                String imageName = data.getStringExtra("fileName");
                byte [] imageFile = Utility.getFile(this, imageName);

                String base64 = Utility.toBase64(imageFile);
                // Uses the index saved in onAdvancedRecycleViewItemClick just before the camera
                // was opened for that row.
                mDriverTaskAdditionalFees.get(mSelectedIndexDriverTaskAdditionalFee).ImageContent = base64;
                mDriverTaskAdditionalFees.get(mSelectedIndexDriverTaskAdditionalFee).FileName = imageName;
                mDriverTaskAdditionalFees.get(mSelectedIndexDriverTaskAdditionalFee).MimeType = "image/jpeg";

                // Passing a payload makes RecyclerView give PAYLOAD_IMAGE to the adapter's
                // payload-aware bind for this one row instead of a full rebind.
                mUangJalanAdditionalFeeAdapter.notifyItemChanged(mSelectedIndexDriverTaskAdditionalFee, "PAYLOAD_IMAGE");
            }
        }
    }

    /**
     * Sets the starting state: the second container and seal fields and all four replacement
     * fields are hidden, and the replacement fields are empty. It then wires the change-container
     * box and the quantity field so those fields follow them. Finally it installs the handlers
     * that add an expense, take the note photo and start the upload.
     */
    private void setupView() {
        setContentView(R.layout.activity_upload_surat_jalan);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Enables the up arrow that onOptionsItemSelected handles. It needs the toolbar to have
        // been set as the support action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeContainerCheckbox.setChecked(false);
        container2NoTextInputLayout.setVisibility(View.GONE);
        seal2NoTextInputLayout.setVisibility(View.GONE);
        newContainer1NoTextInputLayout.setVisibility(View.GONE);
        newContainer2NoTextInputLayout.setVisibility(View.GONE);
        newSeal1NoTextInputLayout.setVisibility(View.GONE);
        newSeal2NoTextInputLayout.setVisibility(View.GONE);
        newContainer1NoEditText.setText("");
        newContainer2NoEditText.setText("");
        newSeal1NoEditText.setText("");
        newSeal2NoEditText.setText("");
        // Each toggle first hides and clears all replacement fields and sets revo unchecked but
        // enabled, so both branches start from the same state. Checking the box then disables
        // revo, so through this path revo and a container change are never both set.
        changeContainerCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                newContainer1NoTextInputLayout.setVisibility(View.GONE);
                newContainer2NoTextInputLayout.setVisibility(View.GONE);
                newSeal1NoTextInputLayout.setVisibility(View.GONE);
                newSeal2NoTextInputLayout.setVisibility(View.GONE);
                newContainer1NoEditText.setText("");
                newContainer2NoEditText.setText("");
                newSeal1NoEditText.setText("");
                newSeal2NoEditText.setText("");
                revoCheckbox.setChecked(false);
                revoCheckbox.setEnabled(true);

                if (isChecked) {
                    newContainer1NoEditText.setEnabled(true);
                    newContainer1NoTextInputLayout.setVisibility(View.VISIBLE);
                    newSeal1NoEditText.setEnabled(true);
                    newSeal1NoTextInputLayout.setVisibility(View.VISIBLE);
                    newContainer2NoEditText.setEnabled(true);
                    newContainer2NoTextInputLayout.setVisibility(View.VISIBLE);
                    newSeal2NoTextInputLayout.setEnabled(true);
                    newSeal2NoTextInputLayout.setVisibility(View.VISIBLE);
                    revoCheckbox.setEnabled(false);
                    // For Kontainer units only the first character of the quantity is read. Empty,
                    // or starting with 1 (such as "1", "1,0" or "10"), counts as one container. In
                    // that case the second replacement pair is hidden, cleared and disabled, and
                    // validate then skips it.
                    if (mDriverTask.Unit.equalsIgnoreCase("Kontainer")) {
                        if (quantityEditText.getText().toString().trim().equalsIgnoreCase("") ||
                                quantityEditText.getText().toString().trim().substring(0, 1).equalsIgnoreCase("1")) {

                            newContainer2NoTextInputLayout.setVisibility(View.GONE);
                            newSeal2NoTextInputLayout.setVisibility(View.GONE);
                            newContainer2NoEditText.setText("");
                            newContainer2NoEditText.setEnabled(false);
                            newSeal2NoEditText.setText("");
                            newSeal2NoEditText.setEnabled(false);
                        }
                    }

                }
            }
        });


        // Revo starts unchecked. It may be switched on a few lines below from the cached order's
        // export status.
        revoCheckbox.setChecked(false);
        // Fires after every edit to the quantity, including setText in bindData and the rewrite
        // inside this watcher. Each run starts by showing and enabling all second-container
        // fields, then narrows them by the change-container state and by the quantity.
        quantityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Seal 2 only visible when quantity > 1

                container2NoEditText.setEnabled(true);
                newContainer2NoEditText.setEnabled(true);
                container2NoTextInputLayout.setVisibility(View.VISIBLE);
                seal2NoEditText.setEnabled(true);
                newSeal2NoEditText.setEnabled(true);
                seal2NoTextInputLayout.setVisibility(View.VISIBLE);

                // The replacement fields follow the change-container box. When the box is off they
                // are hidden and emptied, so no stale replacement number reaches upload.
                if (changeContainerCheckbox.isChecked()) {
                    newContainer1NoTextInputLayout.setEnabled(true);
                    newSeal1NoEditText.setEnabled(true);
                    newContainer2NoTextInputLayout.setEnabled(true);
                    newSeal2NoEditText.setEnabled(true);
                    newContainer1NoTextInputLayout.setVisibility(View.VISIBLE);
                    newSeal1NoTextInputLayout.setVisibility(View.VISIBLE);
                    newContainer2NoTextInputLayout.setVisibility(View.VISIBLE);
                    newSeal2NoTextInputLayout.setVisibility(View.VISIBLE);
                }
                else {
                    newContainer1NoTextInputLayout.setEnabled(false);
                    newSeal1NoEditText.setEnabled(false);
                    newContainer2NoTextInputLayout.setEnabled(false);
                    newSeal2NoEditText.setEnabled(false);
                    newContainer1NoTextInputLayout.setVisibility(View.GONE);
                    newContainer2NoTextInputLayout.setVisibility(View.GONE);
                    newSeal1NoTextInputLayout.setVisibility(View.GONE);
                    newSeal2NoTextInputLayout.setVisibility(View.GONE);
                    newContainer1NoEditText.setText("");
                    newContainer2NoEditText.setText("");
                    newSeal1NoEditText.setText("");
                    newSeal2NoEditText.setText("");
                }
                // The Kontainer quantity rule looks at the first character only. Empty or 1 hides
                // and clears both second-row pairs, 2 keeps them, and anything else is rewritten
                // to "1". The rewrite fires this watcher again, which then takes the first branch.
                // Example: typing "3" becomes "1" and the second container and seal disappear,
                // while "2,0" set by bindData keeps them.
                if (mDriverTask.Unit.equalsIgnoreCase("Kontainer")) {
                    if (quantityEditText.getText().toString().trim().equalsIgnoreCase("") || quantityEditText.getText().toString().trim().substring(0, 1).equalsIgnoreCase("1")) {
                        container2NoEditText.setEnabled(false);
                        container2NoEditText.setText("");
                        container2NoTextInputLayout.setVisibility(View.GONE);
                        seal2NoEditText.setEnabled(false);
                        seal2NoEditText.setText("");
                        seal2NoTextInputLayout.setVisibility(View.GONE);
                        newContainer2NoTextInputLayout.setEnabled(false);
                        newContainer2NoTextInputLayout.setVisibility(View.GONE);
                        newContainer2NoEditText.setText("");
                        newSeal2NoEditText.setEnabled(false);
                        newSeal2NoTextInputLayout.setVisibility(View.GONE);
                        newSeal2NoEditText.setText("");
                    }
                    else if (quantityEditText.getText().toString().trim().substring(0, 1).equalsIgnoreCase("2")) {
                        //Quantity 2 is valid, keep the value
                    } else {
                        quantityEditText.setText("1");
                    }

                }

            }
        });

        // An order whose cached ExportStatus is OPEN, in any letter case, starts with revo
        // checked. This reads the order detail held by Cache, so one must already be cached when
        // this screen opens.
        if (!TextUtils.isEmpty(Cache.getInstance().getOrderDetail().Order.ExportStatus) && Cache.getInstance().getOrderDetail().Order.ExportStatus.equalsIgnoreCase("OPEN")) {
            revoCheckbox.setChecked(true);
        }

        addExpenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list exists only once the fee types have loaded.
                if (mUangJalanAdditionalFeeAdapter == null) {
                    return;
                }
                // Each new row points back to this task and is stamped with the current time as
                // its transaction date. It is appended to the shared list, and the adapter is told
                // about that single insertion at the end.
                DriverTaskAdditionalFee additionalFee = new DriverTaskAdditionalFee();
                additionalFee.DriverTask = mDriverTask;
                additionalFee.TransactionDate = new Date();

                mDriverTaskAdditionalFees.add(additionalFee);
                mUangJalanAdditionalFeeAdapter.notifyItemInserted(mDriverTaskAdditionalFees.size() - 1);
            }
        });

        // Tapping the note image opens the camera. The result comes back through onActivityResult
        // under REQUEST_SURAT_JALAN_IMAGE.
        suratJalanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadSuratJalanActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_SURAT_JALAN_IMAGE);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every validate rule passes and a network is available.
                // Field errors are already shown by validate, so a failed check needs no message
                // here.
                if (validate()) {

                    if (Utility.isNetworkAvailable(UploadSuratJalanActivity.this)) {
                        showProgressBar();
                        // Collects the trimmed previous-note numbers typed on expense rows and
                        // skips null or blank ones. The server check below therefore runs only
                        // when at least one row names a previous note.
                        final List<String> suratJalanNos = new ArrayList<>();
                        if (mDriverTaskAdditionalFees != null && mDriverTaskAdditionalFees.size() > 0) {
                            for (DriverTaskAdditionalFee additionalFee : mDriverTaskAdditionalFees) {
                                if (additionalFee.SuratJalanNo != null && !TextUtils.isEmpty(additionalFee.SuratJalanNo.trim())) {
                                    suratJalanNos.add(additionalFee.SuratJalanNo.trim());
                                }
                            }
                        }

                        // When there are numbers to check, upload waits for the server's answer.
                        // When there are none, it runs straight away.
                        if (suratJalanNos.size() > 0) {
                            TitanApplication
                                    .getRetrofit()
                                    .create(TitanApiEndpointInterface.class)
                                    .validateSuratJalanNo(Constant.getRetrofitAuthKey(), suratJalanNos)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindToLifecycle())
                                    .subscribe(new Consumer<Response<List<DriverTask>>>() {
                                        @Override
                                        public void accept(Response<List<DriverTask>> listResponse) throws Exception {
                                            hideProgressBar();
                                            // The body lists the tasks the server matched. Each
                                            // requested number must equal some task's
                                            // DeliveryOrderNo, ignoring case and surrounding
                                            // spaces. The loop stops at the first number with no
                                            // match and reports only that one. Example: sending A1
                                            // and b2 against a reply holding only B2 fails on A1.
                                            if (listResponse.code() == 200) {
                                                List<DriverTask> driverTasks = listResponse.body();
                                                boolean allSuratJalanNoFound = true;
                                                String suratJalanNoNotFound = "";
                                                for (String suratJalanNo : suratJalanNos) {
                                                    boolean found = false;
                                                    for (DriverTask foundDriverTask : driverTasks) {
                                                        if (foundDriverTask.DeliveryOrderNo.trim().equalsIgnoreCase(suratJalanNo.trim())) {
                                                            found = true;
                                                            break;
                                                        }
                                                    }

                                                    if (!found) {
                                                        allSuratJalanNoFound = false;
                                                        suratJalanNoNotFound = suratJalanNo;
                                                        break;
                                                    }
                                                }

                                                if (allSuratJalanNoFound) {
                                                    // upload shows the progress bar again for its own
                                                    // request, which was hidden at the top of this
                                                    // callback.
                                                    upload();
                                                }
                                                else {
                                                    hideProgressBar();
                                                    Toasty.error(UploadSuratJalanActivity.this, "Surat Jalan dengan No " + suratJalanNoNotFound + " tidak ketemukan", Toast.LENGTH_SHORT, true).show();
                                                }

                                            } else {
                                                // A 401 logs the user out. A 400 is read as a JSON
                                                // ResponseMessage from the error body. Any other
                                                // code, or a 400 whose message is empty, shows the
                                                // code itself, for example "Error Response Code :
                                                // 500". The screen stays open in every case.
                                                if (listResponse.code() == 401) {
                                                    Utility.logout(UploadSuratJalanActivity.this);
                                                } else {
                                                    hideProgressBar();
                                                    ResponseMessage responseMessage = new ResponseMessage();
                                                    if (listResponse.code() == 400) {
                                                        responseMessage = new Gson().fromJson(listResponse.errorBody().string(), ResponseMessage.class);
                                                    }
                                                    if (TextUtils.isEmpty(responseMessage.Message)) {
                                                        responseMessage.Message = "Error Response Code : " + listResponse.code();
                                                    }
                                                    Toasty.error(UploadSuratJalanActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                                }

                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            hideProgressBar();
                                            // A socket timeout is reported in a light-themed
                                            // dialog that asks the driver to try again. Any other
                                            // failure shows the throwable's message in a toast.
                                            if (throwable instanceof SocketTimeoutException) {
                                                new MaterialDialog.Builder(UploadSuratJalanActivity.this)
                                                        .title("Error")
                                                        .theme(Theme.LIGHT)
                                                        .content("Koneksi internet anda terlalu lambat. Silakan coba lagi")
                                                        .positiveText("Coba Lagi")
                                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                            @Override
                                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                Toasty.error(UploadSuratJalanActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                            }
                                        }
                                    });
                        } else {
                            // With no previous-note numbers to verify, the request goes out
                            // directly.
                            upload();
                        }

                    } else {
                        Toasty.error(UploadSuratJalanActivity.this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
                    }
                }
            }
        });
    }

    /**
     * Loads the fee types, and only on success fills the form and creates the expense list. A
     * failed load that is not a logout shows a toast and closes the screen. Without a network it
     * shows a toast only and leaves the form unfilled, with no expense adapter.
     */
    private void bindData() {
        if (Utility.isNetworkAvailable(this)) {
            showProgressBar();

            // Fee types are requested for the KRANI GL type only.
            TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).getFeeTypes(Constant.getRetrofitAuthKey(), "", GLType.KRANI.toString(), "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(new Consumer<Response<List<FeeType>>>() {
                        @Override
                        public void accept(Response<List<FeeType>> listResponse) throws Exception {
                            // The progress bar is hidden before the status is checked, so every
                            // outcome below starts with it hidden.
                            hideProgressBar();
                            if (listResponse.code() == 200) {

                                // A null body leaves both split lists empty. mAllFeeTypes is still
                                // passed to the adapter as received.
                                mAllFeeTypes = listResponse.body();
                                mDocumentFeeTypes = new ArrayList<>();
                                mNonDocumentFeeTypes = new ArrayList<>();

                                if (mAllFeeTypes != null) {
                                    for (FeeType feeType : mAllFeeTypes) {

                                        // Each type goes into exactly one of the two lists,
                                        // depending on its IsDocument flag.
                                        if (feeType.IsDocument) {
                                            mDocumentFeeTypes.add(feeType);
                                        }
                                        else {
                                            mNonDocumentFeeTypes.add(feeType);
                                        }
                                    }
                                }

                                //Populate UI
                                quantityEditText.setText(String.valueOf(mDriverTask.Quantity).replace('.', ','));
                                // The quantity setText just above writes the double with its point
                                // turned into a comma (2.0 becomes "2,0") and fires the quantity
                                // watcher, which applies the Kontainer rules to the fresh value.
                                unitText.setText(mDriverTask.Unit);
                                container1NoEditText.setText(mDriverTask.ContainerNo1);
                                seal1NoEditText.setText(mDriverTask.SealNo1);
                                container2NoEditText.setText(mDriverTask.ContainerNo2);
                                seal2NoEditText.setText(mDriverTask.SealNo2);
                                uangJalanAmountText.setText(Utility.formatNumericWithCurrency(mDriverTask.Amount));
                                uangJalanAdditionalAmountText.setText(Utility.formatNumericWithCurrency(mDriverTask.AdditionalAmount));
                                uangJalanAdditionalDescText.setText(mDriverTask.AdditionalDescription);
                                // The expense list is created further down, so this first call
                                // sees no rows. The expense total is therefore zero and the
                                // balance equals AdditionalAmount.
                                calculateBalance();


                                // For a single Kontainer the second container and seal are
                                // disabled, and validate treats disabled fields as not required.
                                if (mDriverTask.Unit.equalsIgnoreCase("Kontainer") && mDriverTask.Quantity == 1) {
                                    container2NoEditText.setEnabled(false);
                                    seal2NoEditText.setEnabled(false);
                                }

                                //Bind Additional Expense
                                mDriverTaskAdditionalFees = new ArrayList<>();
                                // The empty list given here is the same object that the
                                // add-expense handler appends to. This activity receives the rows'
                                // photo and amount events through the listener set below.
                                mUangJalanAdditionalFeeAdapter = new UangJalanAdditionalFeeAdapter(UploadSuratJalanActivity.this, mDriverTaskAdditionalFees, mAllFeeTypes);
                                mUangJalanAdditionalFeeAdapter.setOnItemClickAdvancedListener(UploadSuratJalanActivity.this);

                                mAdditionalFeeRecycleView.setAdapter(mUangJalanAdditionalFeeAdapter);
                                mAdditionalFeeRecycleView.setLayoutManager(new LinearLayoutManager(UploadSuratJalanActivity.this));
                            }
                            else {
                                // Error handling matches the upload handlers, except that a
                                // non-logout error also closes the screen because the form is not
                                // usable without fee types.
                                if (listResponse.code() == 401) {
                                    Utility.logout(UploadSuratJalanActivity.this);
                                }
                                else {
                                    ResponseMessage responseMessage = new ResponseMessage();
                                    if (listResponse.code() == 400) {
                                        responseMessage = new Gson().fromJson(listResponse.errorBody().string(), ResponseMessage.class);
                                    }
                                    if (TextUtils.isEmpty(responseMessage.Message)) {
                                        responseMessage.Message = "Error Response Code : " + listResponse.code();
                                    }
                                    Toasty.error(UploadSuratJalanActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                    finish();
                                }

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgressBar();

                            // Both failure kinds close the screen after the toast. Only the
                            // message differs: the timeout gets a fixed text and other errors show
                            // the throwable's message.
                            if (throwable instanceof SocketTimeoutException) {
                                Toasty.error(UploadSuratJalanActivity.this, "Koneksi internet anda terlalu lambat. Silakan coba lagi", Toast.LENGTH_SHORT, true).show();
                                finish();
                            } else {
                                Toasty.error(UploadSuratJalanActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                finish();
                            }
                        }
                    });
        }
        else {
            // Without a network nothing loads, mUangJalanAdditionalFeeAdapter stays null, and the
            // add-expense button does nothing.
            Toasty.error(this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Sums Amount over all expense rows and shows the total and what is left of the additional
     * allowance. Example: AdditionalAmount 100000 with rows of 30000 and 20000 gives an expense of
     * 50000 and a balance of 50000. The balance goes negative when expenses exceed the allowance,
     * and the base Amount plays no part in it.
     */
    private void calculateBalance() {
        double totalExpense = 0;
        if (mDriverTaskAdditionalFees != null && mDriverTaskAdditionalFees.size() > 0) {
            for (DriverTaskAdditionalFee additionalFee : mDriverTaskAdditionalFees) {
                totalExpense += additionalFee.Amount;
            }
        }

        // Kept in a field so the last computed total is available after this method returns.
        mTotalExpenseAmount = totalExpense;
        expenseAmountText.setText(Utility.formatNumericWithCurrency(mTotalExpenseAmount));
        balanceAmountText.setText(Utility.formatNumericWithCurrency(mDriverTask.AdditionalAmount - mTotalExpenseAmount));

    }

    /**
     * Sets an error on every failing field instead of stopping at the first, so the driver sees
     * all field problems at once. The photo and expense-row checks run only after all field rules
     * pass. They stop at the first problem and show a single toast.
     */
    private boolean validate() {
        boolean valid = true;
        // The note number is checked without trimming, so text made only of spaces passes here.
        if (suratJalanNoText.getText().toString().isEmpty()) {
            valid = false;
            suratJalanNoText.setError("Nomor Surat Jalan harus diisi");
        }

        // A Kontainer quantity must start with 1 or 2; "2" and "1,0" pass, "3" fails. The second
        // container number is required only while its field is enabled, which bindData and the
        // quantity watcher control.
        if (mDriverTask.Unit.equalsIgnoreCase("Kontainer")) {
            if (quantityEditText.getText().toString().trim().isEmpty()
                    || (!quantityEditText.getText().toString().trim().substring(0,1).equalsIgnoreCase("1")
                    && !quantityEditText.getText().toString().trim().substring(0,1).equalsIgnoreCase("2"))) {
                valid = false;
                quantityEditText.setError("Quantity harus 1 atau 2");
            }
            if (container1NoEditText.getText().toString().trim().isEmpty()) {
                valid = false;
                container1NoEditText.setError("Nomor Kontainer 1 harus diisi");
            }
            if (container2NoEditText.isEnabled()) {
                if (container2NoEditText.getText().toString().trim().isEmpty()) {
                    valid = false;
                    container2NoEditText.setError("Nomor Kontainer 2 harus diisi");
                }
            }
            // Both second-row replacement checks test newContainer2NoEditText's enabled state, so
            // the second new seal is required exactly when the second new container is.
            if (changeContainerCheckbox.isChecked()) {
                if (newContainer1NoEditText.getText().toString().trim().isEmpty()) {
                    valid = false;
                    newContainer1NoEditText.setError("Nomor Kontainer Baru 1 harus diisi");
                }
                if (newSeal1NoEditText.getText().toString().trim().isEmpty()) {
                    valid = false;
                    newSeal1NoEditText.setError("Nomor Seal Baru 1 harus diisi");
                }
                if (newContainer2NoEditText.isEnabled()) {
                    if (newContainer2NoEditText.getText().toString().trim().isEmpty()) {
                        valid = false;
                        newContainer2NoEditText.setError("Nomor Kontainer Baru 2 harus diisi");
                    }
                }
                if (newContainer2NoEditText.isEnabled()) {
                    if (newSeal2NoEditText.getText().toString().trim().isEmpty()) {
                        valid = false;
                        newSeal2NoEditText.setError("Nomor Seal Baru 2 harus diisi");
                    }
                }

            }
            else {
                // Without a container change, seal numbers are required only when the order's
                // product type name is exactly Export, with case-sensitive comparison. The chain
                // from Order through ProductType is dereferenced, so each of those objects must be
                // present.
                if(mDriverTask.Order.CustomerRoute.Product.ProductType.ProductTypeName.equals("Export")) {
                    if (seal1NoEditText.getText().toString().trim().isEmpty()) {
                        valid = false;
                        seal1NoEditText.setError("Nomor Seal 1 harus diisi");
                    }
                    if (seal2NoEditText.isEnabled()) {
                        if (seal2NoEditText.getText().toString().trim().isEmpty()) {
                            valid = false;
                            seal2NoEditText.setError("Nomor Seal 2 harus diisi");
                        }
                    }
                }
            }
        }
        else {
            // Other units accept a decimal with a comma, e.g. "2,5" parses to 2.5. Text that is no
            // such number, such as "," alone or "1,2,3", and zero are rejected.
            if (!Utility.isDecimal(quantityEditText.getText().toString().trim()) || (Double.parseDouble(quantityEditText.getText().toString().trim().replace(',','.')) <= 0)) {
                valid = false;
                quantityEditText.setError("Quantity harus diisi");
            }

        }
        // The delivery-note photo counts as present once onActivityResult has set
        // mDriverTask.FileName.
        if (valid) {
            if (TextUtils.isEmpty(mDriverTask.FileName)) {
                Toasty.error(this, "Foto surat jalan harus diisi", Toast.LENGTH_SHORT, true).show();
                valid = false;
            }
            else {
                // Rows are checked in list order. The first row that lacks a photo, a fee type, a
                // non-zero amount or a non-blank description ends the loop with that one message.
                // A negative amount passes the zero check.
                if (mDriverTaskAdditionalFees != null && mDriverTaskAdditionalFees.size() > 0) {
                    for (DriverTaskAdditionalFee additionalFee : mDriverTaskAdditionalFees) {
                        if (TextUtils.isEmpty(additionalFee.FileName)) {
                            Toasty.error(this, "Foto di pengeluaran harus diisi", Toast.LENGTH_SHORT, true).show();
                            valid = false;
                            break;
                        }

                        if (additionalFee.FeeType == null) {
                            Toasty.error(this, "Jenis Biaya di pengeluaran harus diisi", Toast.LENGTH_SHORT, true).show();
                            valid = false;
                            break;
                        }

                        if (additionalFee.Amount == 0) {
                            Toasty.error(this, "Jumlah di pengeluaran harus diisi", Toast.LENGTH_SHORT, true).show();
                            valid = false;
                            break;
                        }

                        if (additionalFee.Description == null || additionalFee.Description.trim().isEmpty()) {
                            Toasty.error(this, "Deskripsi di pengeluaran harus diisi", Toast.LENGTH_SHORT, true).show();
                            valid = false;
                            break;
                        }
                    }
                }
            }
        }

        return valid;
    }

    /**
     * Copies ids and values from mDriverTask, the current form fields and the expense rows into
     * one UpdateDriverTask, then posts it. Every nested object dereferenced here must be present
     * in the task JSON, such as Order, OrderExpense, MainExpenseGroup, ExpenseGroup,
     * ExpenseGroupDetail, User and Truck.
     */
    private void upload() {
        if (Utility.isNetworkAvailable(this)) {
            showProgressBar();

            UpdateDriverTask updateDriverTask = new UpdateDriverTask();
            updateDriverTask.DriverTaskId = mDriverTask.DriverTaskId;
            updateDriverTask.ParentDriverTaskId = mDriverTask.ParentDriverTaskId;
            updateDriverTask.OrderId = mDriverTask.Order.OrderId;
            updateDriverTask.OrderExpenseId = mDriverTask.OrderExpense.OrderExpenseId;
            updateDriverTask.MainExpenseGroupId = mDriverTask.MainExpenseGroup.MainExpenseGroupId;
            updateDriverTask.ExpenseGroupId = mDriverTask.ExpenseGroup.ExpenseGroupId;
            updateDriverTask.ExpenseGroupDetailId = mDriverTask.ExpenseGroupDetail.ExpenseGroupDetailId;
            updateDriverTask.UserId = mDriverTask.User.UserId;
            // The comma decimal is turned into a point before parsing, so "2,5" is sent as 2.5 and
            // "2,0" as 2.0.
            updateDriverTask.Quantity = Double.parseDouble(quantityEditText.getText().toString().replace(',','.'));
            updateDriverTask.Unit = mDriverTask.Unit;
            updateDriverTask.CustomerPrice = mDriverTask.CustomerPrice;
            updateDriverTask.TruckId = mDriverTask.Truck.TruckId;
            updateDriverTask.TaskDate = mDriverTask.TaskDate;
            updateDriverTask.TotalAmount = mDriverTask.TotalAmount;
            updateDriverTask.Status = mDriverTask.Status;
            updateDriverTask.IsCanceled = mDriverTask.IsCanceled;
            updateDriverTask.IsCompleted = mDriverTask.IsCompleted;
            // Revo comes from the checkbox as it stands now. Every upload marks the document as
            // received and not yet verified.
            updateDriverTask.IsRevo = revoCheckbox.isChecked();
            updateDriverTask.IsDocumentReceive = true;
            updateDriverTask.IsVerified = false;
            updateDriverTask.IsWaypointChanged = mDriverTask.IsWaypointChanged;
            updateDriverTask.DeliveryOrderNo = suratJalanNoText.getText().toString();
            updateDriverTask.ItemName = mDriverTask.ItemName;
            // Hidden second-row and replacement fields were cleared earlier, so they are sent as
            // empty strings rather than left out.
            updateDriverTask.ContainerNo1 = container1NoEditText.getText().toString();
            updateDriverTask.ContainerNo2 = container2NoEditText.getText().toString();
            updateDriverTask.NewContainerNo1 = newContainer1NoEditText.getText().toString();
            updateDriverTask.NewContainerNo2 = newContainer2NoEditText.getText().toString();
            updateDriverTask.SealNo1 = seal1NoEditText.getText().toString();
            updateDriverTask.SealNo2 = seal2NoEditText.getText().toString();
            updateDriverTask.NewSealNo1 = newSeal1NoEditText.getText().toString();
            updateDriverTask.NewSealNo2 = newSeal2NoEditText.getText().toString();
            // The delivery-note photo stored by onActivityResult; validate has already made sure
            // FileName is set.
            updateDriverTask.FileName = mDriverTask.FileName;
            updateDriverTask.MimeType = mDriverTask.MimeType;
            updateDriverTask.ImageContent = mDriverTask.ImageContentString64;

            // Waypoints are copied field by field into update records. Enums are sent as their
            // toString text, and a missing Vendor becomes a null VendorId. With no waypoints, the
            // request's waypoint list is left unset.
            if (mDriverTask.DriverTaskWaypoints != null && mDriverTask.DriverTaskWaypoints.size() > 0) {
                List<UpdateDriverTaskWaypoint> updateDriverTaskWaypoints = new ArrayList<>();
                for (DriverTaskWaypoint driverTaskWaypoint : mDriverTask.DriverTaskWaypoints) {
                    UpdateDriverTaskWaypoint updateDriverTaskWaypoint = new UpdateDriverTaskWaypoint();
                    updateDriverTaskWaypoint.DriverTaskId = mDriverTask.DriverTaskId;
                    updateDriverTaskWaypoint.CustomerRouteId = driverTaskWaypoint.CustomerRoute.CustomerRouteId;
                    updateDriverTaskWaypoint.CustomerRouteWaypointId = driverTaskWaypoint.CustomerRouteWaypoint.CustomerRouteWaypointId;
                    updateDriverTaskWaypoint.CustomerRouteWaypointFeeId = driverTaskWaypoint.CustomerRouteWaypointFee.CustomerRouteWaypointFeeId;
                    updateDriverTaskWaypoint.FeeBBM = driverTaskWaypoint.FeeBBM;
                    updateDriverTaskWaypoint.FeeUangTol = driverTaskWaypoint.FeeUangTol;
                    updateDriverTaskWaypoint.FeeUangJajal = driverTaskWaypoint.FeeUangJajal;
                    updateDriverTaskWaypoint.FeeBuruh = driverTaskWaypoint.FeeBuruh;
                    updateDriverTaskWaypoint.FeeUangKawal = driverTaskWaypoint.FeeUangKawal;
                    updateDriverTaskWaypoint.FeeOthers = driverTaskWaypoint.FeeOthers;
                    updateDriverTaskWaypoint.FeeCombo = driverTaskWaypoint.FeeCombo;
                    updateDriverTaskWaypoint.VendorId = driverTaskWaypoint.Vendor == null ? null : driverTaskWaypoint.Vendor.VendorId;
                    updateDriverTaskWaypoint.Name = driverTaskWaypoint.Name;
                    updateDriverTaskWaypoint.Address = driverTaskWaypoint.Address;
                    updateDriverTaskWaypoint.Sequence = driverTaskWaypoint.Sequence;
                    updateDriverTaskWaypoint.Location = driverTaskWaypoint.Location;
                    updateDriverTaskWaypoint.RouteType = driverTaskWaypoint.RouteType.toString();
                    updateDriverTaskWaypoint.SourceDestinationType = driverTaskWaypoint.SourceDestinationType.toString();
                    updateDriverTaskWaypoint.Latitude = driverTaskWaypoint.Latitude;
                    updateDriverTaskWaypoint.Longitude = driverTaskWaypoint.Longitude;
                    updateDriverTaskWaypoint.Distance = driverTaskWaypoint.Distance;
                    updateDriverTaskWaypoint.StatusIn = driverTaskWaypoint.StatusIn;
                    updateDriverTaskWaypoint.StatusOut = driverTaskWaypoint.StatusOut;
                    updateDriverTaskWaypoint.DriverTaskWaypointStatus = driverTaskWaypoint.DriverTaskWaypointStatus.toString();
                    updateDriverTaskWaypoint.DriverTaskWaypointStatusType = driverTaskWaypoint.DriverTaskWaypointStatusType.toString();
                    updateDriverTaskWaypoints.add(updateDriverTaskWaypoint);
                }

                updateDriverTask.DriverTaskWaypoints = updateDriverTaskWaypoints;
            }


            // Each expense row becomes a create record, and its SuratJalanNo, checked with the
            // server in the upload click path, is sent as PreviousDeliveryOrderNo. FeeType can be
            // dereferenced here because validate rejects rows without one.
            if (mDriverTaskAdditionalFees != null && mDriverTaskAdditionalFees.size() > 0) {
                List<CreateDriverTaskAdditionalFee> createDriverTaskAdditionalFees = new ArrayList<>();
                for (DriverTaskAdditionalFee driverTaskAdditionalFee : mDriverTaskAdditionalFees) {
                    CreateDriverTaskAdditionalFee createDriverTaskAdditionalFee = new CreateDriverTaskAdditionalFee();
                    createDriverTaskAdditionalFee.DriverTaskId = mDriverTask.DriverTaskId;
                    createDriverTaskAdditionalFee.PreviousDeliveryOrderNo = driverTaskAdditionalFee.SuratJalanNo;
                    createDriverTaskAdditionalFee.TransactionDate = driverTaskAdditionalFee.TransactionDate;
                    createDriverTaskAdditionalFee.FeeTypeId = driverTaskAdditionalFee.FeeType.FeeTypeId;
                    createDriverTaskAdditionalFee.Description = driverTaskAdditionalFee.Description;
                    createDriverTaskAdditionalFee.Amount = driverTaskAdditionalFee.Amount;
                    createDriverTaskAdditionalFee.FileName = driverTaskAdditionalFee.FileName;
                    createDriverTaskAdditionalFee.MimeType = driverTaskAdditionalFee.MimeType;
                    createDriverTaskAdditionalFee.ImageContent = driverTaskAdditionalFee.ImageContent;
                    createDriverTaskAdditionalFees.add(createDriverTaskAdditionalFee);
                }

                updateDriverTask.DriverTaskAdditionalFees = createDriverTaskAdditionalFees;
            }

            // On 200 a success toast is shown and the screen closes. A 401 logs out. Other codes
            // go through the same ResponseMessage handling as the other requests here, and the
            // screen stays open so the driver can try again.
            TitanApplication
                    .getRetrofit()
                    .create(TitanApiEndpointInterface.class)
                    .uploadSuratJalan(Constant.getRetrofitAuthKey(), updateDriverTask)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Response<Void>>() {
                        @Override
                        public void accept(Response<Void> responseResponse) throws Exception {
                            hideProgressBar();
                            if (responseResponse.code() == 200) {
                                Toasty.success(UploadSuratJalanActivity.this, "Upload Sukses", Toast.LENGTH_SHORT, true).show();
                                finish();
                            } else {
                                if (responseResponse.code() == 401) {
                                    Utility.logout(UploadSuratJalanActivity.this);
                                } else {
                                    ResponseMessage responseMessage = new ResponseMessage();
                                    if (responseResponse.code() == 400) {
                                        responseMessage = new Gson().fromJson(responseResponse.errorBody().string(), ResponseMessage.class);
                                    }
                                    if (TextUtils.isEmpty(responseMessage.Message)) {
                                        responseMessage.Message = "Error Response Code : " + responseResponse.code();
                                    }
                                    Toasty.error(UploadSuratJalanActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                }

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any transport failure, including a timeout, ends in a toast with the
                            // throwable's message, and the screen stays open.
                            hideProgressBar();
                            Toasty.error(UploadSuratJalanActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                        }
                    });
        }
        else {
            Toasty.error(this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }

}
