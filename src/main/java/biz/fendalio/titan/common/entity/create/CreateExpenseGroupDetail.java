/*
 * One line of a CreateExpenseGroup: order expense, order, optional parent line, quantity and
 * canceled flag.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.UUID;

public final class CreateExpenseGroupDetail {
    public UUID OrderExpenseId;
    public UUID OrderId;
    public UUID ParentExpenseGroupDetailId;
    public double Quantity;
    public boolean IsCanceled;
}
