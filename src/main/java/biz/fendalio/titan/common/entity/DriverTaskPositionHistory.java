/*
 * One position sample for a DriverTask: status text, latitude, longitude and speed.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class DriverTaskPositionHistory {
    public UUID DriverTaskPositionHistoryId;
    public DriverTask DriverTask;
    public String Status;
    public double Latitude;
    public double Longitude;
    public double Speed;
}
