/*
 * Wires the fifteen views a GeneralViewHolder needs to views found by id in the order row, using
 * ButterKnife's required lookups. These are twelve TextViews, a PieChart, a ConstraintLayout and a
 * RelativeLayout. Construction must happen once per holder before bindContent touches any field.
 * unbind() later clears the holder reference and every field it set, so the row's views are no
 * longer reachable through the holder.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;

public class OrdersAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private OrdersAdapter.GeneralViewHolder target;

  @UiThread
  public OrdersAdapter$GeneralViewHolder_ViewBinding(OrdersAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // The closing-date label is found under the id textView9, not an order_ prefixed id, so a
    // layout that renames that view breaks this lookup at construction.
    target.closingDateLabelText = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'closingDateLabelText'", TextView.class);
    target.soNumberText = Utils.findRequiredViewAsType(source, R.id.order_tv_so_number, "field 'soNumberText'", TextView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.order_tv_product_type, "field 'productTypeText'", TextView.class);
    target.customerNameText = Utils.findRequiredViewAsType(source, R.id.order_tv_customer_name, "field 'customerNameText'", TextView.class);
    target.orderDateText = Utils.findRequiredViewAsType(source, R.id.order_tv_order_date, "field 'orderDateText'", TextView.class);
    target.sourceAndDestinationText = Utils.findRequiredViewAsType(source, R.id.order_tv_source_and_destination, "field 'sourceAndDestinationText'", TextView.class);
    target.orderRouteText = Utils.findRequiredViewAsType(source, R.id.order_tv_route, "field 'orderRouteText'", TextView.class);
    target.truckTypeText = Utils.findRequiredViewAsType(source, R.id.order_tv_truck_type, "field 'truckTypeText'", TextView.class);
    target.containerTypeText = Utils.findRequiredViewAsType(source, R.id.order_tv_container_type, "field 'containerTypeText'", TextView.class);
    target.targetText = Utils.findRequiredViewAsType(source, R.id.order_tv_target, "field 'targetText'", TextView.class);
    target.sisaText = Utils.findRequiredViewAsType(source, R.id.order_tv_sisa, "field 'sisaText'", TextView.class);
    target.closingDateText = Utils.findRequiredViewAsType(source, R.id.order_tv_closing_date, "field 'closingDateText'", TextView.class);
    // Non-text views use the same required lookup with their own class. A layout that swaps the
    // chart or either container for another view type fails here rather than at bind time.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.order_pie_chart, "field 'pieChart'", PieChart.class);
    target.pieChartContainer = Utils.findRequiredViewAsType(source, R.id.order_pie_chart_container, "field 'pieChartContainer'", ConstraintLayout.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.order_top_container, "field 'topContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersAdapter.GeneralViewHolder target = this.target;
    // target doubles as the bound flag: once it is nulled below, a second unbind() throws instead
    // of clearing fields twice, and a subclass overriding unbind() must call this version or these
    // fields stay set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closingDateLabelText = null;
    target.soNumberText = null;
    target.productTypeText = null;
    target.customerNameText = null;
    target.orderDateText = null;
    target.sourceAndDestinationText = null;
    target.orderRouteText = null;
    target.truckTypeText = null;
    target.containerTypeText = null;
    target.targetText = null;
    target.sisaText = null;
    target.closingDateText = null;
    target.pieChart = null;
    target.pieChartContainer = null;
    target.topContainer = null;
  }
}
