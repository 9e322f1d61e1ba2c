/*
 * Update payload for one order document: type, name, number and file name, and release, expiry,
 * end and upload dates. It also carries a notification int, a verified flag, content as a string
 * with MIME type, and a fee type ID.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.Date;
import java.util.UUID;

public final class UpdateOrderDocument {
    public UUID OrderDocumentId;
    public UUID OrderId;
    public String DocumentType;
    public String DocumentName;
    public String DocumentNumber;
    public String DocumentFileName;
    public Date ReleaseDate;
    public Date ExpiryDate;
    public int Notification;
    public boolean IsVerified;
    public String DocumentContent;
    public String MimeType;
    public Date EndDate;
    public Date UploadDate;
    public UUID FeeTypeId;
}
