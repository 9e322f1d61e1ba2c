/*
 * Collects one order document with its fee, a document photo and any number of extra expense rows
 * (each with its own photo), then sends them to the server in one request. onCreate reads an
 * optional document passed as JSON. bindData loads the fee types and, for an existing document,
 * its saved fee detail. setData then fills the form and wires the pickers from
 * mOrderDocumentFeeDetail, the working copy that camera results, date pickers and the expense list
 * all write into. upload() copies that copy and the form fields into request objects and, on
 * success, merges the returned document into the cached order detail.
 */
package biz.fendalio.titan.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.FeeType;
import biz.fendalio.titan.common.entity.GLType;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.OrderDocument;
import biz.fendalio.titan.common.entity.OrderDocumentFeeAdditional;
import biz.fendalio.titan.common.entity.OrderDocumentFeeDetail;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.create.CreateOrderDocumentFeeAdditional;
import biz.fendalio.titan.common.entity.create.CreateOrderDocumentFeeDetail;
import biz.fendalio.titan.common.entity.create.UpdateOrderDocument;
import biz.fendalio.titan.common.entity.create.UpdateOrderDocumentFee;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.DocumentAdditionalFeeAdapter;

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
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

/**
 * Implements the adapter's advanced click listener so that an expense row can ask this screen to
 * take a photo for it.
 */
public class UploadDocumentActivity extends BaseActivity implements BaseRecycleAdapter.AdapterAdvancedOnClickListener {
    /**
     * Request code for the main document photo; onActivityResult uses it to store the image on the
     * document rather than on an expense row.
     */
    private static final int REQUEST_DOCUMENT_IMAGE = 1001;

    /**
     * Request code for an expense row photo; the target row is the one whose index is held in
     * mSelectedIndexOrderDocumentFeeAdditional when the camera returns.
     */
    private static final int REQUEST_DOCUMENT_EXPENSE_IMAGE = 1002;


    /**
     * Every view field below is bound by ButterKnife in setupView, so none of them may be touched
     * before setupView has run.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.upload_document_iv_add_expense)
    ImageView addExpenseButton;

    @BindView(R.id.upload_document_iv_document)
    ImageView documentImageView;

    @BindView(R.id.upload_document_et_document_name)
    EditText documentNameEditText;

    @BindView(R.id.upload_document_et_document_no)
    EditText documentNoEditText;

    /**
     * Kept hidden unless the chosen document fee type's FeeTypeId equals
     * Constant.getDokumenJaminanKontainerId(); its checked state is sent as IsTransfer.
     */
    @BindView(R.id.upload_document_cb_is_transfer)
    CheckBox isTransferCheckBox;

    /**
     * Read-only display of the chosen document type's ProductTypeName; tapping it opens the choice
     * dialog, and validate checks only that this text is non-empty.
     */
    @BindView(R.id.upload_document_et_fee_type)
    EditText feeTypeEditText;

    /**
     * Shows OrderDocument.ReleaseDate; the field is changed only through the date picker wired in
     * setData.
     */
    @BindView(R.id.upload_document_et_document_issue_date)
    EditText issueDateEditText;

    /**
     * Shows OrderDocument.ExpiryDate and is changed only through its own date picker.
     */
    @BindView(R.id.upload_document_et_document_expiry_date)
    EditText expiryDateEditText;

    /**
     * Free text that upload parses with Double.valueOf into the fee detail's Amount.
     */
    @BindView(R.id.upload_document_et_fee_amount)
    EditText amountEditText;

    /**
     * Shows the very list held in mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals, so the list
     * must change only through that object followed by an adapter notify call.
     */
    @BindView(R.id.additional_fee_rv_main)
    RecyclerView mAdditionalFeeRecycleView;

    @BindView(R.id.upload_document_btn_upload)
    Button uploadButton;

    /**
     * Document passed in by the caller. Null means a new document; otherwise its OrderDocumentId
     * selects which saved fee detail bindData fetches.
     */
    OrderDocument mOrderDocument;

    /**
     * Working state for the whole form. It stays null until bindData's calls succeed, and is
     * created empty when there is nothing to load.
     */
    OrderDocumentFeeDetail mOrderDocumentFeeDetail;

    DocumentAdditionalFeeAdapter mDocumentAdditionalFeeAdapter;

    /**
     * Every EXIM fee type as returned by the server; it is split by IsDocument into the two lists
     * below.
     */
    List<FeeType> mAllFeeTypes;

    /**
     * Fee types with IsDocument set; these fill the document type dialog and are indexed by
     * mSelectedFeeTypes.
     */
    List<FeeType> mDocumentFeeTypes;

