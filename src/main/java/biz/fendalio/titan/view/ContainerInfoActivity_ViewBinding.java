/*
 * Assigns ContainerInfoActivity's views to its fields by id and sets each of them back to null on
 * unbind. The constructor looks up the toolbar and the order text views, then the editable
 * container and seal numbers for two containers. It also binds the second container's layouts, a
 * save button and six image views per container. unbind clears the same fields after making sure
 * it runs only once.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContainerInfoActivity_ViewBinding implements Unbinder {
  private ContainerInfoActivity target;

  @UiThread
  public ContainerInfoActivity_ViewBinding(ContainerInfoActivity target) {
    // The one-argument constructor uses the activity's decor view as root, so the layout must
    // already be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContainerInfoActivity_ViewBinding(ContainerInfoActivity target, View source) {
    // The target is kept only so unbind can reach the fields; each lookup below is required, so a
    // missing id or a view of another type stops binding with an exception.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.orderNoText = Utils.findRequiredViewAsType(source, R.id.order_container_order_no, "field 'orderNoText'", TextView.class);
    target.orderDateText = Utils.findRequiredViewAsType(source, R.id.order_container_order_date, "field 'orderDateText'", TextView.class);
    target.truckNameText = Utils.findRequiredViewAsType(source, R.id.order_container_truck_name, "field 'truckNameText'", TextView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.order_container_product_type, "field 'productTypeText'", TextView.class);
    // Field names such as contanier1TypeText are used as they stand; a rename in
    // ContainerInfoActivity has to be matched here and in unbind.
    target.contanier1TypeText = Utils.findRequiredViewAsType(source, R.id.order_container_container1_type, "field 'contanier1TypeText'", TextView.class);
    // Container and seal numbers are EditText views that can be typed into, while the type fields
    // are plain TextViews.
    target.container1NoEditText = Utils.findRequiredViewAsType(source, R.id.order_container_container1_no, "field 'container1NoEditText'", EditText.class);
    target.seal1NoEditText = Utils.findRequiredViewAsType(source, R.id.order_container_seal1_no, "field 'seal1NoEditText'", EditText.class);
    // Two separate wrappers for the second container section are bound, a RelativeLayout and a
    // ConstraintLayout, each under its own id.
    target.container2ContainerRelativeLayout = Utils.findRequiredViewAsType(source, R.id.order_container_rl_container2, "field 'container2ContainerRelativeLayout'", RelativeLayout.class);
    target.container2ContainerConstraintLayout = Utils.findRequiredViewAsType(source, R.id.order_container_cl_container2, "field 'container2ContainerConstraintLayout'", ConstraintLayout.class);
    target.contanier2TypeText = Utils.findRequiredViewAsType(source, R.id.order_container_container2_type, "field 'contanier2TypeText'", TextView.class);
    target.container2NoEditText = Utils.findRequiredViewAsType(source, R.id.order_container_container2_no, "field 'container2NoEditText'", EditText.class);
    target.seal2NoEditText = Utils.findRequiredViewAsType(source, R.id.order_container_seal2_no, "field 'seal2NoEditText'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.order_container_btn_save, "field 'saveButton'", Button.class);
    // Six image views per container, front, back, right, left, top and bottom; the suffix 1 or 2
    // picks the container and each view maps to its own id.
    target.frontImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_front_image1, "field 'frontImage1'", ImageView.class);
    target.backImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_back_image1, "field 'backImage1'", ImageView.class);
    target.rightImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_right_image1, "field 'rightImage1'", ImageView.class);
    target.leftImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_left_image1, "field 'leftImage1'", ImageView.class);
    target.topImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_top_image1, "field 'topImage1'", ImageView.class);
    target.bottomImage1 = Utils.findRequiredViewAsType(source, R.id.container_info_bottom_image1, "field 'bottomImage1'", ImageView.class);
    // The second set mirrors the first in order and type, and its ids end in image2.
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
    ContainerInfoActivity target = this.target;
    // Clearing target first makes a repeated unbind throw IllegalStateException instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity holds no view references
    // after unbind; a field added above must be added here too.
    target.toolbar = null;
    target.orderNoText = null;
    target.orderDateText = null;
    target.truckNameText = null;
    target.productTypeText = null;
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
