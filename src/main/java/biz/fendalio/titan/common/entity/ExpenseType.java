/*
 * Three expense kinds stored in OrderExpense.ExpenseType.
 */
package biz.fendalio.titan.common.entity;

public enum ExpenseType {
    EXIM,
    KRANI,
    RC
}
