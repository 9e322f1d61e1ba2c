/*
 * Holds a company's name, phone, address, fax, notes, two bank account slots and finance and
 * marketing contacts as public mutable fields with no logic or validation. With no constructor,
 * every object field starts null and IsDeleted starts false.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public final class Company {

    public UUID CompanyId;
    public String CompanyName;
    public String CompanyPhone;
    public String CompanyAddress;
    public String CompanyFax;
    public String Notes;
    public String BankAccount1;
    public String BankAccountBranch1;
    public String BankAccount2;
    public String BankAccountBranch2;
    public String BankAccountNumber1;
    public String BankAccountName1;
    public String BankAccountNumber2;
    public String BankAccountName2;
    public String PICFinance;
    public String PICFinancePhone;
    public String PICFinanceEmail;
    public String PICMarketing;
    public String PICMarketingEmail;
    public String PICMarketingPhone;
    /**
     * The group is held as a whole CompanyGroup object rather than by id, and stays null until a
     * caller sets it.
     */
    public CompanyGroup CompanyGroup;
    public UUID UpdatedBy;
    public Date UpdatedAt;
    public boolean IsDeleted;
}
