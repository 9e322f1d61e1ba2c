/*
 * Plain public record pairing a UUID with a container type name.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class ContainerType {
    public UUID ContainerTypeId;
    public String ContainerTypeName;
}
