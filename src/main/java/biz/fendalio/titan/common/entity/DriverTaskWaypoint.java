/*
 * A waypoint on a driver task carrying the same location, status, route and seven fee fields as
 * CustomerRouteWaypoint, plus a progress status, a direction and links back to the route, the
 * route waypoint and its fee row. NormalRouteType turns RouteType into a spaced, title-case label.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class DriverTaskWaypoint {
    public UUID DriverTaskWaypointId;

    public DriverTask DriverTask;
    public double Latitude;
    public double Longitude;
    public String Address;
    public String Location;
    public String StatusIn;
    public String StatusOut;
    public SourceDestinationType SourceDestinationType;
    public RouteType RouteType;
    public double Distance;
    public Vendor Vendor;
    public int Sequence;
    public String Name;
    public DriverTaskWaypointStatus DriverTaskWaypointStatus;
    public DriverTaskWaypointStatusType DriverTaskWaypointStatusType;
    /**
     * This fee row holds its own seven amounts; the fee fields below are separate copies, and
     * nothing here keeps the two in step.
     */
    public CustomerRouteWaypointFee CustomerRouteWaypointFee;
    public CustomerRoute CustomerRoute;
    public CustomerRouteWaypoint CustomerRouteWaypoint;
    public double FeeBBM;
    public double FeeBuruh;
    public double FeeUangTol;
    public double FeeUangJajal;
    public double FeeUangKawal;
    public double FeeCombo;
    public double FeeOthers;
    public boolean IsDeleted;

    /**
     * Maps each RouteType constant to a readable label; for example, EXTERNAL_END gives "External
     * End" and INTERNAL_ON_GOING gives "Internal On Going".
     */
    public String NormalRouteType() {
        String routeTypeAdjusted;


        // RouteType must be set first, because switching on a null enum throws
        // NullPointerException.
        switch(this.RouteType) {
            case INTERNAL_START:
                routeTypeAdjusted = "Internal Start";
                break;
            case INTERNAL_ON_GOING:
                routeTypeAdjusted = "Internal On Going";
                break;
            case INTERNAL_END:
                routeTypeAdjusted = "Internal End";
                break;
            case EXTERNAL_START:
                routeTypeAdjusted = "External Start";
                break;
            case EXTERNAL_ON_GOING:
                routeTypeAdjusted = "External On Going";
                break;
            case EXTERNAL_END:
                routeTypeAdjusted = "External End";
                break;
            // All six current constants have cases, so this branch is reached only if RouteType
            // gains a constant, and then it returns the constant's name, since RouteType does not
            // override toString.
            default:
                routeTypeAdjusted = this.RouteType.toString();
                break;
        }

        return routeTypeAdjusted;
    }
}
