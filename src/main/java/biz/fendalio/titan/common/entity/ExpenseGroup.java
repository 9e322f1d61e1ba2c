/*
 * Groups expense details for one User on a date, with tektok, additional, base and total amounts,
 * an entrust flag and user, linked-trip data and a detail list.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class ExpenseGroup {

    public UUID ExpenseGroupId;
    public User User;
    public Date ExpenseGroupDate;
    public double TektokAmount;
    public double AdditionalAmount;
    public double Amount;
    /**
     * TotalAmount is stored separately; nothing here derives it from the other amounts.
     */
    public double TotalAmount;
    public boolean IsDeleted;
    public boolean IsEntrust;
    public User EntrustUser;
    public boolean IsLinkedTrip;
    public String LinkedTripName;
    public List<ExpenseGroupDetail> ExpenseGroupDetails;
}
