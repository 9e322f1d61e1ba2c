/*
 * Input for creating one driver task. It links a parent task, order, order expense, user and
 * expense group records, and carries quantity, unit, customer price, an additional amount with
 * description, an amount and a total. CreateDriverTaskSecure sends a list of these.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.UUID;

public class CreateDriverTask {
    public UUID DriverTaskId;
    public UUID ParentDriverTaskId;
    public UUID OrderId;
    public UUID OrderExpenseId;
    public UUID UserId;
    public UUID ExpenseGroupId;
    public UUID ExpenseGroupDetailId;
    public UUID MainExpenseGroupId;
    public double Quantity;
    public String Unit;
    public double CustomerPrice;
    public double AdditionalAmount;
    public String AdditionalDescription;
    public double Amount;
    public double TotalAmount;
}
