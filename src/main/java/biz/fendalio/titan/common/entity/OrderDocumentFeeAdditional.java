/*
 * An extra charge under an OrderDocumentFee with a FeeType, date, description, amount, Base64
 * attachment with MIME type, and update and delete markers.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public final class OrderDocumentFeeAdditional {
    public UUID OrderDocumentFeeAdditionalId;
    public OrderDocumentFee OrderDocumentFee;
    public Date TransactionDate;
    public FeeType FeeType;
    public String Description;
    public double Amount;
    public String DocumentContentString64;
    public String MimeType;
    public Date UpdatedAt;
    public UUID UpdatedBy;
    public boolean IsDeleted;
}
