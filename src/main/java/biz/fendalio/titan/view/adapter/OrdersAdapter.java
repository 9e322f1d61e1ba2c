/*
 * Feeds a RecyclerView with order rows built from a list of OrderDetail. A compact layout serves
 * document-only orders, and a full layout adds route, truck, container, quantities, a date and an
 * optional progress pie chart. getItemViewType picks the row kind from
 * CustomerRoutePrice.IsDocumentOnly, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder hands the OrderDetail at that position to the holder's bindContent. Both
 * holders share the adapter's list, context and pie-chart flag, and a click passes the OrderDetail
 * at the row's current position to mListener. setOrders refills the shared list and redraws every
 * row.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.OrderRouteWaypoint;
import biz.fendalio.titan.common.entity.RouteType;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrdersAdapter extends BaseRecycleAdapter {

    /**
     * View-type codes: onCreateViewHolder sends the first three to the general layout and the
     * fourth to the document-only layout, while getItemViewType returns only TYPE_DOCUMENT or
     * TYPE_EXPORT.
     */
    private static final int TYPE_EXPORT = 1000;
    private static final int TYPE_IMPORT = 2000;
    private static final int TYPE_DOMESTIC = 3000;
    private static final int TYPE_DOCUMENT = 4000;

    /**
     * Used by GeneralViewHolder to resolve the color resources for the header background and the
     * pie slices.
     */
    private final Context mContext;
    /**
     * The one list the whole adapter reads: item count, binding, click lookups and setOrders all
     * go through it, and setOrders changes it in place.
     */
    private List<OrderDetail> mOrderDetails;
    /**
     * Fixed at construction; when false, the general row hides its pie-chart container for every
     * order.
     */
    boolean mShowPieChart;

    public OrdersAdapter(Context context, List<OrderDetail> orderDetails, boolean showPieChart) {
        mContext = context;
        mOrderDetails = orderDetails;
        mShowPieChart = showPieChart;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list falls through to TYPE_EXPORT; otherwise document-only orders get
        // the compact row and all others the general row.
        if (mOrderDetails != null &&
                mOrderDetails.size() > 0 &&
                mOrderDetails.get(position).CustomerRoutePrice.IsDocumentOnly) {
            return TYPE_DOCUMENT;
        }

        return TYPE_EXPORT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // The layout inflated here must hold every id the matching holder binds, because the
        // holder's ButterKnife lookups are required ones.
        switch (viewType) {
            case TYPE_EXPORT:
            case TYPE_IMPORT:
            case TYPE_DOMESTIC:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_order_item, parent, false);
                return new GeneralViewHolder(view);

            case TYPE_DOCUMENT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_order_document_only_item, parent, false);
                return new DocumentViewHolder(view);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks route each OrderDetail to the bindContent of whichever holder
        // onCreateViewHolder made for its view type.
        if (mOrderDetails != null && mOrderDetails.size() > 0) {
            if (holder instanceof GeneralViewHolder) {
                ((GeneralViewHolder) holder).bindContent(mOrderDetails.get(position));
            } else if (holder instanceof DocumentViewHolder) {
                ((DocumentViewHolder) holder).bindContent(mOrderDetails.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mOrderDetails.size();
    }

    /**
     * Empties and refills the same list object given to the constructor rather than replacing the
     * reference, so a caller holding that list sees the new contents too. notifyDataSetChanged
     * then rebinds every visible row.
     */
    public void setOrders(List<OrderDetail> orders) {
        mOrderDetails.clear();
        mOrderDetails.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Compact row for document-only orders: SO number, customer, order date and product type, with
     * no route, quantity or chart.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.order_tv_so_number)
        TextView soNumberText;
        @BindView(R.id.order_tv_product_type)
        TextView productTypeText;
        @BindView(R.id.order_tv_customer_name)
        TextView customerNameText;
        @BindView(R.id.order_tv_order_date)
        TextView orderDateText;

        public DocumentViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        /**
         * Sets all four texts on every call, so a recycled row keeps nothing from the order it
         * showed before.
         */
        public void bindContent(OrderDetail orderDetail) {
            soNumberText.setText(orderDetail.Order.OrderNo);
            customerNameText.setText(orderDetail.Order.Customer.Name);
            orderDateText.setText(Utility.formatDate(orderDetail.Order.OrderDate));
            // Export adds the export status in parentheses and Domestik adds the product name, so
            // type Domestik with product name X gives "Domestik (X)". When that extra value is
            // empty, the text is the type name plus a trailing space, and other types show the
            // name alone.
            if (orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName.equals("Export")) {
                productTypeText.setText(orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName + " " + (TextUtils.isEmpty(orderDetail.Order.ExportStatus) ? "" :  ("(" + orderDetail.Order.ExportStatus + ")")) );
            } else if (orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName.equals("Domestik")) {
                productTypeText.setText(orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName + " " + (TextUtils.isEmpty(orderDetail.Order.CustomerRoute.Product.ProductName) ? "" : ("(" + orderDetail.Order.CustomerRoute.Product.ProductName + ")")));
            } else {
                productTypeText.setText(orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName);
            }
        }

        @Override
        public void onClick(View v) {
            // A row being removed or rebound has no position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is read at tap time, not at bind time, so the listener gets the
            // OrderDetail now at that row even after setOrders has refilled the list.
            mListener.onRecycleViewItemClick(mOrderDetails.get(getAdapterPosition()));
        }
    }

    /**
     * Full row for non-document orders, showing route, truck and container types, target and sisa
     * quantities, a date chosen by product type and an optional pie chart.
     */
    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.order_top_container)
        RelativeLayout topContainer;

        @BindView(R.id.order_tv_so_number)
        TextView soNumberText;
        @BindView(R.id.order_tv_product_type)
        TextView productTypeText;
        @BindView(R.id.order_tv_customer_name)
        TextView customerNameText;
        @BindView(R.id.order_tv_order_date)
        TextView orderDateText;
        @BindView(R.id.order_tv_source_and_destination)
        TextView sourceAndDestinationText;
        @BindView(R.id.order_tv_route)
        TextView orderRouteText;
        @BindView(R.id.order_tv_truck_type)
        TextView truckTypeText;
        @BindView(R.id.order_tv_container_type)
        TextView containerTypeText;
        @BindView(R.id.order_tv_target)
        TextView targetText;
        @BindView(R.id.order_tv_sisa)
        TextView sisaText;
        @BindView(R.id.order_tv_closing_date)
        TextView closingDateText;
        @BindView(R.id.order_pie_chart)
        PieChart pieChart;
        @BindView(R.id.order_pie_chart_container)
        ConstraintLayout pieChartContainer;
        @BindView(R.id.textView9)
        TextView closingDateLabelText;

        public GeneralViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        public void bindContent(OrderDetail orderDetail) {
            // Same product-type text rule as DocumentViewHolder.bindContent.
            if (orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName.equals("Export")) {
                productTypeText.setText(orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName + " " + (TextUtils.isEmpty(orderDetail.Order.ExportStatus) ? "" : ("(" + orderDetail.Order.ExportStatus + ")")));
            } else if (orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName.equals("Domestik")) {
                productTypeText.setText(orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName + " " + (TextUtils.isEmpty(orderDetail.Order.CustomerRoute.Product.ProductName) ? "" : ("(" + orderDetail.Order.CustomerRoute.Product.ProductName + ")")));
            } else {
                productTypeText.setText(orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName);
            }
            customerNameText.setText(orderDetail.Order.Customer.Name);
            orderDateText.setText(Utility.formatDate(orderDetail.Order.OrderDate));

            String origin = "";
            String destination = "";
            String via = "";

            // initials of the customer's company, appended to orders of another company
            String labelcompany = "";
            // Splitting on single spaces yields empty strings where spaces repeat, and the isEmpty
            // check skips them so substring(0,1) never sees an empty term. For example, "Alpha
            // Beta Gamma" gives "ABG".
            String[] arrayCompany = orderDetail.Order.Customer.Company.CompanyName.split(" ");
            for (String Term : arrayCompany) {
                if (!Term.isEmpty()) {
                    labelcompany += Term.substring(0,1);
                }
            }

            String soNum;
            // Compares the order's company with the first company of the cached current user, so
            // that user must be present with at least one company. A different company gets the
            // initials after the SO number and the blue_new header, and the same company gets the
            // plain number and the accent header. Both branches set the color, so a recycled row
            // never keeps the previous one.
            if (!orderDetail.Order.Customer.Company.CompanyId.equals(Cache.getInstance().getCurrentUser().Companies.get(0).CompanyId)) {
                soNum = orderDetail.Order.OrderNo + " (" + labelcompany + ")";
                topContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_new));
            } else {
                soNum = orderDetail.Order.OrderNo;
                topContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.accent));
            }

            soNumberText.setText(soNum);

            // Collects every waypoint name into via and takes origin and destination from the
            // INTERNAL_START and INTERNAL_END waypoints. A later match of either type overwrites
            // an earlier one, and a missing one leaves an empty string. Waypoints A (start), B and
            // C (end) give via "A, B, C, " and the text "A ke C".
            if (orderDetail.OrderRouteWaypoints != null) {
                for (OrderRouteWaypoint orderRouteWaypoint : orderDetail.OrderRouteWaypoints) {
                    via += orderRouteWaypoint.CustomerRouteWaypoint.Name + ", ";

                    if (orderRouteWaypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_START) {
                        //Origin
                        origin = orderRouteWaypoint.CustomerRouteWaypoint.Name;
                    } else if (orderRouteWaypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_END) {
                        //Destination
                        destination = orderRouteWaypoint.CustomerRouteWaypoint.Name;
                    }
                }
            }

            // Document-only orders only hide the chart here; the route, quantity and date texts
            // are left as they are.
            if (!orderDetail.CustomerRoutePrice.IsDocumentOnly) {
                // Remaining quantity: Quantity 10 with 3 in progress and 4 finished leaves 3. The
                // value is not clamped, so overshoot gives a negative number.
                double pieChartSisaQuantity = orderDetail.Quantity -
                        orderDetail.QuantityInProgress -
                        orderDetail.QuantityFinished;

                sourceAndDestinationText.setText(origin + " ke " + destination);
                // via still ends in ", " after the loop; it is passed with ", " and an empty
                // string to Utility.removeCharFromBehind before display.
                orderRouteText.setText(Utility.removeCharFromBehind(via, ", ", ""));
                truckTypeText.setText(orderDetail.CustomerRoutePrice.TruckType.TruckTypeName);
                containerTypeText.setText(orderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName);
                // String.format uses the default locale, and any '.' is then swapped for ','. With
                // a locale whose decimal mark is '.', a quantity of 12.5 with unit kg becomes
                // "12,50 kg".
                String targetQuantity = (String.format("%.2f", orderDetail.Quantity).replace('.', ',')) +
                        " " + orderDetail.CustomerRoutePrice.Unit;
                targetText.setText(targetQuantity);
                String remainingQuantity = (String.format("%.2f", pieChartSisaQuantity).replace('.', ',')) +
                        " " + orderDetail.CustomerRoutePrice.Unit;
                sisaText.setText(remainingQuantity);

                // Import, Domestik and Export each show their own date field. Other types fall
                // back to the first non-null of the bongkaran, closing and closing-ship dates. If
                // all three are null, the label and date are cleared, so a recycled row shows
                // nothing of the order it showed before.
                if (orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName.equals("Import")) {
                    closingDateLabelText.setText("Tanggal Bongkaran");
                    closingDateText.setText(Utility.formatDateTime(orderDetail.Order.BongkaranDate));
                } else if (orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName.equals("Domestik")) {
                    closingDateLabelText.setText("Tanggal ClosingShip");
                    closingDateText.setText(Utility.formatDateTime(orderDetail.Order.ClosingShipDate));
                } else if (orderDetail.Order.CustomerRoute.Product.ProductType.ProductTypeName.equals("Export")) {
                    closingDateLabelText.setText("Tanggal Closing");
                    closingDateText.setText(Utility.formatDateTime(orderDetail.Order.ClosingDate));
                } else {
                    if (orderDetail.Order.BongkaranDate != null){
                        closingDateLabelText.setText("Tanggal Bongkaran");
                        closingDateText.setText(Utility.formatDateTime(orderDetail.Order.BongkaranDate));
                    } else if (orderDetail.Order.ClosingDate != null){
                        closingDateLabelText.setText("Tanggal Closing");
                        closingDateText.setText(Utility.formatDateTime(orderDetail.Order.ClosingDate));
                    } else if (orderDetail.Order.ClosingShipDate != null){
                        closingDateLabelText.setText("Tanggal ClosingShip");
                        closingDateText.setText(Utility.formatDateTime(orderDetail.Order.ClosingShipDate));
                    } else {
                        closingDateLabelText.setText("");
                        closingDateText.setText("");
                    }

                }

                if (mShowPieChart) {
                    pieChartContainer.setVisibility(View.VISIBLE);

                    // Slice order is finished, in progress, remaining, matching the accent, yellow
                    // and red colors added below. New PieData is built on each bind, so the chart
                    // never keeps the previous order's values.
                    double[] yData = {
                            orderDetail.QuantityFinished,
                            orderDetail.QuantityInProgress,
                            pieChartSisaQuantity
                    };

                    ArrayList<PieEntry> yValues = new ArrayList<>();

                    for (int i = 0; i < yData.length; i++) {
                        yValues.add(new PieEntry((float) yData[i], i));
                    }

                    PieDataSet pieDataSet = new PieDataSet(yValues, "");
                    pieDataSet.setSliceSpace(2f);

                    ArrayList<Integer> colors = new ArrayList<>();
                    colors.add(ContextCompat.getColor(mContext, R.color.accent));
                    colors.add(ContextCompat.getColor(mContext, R.color.yellow));
                    colors.add(ContextCompat.getColor(mContext, R.color.red));

                    pieDataSet.setColors(colors);

                    // One white value-text color per slice, in the same order as the three slices.
                    ArrayList<Integer> valueColors = new ArrayList<>();
                    valueColors.add(ContextCompat.getColor(mContext, R.color.white));
                    valueColors.add(ContextCompat.getColor(mContext, R.color.white));
                    valueColors.add(ContextCompat.getColor(mContext, R.color.white));

                    pieDataSet.setValueTextColors(valueColors);

                    // Uses the decimals pattern, so slice labels keep up to three fraction digits.
                    pieDataSet.setValueFormatter(new MyValueFormatter(true));
                    pieDataSet.setValueTextSize(15);

                    PieData pieData = new PieData(pieDataSet);

                    pieChart.setData(pieData);
                    pieChart.getDescription().setText("");
                    pieChart.setHoleRadius(2f);

                    pieChart.setTransparentCircleAlpha(0);

                    // Rotation, touch and legend are switched off, leaving the chart display-only
                    // with the slice colors as the only key.
                    pieChart.setRotationEnabled(false);
                    pieChart.setTouchEnabled(false);
                    pieChart.getLegend().setEnabled(false);

                    // Each bind replays a 1000 ms vertical animation, and invalidate redraws the
                    // chart with the new data.
                    pieChart.animateY(1000);
                    pieChart.invalidate();
                } else {
                    pieChartContainer.setVisibility(View.GONE);
                }
            } else {
                pieChartContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // A row being removed or rebound has no position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            mListener.onRecycleViewItemClick(mOrderDetails.get(getAdapterPosition()));
        }
    }

    /**
     * Formats pie slice values with Indonesian locale symbols, where '.' groups thousands and ','
     * marks decimals, so 1234.5 prints as "1.234,5".
     */
    private class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("in","ID"));
            mFormat = new DecimalFormat("###,###,###", symbols);
        }

        /**
         * Passing true allows up to three fraction digits, and false rounds to a whole number; the
         * no-argument constructor gives the same pattern as false.
         */
        public MyValueFormatter(boolean decimals) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("in","ID"));
            if (decimals)
                mFormat = new DecimalFormat("###,###.###", symbols);
            else
                mFormat = new DecimalFormat("###,###,###", symbols);
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Values below 1, including zero and negative remainders, return an empty label, so
            // such slices draw no text.
            if (value >= 1) {
                return mFormat.format(value);
            } else {
                return "";
            }
        }
    }
}
