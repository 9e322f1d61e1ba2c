/*
 * A fee payment record for an Order: transaction number and date, payment method and bank details,
 * amount, received and verified flags with a note and verifier, content held both as
 * DocumentContent and as a Base64 string, and update and delete markers.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public class OrderDocumentFee {
    public UUID OrderDocumentFeeId;
    public Order Order;
    public String TransactionNo;
    public Date TransactionDate;
    public String PaymentMethod;
    public String BankName;
    public String BankAccountName;
    public String BankAccountNumber;
    public double Amount;
    public boolean IsReceived;
    public String Description;
    public String DocumentContent;
    public String MimeType;
    public String DocumentContentString64;
    public boolean IsDeleted;
    public boolean IsVerified;
    public String VerifiedDescription;
    public User VerifiedBy;
    public User User;
    public Date UpdatedAt;
    public UUID UpdatedBy;
}
