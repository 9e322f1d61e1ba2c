/*
 * One stop on a CustomerRoute with coordinates, address, in and out status text, route role,
 * vendor, Sequence and its own fee list.
 */
package biz.fendalio.titan.common.entity;

import java.util.List;
import java.util.UUID;

public final class CustomerRouteWaypoint {
    public UUID CustomerRouteWaypointId;
    public CustomerRoute CustomerRoute;
    /**
     * The parent is a bare UUID, not an object, so following it needs a separate lookup by id.
     */
    public UUID CustomerRouteWaypointParentId;
    /**
     * Distance is a float while DriverTaskWaypoint.Distance is a double, so copying this value
     * there widens without loss but the reverse needs a cast.
     */
    public float Distance;
    public double Latitude;
    public double Longitude;
    public String Address;
    public String Location;
    public String StatusIn;
    public String StatusOut;
    public SourceDestinationType SourceDestinationType;
    public RouteType RouteType;
    public Vendor Vendor;
    public int Sequence;
    public String Name;
    public List<CustomerRouteWaypointFee> CustomerRouteWaypointFees;
}
