/*
 * One payment against an ExpenseLoan, with the paying User, the amount and update and delete
 * markers.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public final class ExpenseLoanPayment {
    public UUID ExpenseLoanPaymentId;
    public User User;
    public ExpenseLoan ExpenseLoan;
    public double PaymentAmount;
    public Date UpdatedAt;
    public UUID UpdatedBy;
    public boolean IsDeleted;
}
