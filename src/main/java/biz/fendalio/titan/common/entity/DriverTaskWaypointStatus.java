/*
 * Three progress states held by DriverTaskWaypoint.DriverTaskWaypointStatus.
 */
package biz.fendalio.titan.common.entity;

public enum DriverTaskWaypointStatus {
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETED
}
