/*
 * Plain public record of a customer's names, address, phone, fax, finance and marketing contacts
 * and notes, linked to one Company. With no constructor, all fields start null.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class Customer {
    public UUID CustomerId;
    public String Name;
    public String ShortName;
    public String Address;
    public String Phone;
    public String Fax;
    public String FinanceName;
    public String FinancePhone;
    public String FinanceEmail;
    public String MarketingName;
    public String MarketingPhone;
    public String MarketingEmail;
    public String Notes;
    public Company Company;
}
