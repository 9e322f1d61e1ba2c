/*
 * One priced line of an Order: price, quantity, total, UangJalanAmount, unit, trip quantities and
 * its route waypoints; unlike most of these classes, it is not final.
 */
package biz.fendalio.titan.common.entity;

import java.util.List;
import java.util.UUID;

public class OrderDetail {
    public UUID OrderDetailId;
    public Order Order;
    public double Price;
    public double Quantity;
    public CustomerRoutePrice CustomerRoutePrice;
    public List<OrderRouteWaypoint> OrderRouteWaypoints;
    public double TotalPrice;
    public double UangJalanAmount;
    public String Unit;
    public double QuantityTrip;
    public double QuantityInProgress;
    public double QuantityFinished;
}
