/*
 * Plain public record carrying a driver task id, an order id, two container and seal number pairs
 * and a list of DriverTaskContainer entries.
 */
package biz.fendalio.titan.common.entity;

import java.util.List;
import java.util.UUID;

public final class CreateDriverTaskContainer {
    public UUID DriverTaskId;
    public String ContainerNo1;
    public String SealNo1;
    public String ContainerNo2;
    public String SealNo2;
    public List<DriverTaskContainer> DriverTaskContainers;
    public UUID OrderId;
}
