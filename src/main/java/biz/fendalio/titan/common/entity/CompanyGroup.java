/*
 * Plain data record: a UUID key, a group name, a deletion flag and a timestamp, all public.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public final class CompanyGroup {
    public UUID CompanyGroupId;
    public String GroupName;
    public boolean IsDeleted;
    public Date UpdatedAt;
}
