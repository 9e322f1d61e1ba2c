/*
 * Fills each @BindView field of OrderDocumentFragment from an inflated view and clears them again;
 * ButterKnife.bind(this, view) in onCreateView ends up here. The constructor finds and casts one
 * view per field, and unbind nulls every field and the stored target.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * One instance exists per bind call and holds its target until unbind. It is the Unbinder that
 * ButterKnife.bind returns.
 */
public class OrderDocumentFragment_ViewBinding implements Unbinder {
  private OrderDocumentFragment target;

  @UiThread
  public OrderDocumentFragment_ViewBinding(OrderDocumentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or has another view
    // type. The quoted field name is used only in that error message.
    target.orderNoText = Utils.findRequiredViewAsType(source, R.id.order_document_tv_order_no, "field 'orderNoText'", TextView.class);
    target.orderDateText = Utils.findRequiredViewAsType(source, R.id.order_document_tv_order_date, "field 'orderDateText'", TextView.class);
    target.productTypeText = Utils.findRequiredViewAsType(source, R.id.order_document_tv_product_type, "field 'productTypeText'", TextView.class);
    target.documentTypeText = Utils.findRequiredViewAsType(source, R.id.order_document_tv_document_type, "field 'documentTypeText'", TextView.class);
    target.documentNoText = Utils.findRequiredViewAsType(source, R.id.order_document_tv_document_no, "field 'documentNoText'", TextView.class);
    target.documentReleaseDateText = Utils.findRequiredViewAsType(source, R.id.order_document_tv_release_date, "field 'documentReleaseDateText'", TextView.class);
    target.documentExpiryDateText = Utils.findRequiredViewAsType(source, R.id.order_document_tv_expiry_date, "field 'documentExpiryDateText'", TextView.class);
    target.documentImage = Utils.findRequiredViewAsType(source, R.id.order_document_iv_order_document, "field 'documentImage'", ImageView.class);
    target.mOrderDocumentRecycleView = Utils.findRequiredViewAsType(source, R.id.order_document_rv_main, "field 'mOrderDocumentRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDocumentFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, each view field of the fragment is null, and any code that touches them, such as
    // bindData, must not run until the next bind.
    target.orderNoText = null;
    target.orderDateText = null;
    target.productTypeText = null;
    target.documentTypeText = null;
    target.documentNoText = null;
    target.documentReleaseDateText = null;
    target.documentExpiryDateText = null;
    target.documentImage = null;
    target.mOrderDocumentRecycleView = null;
  }
}
