/*
 * Links one user to one truck by ID, with an active flag, an update time and a sequence number.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public final class TruckUser {
    public UUID TruckUserId;
    public UUID TruckId;
    public UUID UserId;
    public User User;
    public boolean IsActive;
    public Date UpdatedAt;
    public int Sequence;
}
