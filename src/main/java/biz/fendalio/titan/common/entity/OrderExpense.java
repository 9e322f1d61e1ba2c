/*
 * An expense line for an Order and OrderDetail by a User, with type, quantities, amounts, unit,
 * trip counts and selected, completed and IsUangJalanCreated flags.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public class OrderExpense {
    public UUID OrderExpenseId;
    public Order Order;
    public OrderDetail OrderDetail;
    public User User;
    public Date OrderExpenseDate;
    public ExpenseType ExpenseType;
    public double Quantity;
    public double Amount;
    public double UangJalanAmount;
    public String Unit;
    public double TotalAmount;
    public double QuantityTrip;
    public double QuantityInProgress;
    public double QuantityFinished;
    public boolean IsSelected;
    /**
     * Trip is an int while QuantityTrip is a double; they are separate fields that nothing here
     * keeps equal.
     */
    public int Trip;
    public boolean IsCompleted;
    public boolean IsUangJalanCreated;
}
