/*
 * Connects an order-information fragment to the views of its inflated layout, through Butter
 * Knife's Unbinder contract. The constructor looks up each view by resource id under the given
 * root and writes it into a package-visible field of the fragment. unbind later clears those same
 * fields and the stored fragment reference. The fragment gets its views only after the constructor
 * runs, and must not touch them after unbind. Any field added to one method has to be added to the
 * other, or the fragment keeps a view after unbinding.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderInformationFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; it stays set from construction until unbind, and null
     * afterwards marks the binding as cleared.
     */
    private OrderInformationFragment target;

    /**
     * Must run on the main thread, after the layout holding every id below has been inflated into
     * source, since each lookup is required.
     */
    @UiThread
    public OrderInformationFragment_ViewBinding(OrderInformationFragment target, View source) {
        this.target = target;

        // These three text views are found by generic layout ids rather than order_info ones, so
        // renaming those ids in the layout means editing these lines too.
        target.tvBongkaran = Utils.findRequiredViewAsType(source, R.id.textView33, "field 'tvBongkaran'", TextView.class);
        target.tvStrippingDate = Utils.findRequiredViewAsType(source, R.id.textView34, "field 'tvStrippingDate'", TextView.class);
        target.tvStrippingLocation = Utils.findRequiredViewAsType(source, R.id.textView35, "field 'tvStrippingLocation'", TextView.class);

        // Each lookup fails with an exception naming the quoted field if the id is absent under
        // source or the view is not a TextView, so a layout missing any of these ids cannot be
        // bound at all.
        target.soNumberText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_so_number, "field 'soNumberText'", TextView.class);
        target.productTypeText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_product_type, "field 'productTypeText'", TextView.class);
        target.orderDateText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_order_date, "field 'orderDateText'", TextView.class);
        target.shipperNameText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_shipper_name, "field 'shipperNameText'", TextView.class);
        target.shipperAddressText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_shipper_address, "field 'shipperAddressText'", TextView.class);
        target.consigneeNameText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_consignee_name, "field 'consigneeNameText'", TextView.class);
        target.consigneeAddressText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_consignee_address, "field 'consigneeAddressText'", TextView.class);
        target.comodityText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_comodity, "field 'comodityText'", TextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_description, "field 'descriptionText'", TextView.class);
        target.quantityText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_quantity, "field 'quantityText'", TextView.class);
        target.containerTypeText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_container_type, "field 'containerTypeText'", TextView.class);
        target.shipperInfoText = Utils.findRequiredViewAsType(source, R.id.order_info_shipper, "field 'shipperInfoText'", TextView.class);
        target.shipETAText = Utils.findRequiredViewAsType(source, R.id.order_info_ship_eta, "field 'shipETAText'", TextView.class);
        target.shipETDText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_ship_etd, "field 'shipETDText'", TextView.class);
        target.bongkaranDateText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_bongkaran_date, "field 'bongkaranDateText'", TextView.class);
        target.strippingDateText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_stripping_date, "field 'strippingDateText'", TextView.class);
        target.strippingLocationText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_stripping_location, "field 'strippingLocationText'", TextView.class);
        target.containerReturnDepoText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_empty_container_depo, "field 'containerReturnDepoText'", TextView.class);
        target.internalMarketingPICText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_internal_marketing_pic, "field 'internalMarketingPICText'", TextView.class);
        target.sourceText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_source, "field 'sourceText'", TextView.class);
        target.sourceAddressText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_source_address, "field 'sourceAddressText'", TextView.class);
        target.destinationText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_destination, "field 'destinationText'", TextView.class);
        target.destinationAddressText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_destination_address, "field 'destinationAddressText'", TextView.class);
        target.routeText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_route, "field 'routeText'", TextView.class);
        target.routeNameText = Utils.findRequiredViewAsType(source, R.id.order_info_tv_route_name, "field 'routeNameText'", TextView.class);
        // The only view here cast to Button rather than TextView; the layout element must be a
        // Button or a subclass of one.
        target.takeOrderButton = Utils.findRequiredViewAsType(source, R.id.order_info_btn_take_order, "field 'takeOrderButton'", Button.class);
    }

    /**
     * Releases the view references once the fragment's view is gone, so the fragment no longer
     * holds views of a destroyed layout.
     */
    @Override
    @CallSuper
    public void unbind() {
        OrderInformationFragment target = this.target;
        // A second call finds target already null and throws, so unbind is meant to run exactly
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so even this call leaves the binding marked as
        // used.
        this.target = null;

        // Each field set in the constructor is nulled here in the same grouping, and none is
        // skipped.
        target.tvBongkaran = null;
        target.tvStrippingDate = null;
        target.tvStrippingLocation = null;

        target.soNumberText = null;
        target.productTypeText = null;
        target.orderDateText = null;
        target.shipperNameText = null;
        target.shipperAddressText  = null;
        target.consigneeNameText = null;
        target.consigneeAddressText  = null;
        target.comodityText = null;
        target.descriptionText = null;
        target.quantityText = null;
        target.containerTypeText = null;
        target.shipperInfoText = null;
        target.shipETAText  = null;
        target.shipETDText = null;
        target.bongkaranDateText  = null;
        target.strippingDateText = null;
        target.strippingLocationText = null;
        target.containerReturnDepoText  = null;
        target.internalMarketingPICText  = null;
        target.sourceText = null;
        target.sourceAddressText = null;
        target.destinationText  = null;
        target.destinationAddressText  = null;
        target.routeText  = null;
        target.routeNameText  = null;
        target.takeOrderButton  = null;
    }
}
