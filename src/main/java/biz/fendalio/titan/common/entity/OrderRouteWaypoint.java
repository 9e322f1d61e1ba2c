/*
 * Links an Order and one of its OrderDetails to a CustomerRouteWaypoint.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class OrderRouteWaypoint {
    public UUID OrderRouteWaypointId;
    public Order Order;
    public CustomerRouteWaypoint CustomerRouteWaypoint;
    public OrderDetail OrderDetail;
}
