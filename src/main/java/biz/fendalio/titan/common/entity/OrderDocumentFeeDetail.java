/*
 * Links an OrderDocumentFee to one OrderDocument with an amount, description and transfer flag,
 * plus its own list of additional charges and update and delete markers.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class OrderDocumentFeeDetail {
    public UUID OrderDocumentFeeDetailId;
    public OrderDocumentFee OrderDocumentFee;
    public OrderDocument OrderDocument;
    public double Amount;
    public String Description;
    public boolean IsTransfer;
    public List<OrderDocumentFeeAdditional> OrderDocumentFeeAdditionals;
    public Date UpdatedAt;
    public UUID UpdatedBy;
    public boolean IsDeleted;
}
