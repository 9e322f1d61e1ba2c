/*
 * Bundles a user's CreateExpenseGroup entries into one transaction. It holds total and titipan
 * amounts, an entrust flag, and the transaction date and number. It also carries the payment
 * method, bank account number, name and bank, a description and a password.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class CreateMainExpenseGroupTitipan {
    public UUID UserId;
    public double TotalAmount;
    public double TitipanAmount;
    public boolean IsEntrust;
    public List<CreateExpenseGroup> ExpenseGroups;
    public Date TransactionDate;
    public String TransactionNo;
    public String PaymentMethod;
    public String BankAccountNumber;
    public String BankAccountName;
    public String BankName;
    public String Description;
    public String Password;
}
