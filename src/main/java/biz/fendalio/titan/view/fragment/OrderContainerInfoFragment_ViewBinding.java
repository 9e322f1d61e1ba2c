/*
 * Wires the views of OrderContainerInfoFragment's layout into that fragment's fields and clears
 * them again, as its Butter Knife Unbinder. The constructor looks up each view by id under the
 * given root view. These are the order header texts, the number and seal inputs for two
 * containers, the second container's two layouts, a save button, and six ImageViews per container.
 * unbind nulls the same fields, so afterwards the fragment holds none of these views. The
 * constructor needs the inflated layout, and unbind works once per binding instance.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderContainerInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null value to detect a repeated
   * call.
   */
  private OrderContainerInfoFragment target;

  @UiThread
  public OrderContainerInfoFragment_ViewBinding(OrderContainerInfoFragment target, View source) {
    // Stored first so unbind can reach the fragment later; the lookups below write straight into
    // its fields.
    this.target = target;

    // Every lookup is required. A missing id or a view of another class makes Butter Knife throw,
    // so a layout that drops any of these views fails at bind time, not later.
    target.orderNoText = Utils.findRequiredViewAsType(source, R.id.order_container_order_no, "field 'orderNoText'", TextView.class);
    target.orderDateText = Utils.findRequiredViewAsType(source, R.id.order_container_order_date, "field 'orderDateText'", TextView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.order_container_product_type, "field 'productTypeText'", TextView.class);
    target.truckNameText = Utils.findRequiredViewAsType(source, R.id.order_container_truck_name, "field 'truckNameText'", TextView.class);
    target.contanier1TypeText = Utils.findRequiredViewAsType(source, R.id.order_container_container1_type, "field 'contanier1TypeText'", TextView.class);
    target.container1NoEditText = Utils.findRequiredViewAsType(source, R.id.order_container_container1_no, "field 'container1NoEditText'", EditText.class);
    target.seal1NoEditText = Utils.findRequiredViewAsType(source, R.id.order_container_seal1_no, "field 'seal1NoEditText'", EditText.class);
    // Both container-2 layouts are required too, so the layout must always contain them.
    target.container2ContainerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.order_container_rl_container2, "field 'container2ContainerRelativeLayout'", RelativeLayout.class);
    target.container2ContainerConstraintLayout = Utils.findRequiredViewAsType(source, R.id.order_container_cl_container2, "field 'container2ContainerConstraintLayout'", ConstraintLayout.class);
    target.contanier2TypeText = Utils.findRequiredViewAsType(source, R.id.order_container_container2_type, "field 'contanier2TypeText'", TextView.class);
    target.container2NoEditText = Utils.findRequiredViewAsType(source, R.id.order_container_container2_no, "field 'container2NoEditText'", EditText.class);
    target.seal2NoEditText = Utils.findRequiredViewAsType(source, R.id.order_container_seal2_no, "field 'seal2NoEditText'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.order_container_btn_save, "field 'saveButton'", Button.class);
    // The twelve image fields are one per side for container 1 and container 2. Each matches its
    // own id, so renaming an id means changing its line here and the field's use in the fragment.
    target.frontImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_front_image1, "field 'frontImage1'", ImageView.class);
    target.backImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_back_image1, "field 'backImage1'", ImageView.class);
    target.rightImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_right_image1, "field 'rightImage1'", ImageView.class);
    target.leftImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_left_image1, "field 'leftImage1'", ImageView.class);
    target.topImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_top_image1, "field 'topImage1'", ImageView.class);
    target.bottomImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_bottom_image1, "field 'bottomImage1'", ImageView.class);
    target.frontImage2 = Utils.findRequiredViewAsType(source, R.id.container_info_front_image2, "field 'frontImage2'", ImageView.class);
    target.backImage2 = Utils.findRequiredViewAsType(source, R.id.container_info_back_image2, "field 'backImage2'", ImageView.class);
    target.rightImage2 = Utils.findRequiredViewAsType(source, R.id.container_info_right_image2, "field 'rightImage2'", ImageView.class);
    target.leftImage2 = Utils.findRequiredViewAsType(source, R.id.container_info_left_image2, "field 'leftImage2'", ImageView.class);
    target.topImage2 = Utils.findRequiredViewAsType(source, R.id.container_info_top_image2, "field 'topImage2'", ImageView.class);
    target.bottomImage2 = Utils.findRequiredViewAsType(source, R.id.container_info_bottom_image2, "field 'bottomImage2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderContainerInfoFragment target = this.target;
    // A second unbind finds target already null and throws, since target is cleared before the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here. A binding added above needs a matching
    // line here too, or the fragment keeps that view after unbind.
    target.orderNoText = null;
    target.orderDateText = null;
    target.productTypeText = null;
    target.truckNameText = null;
    target.contanier1TypeText = null;
    target.container1NoEditText = null;
    target.seal1NoEditText = null;
    target.container2ContainerRelativeLayout = null;
    target.container2ContainerConstraintLayout = null;
    target.contanier2TypeText = null;
    target.container2NoEditText = null;
    target.seal2NoEditText = null;
    target.saveButton = null;
    target.frontImage1 = null;
    target.backImage1 = null;
    target.rightImage1 = null;
    target.leftImage1 = null;
    target.topImage1 = null;
    target.bottomImage1 = null;
    target.frontImage2 = null;
    target.backImage2 = null;
    target.rightImage2 = null;
    target.leftImage2 = null;
    target.topImage2 = null;
    target.bottomImage2 = null;
  }
}
