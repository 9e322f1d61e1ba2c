/*
 * The document fee of an order, by one user: attached document with MIME type, its
 * CreateOrderDocumentFeeDetail list, and a verified flag with description.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.List;
import java.util.UUID;

public final class UpdateOrderDocumentFee {
    public UUID OrderDocumentFeeId;
    public UUID OrderId;
    public UUID UserId;
    public String DocumentContent;
    public String MimeType;
    public List<CreateOrderDocumentFeeDetail> OrderDocumentFeeDetails;
    public boolean IsVerified;
    public String VerifiedDescription;
}
