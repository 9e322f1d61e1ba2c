/*
 * Six route roles; DriverTaskWaypoint.NormalRouteType gives each one a spaced label.
 */
package biz.fendalio.titan.common.entity;

public enum RouteType {
    INTERNAL_START,
    INTERNAL_ON_GOING,
    INTERNAL_END,
    EXTERNAL_START,
    EXTERNAL_ON_GOING,
    EXTERNAL_END
}
