/*
 * Wires UangJalanTransferActivity's annotated view fields to the views in its layout, and clears
 * them again. The one-argument constructor looks the views up from the activity window's decor
 * view, and the two-argument one resolves each id inside the given source view.
 * findRequiredViewAsType fails if an id is missing or belongs to a different view class. unbind
 * nulls every field and the stored target.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UangJalanTransferActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private UangJalanTransferActivity target;

  @UiThread
  public UangJalanTransferActivity_ViewBinding(UangJalanTransferActivity target) {
    // Searches the whole window, so setContentView must already have run, as setupView ensures
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UangJalanTransferActivity_ViewBinding(UangJalanTransferActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the failure message when the view is absent or has the
    // wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mUangJalanRecycleView = Utils.findRequiredViewAsType(source, R.id.uang_jalan_transfer_rv_main, "field 'mUangJalanRecycleView'", RecyclerView.class);
    target.transactionNoText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_transaction_no, "field 'transactionNoText'", TextView.class);
    target.transactionDateText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_transaction_date, "field 'transactionDateText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_description, "field 'descriptionText'", TextView.class);
    target.totalAmountText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_total_amount, "field 'totalAmountText'", TextView.class);
    target.amountUsedText = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_tv_amount_used, "field 'amountUsedText'", TextView.class);
    target.addOrderImage = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_iv_add_order, "field 'addOrderImage'", ImageView.class);
    target.mainScrolLView = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_main_scrollview, "field 'mainScrolLView'", ScrollView.class);
    target.mainFrameLayout = Utils.findRequiredViewAsType(source, R.id.uang_jalan_content_main_framelayout, "field 'mainFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UangJalanTransferActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mUangJalanRecycleView = null;
    target.transactionNoText = null;
    target.transactionDateText = null;
    target.descriptionText = null;
    target.totalAmountText = null;
    target.amountUsedText = null;
    target.addOrderImage = null;
    target.mainScrolLView = null;
    target.mainFrameLayout = null;
  }
}
