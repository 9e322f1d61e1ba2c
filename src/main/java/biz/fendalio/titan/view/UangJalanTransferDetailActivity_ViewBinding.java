/*
 * Connects the fields of a UangJalanTransferDetailActivity to the views of its layout, and later
 * disconnects them. The constructor looks up each view by resource id under a root view, checks
 * its class, and writes it into the matching activity field. unbind sets the same fields back to
 * null and drops the activity reference. The two calls must be paired: construct once the layout
 * is in place, then call unbind once, because the stored target is the only record of whether the
 * bindings are still live.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implements the library's Unbinder so the owner can release every view field set here through a
 * single unbind call.
 */
public class UangJalanTransferDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It stays non-null from construction until unbind, and
   * null afterwards is how a repeated unbind is detected.
   */
  private UangJalanTransferDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so every view in the activity's window can be
   * found. The activity must already have its content view set, or the required lookups below find
   * nothing and throw.
   */
  @UiThread
  public UangJalanTransferDetailActivity_ViewBinding(UangJalanTransferDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the lookups can be scoped to any view tree, and is marked for the
   * main thread. Each lookup below is required: a missing id, or a view of another class, stops
   * construction with an exception instead of leaving a field null.
   */
  @UiThread
  public UangJalanTransferDetailActivity_ViewBinding(UangJalanTransferDetailActivity target,
      View source) {
    // Recorded first, because unbind later reads it both to reach the same activity and to tell
    // whether clearing has already happened.
    this.target = target;

    // The string argument on each lookup names the field only for the exception message, so a
    // failed lookup reports which field had no view.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.chooseDriverButton = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_btn_choose_driver, "field 'chooseDriverButton'", Button.class);
    // The scroll view, the success container and the close button all come from the same root, so
    // the layout must hold all three at once.
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_detail_sv_main, "field 'mainScrollView'", ScrollView.class);
    target.successContainer = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_detail_cl_success, "field 'successContainer'", ConstraintLayout.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_detail_btn_close, "field 'closeButton'", Button.class);
    // Transaction number and date are bound here, and again further down under ids ending in _2,
    // giving two separate views for the same kind of value.
    target.transactionNoText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_transaction_no, "field 'transactionNoText'", TextView.class);
    target.transactionDateText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_transaction_date, "field 'transactionDateText'", TextView.class);
    // From here to the checkbox, fields prefixed main map to ids containing order_main. The tektok
    // block that follows binds the same ten text views plus a checkbox under ids containing
    // order_tektok.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_cl_main, "field 'mainContainer'", ConstraintLayout.class);
    target.mainOrderNumberText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_tv_order_number, "field 'mainOrderNumberText'", TextView.class);
    target.mainProductTypeText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_tv_product_type, "field 'mainProductTypeText'", TextView.class);
    target.mainOrderDateText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_tv_order_date, "field 'mainOrderDateText'", TextView.class);
    target.mainCustomerNameText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_tv_customer_name, "field 'mainCustomerNameText'", TextView.class);
    target.mainContainerTypeText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_tv_container_type, "field 'mainContainerTypeText'", TextView.class);
    target.mainRouteText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_tv_route, "field 'mainRouteText'", TextView.class);
    target.mainWaypoint = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_tv_waypoint, "field 'mainWaypoint'", TextView.class);
    target.mainTruckType = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_tv_truck_type, "field 'mainTruckType'", TextView.class);
    target.mainSoaNumber = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_tv_soa_number, "field 'mainSoaNumber'", TextView.class);
    target.mainAmount = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_tv_amount, "field 'mainAmount'", TextView.class);
    // This id is spelled checbox, unlike the tektok checkbox id below, and the field binds only if
    // the layout uses this exact spelling.
    target.mainCheckbox = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_main_checbox, "field 'mainCheckbox'", CheckBox.class);
    // The title text for the tektok group is not bound here; it is bound separately at the end of
    // the constructor.
    target.tektokContainer = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_cl_tektok, "field 'tektokContainer'", ConstraintLayout.class);
    target.tektokOrderNumberText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_tv_order_number, "field 'tektokOrderNumberText'", TextView.class);
    target.tektokProductTypeText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_tv_product_type, "field 'tektokProductTypeText'", TextView.class);
    target.tektokOrderDateText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_tv_order_date, "field 'tektokOrderDateText'", TextView.class);
    target.tektokCustomerNameText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_tv_customer_name, "field 'tektokCustomerNameText'", TextView.class);
    target.tektokContainerTypeText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_tv_container_type, "field 'tektokContainerTypeText'", TextView.class);
    target.tektokRouteText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_tv_route, "field 'tektokRouteText'", TextView.class);
    target.tektokWaypoint = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_tv_waypoint, "field 'tektokWaypoint'", TextView.class);
    target.tektokTruckType = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_tv_truck_type, "field 'tektokTruckType'", TextView.class);
    target.tektokSoaNumber = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_tv_soa_number, "field 'tektokSoaNumber'", TextView.class);
    target.tektokAmount = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_tv_amount, "field 'tektokAmount'", TextView.class);
    target.tektokCheckbox = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tektok_checkbox, "field 'tektokCheckbox'", CheckBox.class);
    // The two other-fee fields are bound as EditText views, so typed amounts and descriptions can
    // be read from them, unlike the TextView summaries around them.
    target.otherFeeAmountEditText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_et_other_fee_amount, "field 'otherFeeAmountEditText'", EditText.class);
    target.otherFeeAmountDescEditText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_et_other_fee_description, "field 'otherFeeAmountDescEditText'", EditText.class);
    target.totalAmountText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_total_amount, "field 'totalAmountText'", TextView.class);
    // Driver summary views. The driver amount uses the plain order_tv_amount id, which is distinct
    // from the main and tektok amount ids above. The final total uses an id ending in
    // total_amount_final, not the tv_total_amount id bound just above.
    target.driverNameText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_driver_name, "field 'driverNameText'", TextView.class);
    target.driverAmountText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_amount, "field 'driverAmountText'", TextView.class);
    target.driverOtherAmountText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_other_amount, "field 'driverOtherAmountText'", TextView.class);
    target.driverOtherAmountDescText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_other_amount_desc, "field 'driverOtherAmountDescText'", TextView.class);
    target.driverTotalAmountText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_total_amount_final, "field 'driverTotalAmountText'", TextView.class);
    target.transactionNo2Text = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_transaction_no_2, "field 'transactionNo2Text'", TextView.class);
    target.transactionDate2Text = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_transaction_date_2, "field 'transactionDate2Text'", TextView.class);
    // Unit labels and quantity inputs come in pairs, one pair for the main order and one for
    // tektok.
    target.orderUnitText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_unit, "field 'orderUnitText'", TextView.class);
    target.quantityEditText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_et_quantity, "field 'quantityEditText'", EditText.class);
    target.orderUnitTektokText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_unit_tektok, "field 'orderUnitTektokText'", TextView.class);
    target.quantityTektokEditText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_et_quantity_tektok, "field 'quantityTektokEditText'", EditText.class);
    target.tektokTitleText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_order_tv_tektok, "field 'tektokTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released.
    UangJalanTransferDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the check above and throws.
    this.target = null;

    // Each field the constructor set is reset to null, so the activity no longer holds its views.
    // Reading any of these fields afterwards gives null, not a stale view.
    target.toolbar = null;
    target.chooseDriverButton = null;
    target.mainScrollView = null;
    target.successContainer = null;
    target.closeButton = null;
    target.transactionNoText = null;
    target.transactionDateText = null;
    target.mainContainer = null;
    target.mainOrderNumberText = null;
    target.mainProductTypeText = null;
    target.mainOrderDateText = null;
    target.mainCustomerNameText = null;
    target.mainContainerTypeText = null;
    target.mainRouteText = null;
    target.mainWaypoint = null;
    target.mainTruckType = null;
    target.mainSoaNumber = null;
    target.mainAmount = null;
    target.mainCheckbox = null;
    target.tektokContainer = null;
    target.tektokOrderNumberText = null;
    target.tektokProductTypeText = null;
    target.tektokOrderDateText = null;
    target.tektokCustomerNameText = null;
    target.tektokContainerTypeText = null;
    target.tektokRouteText = null;
    target.tektokWaypoint = null;
    target.tektokTruckType = null;
    target.tektokSoaNumber = null;
    target.tektokAmount = null;
    target.tektokCheckbox = null;
    target.otherFeeAmountEditText = null;
    target.otherFeeAmountDescEditText = null;
    target.totalAmountText = null;
    target.driverNameText = null;
    target.driverAmountText = null;
    target.driverOtherAmountText = null;
    target.driverOtherAmountDescText = null;
    target.driverTotalAmountText = null;
    target.transactionNo2Text = null;
    target.transactionDate2Text = null;
    target.orderUnitText = null;
    target.quantityEditText = null;
    target.orderUnitTektokText = null;
    target.quantityTektokEditText = null;
    target.tektokTitleText = null;
  }
}
