/*
 * A payment amount for one expense loan, picked by its ID.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.UUID;

public final class CreateExpenseLoanPayment {
    public UUID ExpenseLoanId;
    public double PaymentAmount;
}
