/*
 * A document attached to an Order with its FeeType, name, number, release, expiry, upload and end
 * dates, Base64 content, a verified flag and an int Notification.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public final class OrderDocument {
    public UUID OrderDocumentId;
    public Order Order;
    public FeeType FeeType;
    public String DocumentName;
    /**
     * Free text here, unlike Order.DocumentType, which is the DocumentType enum.
     */
    public String DocumentType;
    public String DocumentNumber;
    public Date ReleaseDate;
    public Date ExpiryDate;
    public String DocumentContentString64;
    public String MimeType;
    public String DocumentFileName;
    public Date UploadDate;
    public Date EndDate;
    public boolean IsVerified;
    public int Notification;
}
