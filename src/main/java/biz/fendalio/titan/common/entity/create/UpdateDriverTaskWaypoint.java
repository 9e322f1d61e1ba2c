/*
 * One waypoint of a driver task: status type and status, location, address and coordinates, and
 * customer route and route waypoint IDs. It also holds sequence, name, distance, route type, in
 * and out statuses, a fee ID, a vendor and seven fee amounts. SourceDestinationType here is a
 * plain String, not the SourceDestinationType enum, so values are not checked against its three
 * constants.
 */
package biz.fendalio.titan.common.entity.create;

import java.util.UUID;

public final class UpdateDriverTaskWaypoint {
    public String DriverTaskWaypointStatusType;
    public String Location;
    public String Address;
    public UUID CustomerRouteId;
    public UUID CustomerRouteWaypointId;
    public String DriverTaskWaypointStatus;
    public double Longitude;
    public double Latitude;
    public UUID DriverTaskId;
    public String SourceDestinationType;
    public int Sequence;
    public String Name;
    public double Distance;
    public String RouteType;
    public String StatusIn;
    public String StatusOut;
    public UUID CustomerRouteWaypointFeeId;
    public UUID VendorId;
    public double FeeBuruh;
    public double FeeBBM;
    public double FeeCombo;
    public double FeeUangTol;
    public double FeeUangJajal;
    public double FeeOthers;
    public double FeeUangKawal;
}
