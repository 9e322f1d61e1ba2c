/*
 * One detail of an order document fee: amount, description, attached document with MIME type, and
 * the UpdateOrderDocument it concerns. It also holds its additional charges and transfer and
 * deleted flags. UpdateOrderDocumentFee carries a list of these.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.List;
import java.util.UUID;

public final class CreateOrderDocumentFeeDetail {
    public UUID OrderDocumentFeeDetailId;
    public double Amount;
    public String Description;
    public String DocumentContent;
    public String MimeType;
    public UpdateOrderDocument OrderDocument;
    public List<CreateOrderDocumentFeeAdditional> OrderDocumentFeeAdditionals;
    public boolean IsTransfer;

    public boolean IsDeleted;
}
