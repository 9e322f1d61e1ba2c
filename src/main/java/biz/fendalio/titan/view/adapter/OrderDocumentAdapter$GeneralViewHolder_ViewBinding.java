/*
 * Connects the three views of a document list row to the fields of
 * OrderDocumentAdapter.GeneralViewHolder and later releases them. The constructor finds each view
 * by its id in the row and casts it, failing with the quoted field name when a view is missing or
 * of another type, and unbind nulls the same fields.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderDocumentAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private OrderDocumentAdapter.GeneralViewHolder target;

  @UiThread
  public OrderDocumentAdapter$GeneralViewHolder_ViewBinding(OrderDocumentAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    target.documentNameText = Utils.findRequiredViewAsType(source, R.id.order_document_item_tv_document_name, "field 'documentNameText'", TextView.class);
    target.documentImage = Utils.findRequiredViewAsType(source, R.id.order_document_item_iv_document_content, "field 'documentImage'", ImageView.class);
    target.documentVerifiedImage = Utils.findRequiredViewAsType(source, R.id.order_document_item_iv_verified, "field 'documentVerifiedImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDocumentAdapter.GeneralViewHolder target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentNameText = null;
    target.documentImage = null;
    target.documentVerifiedImage = null;
  }
}
