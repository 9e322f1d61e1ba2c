/*
 * Shows the trucks assigned to one cached order detail, with a pie chart of how much of the
 * ordered quantity is finished, in progress or left. On each resume it asks the API for the
 * detail's driver tasks and order expenses together, zips the two responses, and on the main
 * thread fills header texts, the chart and a list adapter. Tapping a list row opens a confirmation
 * dialog; confirming cancels that driver task through the API and, on success, reloads everything.
 * The hosting context must implement OnFragmentInteractionListener, which shows and hides a
 * progress bar around each request. The shared order detail comes from Cache and must be set
 * before this fragment resumes.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.OrderExpense;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.OrderTruckAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * Registers itself as the adapter's click listener, so row clicks arrive in onRecycleViewItemClick
 * with the row's DriverTask as data.
 */
public class OrderTruckFragment extends BaseFragment implements BaseRecycleAdapter.AdapterOnClickListener {

    /**
     * Argument key under which newInstance stores the flag read back in onCreate.
     */
    private static final String PARAM_SHOW_BUTTONS = "showButtons";

    @BindView(R.id.order_truck_pie_chart)
    PieChart mPieChart;

    @BindView(R.id.truck_rv_main)
    RecyclerView mTruckRecycleView;

    @BindView(R.id.order_truck_order_no)
    TextView orderNoText;

    @BindView(R.id.order_truck_order_date)
    TextView orderDateText;

    @BindView(R.id.order_truck_product_type)
    TextView productTypeText;

    @BindView(R.id.order_truck_target)
    TextView targetText;

    @BindView(R.id.order_truck_sisa)
    TextView sisaText;

    /**
     * Driver tasks from the latest successful load; replaced as a whole each time, never merged.
     */
    List<DriverTask> mDriverTasks;

    OrderTruckAdapter mOrderTruckAdapter;

    /**
     * Passed to OrderTruckAdapter each time it is built; false when no arguments were set.
     */
    boolean mShowButtons;

    /**
     * Filled by the zip function on a background thread and read in onComplete on the main thread;
     * reset to null at the start of each load so a new load cannot see the last one's results.
     */
    Response<List<DriverTask>> listResponseDriverTask = null;
    Response<List<OrderExpense>> listResponseOrderExpense = null;

    /**
     * Subscription of the latest load, kept so onDetach can dispose it; the cancel request is not
     * tracked here.
     */
    Disposable mLoadDisposable;

    /**
     * Stores the flag in the arguments bundle instead of a field, so the framework restores it if
     * it recreates the fragment.
     */
    public static OrderTruckFragment newInstance(boolean showButtons) {
        OrderTruckFragment fragment = new OrderTruckFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_SHOW_BUTTONS, showButtons);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments built without newInstance have no arguments and keep mShowButtons false.
        if (getArguments() != null) {
            mShowButtons = getArguments().getBoolean(PARAM_SHOW_BUTTONS, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_truck, container, false);
        // Fills the @BindView fields from the inflated view; every later view access depends on
        // this having run first.
        ButterKnife.bind(this, view);
        setupView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes mListener usable by every request below; a host that lacks the interface
        // fails at attach time rather than at the first request.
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
        // A load still running would call back into a detached fragment.
        if (mLoadDisposable != null) {
            mLoadDisposable.dispose();
        }
        mListener = null;
    }

