/*
 * Role record with a name, a deletion flag, an update time and an updater id.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public final class Role {
    public UUID RoleId;
    public String RoleName;
    public boolean IsDeleted;
    public Date UpdatedAt;
    public UUID UpdatedBy;
}
