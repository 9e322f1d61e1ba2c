/*
 * Shows a main order expense detail and an optional tektok detail, both taken from a
 * MainExpenseGroup passed in as JSON. The user can adjust trip quantities and add an other fee,
 * then hands everything to a QR-scanning or driver-choosing activity. onCreate parses the extras
 * and finds the two details, and bindData fills the views and the amount fields that the fee
 * watcher, the totals and the success panel all read later. The choose-driver button runs
 * validate, then a dialog, then openNextActivity, which checks quantities and starts the chosen
 * activity for a result. onActivityResult shows the success panel, and closing it runs
 * updateQuantity, which raises QuantityInProgress and returns the group with RESULT_OK.
 */
package biz.fendalio.titan.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.OrderRouteWaypoint;
import biz.fendalio.titan.common.entity.RouteType;
import biz.fendalio.titan.common.entity.User;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.UUID;

public class UangJalanTransferDetailActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request code given to requestPermissions for the camera; onRequestPermissionsResult acts
     * only on this code.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Request code shared by the QR scanner and the driver chooser, so onActivityResult treats a
     * result from either one the same way.
     */
    private static final int REQUEST_DRIVER_ID = 1001;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.uang_jalan_transfer_order_tv_transaction_no)
    TextView transactionNoText;
    @BindView(R.id.uang_jalan_transfer_order_tv_transaction_date)
    TextView transactionDateText;
    @BindView(R.id.uang_jalan_transfer_order_tv_unit)
    TextView orderUnitText;
    @BindView(R.id.uang_jalan_transfer_order_main_tv_order_number)
    TextView mainOrderNumberText;
    @BindView(R.id.uang_jalan_transfer_order_main_tv_product_type)
    TextView mainProductTypeText;
    @BindView(R.id.uang_jalan_transfer_order_main_tv_order_date)
    TextView mainOrderDateText;
    @BindView(R.id.uang_jalan_transfer_order_main_tv_customer_name)
    TextView mainCustomerNameText;
    @BindView(R.id.uang_jalan_transfer_order_main_tv_route)
    TextView mainRouteText;
    @BindView(R.id.uang_jalan_transfer_order_main_tv_waypoint)
    TextView mainWaypoint;
    @BindView(R.id.uang_jalan_transfer_order_main_tv_truck_type)
    TextView mainTruckType;
    @BindView(R.id.uang_jalan_transfer_order_main_tv_container_type)
    TextView mainContainerTypeText;
    @BindView(R.id.uang_jalan_transfer_order_main_tv_soa_number)
    TextView mainSoaNumber;
    @BindView(R.id.uang_jalan_transfer_order_main_tv_amount)
    TextView mainAmount;
    @BindView(R.id.uang_jalan_transfer_order_et_quantity)
    EditText quantityEditText;
    @BindView(R.id.uang_jalan_transfer_order_tv_tektok)
    TextView tektokTitleText;
    @BindView(R.id.uang_jalan_transfer_order_tektok_tv_order_number)
    TextView tektokOrderNumberText;
    @BindView(R.id.uang_jalan_transfer_order_tektok_tv_product_type)
    TextView tektokProductTypeText;
    @BindView(R.id.uang_jalan_transfer_order_tektok_tv_order_date)
    TextView tektokOrderDateText;
    @BindView(R.id.uang_jalan_transfer_order_tektok_tv_customer_name)
    TextView tektokCustomerNameText;
    @BindView(R.id.uang_jalan_transfer_order_tektok_tv_route)
    TextView tektokRouteText;
    @BindView(R.id.uang_jalan_transfer_order_tektok_tv_waypoint)
    TextView tektokWaypoint;
    @BindView(R.id.uang_jalan_transfer_order_tektok_tv_truck_type)
    TextView tektokTruckType;
    @BindView(R.id.uang_jalan_transfer_order_tektok_tv_container_type)
    TextView tektokContainerTypeText;
    @BindView(R.id.uang_jalan_transfer_order_tektok_tv_soa_number)
    TextView tektokSoaNumber;
    @BindView(R.id.uang_jalan_transfer_order_tektok_tv_amount)
    TextView tektokAmount;
    @BindView(R.id.uang_jalan_transfer_order_et_quantity_tektok)
    EditText quantityTektokEditText;
    @BindView(R.id.uang_jalan_transfer_order_tv_unit_tektok)
    TextView orderUnitTektokText;
    @BindView(R.id.uang_jalan_transfer_order_et_other_fee_amount)
    EditText otherFeeAmountEditText;
    @BindView(R.id.uang_jalan_transfer_order_tv_total_amount)
    TextView totalAmountText;
    @BindView(R.id.uang_jalan_transfer_order_et_other_fee_description)
    EditText otherFeeAmountDescEditText;
    @BindView(R.id.uang_jalan_transfer_order_main_checbox)
    CheckBox mainCheckbox;
    @BindView(R.id.uang_jalan_transfer_order_tektok_checkbox)
    CheckBox tektokCheckbox;
    @BindView(R.id.uang_jalan_transfer_order_cl_main)
    ConstraintLayout mainContainer;
    @BindView(R.id.uang_jalan_transfer_order_cl_tektok)
    ConstraintLayout tektokContainer;
    @BindView(R.id.uang_jalan_transfer_btn_choose_driver)
    Button chooseDriverButton;

    /**
     * Holds the editable form; bindData shows it and onActivityResult hides it once a driver is
     * picked.
     */
    @BindView(R.id.uang_jalan_transfer_detail_sv_main)
    ScrollView mainScrollView;
    /**
     * Summary panel shown after a driver is picked; its visibility decides what the up arrow does
     * in onOptionsItemSelected.
     */
    @BindView(R.id.uang_jalan_transfer_detail_cl_success)
    ConstraintLayout successContainer;
    @BindView(R.id.uang_jalan_transfer_order_tv_amount)
    TextView driverAmountText;
    @BindView(R.id.uang_jalan_transfer_order_tv_other_amount)
    TextView driverOtherAmountText;
    @BindView(R.id.uang_jalan_transfer_order_tv_other_amount_desc)
    TextView driverOtherAmountDescText;
    @BindView(R.id.uang_jalan_transfer_order_tv_driver_name)
    TextView driverNameText;
    @BindView(R.id.uang_jalan_transfer_order_tv_transaction_no_2)
    TextView transactionNo2Text;
    @BindView(R.id.uang_jalan_transfer_order_tv_transaction_date_2)
    TextView transactionDate2Text;
    @BindView(R.id.uang_jalan_transfer_order_total_amount_final)
    TextView driverTotalAmountText;
    @BindView(R.id.uang_jalan_transfer_detail_btn_close)
    Button closeButton;

    /**
     * Decoded from the "mainExpenseGroup" extra; updateQuantity changes its details in place and
     * sends it back to the caller, and openNextActivity passes it on as JSON.
     */
    MainExpenseGroup mMainExpenseGroup;
    UUID mExpenseGroupDetailId;
    /**
     * Null when the intent carried no tektok id; the lookup in onCreate and the match in
     * updateQuantity both rely on that null.
     */
    UUID mExpenseGroupDetailTektokId;
    /**
     * Found in onCreate by scanning every detail of every ExpenseGroup; it stays null if no detail
     * matches, and bindData reads it without a check.
     */
    ExpenseGroupDetail mExpenseGroupDetail;
    /**
     * Non-null only when a detail matched the tektok id; bindData uses this to show or hide the
     * tektok section.
     */
    ExpenseGroupDetail mExpenseGroupDetailTektok;

    /**
     * Base amount without the other fee: amountPerTrip plus amountTektokPerTrip when a tektok
     * detail exists, e.g. 100000 + 50000 = 150000.
     */
    double amountMainAndTektok = 0;
    /**
     * UangJalanAmount of the main order expense, set in bindData.
     */
    double amountPerTrip = 0;
    /**
     * Taken from the linked-trip ExpenseGroup in bindData; it stays 0 when there is no tektok
     * detail.
     */
    double amountTektokPerTrip = 0;

    /**
     * Chooses the target of openNextActivity: QRCODE opens the scanner, DRIVER_NAME the driver
     * list.
     */
    private enum OPEN_TYPE {
        QRCODE,
        DRIVER_NAME
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated, views bound and listeners attached before super.onCreate and
        // before any extra is read.
        setupView();
        super.onCreate(savedInstanceState);
        mMainExpenseGroup = new Gson().fromJson(getIntent().getStringExtra("mainExpenseGroup"), MainExpenseGroup.class);
        // UUID.fromString throws on a missing or malformed id, so the main detail id is required.
        mExpenseGroupDetailId = UUID.fromString(getIntent().getStringExtra("expenseGroupDetailId"));
        // A missing or empty extra means there is no tektok trip: UangJalanTransferActivity passes
        // one only for a tektok detail.
        if (getIntent().getStringExtra("expenseGroupDetailIdTektok") != null && !TextUtils.isEmpty(getIntent().getStringExtra("expenseGroupDetailIdTektok"))) {
            mExpenseGroupDetailTektokId = UUID.fromString(getIntent().getStringExtra("expenseGroupDetailIdTektok"));
        } else {
            mExpenseGroupDetailTektokId = null;
        }

        // Because of the else-if, a detail that matches both ids is taken as the main one only; if
        // several details share an id, the last one found wins.
        for (ExpenseGroup expenseGroup : mMainExpenseGroup.ExpenseGroups) {
            for (ExpenseGroupDetail detail : expenseGroup.ExpenseGroupDetails) {
                if (detail.ExpenseGroupDetailId.equals(mExpenseGroupDetailId)) {
                    mExpenseGroupDetail = detail;
                } else if(mExpenseGroupDetailTektokId != null && detail.ExpenseGroupDetailId.equals(mExpenseGroupDetailTektokId)) {
                    mExpenseGroupDetailTektok = detail;
                }

            }
        }

        // Runs after the lookup, since it reads mExpenseGroupDetail directly and checks
        // mExpenseGroupDetailTektok for null.
        bindData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Action Bar Button
        if (id == android.R.id.home) {
            // Once the success panel is showing, the up arrow finishes the transfer like the close
            // button, committing quantities and returning RESULT_OK; before that it behaves like
            // back.
            if(successContainer.getVisibility() == View.VISIBLE) {
                updateQuantity();
            } else {
                onBackPressed();
            }

            return true;
        }

        // Every menu item is reported as handled.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QR scanner and the driver chooser both report here; on any result other than
        // RESULT_OK the form stays as it was, so the user can choose again.
        if (requestCode == REQUEST_DRIVER_ID) {
            if (resultCode == RESULT_OK) {
                // The picked driver arrives as JSON under "driverUser".
                User user = new Gson().fromJson(data.getStringExtra("driverUser"), User.class);
                driverNameText.setText(user.FirstName + " " + user.LastName);
                // Shows the combined main and tektok base amount, without the other fee.
                driverAmountText.setText(Utility.formatNumericWithCurrency(amountMainAndTektok));
                // An empty fee field shows a blank; otherwise the fee is parsed and formatted,
                // e.g. "25000" becomes the formatted 25000.
                if(TextUtils.isEmpty(otherFeeAmountEditText.getText().toString())) {
                    driverOtherAmountText.setText("");
                } else {
                    driverOtherAmountText.setText(Utility.formatNumericWithCurrency(Double.parseDouble(otherFeeAmountEditText.getText().toString())));
                }

                driverOtherAmountDescText.setText(otherFeeAmountDescEditText.getText().toString());
                // The total is copied as displayed text, so it matches what the fee watcher last
                // computed.
                driverTotalAmountText.setText(totalAmountText.getText().toString());

                // Swapping panels also switches the up arrow to committing via updateQuantity.
                mainScrollView.setVisibility(View.GONE);
                successContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    private void setupView() {
        setContentView(R.layout.activity_uang_jalan_transfer_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        chooseDriverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate checks only the checkbox and fee fields; the quantity checks come later
                // in openNextActivity, after the method is chosen.
                if (validate()) {
                    new MaterialDialog.Builder(UangJalanTransferDetailActivity.this)
                            .title("Metode Transfer Uang")
                            .content("Silakan pilih metode transfer uang yang diinginkan")
                            .positiveText("Scan QR Code")
                            .negativeText("Pilih Nama Supir")
                            .theme(Theme.LIGHT).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The scanner needs the camera; without permission the request goes
                            // through requestCameraPermission, and the scanner opens from
                            // onRequestPermissionsResult once it is granted.
                            if (ActivityCompat.checkSelfPermission(UangJalanTransferDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                requestCameraPermission();
                            } else {
                                openNextActivity(OPEN_TYPE.QRCODE);
                            }
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Choosing by name needs no permission, so the chooser opens at once.
                            openNextActivity(OPEN_TYPE.DRIVER_NAME);
                        }
                    }).show();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the success panel commits the entered quantities and returns to the
                // caller.
                updateQuantity();
            }
        });

        // Recomputes the displayed total on each edit of the other fee field.
        otherFeeAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Double.parseDouble throws on a lone "-", so that blanks the total. An empty field
                // shows the base amount.
                if (!editable.toString().equals("-")) {
                    totalAmountText.setText(Utility.formatNumericWithCurrency(calculateTotalAmount()));
                } else {
                    totalAmountText.setText("");
                }
            }
        });
    }

    private void bindData() {
        // The form is shown and the success panel hidden each time the data is bound.
        mainScrollView.setVisibility(View.VISIBLE);
        successContainer.setVisibility(View.GONE);

        transactionNoText.setText(mMainExpenseGroup.TransactionNo);
        // Transaction number and date go to both the form and the success panel.
        transactionNo2Text.setText(mMainExpenseGroup.TransactionNo);
        transactionDateText.setText(Utility.formatDate(mMainExpenseGroup.TransactionDate));
        transactionDate2Text.setText(Utility.formatDate(mMainExpenseGroup.TransactionDate));

        // Setup Main Order Data
        mainOrderNumberText.setText(mExpenseGroupDetail.OrderExpense.Order.OrderNo);
        mainProductTypeText.setText(mExpenseGroupDetail.OrderExpense.Order.CustomerRoute.Product.ProductType.ProductTypeName);
        mainOrderDateText.setText(Utility.formatDate(mExpenseGroupDetail.OrderExpense.Order.StartDate));
        mainCustomerNameText.setText(mExpenseGroupDetail.OrderExpense.Order.Customer.Name);
        mainContainerTypeText.setText(mExpenseGroupDetail.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName);
        orderUnitText.setText(mExpenseGroupDetail.OrderExpense.Unit);
        // Written with a comma decimal separator, e.g. 1.5 becomes "1,5"; updateQuantity and
        // openNextActivity turn ',' back into '.' before parsing.
        quantityEditText.setText(String.valueOf(mExpenseGroupDetail.OrderExpense.QuantityTrip).replace('.', ','));
        // start and end stay empty when no waypoint has an internal start or end type, which gives
        // a route text of " - ".
        String start = "", end = "", waypointes = "";
        for (OrderRouteWaypoint waypoint : mExpenseGroupDetail.OrderExpense.OrderDetail.OrderRouteWaypoints) {
            // Every waypoint name is joined with ", ", and removeCharFromBehind is then given that
            // same separator.
            waypointes += waypoint.CustomerRouteWaypoint.Name + ", ";
            if (waypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_START) {
                start = waypoint.CustomerRouteWaypoint.Name;
            } else if (waypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_END) {
                end = waypoint.CustomerRouteWaypoint.Name;
            }
        }
        mainRouteText.setText(start + " - " + end);
        mainWaypoint.setText(Utility.removeCharFromBehind(waypointes, ", ", ""));
        mainTruckType.setText(mExpenseGroupDetail.OrderExpense.OrderDetail.CustomerRoutePrice.TruckType.TruckTypeName);
        mainSoaNumber.setText(mExpenseGroupDetail.OrderExpense.Order.DocumentType + ":" + mExpenseGroupDetail.OrderExpense.Order.DocumentNumber);
        // The main per-trip amount is also the starting value of the combined amount.
        amountPerTrip = mExpenseGroupDetail.OrderExpense.UangJalanAmount;
        mainAmount.setText(Utility.formatNumericWithCurrency(amountPerTrip));
        amountMainAndTektok = amountPerTrip;

        // Setup Tektok
        orderUnitTektokText.setVisibility(View.GONE);
        // The tektok quantity widgets are hidden first and shown only when a tektok detail exists.
        quantityTektokEditText.setVisibility(View.GONE);
        tektokTitleText.setVisibility(View.GONE);
        if (mExpenseGroupDetailTektok != null) {
            // The checkbox mirrors whether a tektok detail was found; openNextActivity and
            // updateQuantity read it to decide whether to use the tektok quantity.
            tektokCheckbox.setChecked(true);
            tektokContainer.setVisibility(View.VISIBLE);
            orderUnitTektokText.setVisibility(View.VISIBLE);
            quantityTektokEditText.setVisibility(View.VISIBLE);
            tektokTitleText.setVisibility(View.VISIBLE);
            orderUnitTektokText.setText(mExpenseGroupDetailTektok.OrderExpense.Unit);
            // Written with String.valueOf and no comma swap, and both parse sites read it back
            // without swapping ',' either.
            quantityTektokEditText.setText(String.valueOf(mExpenseGroupDetailTektok.OrderExpense.QuantityTrip));

            tektokOrderNumberText.setText(mExpenseGroupDetailTektok.OrderExpense.Order.OrderNo);
            tektokProductTypeText.setText(mExpenseGroupDetailTektok.OrderExpense.Order.CustomerRoute.Product.ProductType.ProductTypeName);
            tektokOrderDateText.setText(Utility.formatDate(mExpenseGroupDetailTektok.OrderExpense.Order.StartDate));
            tektokCustomerNameText.setText(mExpenseGroupDetailTektok.OrderExpense.Order.Customer.Name);
            tektokContainerTypeText.setText(mExpenseGroupDetailTektok.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName);
            String startTekTok = "", endTekTok = "", waypointesTekTok = "";
            for (OrderRouteWaypoint waypoint : mExpenseGroupDetailTektok.OrderExpense.OrderDetail.OrderRouteWaypoints) {
                waypointesTekTok += waypoint.CustomerRouteWaypoint.Name + ", ";
                if (waypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_START) {
                    startTekTok = waypoint.CustomerRouteWaypoint.Name;
                } else if (waypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_END) {
                    endTekTok = waypoint.CustomerRouteWaypoint.Name;
                }
            }
            tektokRouteText.setText(startTekTok + " - " + endTekTok);
            tektokWaypoint.setText(Utility.removeCharFromBehind(waypointesTekTok, ", ", ""));
            tektokTruckType.setText(mExpenseGroupDetailTektok.OrderExpense.OrderDetail.CustomerRoutePrice.TruckType.TruckTypeName);
            tektokSoaNumber.setText(mExpenseGroupDetailTektok.OrderExpense.Order.DocumentType + ":" + mExpenseGroupDetailTektok.OrderExpense.Order.DocumentNumber);

            // The tektok per-trip amount comes from the first ExpenseGroup flagged IsLinkedTrip,
            // not from the tektok detail; if none is flagged it stays 0 and adds nothing.
            for (ExpenseGroup expenseGroup : mMainExpenseGroup.ExpenseGroups) {
                if (expenseGroup.IsLinkedTrip) {
                    amountTektokPerTrip = expenseGroup.TektokAmount;
                    break;
                }
            }

            tektokAmount.setText(Utility.formatNumericWithCurrency(amountTektokPerTrip));
            amountMainAndTektok += amountTektokPerTrip;
        } else {
            tektokCheckbox.setChecked(false);
            tektokContainer.setVisibility(View.GONE);
        }

        // Initial total without a fee; the fee watcher rewrites it afterwards.
        totalAmountText.setText(Utility.formatNumericWithCurrency(amountMainAndTektok));
    }

    /**
     * Adds the entered quantities to QuantityInProgress of the main and tektok details, capped at
     * Quantity minus QuantityFinished, then returns the group with RESULT_OK. For example, with
     * Quantity 10, QuantityFinished 8, QuantityInProgress 1 and an entry of 2, the sum is 3; 8 + 3
     * > 10, so it becomes 10 - 8 = 2.
     */
    private void updateQuantity() {
        // Swaps the comma back to a dot for parseDouble, e.g. "1,5" becomes 1.5.
        double quantityTrip = Double.parseDouble(quantityEditText.getText().toString().replace(',', '.'));
        // The tektok trip was given with its own quantity, and only when its checkbox is on.
        double quantityTripTektok = tektokCheckbox.isChecked() ? Double.parseDouble(quantityTektokEditText.getText().toString()) : 0;
        // Update Quantity
        for (ExpenseGroup expenseGroup : mMainExpenseGroup.ExpenseGroups) {
            for (ExpenseGroupDetail detail : expenseGroup.ExpenseGroupDetails) {
                // A new value is computed for every detail, but only matching ones are stored
                // below; with a null tektok id, equals(null) is false, so the main quantity is
                // used.
                double newQtyInProgress = detail.OrderExpense.QuantityInProgress
                        + (detail.ExpenseGroupDetailId.equals(mExpenseGroupDetailTektokId) ? quantityTripTektok : quantityTrip);
                if(detail.OrderExpense.QuantityFinished + newQtyInProgress > detail.OrderExpense.Quantity) {
                    newQtyInProgress = detail.OrderExpense.Quantity - detail.OrderExpense.QuantityFinished;
                }

                // The main and the tektok detail take their own quantities. Every other detail in
                // the group keeps its QuantityInProgress.
                if (detail.ExpenseGroupDetailId.equals(mExpenseGroupDetailId)) {
                    detail.OrderExpense.QuantityInProgress = newQtyInProgress;
                } else if(mExpenseGroupDetailTektokId != null && detail.ExpenseGroupDetailId.equals(mExpenseGroupDetailTektokId)) {
                    detail.OrderExpense.QuantityInProgress = newQtyInProgress;
                }
            }
        }

        Intent resultIntent = new Intent();
        // The group goes back under the same key it arrived with.
        resultIntent.putExtra("mainExpenseGroup", new Gson().toJson(mMainExpenseGroup));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Returns true only when the main order is checked and the fee fields agree, showing at most
     * one message per call. It clears old field errors first so messages from an earlier attempt
     * disappear.
     */
    private boolean validate() {
        otherFeeAmountDescEditText.setError(null);
        otherFeeAmountEditText.setError(null);
        boolean valid = false;
        if (!mainCheckbox.isChecked()) {
            Toasty.error(this, "Order harus dipilih", Toast.LENGTH_SHORT, true).show();
        } else {
            // A fee without a description is rejected; a description without a fee is allowed.
            if (!TextUtils.isEmpty(otherFeeAmountEditText.getText().toString()) && TextUtils.isEmpty(otherFeeAmountDescEditText.getText().toString())) {
                otherFeeAmountDescEditText.setError("Keterangan biaya lain harus diisi");
            } else if (otherFeeAmountEditText.getText().toString().equals("-")) {
                otherFeeAmountEditText.setError("Biaya lain harus berupa angka");
            } else {
                valid = true;
            }
        }

        return valid;
    }

    /**
     * Combined base plus the other fee, e.g. 150000 + "25000" = 175000; an empty field adds
     * nothing.
     */
    private double calculateTotalAmount() {
        if (TextUtils.isEmpty(otherFeeAmountEditText.getText().toString())) {
            return amountMainAndTektok;
        } else {
            return amountMainAndTektok + Double.parseDouble(otherFeeAmountEditText.getText().toString());
        }
    }

    /**
     * Like calculateTotalAmount but leaves out the tektok amount, e.g. 100000 + "25000" = 125000;
     * openNextActivity sends this as "totalAmount".
     */
    private double calculateTotalAmountMainTrip() {
        if (TextUtils.isEmpty(otherFeeAmountEditText.getText().toString())) {
            return amountPerTrip;
        } else {
            return amountPerTrip + Double.parseDouble(otherFeeAmountEditText.getText().toString());
        }
    }

    private void requestCameraPermission() {
        // When the system says a rationale should be shown, a dialog that ignores outside touches
        // explains first and asks on OK; otherwise it asks directly. Both paths end in
        // onRequestPermissionsResult with REQUEST_CAMERA.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            MaterialDialog dlgConfirmation = new MaterialDialog.Builder(this)
                    .title("Akses Kamera")
                    .content("Mohon berikan akses kamera untuk scan QR Code Supir")
                    .theme(Theme.LIGHT)
                    .canceledOnTouchOutside(false)
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ActivityCompat.requestPermissions(UangJalanTransferDetailActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        }
                    }).build();
            dlgConfirmation.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Only CAMERA is requested, so exactly one result is expected; a denial or an empty
            // result array shows a hint to press the button again.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openNextActivity(OPEN_TYPE.QRCODE);
            } else {
                Toasty.info(this, "Mohon berikan akses ke kamera, Silakan tekan tombok pilih supir kembali", Toast.LENGTH_SHORT, true).show();
            }
        }

    }

    /**
     * Checks the entered quantities against what remains of each order and fills the intent with
     * ids, quantities, units, prices, amounts and the serialized group. It starts the chosen
     * activity only if every check passes, and the main and tektok errors can both show in one
     * call.
     */
    private void openNextActivity(OPEN_TYPE openType) {
        // Remaining quantity is Quantity - QuantityInProgress - QuantityFinished, e.g. 10 - 3 - 2
        // = 5, so an entry of 6 is rejected.
        double maxQuantityTrip = mExpenseGroupDetail.OrderExpense.Quantity - mExpenseGroupDetail.OrderExpense.QuantityInProgress - mExpenseGroupDetail.OrderExpense.QuantityFinished;
        double quantityTrip = 0;
        boolean validForms = true;
        // Setup Quantity Trip Main Order
        if (!TextUtils.isEmpty(quantityEditText.getText().toString())) {
            quantityTrip = Double.parseDouble(quantityEditText.getText().toString().replace(',', '.'));
        }

        if (quantityTrip == 0) {
            Toasty.error(this, "Quantity per Trip tidak boleh 0", Toast.LENGTH_SHORT, true).show();
            validForms = false;
        } else if (quantityTrip > maxQuantityTrip) {
            Toasty.error(this, "Quantity per Trip lebih besar dari sisa Quantity", Toast.LENGTH_SHORT, true).show();
            validForms = false;
        }

        // The intent is filled even when a check has failed; only the start below depends on
        // validForms.
        Intent intent;
        if (openType == OPEN_TYPE.QRCODE) {
            intent = new Intent(this, QRCodeScannerActivity.class);
        } else {
            intent = new Intent(this, ChooseDriverActivity.class);
        }

        intent.putExtra("expenseGroupDetailId", mExpenseGroupDetail.ExpenseGroupDetailId.toString());
        double totalAmountMainTrip = calculateTotalAmountMainTrip();
        intent.putExtra("quantityTrip", quantityTrip);
        intent.putExtra("unit", mExpenseGroupDetail.OrderExpense.Unit);
        intent.putExtra("customerPrice", mExpenseGroupDetail.OrderExpense.Amount);
        intent.putExtra("amount", amountPerTrip);
        intent.putExtra("totalAmount", totalAmountMainTrip);
        intent.putExtra("additionalDesc", otherFeeAmountDescEditText.getText().toString());
        intent.putExtra("mainExpenseGroup", new Gson().toJson(mMainExpenseGroup));


        // "additionalAmount" is put only when the fee field is not empty.
        if(!TextUtils.isEmpty(otherFeeAmountEditText.getText())) {
            intent.putExtra("additionalAmount", Double.parseDouble(otherFeeAmountEditText.getText().toString()));
        }

        // Tektok data is added only when the checkbox is checked, which bindData sets only when a
        // tektok detail was found.
        if (tektokCheckbox.isChecked()) {
            double maxQuantityTrip_TekTok = mExpenseGroupDetailTektok.OrderExpense.Quantity - mExpenseGroupDetailTektok.OrderExpense.QuantityInProgress - mExpenseGroupDetailTektok.OrderExpense.QuantityFinished;
            double quantityTrip_TekTok = 0;
            if (!TextUtils.isEmpty(quantityTektokEditText.getText().toString())) {
                quantityTrip_TekTok = Double.parseDouble(quantityTektokEditText.getText().toString());
            }

            if (quantityTrip_TekTok == 0) {
                Toasty.error(this, "Quantity Tektok per Trip tidak boleh 0", Toast.LENGTH_SHORT, true).show();
                validForms = false;
            } else if (quantityTrip_TekTok > maxQuantityTrip_TekTok) {
                Toasty.error(this, "Quantity Tektok per Trip lebih besar dari sisa Quantity", Toast.LENGTH_SHORT, true).show();
                validForms = false;
            }

            intent.putExtra("expenseGroupDetailIdTektok", mExpenseGroupDetailTektok.ExpenseGroupDetailId.toString());
            intent.putExtra("amountTektok", amountTektokPerTrip);
            intent.putExtra("tektokUnit", mExpenseGroupDetailTektok.OrderExpense.Unit);
            intent.putExtra("tektokQuantityTrip", quantityTrip_TekTok);
            intent.putExtra("tektokCustomerPrice", mExpenseGroupDetailTektok.OrderExpense.Amount);
        } else {
            // An empty string marks the absence of a tektok detail, the same form onCreate turns
            // into a null tektok id.
            intent.putExtra("expenseGroupDetailIdTektok", "");
        }

        // Both the scanner and the chooser are started with REQUEST_DRIVER_ID, so onActivityResult
        // handles their results.
        if(validForms) {
            startActivityForResult(intent, REQUEST_DRIVER_ID);
        }
    }
}
