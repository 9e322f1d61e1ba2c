/*
 * Ties a Customer and a Product to a named route with payment type, commodity, unit, a
 * CustomerRouteStatus and two flags, plus lists of waypoints, fees and prices. The lists start
 * null, and nothing here keeps the children's CustomerRoute back-references in step with this
 * object.
 */
package biz.fendalio.titan.common.entity;

import java.util.List;
import java.util.UUID;

public final class CustomerRoute {
    public UUID CustomerRouteId;
    public Customer Customer;
    public String RouteName;
    public String PaymentType;
    public Product Product;
    public String Comodity;
    public String Unit;
    public String Comment;
    public CustomerRouteStatus Status;
    public boolean IsTrucking;
    public boolean IsContract;

    public List<CustomerRouteWaypoint> CustomerRouteWaypoints;
    public List<CustomerRouteFee> CustomerRouteFees;
    public List<CustomerRoutePrice> CustomerRoutePrices;
}
