/*
 * Main order record joining a Vendor, Customer and CustomerRoute with dates, consignee, shipping,
 * export, stuffing and stripping details, prices and lists of route fees, details, documents and
 * companies. Besides the OrderDocuments list, it carries one inline document with its type,
 * number, dates and Base64 content.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class Order {
    public UUID OrderId;
    public String OrderNo;
    public Date OrderDate;
    public Date StartDate;
    public Date CompletedDate;
    public Vendor Vendor;
    public Customer Customer;
    public CustomerRoute CustomerRoute;
    public String ConsigneeName;
    public String ConsigneeAddress;
    public boolean IsTrucking;
    /**
     * TotalPrice and RequestedPrice are separate stored values; nothing here derives either from
     * OrderDetails.
     */
    public double TotalPrice;
    public String Description;
    /**
     * Status can hold only ACTIVE or COMPLETED, and it is null until set.
     */
    public OrderStatus Status;
    public String Notes;
    public String ExportStatus;
    public Date ClosingDate;
    public Date ClosingShipDate;
    public String Depo;
    public Date BongkaranDate;
    public Date ShipETD;
    public Date ShipETA;
    public String ShipperName;
    public Date PEBDate;
    public List<OrderRouteFee> OrderRouteFees;

    public DocumentType DocumentType;
    public String DocumentNumber;
    public String MimeType;
    public String DocumentFileName;
    public int DocumentNotification;
    public Date DocumentUploadDate;
    public Date DocumentReleaseDate;
    public Date DocumentExpiryDate;
    public String DocumentContentString64;
    public String PaymentType;
    public double RequestedPrice;
    public Date StuffingDate;
    public String StuffingLocation;
    public Date StrippingDate;
    public String StrippingLocation;
    public List<OrderDetail> OrderDetails;
    public List<OrderDocument> OrderDocuments;
    public List<OrderCompany> OrderCompanies;
    public Date TILAClosingDate;
    public boolean IsDeleted;
}
