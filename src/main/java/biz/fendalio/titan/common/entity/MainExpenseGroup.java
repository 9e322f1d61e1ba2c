/*
 * Top-level expense transaction for a User: number, date, total, bank and payment details, entrust
 * and received flags, and its ExpenseGroups. ExpenseGroup has no field pointing back here.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class MainExpenseGroup {
    public Date TransactionDate;
    public String TransactionNo;
    public User User;
    public UUID MainExpenseGroupId;
    public boolean IsDeleted;
    public double TotalAmount;
    public String BankName;
    public String BankAccountName;
    public String BankAccountNumber;
    public boolean IsEntrust;
    public boolean IsReceived;
    public String Description;
    public String PaymentMethod;
    public List<ExpenseGroup> ExpenseGroups;
}
