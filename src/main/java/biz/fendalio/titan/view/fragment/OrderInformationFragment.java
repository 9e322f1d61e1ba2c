/*
 * Displays the order detail held in Cache and lets the user take part of its remaining quantity.
 * newInstance packs three options into the arguments, and onCreate reads them back. onCreateView
 * binds the layout, then bindData fills every field from the cached detail and works out how much
 * quantity is still free. Only when that is positive and the take-order flag is set does it wire a
 * button that opens a dialog for quantity per trip and trip count. Confirming the dialog builds a
 * CreateOrderExpense and posts it through one of two Retrofit endpoints, chosen by the uang jalan
 * flag, while the host activity, reached as mListener, shows and hides progress around the call.
 */
package biz.fendalio.titan.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ExpenseType;
import biz.fendalio.titan.common.entity.OrderRouteWaypoint;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.RouteType;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;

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

import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

import retrofit2.Response;

public class OrderInformationFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance and onCreate. Renaming one side alone would make onCreate
     * fall back to its false or empty defaults.
     */
    private static final String PARAM_SHOW_TAKE_ORDER_BUTTON = "showTakeOrderButton";
    private static final String PARAM_FROM_UANG_JALAN = "fromUangJalan";
    private static final String PARAM_MAIN_EXPENSE_GROUP_ID = "mainExpenseGroupId";

    /**
     * Set in onCreate from the arguments. bindData needs it true, together with a positive
     * available quantity, before it shows the take-order button.
     */
    boolean mShowTakeOrderButton;
    /**
     * Chooses the endpoint and what happens after success in the positive dialog callback. When
     * true, the request goes through takeOrderByMainExpenseGroup and the activity finishes with
     * RESULT_OK. When false, it goes through takeOrder and the activity goes back.
     */
    boolean mIsFromUangJalan;
    /**
     * Read from the arguments only when mIsFromUangJalan is true, and forced to "" otherwise. It
     * is parsed with UUID.fromString when the request is built, so in that mode it must hold text
     * in UUID form.
     */
    String mMainExpenseGroupId;

    /**
     * Quantity minus in-progress minus finished, set in bindData. The positive dialog callback
     * reads it to reject a total above it.
     */
    double mAvailableQuantity;

    @BindView(R.id.order_info_tv_so_number)
    TextView soNumberText;

    @BindView(R.id.order_info_tv_product_type)
    TextView productTypeText;

    @BindView(R.id.order_info_tv_order_date)
    TextView orderDateText;

    @BindView(R.id.order_info_tv_shipper_name)
    TextView shipperNameText;

    @BindView(R.id.order_info_tv_shipper_address)
    TextView shipperAddressText;

    @BindView(R.id.order_info_tv_consignee_name)
    TextView consigneeNameText;

    @BindView(R.id.order_info_tv_consignee_address)
    TextView consigneeAddressText;

    @BindView(R.id.order_info_tv_comodity)
    TextView comodityText;

    @BindView(R.id.order_info_tv_description)
    TextView descriptionText;

    @BindView(R.id.order_info_tv_quantity)
    TextView quantityText;

    @BindView(R.id.order_info_tv_container_type)
    TextView containerTypeText;

    @BindView(R.id.order_info_shipper)
    TextView shipperInfoText;

    @BindView(R.id.order_info_ship_eta)
    TextView shipETAText;

    @BindView(R.id.order_info_tv_ship_etd)
    TextView shipETDText;

    @BindView(R.id.order_info_tv_empty_container_depo)
    TextView containerReturnDepoText;

    @BindView(R.id.order_info_tv_internal_marketing_pic)
    TextView internalMarketingPICText;

    @BindView(R.id.order_info_tv_route_name)
    TextView routeNameText;

    @BindView(R.id.order_info_tv_source)
    TextView sourceText;

    @BindView(R.id.order_info_tv_source_address)
    TextView sourceAddressText;

    @BindView(R.id.order_info_tv_destination)
    TextView destinationText;

    @BindView(R.id.order_info_tv_destination_address)
    TextView destinationAddressText;

    @BindView(R.id.order_info_tv_route)
    TextView routeText;

    @BindView(R.id.order_info_btn_take_order)
    Button takeOrderButton;

    @BindView(R.id.order_info_tv_bongkaran_date)
    TextView bongkaranDateText;

    @BindView(R.id.order_info_tv_stripping_date)
    TextView strippingDateText;

    @BindView(R.id.order_info_tv_stripping_location)
    TextView strippingLocationText;

    /**
     * These three label views get their text swapped by bindData to name whichever date or
     * location it chose for the value view beside them.
     */
    @BindView(R.id.textView33)
    TextView tvBongkaran;

    @BindView(R.id.textView34)
    TextView tvStrippingDate;

    @BindView(R.id.textView35)
    TextView tvStrippingLocation;

    /**
     * Views inside the take-order dialog, looked up again on each button click. They are kept in
     * fields so the positive callback and both text watchers read the inputs of the dialog
     * currently open.
     */
    TextView dialogOrderNoText;
    TextView dialogContainerTypeText;
    TextView dialogTruckTypeText;
    TextView dialogUnitText;
    TextView dialogTotalQtyText;
    EditText dialogTripEditText;
    EditText dialogQuantityPerTripEditText;

    /**
     * Stores the options in the arguments Bundle rather than in constructor fields, because
     * Android rebuilds fragments through the empty constructor and hands the same arguments back.
     * mainExpenseGroupId is used only when fromUangJalan is true.
     */
    public static OrderInformationFragment newInstance(boolean showTakeOrderButton, boolean fromUangJalan, String mainExpenseGroupId) {
        OrderInformationFragment fragment = new OrderInformationFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_SHOW_TAKE_ORDER_BUTTON, showTakeOrderButton);
        args.putBoolean(PARAM_FROM_UANG_JALAN, fromUangJalan);
        args.putString(PARAM_MAIN_EXPENSE_GROUP_ID, mainExpenseGroupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both flags stay false and mMainExpenseGroupId stays null.
        if (getArguments() != null) {
            mShowTakeOrderButton = getArguments().getBoolean(PARAM_SHOW_TAKE_ORDER_BUTTON, false);
            mIsFromUangJalan = getArguments().getBoolean(PARAM_FROM_UANG_JALAN, false);
            if(mIsFromUangJalan){
                mMainExpenseGroupId = getArguments().getString(PARAM_MAIN_EXPENSE_GROUP_ID, "");
            }else{
                mMainExpenseGroupId = "";
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // ButterKnife must bind before bindData runs, because bindData writes into the bound views
        // straight away.
        View view = inflater.inflate(R.layout.fragment_order_information, container, false);
        ButterKnife.bind(this, view);
        setupView();
        bindData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, since the take-order
        // flow shows and hides the progress bar through it. Any other host fails here at attach
        // time.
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
        // Released on detach, so mListener is set only while the fragment is attached.
        mListener = null;
    }

    private void setupView() {

    }

    /**
     * Reads everything from Cache.getInstance().getOrderDetail(), so the detail must already be
     * cached when the view is created; nothing here fetches it.
     */
    private void bindData() {
        soNumberText.setText(Cache.getInstance().getOrderDetail().Order.OrderNo);

        // Export orders append the export status in brackets, for example "Export (X)", and
        // Domestik orders append the product name. When that extra value is empty, the type name
        // is followed by a single space only. Any other type shows the bare name.
        if(Cache.getInstance().getOrderDetail().Order.CustomerRoute.Product.ProductType.ProductTypeName.equals("Export")) {
            productTypeText.setText(
                    Cache.getInstance().getOrderDetail().Order.CustomerRoute.Product.ProductType.ProductTypeName + " " +
                            (TextUtils.isEmpty(Cache.getInstance().getOrderDetail().Order.ExportStatus) ? "" : "(" + Cache.getInstance().getOrderDetail().Order.ExportStatus + ")"));
        }else if(Cache.getInstance().getOrderDetail().Order.CustomerRoute.Product.ProductType.ProductTypeName.equals("Domestik")){
            productTypeText.setText(
                    Cache.getInstance().getOrderDetail().Order.CustomerRoute.Product.ProductType.ProductTypeName + " " +
                            (TextUtils.isEmpty(Cache.getInstance().getOrderDetail().Order.CustomerRoute.Product.ProductName) ? "" : "(" + Cache.getInstance().getOrderDetail().Order.CustomerRoute.Product.ProductName + ")")
            );
        }else{
            productTypeText.setText(Cache.getInstance().getOrderDetail().Order.CustomerRoute.Product.ProductType.ProductTypeName);
        }

        orderDateText.setText(Utility.formatDate(Cache.getInstance().getOrderDetail().Order.OrderDate));

        shipperNameText.setText(Cache.getInstance().getOrderDetail().Order.Customer.Name);
        shipperAddressText.setText(Cache.getInstance().getOrderDetail().Order.Customer.Address);

        consigneeNameText.setText(Cache.getInstance().getOrderDetail().Order.ConsigneeName);
        consigneeAddressText.setText(Cache.getInstance().getOrderDetail().Order.ConsigneeAddress);

        comodityText.setText(Cache.getInstance().getOrderDetail().Order.CustomerRoute.Comodity);
        descriptionText.setText(Cache.getInstance().getOrderDetail().Order.Description);
        // The double quantity is joined with the unit from the route price, so a quantity of 20.0
        // shows as "20.0" followed by a space and the unit.
        quantityText.setText(Cache.getInstance().getOrderDetail().Quantity + " " + Cache.getInstance().getOrderDetail().CustomerRoutePrice.Unit);
        containerTypeText.setText(Cache.getInstance().getOrderDetail().CustomerRoutePrice.ContainerType.ContainerTypeName);
        shipperInfoText.setText(Cache.getInstance().getOrderDetail().Order.ShipperName);
        shipETAText.setText(Utility.formatDateTime(Cache.getInstance().getOrderDetail().Order.ShipETA));
        shipETDText.setText(Utility.formatDateTime(Cache.getInstance().getOrderDetail().Order.ShipETD));
        containerReturnDepoText.setText(Cache.getInstance().getOrderDetail().Order.Depo);
        internalMarketingPICText.setText(Cache.getInstance().getOrderDetail().Order.Customer.MarketingName);

        routeNameText.setText(Cache.getInstance().getOrderDetail().Order.CustomerRoute.RouteName);

        // The first date present wins, checked in order: bongkaran, then closing ship, then
        // closing. The label is rewritten to match the chosen date.
        if (Cache.getInstance().getOrderDetail().Order.BongkaranDate != null) {
            tvBongkaran.setText("Tanggal Bongkaran");
            bongkaranDateText.setText(Utility.formatDateTime(Cache.getInstance().getOrderDetail().Order.BongkaranDate));
        } else if(Cache.getInstance().getOrderDetail().Order.ClosingShipDate != null){
            tvBongkaran.setText("Tanggal ClosingShip");
            bongkaranDateText.setText(Utility.formatDateTime(Cache.getInstance().getOrderDetail().Order.ClosingShipDate));
        } else {
            tvBongkaran.setText("Tanggal Closing");
            bongkaranDateText.setText(Utility.formatDateTime(Cache.getInstance().getOrderDetail().Order.ClosingDate));
        }

        // Stripping takes precedence over stuffing, and date and location switch together so the
        // pair always matches. With neither date set, both labels and both values keep whatever
        // the layout defines.
        if (Cache.getInstance().getOrderDetail().Order.StrippingDate != null) {
            tvStrippingDate.setText("Tanggal Stripping");
            strippingDateText.setText(Utility.formatDateTime(Cache.getInstance().getOrderDetail().Order.StrippingDate));

            tvStrippingLocation.setText("Lokasi Stripping");
            strippingLocationText.setText(Cache.getInstance().getOrderDetail().Order.StrippingLocation);
        }else if(Cache.getInstance().getOrderDetail().Order.StuffingDate != null){
            tvStrippingDate.setText("Tanggal Stuffing");
            strippingDateText.setText(Utility.formatDateTime(Cache.getInstance().getOrderDetail().Order.StuffingDate));

            tvStrippingLocation.setText("Lokasi Stuffing");
            strippingLocationText.setText(Cache.getInstance().getOrderDetail().Order.StuffingLocation);
        }

        // Empty defaults mean a route with no INTERNAL_START or INTERNAL_END waypoint shows a
        // blank source or destination.
        String sourceName = "";
        String sourceAddress = "";
        String destinationName = "";
        String destinationAddress = "";
        String routeName = "";

        // Document-only prices skip the whole route block, leaving the source, destination and
        // route views untouched.
        if (!Cache.getInstance().getOrderDetail().CustomerRoutePrice.IsDocumentOnly) {
            // Every waypoint name is appended with a trailing " - ", but only the internal start
            // and end waypoints fill source and destination. If several waypoints carry the same
            // type, the last one in the list wins. Waypoints A, B, C build "A - B - C - " before
            // the separator handling below.
            for(OrderRouteWaypoint waypoint: Cache.getInstance().getOrderDetail().OrderRouteWaypoints){
                routeName += waypoint.CustomerRouteWaypoint.Name + " - ";
                if(waypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_START){
                    sourceName = waypoint.CustomerRouteWaypoint.Name;
                    sourceAddress = waypoint.CustomerRouteWaypoint.Address;
                }else if(waypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_END){
                    destinationName = waypoint.CustomerRouteWaypoint.Name;
                    destinationAddress = waypoint.CustomerRouteWaypoint.Address;
                }
            }

            sourceText.setText(sourceName);
            sourceAddressText.setText(sourceAddress);

            destinationText.setText(destinationName);
            destinationAddressText.setText(destinationAddress);

            // After at least one waypoint, the accumulated text ends in " - ", and that same
            // separator is what gets passed to Utility.removeCharFromBehind.
            routeText.setText(Utility.removeCharFromBehind(routeName, " - ", ""));
        }

        // Passing each double through String.valueOf into BigDecimal keeps its short decimal form,
        // so the subtraction is exact. For example, 1.0 minus 0.7 minus 0.3 gives 0. Plain double
        // arithmetic would give about 5.5E-17 and leave the button visible for a tiny positive
        // amount.
        BigDecimal quantity = new BigDecimal(String.valueOf(Cache.getInstance().getOrderDetail().Quantity));
        BigDecimal quantityInProgress = new BigDecimal(String.valueOf(Cache.getInstance().getOrderDetail().QuantityInProgress));
        BigDecimal quantityFinished = new BigDecimal(String.valueOf(Cache.getInstance().getOrderDetail().QuantityFinished));

        mAvailableQuantity = quantity.subtract(quantityInProgress).subtract(quantityFinished).doubleValue();

        // Both conditions must hold. Otherwise the button is set to GONE, so it takes no space in
        // the layout.
        if (mAvailableQuantity > 0 && mShowTakeOrderButton) {
            takeOrderButton.setVisibility(View.VISIBLE);
            takeOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With autoDismiss(false), every close is explicit. The negative button, the
                    // offline branch and a request that passed its checks each call dismiss
                    // themselves. Failed input or an over-quantity total leaves the dialog open
                    // for correction.
                    final MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                            .title("Pengambilan Order")
                            .customView(R.layout.dialog_take_order, true)
                            .theme(Theme.LIGHT)
                            .autoDismiss(false)
                            .positiveText("Ambil")
                            .negativeText("Batal")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                                    // With autoDismiss(false), returning here leaves the dialog
                                    // open while either field is empty or no number. Nothing is
                                    // sent in that case.
                                    if (!Utility.isDecimal(dialogQuantityPerTripEditText.getText().toString()) || TextUtils.isEmpty(dialogTripEditText.getText().toString())) {
                                        return;
                                    }

                                    // Connectivity is checked after the input check but before any
                                    // parsing. When offline, the dialog closes and only an error
                                    // toast is shown.
                                    if(Utility.isNetworkAvailable(getContext())) {

                                        // Commas are turned back into dots before parsing, so
                                        // "2,5" with 4 trips gives a total of 10.0. The quantity
                                        // per trip may be fractional, but the trip count must be a
                                        // whole number. The product is exact, so 0,1 over 3 trips
                                        // is 0.3 and fits an available 0.3.
                                        double total =
                                                new BigDecimal(dialogQuantityPerTripEditText.getText().toString().replace(',', '.')).multiply(
                                                        BigDecimal.valueOf(Integer.parseInt(dialogTripEditText.getText().toString()))).doubleValue();

                                        // Over-quantity totals stop here with the dialog still
                                        // open and before the progress bar appears. A total
                                        // exactly equal to the available quantity is accepted.
                                        if(total > mAvailableQuantity){
                                            Toasty.error(getContext(), "Jumlah Quantity melebih dari yang tersedia", Toast.LENGTH_SHORT, true).show();
                                            return;
                                        }

                                        // The progress bar goes up before the request, and each
                                        // subscriber callback, whether success or error, hides it
                                        // again.
                                        mListener.onShowProgressBar();
                                        dialog.dismiss();
                                        // Price becomes Amount, the per-trip uang jalan becomes
                                        // UangJalanAmount, and TotalAmount is that per-trip amount
                                        // times the trip count. For example, 500000 with 3 trips
                                        // gives a TotalAmount of 1500000. Quantity is the exact
                                        // total computed above, and the expense date is the
                                        // device's current time.
                                        double uangJalan = Cache.getInstance().getOrderDetail().UangJalanAmount;
                                        double price = Cache.getInstance().getOrderDetail().Price;

                                        CreateOrderExpense orderExpense = new CreateOrderExpense(
                                                Cache.getInstance().getOrderDetail().Order.OrderId,
                                                Cache.getInstance().getOrderDetail().OrderDetailId,
                                                Cache.getInstance().getCurrentUser().UserId,
                                                ExpenseType.KRANI.toString(),
                                                total,
                                                Cache.getInstance().getOrderDetail().Unit,
                                                Integer.parseInt(dialogTripEditText.getText().toString()),
                                                Double.parseDouble(dialogQuantityPerTripEditText.getText().toString().replace(',', '.')),
                                                price,
                                                uangJalan * Integer.parseInt(dialogTripEditText.getText().toString()),
                                                uangJalan,
                                                new Date()
                                        );

                                        // The constructor leaves MainExpenseGroupId null, and it
                                        // is set only on this path. The other endpoint receives
                                        // the object without it.
                                        if(mIsFromUangJalan) {
                                            orderExpense.MainExpenseGroupId = UUID.fromString(mMainExpenseGroupId);
                                            TitanApplication.getRetrofit()
                                                    .create(TitanApiEndpointInterface.class)
                                                    .takeOrderByMainExpenseGroup(Constant.getRetrofitAuthKey(), orderExpense)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .compose(OrderInformationFragment.this.<Response<Void>>bindToLifecycle())
                                                    .subscribe(new Consumer<Response<Void>>() {
                                                        @Override
                                                        public void accept(Response<Void> response) throws Exception {
                                                            mListener.onHideProgressBar();
                                                            // 200 is the only success code, and 401 logs the
                                                            // user out. A 400 is read as a JSON ResponseMessage,
                                                            // while any other code gets an empty one.
                                                            if (response.code() == 200) {
                                                                // Response successful
                                                                Toasty.success(getContext(), "Ambil Order Sukses", Toast.LENGTH_SHORT, true).show();

                                                                // This path ends the host activity with RESULT_OK so
                                                                // whoever started it can react to the taken order.
                                                                // The plain path below only goes back.
                                                                Intent intent = new Intent();
                                                                getActivity().setResult(Activity.RESULT_OK, intent);
                                                                getActivity().finish();
                                                            } else if (response.code() == 401) {
                                                                Utility.logout(getContext()); // logout
                                                            } else {
                                                                ResponseMessage responseMessage = new ResponseMessage();
                                                                if (response.code() == 400) {
                                                                    responseMessage = new Gson().fromJson(response.errorBody().string(), ResponseMessage.class);
                                                                }

                                                                // A missing message falls back to the status code. A
                                                                // 500 shows "Error Response Code : 500", as does a
                                                                // 400 whose JSON carries no Message.
                                                                if (TextUtils.isEmpty(responseMessage.Message))
                                                                    responseMessage.Message = "Error Response Code : " + response.code();

                                                                Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                                            }
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            mListener.onHideProgressBar();
                                                            // Failures that never produce a response code, such
                                                            // as a timeout, arrive here instead, and the
                                                            // throwable's message is shown unchanged.
                                                            Toasty.error(getContext(), "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                                        }
                                                    });
                                        }else {
                                            // Sends the same request object, here without a main
                                            // expense group.
                                            TitanApplication.getRetrofit()
                                                    .create(TitanApiEndpointInterface.class)
                                                    .takeOrder(Constant.getRetrofitAuthKey(), orderExpense)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .compose(OrderInformationFragment.this.<Response<Void>>bindToLifecycle())
                                                    .subscribe(new Consumer<Response<Void>>() {
                                                        @Override
                                                        public void accept(Response<Void> response) throws Exception {
                                                            mListener.onHideProgressBar();
                                                            if (response.code() == 200) {
                                                                // Response successful
                                                                Toasty.success(getContext(), "Ambil Order Sukses", Toast.LENGTH_SHORT, true).show();
                                                                // On this path, success returns through the
                                                                // activity's back handling instead of finishing with
                                                                // a result.
                                                                getActivity().onBackPressed();
                                                            } else if (response.code() == 401) {
                                                                Utility.logout(getContext()); // logout
                                                            } else {
                                                                ResponseMessage responseMessage = new ResponseMessage();
                                                                // Follows the same error mapping as the uang jalan
                                                                // path: only 400 bodies are parsed for a message.
                                                                if (response.code() == 400) {
                                                                    responseMessage = new Gson().fromJson(response.errorBody().string(), ResponseMessage.class);
                                                                }

                                                                if (TextUtils.isEmpty(responseMessage.Message))
                                                                    responseMessage.Message = "Error Response Code : " + response.code();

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
                                        }
                                    }else{
                                        // The dialog is dismissed by hand here because autoDismiss
                                        // is off.
                                        dialog.dismiss();
                                        Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
                                    }
                                }
                            })
                            .build();
                    // The builder inflates the custom view during build(), so these lookups must
                    // come after it. They are redone for every dialog opened.
                    dialogOrderNoText = (TextView) dialog.getCustomView().findViewById(R.id.dialog_take_order_tv_order_no);
                    dialogContainerTypeText = (TextView) dialog.getCustomView().findViewById(R.id.dialog_take_order_tv_container_type);
                    dialogTruckTypeText = (TextView) dialog.getCustomView().findViewById(R.id.dialog_take_order_tv_truck_type);
                    dialogUnitText = (TextView) dialog.getCustomView().findViewById(R.id.dialog_take_order_tv_unit);
                    dialogQuantityPerTripEditText = (EditText) dialog.getCustomView().findViewById(R.id.dialog_take_order_et_quantity_trip);
                    dialogTripEditText = (EditText) dialog.getCustomView().findViewById(R.id.dialog_take_order_et_trip);
                    dialogTotalQtyText = (TextView) dialog.getCustomView().findViewById(R.id.dialog_take_order_tv_total_qty);

                    dialogOrderNoText.setText(Cache.getInstance().getOrderDetail().Order.OrderNo);
                    dialogContainerTypeText.setText(Cache.getInstance().getOrderDetail().CustomerRoutePrice.ContainerType.ContainerTypeName);
                    dialogTruckTypeText.setText(Cache.getInstance().getOrderDetail().CustomerRoutePrice.TruckType.TruckTypeName);
                    dialogUnitText.setText(Cache.getInstance().getOrderDetail().Unit);
                    // Prefilled with the detail's quantity per trip, with dots turned into commas,
                    // so 2.5 shows as "2,5". The watcher is attached after this setText, so the
                    // prefill computes no total. The trip field is given no value here.
                    dialogQuantityPerTripEditText.setText(String.valueOf(Cache.getInstance().getOrderDetail().QuantityTrip).replace('.', ','));
                    dialogQuantityPerTripEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The total is cleared whenever either field is empty or no number, so
                            // it never shows a value built from only one input.
                            if (!Utility.isDecimal(s.toString()) || TextUtils.isEmpty(dialogTripEditText.getText())) {
                                dialogTotalQtyText.setText("");
                                return;
                            }

                            // Computes the same product as the positive callback, but in double
                            // and displayed with a comma, so "2,5" with 4 trips shows "10,0". This
                            // displayed value is never read back, because the positive button
                            // recomputes from both fields.
                            double total = Double.parseDouble(s.toString().replace(',', '.')) * Integer.parseInt(dialogTripEditText.getText().toString());
                            dialogTotalQtyText.setText(String.valueOf(total).replace('.', ','));
                        }
                    });
                    dialogTripEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Mirrors the quantity watcher but fires from the trip field, so
                            // editing either input refreshes the same total.
                            if (TextUtils.isEmpty(s.toString()) || !Utility.isDecimal(dialogQuantityPerTripEditText.getText().toString())) {
                                dialogTotalQtyText.setText("");
                                return;
                            }

                            double total = Double.parseDouble(dialogQuantityPerTripEditText.getText().toString().replace(',', '.')) * Integer.parseInt(s.toString());
                            dialogTotalQtyText.setText(String.valueOf(total).replace('.', ','));
                        }
                    });

                    // Opening the dialog sends nothing; a request goes out only after the positive
                    // button passes its checks.
                    dialog.show();
                }
            });
        } else {
            takeOrderButton.setVisibility(View.GONE);
        }
    }

    /**
     * Request body for both take-order endpoints. Its fields are public and named in capitals
     * exactly as written, and the constructor fills every field except MainExpenseGroupId.
     */
    public class CreateOrderExpense {
        public UUID OrderId;
        public UUID OrderDetailId;
        public UUID UserId;
        public String ExpenseType;
        /**
         * Total quantity taken, equal to QuantityTrip times Trip as computed in the positive
         * callback.
         */
        public double Quantity;
        public String Unit;
        public int Trip;
        public double QuantityTrip;
        /**
         * Carries the order detail's Price, while TotalAmount holds the uang jalan multiplied by
         * Trip.
         */
        public double Amount;
        public double TotalAmount;
        public double UangJalanAmount;
        public Date OrderExpenseDate;

        public UUID MainExpenseGroupId;

        public CreateOrderExpense(UUID orderId, UUID orderDetailId, UUID userId, String expenseType, double quantity, String unit, int trip, double quantityTrip,
                                  double amount, double totalAmount, double uangJalanAmount, Date orderExpenseDate) {
            this.OrderId = orderId;
            this.OrderDetailId = orderDetailId;
            this.UserId = userId;
            this.ExpenseType = expenseType;
            this.Quantity = quantity;
            this.Unit = unit;
            this.Trip = trip;
            this.QuantityTrip = quantityTrip;
            this.Amount = amount;
            this.TotalAmount = totalAmount;
            this.UangJalanAmount = uangJalanAmount;
            this.OrderExpenseDate = orderExpenseDate;
        }
    }
}
