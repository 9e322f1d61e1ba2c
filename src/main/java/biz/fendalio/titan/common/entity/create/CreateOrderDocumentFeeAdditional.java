/*
 * An extra charge on an order document fee detail: date, amount, fee type, description, and
 * attached document content with MIME type.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.Date;
import java.util.UUID;

public final class CreateOrderDocumentFeeAdditional {
    public UUID OrderDocumentFeeAdditionalId;
    public Date TransactionDate;
    public double Amount;
    public UUID FeeTypeId;
    public String Description;
    public String DocumentContent;
    public String MimeType;
}
