/*
 * Input for one expense group of a user: tektok, additional, base and total amounts, and an
 * optional entrust to another user. It also holds an optional linked trip name, a date, and its
 * CreateExpenseGroupDetail lines.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class CreateExpenseGroup {
    public UUID UserId;
    public double TektokAmount;
    public double AdditionalAmount;
    public boolean IsEntrust;
    public UUID EntrustUserId;
    public double Amount;
    public double TotalAmount;
    public List<CreateExpenseGroupDetail> ExpenseGroupDetails;
    public boolean IsLinkedTrip;
    public String LinkedTripName;
    public Date ExpenseGroupDate;
}
