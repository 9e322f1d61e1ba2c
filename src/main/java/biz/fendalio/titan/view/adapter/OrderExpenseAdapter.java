/*
 * Lists order expenses in a RecyclerView, each row summarising one expense with its order, route,
 * truck and container types, quantities and total amount, plus a radio button for choosing one
 * expense. Rows are created with one view type and filled by the holder's bindContent from the
 * list held by the adapter. Pressing a row's radio button clears IsSelected on every expense, sets
 * it on the pressed one, reports that expense to mListener and redraws all rows, so after a press
 * exactly one expense is selected.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.OrderExpense;
import biz.fendalio.titan.common.entity.OrderRouteWaypoint;
import biz.fendalio.titan.common.entity.RouteType;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class OrderExpenseAdapter extends BaseRecycleAdapter {

    private final Context mContext;
    /**
     * Held by reference; setData refills it in place and the radio listener changes IsSelected on
     * its items, so the caller's list and objects change too.
     */
    private List<OrderExpense> mOrderExpense;

    private static final int TYPE_GENERIC = 1000;

    public OrderExpenseAdapter(final Context context, final List<OrderExpense> orderExpense) {
        mContext = context;
        mOrderExpense = orderExpense;
    }

    @Override
    public int getItemViewType(final int position) {
        return TYPE_GENERIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GENERIC) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order_expense_item, parent, false);
            return new OrderExpenseAdapter.GeneralViewHolder(v);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows bind only when the list has items; position stays below getItemCount, which reads
        // this same list.
        if (mOrderExpense != null && mOrderExpense.size() > 0) {
            if (holder instanceof OrderExpenseAdapter.GeneralViewHolder)
                ((OrderExpenseAdapter.GeneralViewHolder) holder).bindContent(mOrderExpense.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mOrderExpense.size();
    }

    public void setData(final List<OrderExpense> orderExpense) {
        // Clearing and refilling keeps the one list object that binding and the radio listener
        // read.
        mOrderExpense.clear();
        mOrderExpense.addAll(orderExpense);
        notifyDataSetChanged();
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.order_expense_tv_so_number)
        TextView orderNoText;

        @BindView(R.id.order_expense_tv_order_date)
        TextView orderDateText;

        @BindView(R.id.order_expense_tv_customer_name)
        TextView customerNameText;

        @BindView(R.id.order_expense_tv_product_type)
        TextView productTypeText;

        @BindView(R.id.order_expense_tv_source_and_destination)
        TextView sourceAndDestinationText;

        @BindView(R.id.order_expense_tv_comodity)
        TextView comodityText;

        @BindView(R.id.order_expense_tv_truck_type)
        TextView truckTypeText;

        @BindView(R.id.order_expense_tv_container_type)
        TextView containerTypeText;

        @BindView(R.id.order_expense_tv_quantity_trip)
        TextView quantityTripText;

        @BindView(R.id.order_expense_tv_trip)
        TextView tripText;

        @BindView(R.id.order_expense_tv_total_quantity)
        TextView totalQuantityText;

        @BindView(R.id.order_expense_tv_uang_jalan)
        TextView totalUangJalanAmountText;

        @BindView(R.id.order_expense_rb_select)
        RadioButton selectRadioButton;

        public GeneralViewHolder(final View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        public void bindContent(final OrderExpense orderExpense) {
            // Every object on these paths, such as Order.Customer and
            // CustomerRoute.Product.ProductType, is read without null checks, so each must be
            // present.
            orderNoText.setText(orderExpense.Order.OrderNo);
            orderDateText.setText(Utility.formatDate(orderExpense.Order.OrderDate));
            customerNameText.setText(orderExpense.Order.Customer.Name);
            productTypeText.setText(orderExpense.Order.CustomerRoute.Product.ProductType.ProductTypeName);

            // Both start empty, so a missing waypoint list or a missing start or end type leaves
            // that side blank, e.g. only an INTERNAL_END named B gives " ke B".
            String startWaypoint = "", endWaypoint = "";

            if (orderExpense.OrderDetail.OrderRouteWaypoints != null) {
                // If several waypoints share a route type, the last one in the list wins.
                for (OrderRouteWaypoint orderRouteWaypoint : orderExpense.OrderDetail.OrderRouteWaypoints) {
                    if (orderRouteWaypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_START) {
                        startWaypoint = orderRouteWaypoint.CustomerRouteWaypoint.Name;
                    } else if (orderRouteWaypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_END) {
                        endWaypoint = orderRouteWaypoint.CustomerRouteWaypoint.Name;
                    }
                }
            }
            sourceAndDestinationText.setText(startWaypoint + " ke " + endWaypoint);

            comodityText.setText(orderExpense.Order.CustomerRoute.Comodity);
            truckTypeText.setText(orderExpense.OrderDetail.CustomerRoutePrice.TruckType.TruckTypeName);
            containerTypeText.setText(orderExpense.OrderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName);
            // Per-trip and total quantities share the same Unit, e.g. QuantityTrip 10 with Unit
            // "ton" shows "10 ton".
            quantityTripText.setText(orderExpense.QuantityTrip + " " + orderExpense.Unit);
            tripText.setText(String.valueOf(orderExpense.Trip));
            totalQuantityText.setText(orderExpense.Quantity + " " + orderExpense.Unit);
            totalUangJalanAmountText.setText(Utility.formatNumericWithCurrency(orderExpense.TotalAmount));

            // The checked state is set from the data on every bind, so a recycled row never keeps
            // an earlier item's check.
            selectRadioButton.setChecked(orderExpense.IsSelected);
            // A new listener is set on each bind and captures this row's expense, replacing the
            // one left from an earlier item.
            selectRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every expense is cleared first so that only the pressed one ends up
                    // selected.
                    for (OrderExpense expense : mOrderExpense) {
                        expense.IsSelected = false;
                    }

                    orderExpense.IsSelected = true;

                    mListener.onRecycleViewItemClick(orderExpense);
                    // Redrawing all rows makes each bind reset its radio button from IsSelected,
                    // unchecking the earlier choice.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View v) {
        }
    }
}
