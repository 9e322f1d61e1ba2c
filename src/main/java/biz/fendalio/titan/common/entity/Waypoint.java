package biz.fendalio.titan.common.entity;

import java.util.UUID;

/**
 * Identifies a waypoint by UUID alone; it has no other fields.
 */
public final class Waypoint {
    public UUID WaypointId;
}
