/*
 * Connects OrderTruckFragment's @BindView fields to the views of its inflated layout, through
 * Butter Knife's Unbinder contract. The constructor looks up each id under the root view, and
 * unbind nulls the same fields, once only.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;

public class OrderTruckFragment_ViewBinding implements Unbinder {
    private OrderTruckFragment target;

    @UiThread
    public OrderTruckFragment_ViewBinding(OrderTruckFragment target, View source) {
        this.target = target;

        // Each id matches the @BindView annotation on the same field in OrderTruckFragment; a
        // missing id or a view of the wrong type throws, naming the quoted field.
        target.mPieChart = Utils.findRequiredViewAsType(source, R.id.order_truck_pie_chart, "field 'mPieChart'", PieChart.class);
        target.mTruckRecycleView = Utils.findRequiredViewAsType(source, R.id.truck_rv_main, "field 'mTruckRecycleView'", RecyclerView.class);
        target.orderNoText = Utils.findRequiredViewAsType(source, R.id.order_truck_order_no, "field 'orderNoText'", TextView.class);
        target.orderDateText = Utils.findRequiredViewAsType(source, R.id.order_truck_order_date, "field 'orderDateText'", TextView.class);
        target.productTypeText = Utils.findRequiredViewAsType(source, R.id.order_truck_product_type, "field 'productTypeText'", TextView.class);
        target.targetText = Utils.findRequiredViewAsType(source, R.id.order_truck_target, "field 'targetText'", TextView.class);
        target.sisaText = Utils.findRequiredViewAsType(source, R.id.order_truck_sisa, "field 'sisaText'", TextView.class);
    }

    /**
     * Clears the stored fragment first, so a second call throws, then drops every view reference
     * the constructor set.
     */
    @Override
    @CallSuper
    public void unbind() {
        OrderTruckFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPieChart = null;
        target.mTruckRecycleView = null;
        target.orderNoText = null;
        target.orderDateText = null;
        target.productTypeText = null;
        target.targetText = null;
        target.sisaText = null;
    }
}
