/*
 * Two direction values held by DriverTaskWaypoint.DriverTaskWaypointStatusType.
 */
package biz.fendalio.titan.common.entity;

public enum DriverTaskWaypointStatusType {
    GOING_IN,
    GOING_OUT

}
