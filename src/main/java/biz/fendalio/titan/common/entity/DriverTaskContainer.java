/*
 * One container slot on a driver task: its type, position, sequence, number and seal, plus an
 * image held both as bytes and as a Base64 string. The one constructor fills everything except the
 * images and marks the object changed.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class DriverTaskContainer {
    public UUID DriverTaskContainerId;
    public DriverTask DriverTask;
    public ContainerType ContainerType;
    public ContainerPositionType ContainerPositionType;
    public int ContainerSequence;
    public String ContainerNo;
    public String ContainerSealNo;
    public byte[] ContainerImageContent;
    public String ContainerImageMimeType;
    public String ContainerImageContentBase64;

    //additional properties
    public boolean isChanged;

    /**
     * This is the only constructor, so Java supplies no no-argument one and every instance must be
     * built with all seven values.
     */
    public DriverTaskContainer(UUID driverTaskContainerId, UUID driverTaskId, ContainerType containerType,
                               ContainerPositionType containerPositionType, int containerSequence,
                               String containerNo, String containerSealNo) {
        DriverTaskContainerId = driverTaskContainerId;
        // A fresh DriverTask is built only to carry the id, so every other field of it stays at
        // its default; code reading DriverTask here must not expect the full task.
        DriverTask = new DriverTask();
        DriverTask.DriverTaskId = driverTaskId;
        ContainerType = containerType;
        ContainerPositionType = containerPositionType;
        ContainerSequence = containerSequence;
        ContainerNo = containerNo;
        ContainerSealNo = containerSealNo;
        // The image fields are already null by default; these lines only make the starting state
        // explicit.
        ContainerImageContent = null;
        ContainerImageMimeType = null;
        ContainerImageContentBase64 = null;

        // Every new instance starts marked changed and stays so until a caller clears the flag.
        isChanged = true;
    }
}
