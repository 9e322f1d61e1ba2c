/*
 * Links one OrderExpense into a group, with an optional parent detail id and deleted and canceled
 * flags.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class ExpenseGroupDetail {
    public UUID ExpenseGroupDetailId;
    public OrderExpense OrderExpense;
    public UUID ParentExpenseGroupDetailId;
    public boolean IsDeleted;
    public boolean IsCanceled;
}