    /**
     * Assumes the adapter passes a DriverTask, and that its Truck is set, since the dialog text
     * reads TruckName.
     */
    @Override
    public void onRecycleViewItemClick(Object data) {
        final DriverTask selectedDriverTask = (DriverTask) data;
        MaterialDialog materialDialog;

        materialDialog = new MaterialDialog.Builder(getContext())
                .title("Batalkan Perjalanan Truk")
                .content("Apakah anda yakin ingin membatalkan perjalanan kendaraan " + selectedDriverTask.Truck.TruckName + " ?")
                .positiveText("Ya")
                .negativeText("Tidak")
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Checked when Yes is pressed, not when the dialog opens, so a connection
                        // lost in between is still caught.
                        if (Utility.isNetworkAvailable(getContext())) {
                            mListener.onShowProgressBar();
                            // Sends the task id and its order id with the auth key; the call runs
                            // on an io thread and its results return on the main thread.
                            TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).cancelDriverTask(Constant.getRetrofitAuthKey(), selectedDriverTask.DriverTaskId, selectedDriverTask.Order.OrderId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindToLifecycle())
                                    .subscribe(new Consumer<Response<Void>>() {
                                        @Override
                                        public void accept(Response<Void> response) throws Exception {
                                            mListener.onHideProgressBar();
                                            // Status 200 reloads both lists and the chart, so the
                                            // cancelled task and the changed quantities show
                                            // without leaving the screen.
                                            if (response.code() == 200) {

                                                bindData();

                                                Toasty.success(getContext(), "Pembatalan Perjalanan Sukses", Toast.LENGTH_SHORT, true).show();

                                            } else if (response.code() == 401) {
                                                // Status 401 means the auth key was rejected, so the
                                                // user is logged out instead of shown an error.
                                                Utility.logout(getContext());
                                            } else {
                                                // Only a 400 body is parsed as a ResponseMessage;
                                                // other codes, or a 400 with no message, fall back
                                                // to the code, e.g. 500 shows "Error Response Code :
                                                // 500".
                                                ResponseMessage responseMessage = new ResponseMessage();
                                                if (response.code() == 400)
                                                    responseMessage = new Gson().fromJson(response.errorBody().string(), ResponseMessage.class);

                                                if (TextUtils.isEmpty(responseMessage.Message))
                                                    responseMessage.Message = "Error Response Code : " + response.code();

                                                Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();

                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            mListener.onHideProgressBar();
                                            // A timeout gets a slow-connection message; any other
                                            // failure shows its own message.
                                            if (throwable instanceof SocketTimeoutException) {
                                                Toasty.error(getContext(), "Koneksi internet anda terlalu lambat. Silakan coba lagi", Toast.LENGTH_SHORT, true).show();
                                            } else {
                                                Toasty.error(getContext(), "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                            }
                                        }
                                    });
                        } else {
                            // Without a network no request is sent and the progress bar is never
                            // shown, so there is nothing to hide.
                            Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }).build();
        materialDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen always shows fresh server
        // data.
        bindData();
    }

    /**
     * Builds both requests, runs them in parallel, and updates the screen only after both have
     * answered; the progress bar shown here is hidden on every exit path below.
     */
    private void bindData() {
        if (Utility.isNetworkAvailable(getContext())) {
            mListener.onShowProgressBar();
            try {
                TitanApiEndpointInterface apiService = TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);

                // Requests this order detail's driver tasks with fixed extra arguments, including
                // 1 and 1000, and the order id, read from Cache.
                Observable<Response<List<DriverTask>>> driverTasksObservable = apiService.getDriverTasksByOrderDetail(
                        Constant.getRetrofitAuthKey(),
                        Cache.getInstance().getOrderDetail().OrderDetailId, "", "OrderExpenseDate", 1, 1000,
                        Cache.getInstance().getOrderDetail().Order.OrderId);

                // Expenses for the same order and detail; their quantities feed the totals and the
                // chart.
                Observable<Response<List<OrderExpense>>> orderExpensesObservable = apiService.getOrderExpenseByOrderDetailId(
                        Constant.getRetrofitAuthKey(), Cache.getInstance().getOrderDetail().Order.OrderId,
                        Cache.getInstance().getOrderDetail().OrderDetailId);

                // Cleared before subscribing so onComplete never reads responses from an earlier
                // load.
                listResponseDriverTask = null;
                listResponseOrderExpense = null;

                Observable[] observables = {driverTasksObservable, orderExpensesObservable};

                // zipArray waits for one response from each source and calls apply with them in
                // array order, so index 0 is driver tasks and index 1 is expenses; delayError
                // false stops at the first error, and the last argument is the buffer size.
                Observable.zipArray(new Function<Object[], String>() {
                    @Override
                    public String apply(Object[] objects) throws Exception {
                        if (objects != null && objects.length > 0) {
                            // Raw casts, since the Object[] carries no generic types; the fields,
                            // not the returned "OK", carry the data onward.
                            listResponseDriverTask = (Response) objects[0];
                            listResponseOrderExpense = (Response) objects[1];
                        }
                        return "OK";
                    }
                }, false, 1024 * 8, observables)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            // Keeps the handle so onDetach can stop this load if the fragment
                            // detaches before it ends.
                            @Override
                            public void onSubscribe(Disposable d) {
                                mLoadDisposable = d;
                            }

                            // Receives the "OK" string from apply, which carries nothing useful,
                            // so all work waits for onComplete.
                            @Override
                            public void onNext(Object o) {

                            }

                            // Called instead of onComplete when either request fails, so no screen
                            // update happens.
                            @Override
                            public void onError(Throwable e) {
                                mListener.onHideProgressBar();
                                Toasty.error(getContext(), "Error " + e.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }

                            @Override
                            public void onComplete() {
                                // Runs on the main thread once both sources have completed; any
                                // exception during the update is caught below and shown as a
                                // toast.
                                try {
                                    mListener.onHideProgressBar();

                                    // Only the expense response's status code chooses the branch;
                                    // the driver-task response is used as returned.
                                    if (listResponseOrderExpense.code() == 200) {
                                        if (listResponseDriverTask != null && listResponseOrderExpense != null) {

                                            List<OrderExpense> orderExpenses = listResponseOrderExpense.body();
                                            List<DriverTask> driverTasks = listResponseDriverTask.body();

                                            double quantity = 0;
                                            double quantityInProgress = 0;
                                            double quantityFinished = 0;

                                            // Sums all three quantities across every expense row;
                                            // an empty list leaves every total and the remainder
                                            // at 0.
                                            for(OrderExpense orderExpense : orderExpenses){
                                                quantity += orderExpense.Quantity;
                                                quantityInProgress += orderExpense.QuantityInProgress;
                                                quantityFinished += orderExpense.QuantityFinished;
                                            }

                                            // Remainder of the ordered quantity, e.g. quantity 10,
                                            // in progress 3, finished 4 gives 3.
                                            double quantitySisa = quantity - quantityInProgress - quantityFinished;

                                            orderNoText.setText(Cache.getInstance().getOrderDetail().Order.OrderNo);
                                            orderDateText.setText(Utility.formatDate(Cache.getInstance().getOrderDetail().Order.OrderDate));
                                            productTypeText.setText(Cache.getInstance().getOrderDetail().Order.CustomerRoute.Product.ProductType.ProductTypeName);
                                            // Two decimals with the dot swapped for a comma: under
                                            // a locale whose decimal separator is a dot, 12.5
                                            // becomes "12,50", followed by the unit.
                                            targetText.setText(String.format("%.2f", quantity).replace('.', ',') + " " + Cache.getInstance().getOrderDetail().CustomerRoutePrice.Unit);
                                            sisaText.setText(String.format("%.2f", quantitySisa).replace('.', ',') + " " + Cache.getInstance().getOrderDetail().CustomerRoutePrice.Unit);

                                            // Passes the remainder first, though bindChart places
                                            // it last in its slices.
                                            bindChart((float) quantitySisa, (float) quantityInProgress, (float) quantityFinished);

                                            mDriverTasks = driverTasks;

                                            // A new adapter is built on each successful load, so a
                                            // reload after a cancel replaces the list instead of
                                            // patching it.
                                            mOrderTruckAdapter = new OrderTruckAdapter(getContext(), mDriverTasks, mShowButtons);
                                            mOrderTruckAdapter.setOnItemClickListener(OrderTruckFragment.this);

                                            mTruckRecycleView.setAdapter(mOrderTruckAdapter);
                                            mTruckRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

                                        }
                                    } else if (listResponseOrderExpense.code() == 401) {
                                        Utility.logout(getContext());
                                    } else {
                                        // Same fallback as the cancel handler, applied to the
                                        // expense response: the parsed 400 message, or else the
                                        // code.
                                        ResponseMessage responseMessage = new ResponseMessage();
                                        if (listResponseOrderExpense.code() == 400)
                                            responseMessage = new Gson().fromJson(listResponseOrderExpense.errorBody().string(), ResponseMessage.class);

                                        if (TextUtils.isEmpty(responseMessage.Message))
                                            responseMessage.Message = "Error Response Code : " + listResponseOrderExpense.code();

                                        Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                    }
                                } catch (Exception ex) {
                                    // Hides the progress bar again here, since an exception may
                                    // come before or after the call at the top of this block.
                                    mListener.onHideProgressBar();
                                    Toasty.error(getContext(), "Error " + ex.getMessage(), Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        });
            } catch (Exception ex) {
                // Catches failures while building the requests, such as reading a missing order
                // detail from Cache, before anything is subscribed.
                mListener.onHideProgressBar();
                Toasty.error(getContext(), "Error " + ex.getMessage(), Toast.LENGTH_SHORT, true).show();
            }
        } else {
            Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Draws three slices from the totals passed in; it needs an attached activity for the colors
     * and a bound mPieChart.
     */
    private void bindChart(float quantitySisa, float quantityInProgress, float quantityFinished) {

        // Slice order is finished, in progress, remainder; the colors below are matched by this
        // index.
        float[] yData = {quantityFinished, quantityInProgress, quantitySisa};

        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        // The index is stored as each entry's data object; the formatter below reads only the
        // value.
        for (int i = 0; i < yData.length; i++)
            pieEntries.add(new PieEntry(yData[i], i));

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setSliceSpace(2);

        // Index 0 accent for finished, 1 yellow for in progress, 2 red for the remainder.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getActivity(), R.color.accent));
        colors.add(ContextCompat.getColor(getActivity(), R.color.yellow));
        colors.add(ContextCompat.getColor(getActivity(), R.color.red));

        dataSet.setColors(colors);

        // One white label color per slice, in the same order as the slices.
        ArrayList<Integer> valueColors = new ArrayList<>();
        valueColors.add(ContextCompat.getColor(getActivity(), R.color.white));
        valueColors.add(ContextCompat.getColor(getActivity(), R.color.white));
        valueColors.add(ContextCompat.getColor(getActivity(), R.color.white));

        dataSet.setValueTextColors(valueColors);

        // Uses the decimal pattern, so a value such as 1234.5 is labeled "1.234,5" with the in-ID
        // locale's separators.
        dataSet.setValueFormatter(new MyValueFormatter(true));

        dataSet.setValueTextSize(15);

        PieData chartData = new PieData(dataSet);
        mPieChart.setData(chartData);
        mPieChart.getDescription().setText("");
        // A 2% hole and no transparent circle make the chart look close to a full pie.
        mPieChart.setHoleRadius(2f);
        mPieChart.setTransparentCircleAlpha(0);
        mPieChart.setRotationEnabled(false);
        mPieChart.setTouchEnabled(false);
        mPieChart.getLegend().setEnabled(false);
        // Animates the slices in over 1000 ms; invalidate then redraws the chart with the new
        // data.
        mPieChart.animateY(1000);
        mPieChart.invalidate();

    }

    /**
     * Formats slice labels with a DecimalFormat chosen when it is built.
     */
    private class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        /**
         * Whole-number pattern with the default locale's symbols.
         */
        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,###");
        }

        /**
         * Both patterns use in-ID symbols; useDecimal keeps up to three fractional digits,
         * otherwise values are shown as whole numbers.
         */
        public MyValueFormatter(boolean useDecimal) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("in", "ID"));
            if (useDecimal)
                mFormat = new DecimalFormat("###,###.###", symbols);
            else
                mFormat = new DecimalFormat("###,###,###", symbols);
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Zero-sized slices get no label
            if (value != 0)
                return mFormat.format(value);
            else
                return "";
        }
    }

    /**
     * Called from onCreateView right after ButterKnife.bind, so any view setup placed here can use
     * the bound fields.
     */
    private void setupView() {

    }
}