    /**
     * Fee types without IsDocument; they are handed to the expense row adapter as that row's fee
     * choices.
     */
    List<FeeType> mNonDocumentFeeTypes;

    /**
     * Index into mDocumentFeeTypes of the chosen document type, or -1 when none. It preselects the
     * dialog, and upload reads FeeTypeId and FeeTypeName through it.
     */
    int mSelectedFeeTypes;

    /**
     * Index of the expense row waiting for a photo. It is set just before the camera starts and
     * read when the result arrives.
     */
    int mSelectedIndexOrderDocumentFeeAdditional;

    /**
     * Gson returns null for a missing "orderDocument" extra, which leaves mOrderDocument null and
     * makes the screen treat the document as new. bindData runs last because it fills views that
     * setupView binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String json  = getIntent().getStringExtra("orderDocument");
        mOrderDocument = new Gson().fromJson(json,OrderDocument.class);
        setupView();
        super.onCreate(savedInstanceState);

        bindData();
    }


    /**
     * Consumes every menu item by returning true, but only the home arrow acts, going back as the
     * back key would.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    /**
     * Only ADDITIONAL_EXPENSE_IMAGE clicks act; any other click type from the adapter is ignored
     * here.
     */
    @Override
    public void onAdvancedRecycleViewItemClick(Object data, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE type) {
        OrderDocumentFeeAdditional orderDocumentFeeAdditional = (OrderDocumentFeeAdditional) data;
        if (type == Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.ADDITIONAL_EXPENSE_IMAGE) {
            // Rows are matched by reference with ==, so two rows holding equal values are still
            // told apart; the first identical object wins.
            for (int i = 0; i < mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals.size(); i++) {
                if (mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals.get(i) == orderDocumentFeeAdditional) {
                    mSelectedIndexOrderDocumentFeeAdditional = i;
                    break;
                }
            }

            // The camera screen is expected to return the saved image's name in the "fileName"
            // extra, which onActivityResult reads.
            Intent intent = new Intent(UploadDocumentActivity.this, Camera2Activity.class);
            startActivityForResult(intent, REQUEST_DOCUMENT_EXPENSE_IMAGE);
        }
    }


