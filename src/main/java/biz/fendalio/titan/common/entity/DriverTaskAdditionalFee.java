/*
 * An extra fee logged against a DriverTask, with FeeType, delivery note number, amount,
 * description, an image as a string with MIME type and file name, and update and delete markers.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public final class DriverTaskAdditionalFee {
    public UUID DriverTaskAdditionalFeeId;
    public DriverTask DriverTask;
    public Date TransactionDate;
    public FeeType FeeType;
    public String SuratJalanNo;
    public String Description;
    public double Amount;
    public String ImageContent;
    public String MimeType;
    public String FileName;
    public Date UpdatedAt;
    public UUID UpdatedBy;
    public boolean IsDeleted;
}
