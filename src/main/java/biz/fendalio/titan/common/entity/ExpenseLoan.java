/*
 * A loan to a User tied to a MainExpenseGroup and a DriverTask, with amount, TotalPayment, a paid
 * flag and a payments list. Nothing here updates TotalPayment or IsPaid from the payments.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class ExpenseLoan {
    public UUID ExpenseLoanId;
    public User User;
    public Date LoanDate;
    public double Amount;
    public MainExpenseGroup MainExpenseGroup;
    public DriverTask DriverTask;
    public double TotalPayment;
    public boolean IsDeleted;
    public boolean IsPaid;
    public Date UpdatedAt;
    public UUID UpdatedBy;
    public List<ExpenseLoanPayment> ExpenseLoanPayments;
}