    /**
     * For either request, a result other than RESULT_OK leaves all state unchanged. On success the
     * saved file is read back, Base64-encoded and stored on the document or on the selected row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DOCUMENT_IMAGE) {
            if (resultCode == RESULT_OK) {
                String fileName  = data.getStringExtra("fileName");

                byte[] bytes = Utility.getFile(this,fileName);
                // The preview is loaded straight from the bytes read back, so it shows exactly
                // what will be encoded and sent.
                Glide.with(this).load(bytes).into(documentImageView);

                String base64 = Utility.toBase64(bytes);

                // The encoded photo, an image/jpeg MIME type and the camera's file name replace
                // whatever the loaded document held; upload later copies all three into the
                // request.
                mOrderDocumentFeeDetail.OrderDocument.DocumentContentString64 = base64;
                mOrderDocumentFeeDetail.OrderDocument.MimeType = "image/jpeg";
                mOrderDocumentFeeDetail.OrderDocument.DocumentFileName = fileName;

            }

        } else if (requestCode == REQUEST_DOCUMENT_EXPENSE_IMAGE) {
            if (resultCode == RESULT_OK) {
                String fileName  = data.getStringExtra("fileName");

                byte[] bytes = Utility.getFile(this,fileName);

                String base64 = Utility.toBase64(bytes);
                // Writes into the same row object the adapter displays. The "PAYLOAD_IMAGE"
                // payload reaches the adapter's bind call for that one position only.
                mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals.get(mSelectedIndexOrderDocumentFeeAdditional).DocumentContentString64 = base64;
                mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals.get(mSelectedIndexOrderDocumentFeeAdditional).MimeType = "image/jpeg";
                mDocumentAdditionalFeeAdapter.notifyItemChanged(mSelectedIndexOrderDocumentFeeAdditional, "PAYLOAD_IMAGE");

            }

        }


    }

    /**
     * Inflates and binds the layout and wires only the two buttons that need no loaded data.
     * Everything that depends on fee types or the detail is wired later in setData.
     */
    private void setupView() {
        setContentView(R.layout.activity_upload_document);
        ButterKnife.bind(UploadDocumentActivity.this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addExpenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list exists only once the fee types and the detail have loaded.
                if (mDocumentAdditionalFeeAdapter == null) {
                    return;
                }
                // A new row starts with only TransactionDate set to now. Fee type, amount,
                // description and photo are left for the user, and validate refuses the upload
                // until each is filled.
                OrderDocumentFeeAdditional orderDocumentFeeAdditional = new OrderDocumentFeeAdditional();
                orderDocumentFeeAdditional.TransactionDate = new Date();
                // Appends to the list the adapter shares and notifies the last position; for
                // example, a list of two rows becomes three and position 2 is inserted.
                mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals.add(orderDocumentFeeAdditional);
                mDocumentAdditionalFeeAdapter.notifyItemInserted(mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals.size() - 1);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload();
            }
        });

        // Hidden until setData or the type dialog finds the matching fee type.
        isTransferCheckBox.setVisibility(View.GONE);


    }

    /**
     * Fetches fee types and then, only for an existing document, the saved fee detail, calling
     * setData after the last successful step. Every server failure closes the screen, while having
     * no network only shows a toast and leaves the form empty.
     */
    private  void bindData() {
        if (Utility.isNetworkAvailable(this)) {
            showProgressBar();
            // The empty strings and the EXIM GL type are sent as the fee type query arguments.
            // Work runs on the io scheduler and results come back on the main thread, so the
            // callbacks may touch views; bindToLifecycle ties the stream to this activity.
            TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).getFeeTypes(Constant.getRetrofitAuthKey(),"",GLType.EXIM.toString(),"")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Response<List<FeeType>>>bindToLifecycle())
                    .subscribe(new Consumer<Response<List<FeeType>>>() {
                        @Override
                        public void accept(Response<List<FeeType>> feeTypeResponse) throws Exception {
                            hideProgressBar();
                            // The detail request below runs only after the fee types arrive, so
                            // setData can always rely on mDocumentFeeTypes and
                            // mNonDocumentFeeTypes being set.
                            if (feeTypeResponse.code() == 200) {
                                mAllFeeTypes = feeTypeResponse.body();

                                mDocumentFeeTypes = new ArrayList<>();
                                mNonDocumentFeeTypes = new ArrayList<>();

                                // A null body leaves both lists empty rather than null, so the
                                // type dialog and the adapter simply show no choices.
                                if (mAllFeeTypes != null) {
                                    for (FeeType feeType : mAllFeeTypes) {
                                        if (feeType.IsDocument) {
                                            mDocumentFeeTypes.add(feeType);
                                        } else {
                                            // Non-document types get ProductTypeName overwritten
                                            // by FeeTypeName. The change is made on the objects
                                            // themselves, so mAllFeeTypes sees it as well.
                                            feeType.ProductTypeName = feeType.FeeTypeName;
                                            mNonDocumentFeeTypes.add(feeType);
                                        }
                                    }
                                }

                                // A new document needs no second request: setData fills an empty
                                // detail with defaults.
                                if (mOrderDocument == null) {
                                    mOrderDocumentFeeDetail = new OrderDocumentFeeDetail();
                                    setData();
                                } else {
                                    showProgressBar();

                                    // The saved detail is looked up by the cached order's OrderId
                                    // together with this document's OrderDocumentId. The progress
                                    // bar is shown again because the first callback has just
                                    // hidden it.
                                    TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).getOrderDocumentFeeDetail(Constant.getRetrofitAuthKey(), Cache.getInstance().getOrderDetail().Order.OrderId.toString(),mOrderDocument.OrderDocumentId.toString() )
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .compose(bindToLifecycle())
                                            .subscribe(new Consumer<Response<OrderDocumentFeeDetail>>() {
                                                @Override
                                                public void accept(Response<OrderDocumentFeeDetail> response) throws Exception {
                                                    hideProgressBar();
                                                    if (response.code() == 200) {
                                                        mOrderDocumentFeeDetail = response.body();

                                                        // A 200 with an empty body still yields an empty
                                                        // detail, so setData runs with defaults rather than
                                                        // on null.
                                                        if (mOrderDocumentFeeDetail == null) {
                                                            mOrderDocumentFeeDetail = new OrderDocumentFeeDetail();
                                                        }

                                                        setData();
                                                    } else if (response.code() == 401) {
                                                        // A 401 hands control to Utility.logout instead of
                                                        // showing an error.
                                                        Utility.logout(UploadDocumentActivity.this);
                                                    } else {
                                                        // Only a 400 body is parsed as a ResponseMessage;
                                                        // any other code, or a parsed message that is empty,
                                                        // falls back to the code, for example "Error
                                                        // Response Code : 500". The screen then closes
                                                        // because the form cannot be filled.
                                                        ResponseMessage responseMessage = new ResponseMessage();
                                                        if (response.code() == 400) {
                                                            Gson gson = new Gson();
                                                            responseMessage = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                                        }
                                                        if (TextUtils.isEmpty(responseMessage.Message)) {
                                                            responseMessage.Message = "Error Response Code : " + response.code();
                                                        }
                                                        Toasty.error(UploadDocumentActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                                        finish();
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    hideProgressBar();
                                                    // A timeout and any other failure both show a toast
                                                    // and close the screen; they differ only in the
                                                    // message.
                                                    if (throwable instanceof SocketTimeoutException) {
                                                        // when the socket timeout
                                                        Toasty.error(UploadDocumentActivity.this, "Koneksi internet anda terlalu lambat. Silakan coba lagi", Toast.LENGTH_SHORT, true).show();

                                                        finish();
                                                    } else {
                                                        Toasty.error(UploadDocumentActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                                        finish();
                                                    }
                                                }
                                            });
                                }


                            } else if (feeTypeResponse.code() == 401) {
                                // Same handling as the detail call: 401 logs out, and any other
                                // code shows a message and closes the screen.
                                Utility.logout(UploadDocumentActivity.this);
                            } else {
                                ResponseMessage responseMessage = new ResponseMessage();
                                if (feeTypeResponse.code() == 400) {
                                    Gson gson = new Gson();
                                    responseMessage = gson.fromJson(feeTypeResponse.errorBody().string(), ResponseMessage.class);
                                }
                                if (TextUtils.isEmpty(responseMessage.Message)) {
                                    responseMessage.Message = "Error Response Code : " + feeTypeResponse.code();
                                }
                                Toasty.error(UploadDocumentActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                finish();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgressBar();
                            // Network failures of the fee type call close the screen just like
                            // server errors.
                            if (throwable instanceof SocketTimeoutException) {
                                // when the socket timeout

                                Toasty.error(UploadDocumentActivity.this, "Koneksi internet anda terlalu lambat. Silakan coba lagi", Toast.LENGTH_SHORT, true).show();

                                finish();
                            } else {
                                Toasty.error(UploadDocumentActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                finish();
                            }
                        }
                    });
        } else {
            // Nothing is loaded here, so mOrderDocumentFeeDetail stays null and no picker listener
            // is wired.
            Toasty.error(this,"No internet connection available ",Toast.LENGTH_SHORT,true).show();
        }

    }

    /**
     * Copies mOrderDocumentFeeDetail into the views and wires every listener that needs loaded
     * data, ending with the expense list adapter. It must run only after mDocumentFeeTypes and
     * mNonDocumentFeeTypes are set.
     */
    private void setData() {
        // A null expense list marks a detail that was never set up, so the list and OrderDocument
        // are created together. A detail that arrives with a list keeps the OrderDocument from the
        // response.
        if (mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals == null) {
            mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals = new ArrayList<>();

            if (mOrderDocument == null) {
                mOrderDocumentFeeDetail.OrderDocument = new OrderDocument();
            } else {
                // Reuses the object passed in through the intent, so the dates and photo chosen
                // here are written into it.
                mOrderDocumentFeeDetail.OrderDocument = mOrderDocument;
            }
        }

        // Missing dates default to now. This guarantees that the Calendar setTime calls below get
        // a value and that both date fields are never shown empty.
        if (mOrderDocumentFeeDetail.OrderDocument.ReleaseDate == null) {
            mOrderDocumentFeeDetail.OrderDocument.ReleaseDate = new Date();
        }

        if (mOrderDocumentFeeDetail.OrderDocument.ExpiryDate == null) {
            mOrderDocumentFeeDetail.OrderDocument.ExpiryDate = new Date();
        }

        documentNameEditText.setText(mOrderDocumentFeeDetail.OrderDocument.DocumentName);
        documentNoEditText.setText(mOrderDocumentFeeDetail.OrderDocument.DocumentNumber);

        // Stays -1 unless the document's FeeTypeId equals one in mDocumentFeeTypes; with no match
        // the type field stays empty and validate blocks the upload.
        mSelectedFeeTypes = -1;
        if (mOrderDocumentFeeDetail.OrderDocument.FeeType != null) {
            for (int i = 0; i < mDocumentFeeTypes.size(); i++) {
                if (mDocumentFeeTypes.get(i).FeeTypeId.equals(mOrderDocumentFeeDetail.OrderDocument.FeeType.FeeTypeId)) {
                    mSelectedFeeTypes = i;
                    feeTypeEditText.setText(mDocumentFeeTypes.get(i).ProductTypeName);
                    break;
                }
            }
        }


        if (mOrderDocumentFeeDetail.OrderDocument.ReleaseDate != null) {
            issueDateEditText.setText(Utility.formatDate(mOrderDocumentFeeDetail.OrderDocument.ReleaseDate));
        }

        if (mOrderDocumentFeeDetail.OrderDocument.ExpiryDate != null) {
            expiryDateEditText.setText(Utility.formatDate(mOrderDocumentFeeDetail.OrderDocument.ExpiryDate));
        }

        // The saved Amount is shown through Utility.formatDouble, and upload reads it back from
        // this text.
        amountEditText.setText(Utility.formatDouble(mOrderDocumentFeeDetail.Amount));

        if (!TextUtils.isEmpty(mOrderDocumentFeeDetail.OrderDocument.DocumentContentString64)) {
            // Decodes the stored Base64 back to bytes so that a photo loaded from the server is
            // previewed like a fresh one.
            Glide.with(this).load(Utility.toByteFromBase64(mOrderDocumentFeeDetail.OrderDocument.DocumentContentString64)).into(documentImageView);
        }


        // The calendar is captured by the listener and the click handler, so reopening the picker
        // starts on the last chosen day. Only year, month and day change, and the time of day from
        // the loaded ReleaseDate is kept.
        final Calendar issueDateCalendar = Calendar.getInstance();
        issueDateCalendar.setTime(mOrderDocumentFeeDetail.OrderDocument.ReleaseDate);

        final DatePickerDialog.OnDateSetListener issueDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                issueDateCalendar.set(Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored without
                // adjustment.
                issueDateCalendar.set(Calendar.MONTH, monthOfYear);
                issueDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The picked date goes into the working document first and the text is formatted
                // from it, so the two always match.
                mOrderDocumentFeeDetail.OrderDocument.ReleaseDate = issueDateCalendar.getTime();
                issueDateEditText.setText(Utility.formatDate(mOrderDocumentFeeDetail.OrderDocument.ReleaseDate));
            }

        };

        issueDateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, opened at the calendar's current day.
                new DatePickerDialog(UploadDocumentActivity.this, issueDateSetListener, issueDateCalendar.get(Calendar.YEAR), issueDateCalendar.get(Calendar.MONTH),
                        issueDateCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // Works like the issue date pair but reads and writes ExpiryDate with its own calendar, so
        // the two dates never share state.
        final Calendar expiryDateCalendar = Calendar.getInstance();
        expiryDateCalendar.setTime(mOrderDocumentFeeDetail.OrderDocument.ExpiryDate);

        final DatePickerDialog.OnDateSetListener expiryDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                expiryDateCalendar.set(Calendar.YEAR, year);
                expiryDateCalendar.set(Calendar.MONTH, monthOfYear);
                expiryDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                mOrderDocumentFeeDetail.OrderDocument.ExpiryDate = expiryDateCalendar.getTime();
                expiryDateEditText.setText(Utility.formatDate(mOrderDocumentFeeDetail.OrderDocument.ExpiryDate));
            }

        };

        expiryDateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(UploadDocumentActivity.this, expiryDateSetListener, expiryDateCalendar.get(Calendar.YEAR), expiryDateCalendar.get(Calendar.MONTH),
                        expiryDateCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Cleared first, so the saved IsTransfer is restored only when the loaded type is the one
        // that shows the box.
        isTransferCheckBox.setChecked(false);

        if (mSelectedFeeTypes > -1) {
            if (mDocumentFeeTypes.get(mSelectedFeeTypes).FeeTypeId.equals(Constant.getDokumenJaminanKontainerId())) {
                isTransferCheckBox.setVisibility(View.VISIBLE);
                isTransferCheckBox.setChecked(mOrderDocumentFeeDetail.IsTransfer);
            } else {
                isTransferCheckBox.setVisibility(View.GONE);
            }
        } else {
            isTransferCheckBox.setVisibility(View.GONE);
        }

        // Single-choice dialog over mDocumentFeeTypes, preselected with mSelectedFeeTypes (-1
        // selects nothing).
        feeTypeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(UploadDocumentActivity.this)
                        .title("Jenis Dokumen")
                        .theme(Theme.LIGHT)
                        .items(mDocumentFeeTypes)
                        .itemsCallbackSingleChoice(mSelectedFeeTypes, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // which indexes mDocumentFeeTypes, the same list passed to items.
                                // Switching type clears the transfer box, so a flag set under an
                                // earlier type never carries over.
                                mSelectedFeeTypes = which;
                                feeTypeEditText.setText(mDocumentFeeTypes.get(mSelectedFeeTypes).ProductTypeName);
                                isTransferCheckBox.setChecked(false);
                                if (mDocumentFeeTypes.get(mSelectedFeeTypes).FeeTypeId.equals(Constant.getDokumenJaminanKontainerId())) {
                                    isTransferCheckBox.setVisibility(View.VISIBLE);

                                } else {
                                    isTransferCheckBox.setVisibility(View.GONE);
                                }
                                // Returning true accepts the choice in MaterialDialog's
                                // single-choice callback.
                                return true;
                            }
                        })

                        .show();
            }
        });

        if (!TextUtils.isEmpty(mOrderDocumentFeeDetail.OrderDocument.DocumentContentString64)) {
            Glide.with(this).load(Utility.toByteFromBase64(mOrderDocumentFeeDetail.OrderDocument.DocumentContentString64)).into(documentImageView);
        }

        // Tapping the preview retakes the document photo through the camera screen.
        documentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadDocumentActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_DOCUMENT_IMAGE);
            }
        });

        // The adapter receives the same list instance that upload reads, plus the non-document fee
        // types as each row's choices.
        mDocumentAdditionalFeeAdapter = new DocumentAdditionalFeeAdapter(UploadDocumentActivity.this, mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals, mNonDocumentFeeTypes);

        // Routes the adapter's row clicks to onAdvancedRecycleViewItemClick.
        mDocumentAdditionalFeeAdapter.setOnItemClickAdvancedListener(UploadDocumentActivity.this);
        mAdditionalFeeRecycleView.setAdapter(mDocumentAdditionalFeeAdapter);
        mAdditionalFeeRecycleView.setLayoutManager(new LinearLayoutManager(UploadDocumentActivity.this));

    }

    /**
     * All six field checks run so that every empty field shows its error at once. The photo and
     * expense row checks run only when the fields pass, and they stop at the first problem with a
     * single toast. For example, if row one lacks a description and row two lacks a photo, only
     * the description toast appears.
     */
    private boolean validate() {
        boolean valid = true;
        // Trimmed, so text of spaces alone counts as empty.
        if (TextUtils.isEmpty(documentNameEditText.getText().toString().trim())) {
            documentNameEditText.setError("Nama Dokumen harus diisi");
            valid = false;
        }

        if (TextUtils.isEmpty(documentNoEditText.getText().toString().trim())) {
            documentNoEditText.setError("Nomor Dokumen harus diisi");
            valid = false;
        }


        // Only the displayed text is checked; mSelectedFeeTypes is not read here.
        if (TextUtils.isEmpty(feeTypeEditText.getText().toString().trim())) {
            feeTypeEditText.setError("Jenis Dokumen harus diisi");
            valid = false;
        }

        if (TextUtils.isEmpty(issueDateEditText.getText().toString().trim())) {
            issueDateEditText.setError("Tanggal Terbit harus diisi");
            valid = false;
        }

        if (TextUtils.isEmpty(expiryDateEditText.getText().toString().trim())) {
            expiryDateEditText.setError("Tanggal Kadaluarsa harus diisi");
            valid = false;
        }

        if (TextUtils.isEmpty(amountEditText.getText().toString().trim())) {
            amountEditText.setError("Biaya harus diisi");
            valid = false;
        }

        if (valid) {

            // A missing document photo is reported first, and rows are only checked once the photo
            // is present.
            if (TextUtils.isEmpty(mOrderDocumentFeeDetail.OrderDocument.DocumentContentString64)) {
                Toasty.error(this, "Foto Dokumen harus diisi",Toast.LENGTH_SHORT,true).show();
                valid = false;
            } else if (mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals != null && mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals.size() > 0) {
                // Within a row the order is photo, date, fee type, amount and description, and
                // only the first failure is reported.
                for (OrderDocumentFeeAdditional orderDocumentFeeAdditional : mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals) {
                    if (TextUtils.isEmpty(orderDocumentFeeAdditional.DocumentContentString64)) {
                        Toasty.error(this, "Foto di Pengeluaran harus diisi",Toast.LENGTH_SHORT,true).show();
                        valid = false;
                        break;
                    }

                    if (orderDocumentFeeAdditional.TransactionDate == null) {
                        Toasty.error(this, "Tanggal Dokumen harus diisi",Toast.LENGTH_SHORT,true).show();
                        valid = false;
                        break;
                    }

                    if (orderDocumentFeeAdditional.FeeType == null) {
                        Toasty.error(this, "Jenis Biaya harus diisi",Toast.LENGTH_SHORT,true).show();
                        valid = false;
                        break;
                    }


                    // Compared exactly with zero, so any non-zero amount, including a negative
                    // one, passes.
                    if (orderDocumentFeeAdditional.Amount == 0) {
                        Toasty.error(this, "Amount harus diisi",Toast.LENGTH_SHORT,true).show();
                        valid = false;
                        break;
                    }

                    if (TextUtils.isEmpty(orderDocumentFeeAdditional.Description)) {
                        Toasty.error(this, "Deskripsi harus diisi",Toast.LENGTH_SHORT,true).show();
                        valid = false;
                        break;
                    }
                }
            }

        }

        return valid;
    }

    /**
     * After validate passes, builds an UpdateOrderDocumentFee holding exactly one fee detail that
     * carries the document and every expense row, then posts it. Fresh random ids are made for the
     * fee detail and each row on every call, while the document and fee ids come from the loaded
     * detail.
     */
    private void upload() {
        if (validate()) {

            CreateOrderDocumentFeeDetail orderDocumentFeeDetail = new CreateOrderDocumentFeeDetail();
            orderDocumentFeeDetail.OrderDocumentFeeDetailId = UUID.randomUUID();

            UpdateOrderDocument orderDocument = new UpdateOrderDocument();
            orderDocument.OrderDocumentId = mOrderDocumentFeeDetail.OrderDocument.OrderDocumentId;
            orderDocument.OrderId = Cache.getInstance().getOrderDetail().Order.OrderId;
            // mSelectedFeeTypes indexes mDocumentFeeTypes; both the id and the FeeTypeName sent as
            // DocumentType come from that entry.
            orderDocument.FeeTypeId = mDocumentFeeTypes.get(mSelectedFeeTypes).FeeTypeId;
            orderDocument.DocumentName = documentNameEditText.getText().toString().trim();
            orderDocument.DocumentType = mDocumentFeeTypes.get(mSelectedFeeTypes).FeeTypeName;
            // Holds the camera's file name after a new photo, otherwise whatever the loaded
            // document held.
            orderDocument.DocumentFileName = mOrderDocumentFeeDetail.OrderDocument.DocumentFileName;
            orderDocument.DocumentNumber =  documentNoEditText.getText().toString().trim();
            orderDocument.MimeType = mOrderDocumentFeeDetail.OrderDocument.MimeType;
            orderDocument.DocumentContent = mOrderDocumentFeeDetail.OrderDocument.DocumentContentString64;
            // EndDate, UploadDate, Notification and IsVerified are not on the form and pass
            // through unchanged from the loaded document.
            orderDocument.EndDate = mOrderDocumentFeeDetail.OrderDocument.EndDate;
            orderDocument.ReleaseDate = mOrderDocumentFeeDetail.OrderDocument.ReleaseDate;
            orderDocument.ExpiryDate= mOrderDocumentFeeDetail.OrderDocument.ExpiryDate;
            orderDocument.UploadDate = mOrderDocumentFeeDetail.OrderDocument.UploadDate;
            orderDocument.Notification = mOrderDocumentFeeDetail.OrderDocument.Notification;
            orderDocument.IsVerified = mOrderDocumentFeeDetail.OrderDocument.IsVerified;

            orderDocumentFeeDetail.OrderDocument = orderDocument;
            // Parsed from the untrimmed amount text, for example "1500" becomes 1500.0.
            orderDocumentFeeDetail.Amount = Double.valueOf(amountEditText.getText().toString());
            // The fee-level description, content and MIME type go out as empty strings; the photo
            // travels on the document and on each row instead.
            orderDocumentFeeDetail.Description = "";
            orderDocumentFeeDetail.DocumentContent = "";
            orderDocumentFeeDetail.MimeType = "";
            orderDocumentFeeDetail.IsTransfer = isTransferCheckBox.isChecked();

            orderDocumentFeeDetail.IsDeleted = false;

            List<CreateOrderDocumentFeeAdditional> additionals = new ArrayList<>();
            if (mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals != null && mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals.size() > 0) {
                for (OrderDocumentFeeAdditional item : mOrderDocumentFeeDetail.OrderDocumentFeeAdditionals) {
                    CreateOrderDocumentFeeAdditional orderDocumentFeeAdditional = new CreateOrderDocumentFeeAdditional();
                    orderDocumentFeeAdditional.OrderDocumentFeeAdditionalId = UUID.randomUUID();
                    // FeeType is non-null here because validate rejected any row without one.
                    orderDocumentFeeAdditional.FeeTypeId = item.FeeType.FeeTypeId;
                    orderDocumentFeeAdditional.TransactionDate = item.TransactionDate;
                    orderDocumentFeeAdditional.Amount = item.Amount;
                    orderDocumentFeeAdditional.Description = item.Description;
                    orderDocumentFeeAdditional.DocumentContent  = item.DocumentContentString64;
                    orderDocumentFeeAdditional.MimeType  = item.MimeType;
                    additionals.add(orderDocumentFeeAdditional);
                }
            }

            orderDocumentFeeDetail.OrderDocumentFeeAdditionals = additionals;

            List<CreateOrderDocumentFeeDetail> orderDocumentFeeDetails = new ArrayList<>();
            orderDocumentFeeDetails.add(orderDocumentFeeDetail);

            UpdateOrderDocumentFee orderDocumentFee = new UpdateOrderDocumentFee();
            // The fee id is only set when the loaded detail has an OrderDocumentFee.
            if (mOrderDocumentFeeDetail.OrderDocumentFee != null ) {
                orderDocumentFee.OrderDocumentFeeId = mOrderDocumentFeeDetail.OrderDocumentFee.OrderDocumentFeeId;
            }
            // OrderId comes from the cached order detail and UserId from the cached current user,
            // and the fee always goes out unverified.
            orderDocumentFee.OrderId = Cache.getInstance().getOrderDetail().Order.OrderId;
            orderDocumentFee.UserId = Cache.getInstance().getCurrentUser().UserId;
            orderDocumentFee.IsVerified = false;
            orderDocumentFee.OrderDocumentFeeDetails = orderDocumentFeeDetails;


            // With no network only a toast is shown and the form keeps its data.
            if (Utility.isNetworkAvailable(this)) {
                showProgressBar();
                TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).uploadDocument(Constant.getRetrofitAuthKey(), orderDocumentFee)
                    .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<Response<OrderDocument>>bindToLifecycle())
                        .subscribe(new Consumer<Response<OrderDocument>>() {
                            @Override
                            public void accept(Response<OrderDocument> response) throws Exception {
                                hideProgressBar();

                                // The returned document replaces the cached entry with the same
                                // OrderDocumentId, is appended when no entry matches, or starts a
                                // new list when the order has none; the cache is then saved and
                                // the screen closes.
                                if (response.code() == 200) {

                                    OrderDocument orderDocument = response.body();
                                    OrderDetail orderDetail = Cache.getInstance().getOrderDetail();
                                    if (orderDetail.Order.OrderDocuments != null && orderDetail.Order.OrderDocuments.size() > 0) {
                                        boolean isExist = false;
                                        for (int i = 0; i < orderDetail.Order.OrderDocuments.size(); i++) {
                                            OrderDocument orderDocument1 = orderDetail.Order.OrderDocuments.get(i);
                                            if (orderDocument1.OrderDocumentId.equals(orderDocument.OrderDocumentId)) {
                                                orderDetail.Order.OrderDocuments.set(i,orderDocument);
                                                isExist = true;
                                                break;
                                            }
                                        }

                                        if (!isExist) {
                                            orderDetail.Order.OrderDocuments.add(orderDocument);
                                        }

                                    } else {
                                        List<OrderDocument> orderDocuments = new ArrayList<>();
                                        orderDocuments.add(orderDocument);
                                        orderDetail.Order.OrderDocuments = orderDocuments;
                                    }

                                    Cache.getInstance().setOrderDetail(orderDetail);
                                    Toasty.success(UploadDocumentActivity.this, "Upload Dokumen Berhasil", Toast.LENGTH_SHORT, true).show();
                                    finish();
                                } else {
                                    // Unlike bindData, errors here never close the screen, so the
                                    // filled form stays in place.
                                    if (response.code() == 401) {
                                        Utility.logout(UploadDocumentActivity.this);
                                    } else {
                                        ResponseMessage responseMessage = new ResponseMessage();
                                        if (response.code() == 400) {
                                            Gson gson = new Gson();
                                            responseMessage = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                        }
                                        if (TextUtils.isEmpty(responseMessage.Message)) {
                                            responseMessage.Message = "Error Response Code : " + response.code();
                                        }
                                        Toasty.error(UploadDocumentActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                    }
                                }


                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgressBar();

                                // A timeout gets a dialog instead of a toast, and nothing is
                                // resent from here.
                                if (throwable instanceof SocketTimeoutException) {
                                    // when the socket timeout

                                    new MaterialDialog.Builder(UploadDocumentActivity.this)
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
                                    // Any other failure only shows its message and leaves the form
                                    // as it was.
                                    Toasty.error(UploadDocumentActivity.this, "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        });
            } else {
                Toasty.error(this,"No internet connection available ",Toast.LENGTH_SHORT,true).show();
            }


        }


    }


}
