/*
 * Central record of one driver task, linking a User, Order, Truck, expense groups and an
 * OrderExpense with completion and verification data. It also carries container and seal numbers,
 * amounts, a Base64 image, coordinates and lists of position history and waypoints. It has no
 * logic, and every field is public and set by callers.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class DriverTask {
    public Date TaskDate;
    public String Status;
    public UUID UpdatedBy;
    public Date UpdatedAt;
    public boolean IsDeleted;
    public boolean IsCanceled;
    public UUID DriverTaskId;
    public User User;
    public Order Order;
    public User CompletedBy;
    public Date CompletedDate;
    public User VerifiedBy;
    public Date VerifiedDate;
    public boolean IsVerified;
    public boolean IsCompleted;
    public MainExpenseGroup MainExpenseGroup;
    public ExpenseGroup ExpenseGroup;
    public double Amount;
    /**
     * The parent task is a bare UUID, not an object, so a chain of tasks is walked by id lookups.
     */
    public UUID ParentDriverTaskId;
    public String DeliveryOrderNo;
    public double Quantity;
    public String Unit;
    public String ItemName;
    public String ContainerNo1;
    public String SealNo1;
    public String ContainerNo2;
    public String SealNo2;
    public double AdditionalAmount;
    public String AdditionalDescription;
    /**
     * TotalAmount is stored, not derived; nothing in this class computes it from Amount and
     * AdditionalAmount.
     */
    public double TotalAmount;
    public double CustomerPrice;
    public List<DriverTaskPositionHistory> DriverTaskPositionHistories;
    public List<DriverTaskWaypoint> DriverTaskWaypoints;

    public boolean IsWaypointChanged;
    public Truck Truck;
    public String MimeType;
    public String FileName;
    public String ImageContentString64;
    /**
     * The coordinates default to 0.0, which is a real point, so an unset position cannot be told
     * apart from latitude 0, longitude 0.
     */
    public double LastLatitude;
    public double LastLongitude;
    public double CompleteLatitude;
    public double CompleteLongitude;
    public boolean IsRevo;

    public ExpenseGroupDetail ExpenseGroupDetail;
    public OrderExpense OrderExpense;
}
