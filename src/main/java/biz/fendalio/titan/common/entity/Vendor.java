package biz.fendalio.titan.common.entity;

import java.util.UUID;

/**
 * A vendor of a Company: address with Province, contact person, phone, fax and email, and service
 * type. Its contract file is held as bytes and as a string, with a file name and MIME type.
 */
public final class Vendor {
    public UUID VendorId;
    public String VendorName;
    public String VendorAddress;
    public Province Province;
    public String PICName;
    public String Phone;
    public String Mobile;
    public String Fax;
    public String PICEmail;
    public String ServiceType;
    public byte[] ContractImage;
    public String ContractImageString64;
    public String ContractFileName;
    public String ContractMimeType;
    public Company Company;
}
