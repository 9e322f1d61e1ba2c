/*
 * A named truck category keyed by UUID, used by Truck.TruckType.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class TruckType {

    public UUID TruckTypeId;
    public String TruckTypeName;
}
