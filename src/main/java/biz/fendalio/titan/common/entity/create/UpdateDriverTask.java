/*
 * Update payload for one driver task. It carries order, expense group and order expense links,
 * quantity, unit and price, and completion coordinates, date and flags. It also holds delivery
 * order, seal and container numbers, verification data, an attached file, the truck and a status
 * string, with child lists of extra fees and waypoints.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class UpdateDriverTask {
    public UUID DriverTaskId;
    public UUID ParentDriverTaskId;
    public UUID OrderId;
    public UUID UserId;
    public UUID ExpenseGroupId;
    public UUID ExpenseGroupDetailId;
    public UUID MainExpenseGroupId;
    public double Quantity;
    public String Unit;
    public String ItemName;
    public UUID OrderExpenseId;
    public double CustomerPrice;
    public Date TaskDate;

    public double CompleteLatitude;
    public double CompleteLongitude;
    public boolean IsRevo;
    public Date CompletedDate;
    public boolean IsCompleted;
    public boolean IsCanceled;
    public String DeliveryOrderNo;
    public String SealNo1;
    public String SealNo2;
    public String ContainerNo1;
    public String ContainerNo2;
    public boolean IsDocumentReceive;
    public UUID CompletedBy;

    public boolean IsVerified;
    public UUID VerifiedBy;
    public Date VerifiedDate;
    public double TotalAmount;

    public String ImageContent;
    public String FileName;
    public String MimeType;

    /**
     * Replacement container and seal numbers, kept apart from ContainerNo1/2 and SealNo1/2 above,
     * with a flag for waypoint changes.
     */
    public boolean IsWaypointChanged;
    public String NewContainerNo1;
    public String NewContainerNo2;
    public String NewSealNo1;
    public String NewSealNo2;

    public UUID TruckId;
    public String Status;

    /**
     * Child entries; each UpdateDriverTaskWaypoint also carries its own DriverTaskId.
     */
    public List<CreateDriverTaskAdditionalFee> DriverTaskAdditionalFees;
    public List<UpdateDriverTaskWaypoint> DriverTaskWaypoints;

}
