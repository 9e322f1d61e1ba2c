/*
 * Seven fee amounts for one waypoint under one CustomerRoutePrice, so a waypoint can carry a
 * separate fee set per price row.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class CustomerRouteWaypointFee {
    public UUID CustomerRouteWaypointFeeId;
    public CustomerRouteWaypoint CustomerRouteWaypoint;
    public CustomerRoutePrice CustomerRoutePrice;
    public double FeeBBM;
    public double FeeBuruh;
    public double FeeUangTol;
    public double FeeUangJajal;
    public double FeeUangKawal;
    public double FeeCombo;
    public double FeeOthers;
}
