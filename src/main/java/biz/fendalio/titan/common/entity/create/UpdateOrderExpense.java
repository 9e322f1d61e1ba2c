/*
 * Carries QuantityRemainingCancel for one order expense of one order.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.UUID;

public final class UpdateOrderExpense {
    public UUID OrderExpenseId;
    public UUID OrderId;
    public double QuantityRemainingCancel;
}
