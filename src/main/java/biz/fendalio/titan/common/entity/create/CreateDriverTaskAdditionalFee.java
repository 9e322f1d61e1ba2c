package biz.fendalio.titan.common.entity.create;

import java.util.Date;
import java.util.UUID;

/**
 * An extra fee on one driver task: fee type, description, amount and date. It carries an attached
 * file as name, string content and MIME type, plus a previous delivery order number.
 */
public final class CreateDriverTaskAdditionalFee {
    public UUID DriverTaskId;
    public UUID FeeTypeId;
    public String Description;
    public double Amount;
    public Date TransactionDate;
    public String FileName;
    public String ImageContent;
    public String MimeType;
    public String PreviousDeliveryOrderNo;
}
