/*
 * Shows order documents in a RecyclerView, each row giving the document name, a thumbnail or icon,
 * and a verified mark. onCreateViewHolder inflates a row for the single view type,
 * onBindViewHolder hands the document at that position to the holder's bindContent, and a row
 * click passes that document to mListener. One list is shared by binding, counting and clicks;
 * setData replaces its contents in place and redraws every row.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.entity.OrderDocument;
import biz.fendalio.titan.common.url.GlideHeaders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OrderDocumentAdapter extends BaseRecycleAdapter {

    private final Context mContext;
    /**
     * Held by reference, not copied, and never null-checked by getItemCount; setData clears and
     * refills this same list, so it must be modifiable.
     */
    private List<OrderDocument> mOrderDocuments;

    /**
     * getItemViewType returns this for every position, so each row is built as a
     * GeneralViewHolder.
     */
    private static final int TYPE_GENERAL = 1000;

    public OrderDocumentAdapter(final Context context, final List<OrderDocument> orderDocuments) {
        mContext = context;
        mOrderDocuments = orderDocuments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GENERAL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order_document_item, parent, false);
            return new GeneralViewHolder(v);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a non-empty list, position comes from RecyclerView and stays below getItemCount,
        // which reads this same list, so get(position) is in range.
        if (mOrderDocuments != null && mOrderDocuments.size() > 0) {
            if (holder instanceof GeneralViewHolder) {
                ((GeneralViewHolder) holder).bindContent(mOrderDocuments.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mOrderDocuments.size();
    }

    public void setData(final List<OrderDocument> orderDocuments) {
        // Copied first, so the adapter's own list, passed back after an edit, is not emptied.
        List<OrderDocument> documents = new ArrayList<>(orderDocuments);
        // Clearing and refilling keeps the one list object that onBindViewHolder, getItemCount and
        // onClick all read.
        mOrderDocuments.clear();
        mOrderDocuments.addAll(documents);
        // Every row is redrawn, since no finer change is reported.
        notifyDataSetChanged();
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.order_document_item_tv_document_name)
        TextView documentNameText;

        @BindView(R.id.order_document_item_iv_document_content)
        ImageView documentImage;

        @BindView(R.id.order_document_item_iv_verified)
        ImageView documentVerifiedImage;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row being removed or rebound has no position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The row's current position picks the document, so a click after setData reports
            // whatever item now sits at that place.
            mListener.onRecycleViewItemClick(mOrderDocuments.get(getAdapterPosition()));
        }

        public void bindContent(final OrderDocument orderDocument) {
            String url;
            // Hidden first because a recycled row may still show the mark from an earlier
            // document; only the verified branches below show it again.
            documentVerifiedImage.setVisibility(View.GONE);
            documentNameText.setText(orderDocument.DocumentName);

            // JPEG and PNG types, compared ignoring case, load the document content from the
            // server; any other non-empty type shows a download icon, and an empty type shows a
            // placeholder with no verified mark. MimeType must not be null, since equalsIgnoreCase
            // is called on it.
            if (orderDocument.MimeType.equalsIgnoreCase("image/jpeg") || orderDocument.MimeType.equalsIgnoreCase("image/png") ||
                    orderDocument.MimeType.equalsIgnoreCase("image/jpg")) {
                // The address joins the base URL, the order id from the order detail held in Cache
                // and this document's id, e.g. base + "api/OrderDocument/Content/" + orderId + "/"
                // + documentId, so that order detail must be set before rows bind.
                url = TitanApplication.getBaseUrl() + "api/OrderDocument/Content/" + Cache.getInstance().getOrderDetail().Order.OrderId.toString() + "/" + orderDocument.OrderDocumentId.toString();
                Glide.with(mContext).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(documentImage);

                if (orderDocument.IsVerified)
                    documentVerifiedImage.setVisibility(View.VISIBLE);
            } else {
                if (!orderDocument.MimeType.equalsIgnoreCase("")) {
                    Glide.with(mContext).load(R.drawable.ic_download_pdf).into(documentImage);
                    if (orderDocument.IsVerified) {
                        documentVerifiedImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    Glide.with(mContext).load(R.drawable.no_image).into(documentImage);
                }
            }
        }
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_GENERAL;
    }
}
