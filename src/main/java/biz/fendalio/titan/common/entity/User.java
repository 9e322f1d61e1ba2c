/*
 * Holds a user account: login fields, name, roles, companies, driving licence details, and active,
 * dummy, deleted and BPJS flags. The role helpers compare only the first role's RoleId with IDs
 * from Constant, so roles after index 0 never count. toString joins first and last name with a
 * space.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class User {

    public UUID UserId;
    public String UserName;
    public String Password;
    public String FirstName;
    public String LastName;
    public List<Role> Roles;
    public List<Company> Companies;
    public String Phone;
    public String DrivingLicenseNumber;
    public Date DrivingLicenseExpiryDate;
    public int DrivingLicenseExpiryNotification;
    public boolean IsActive;
    public boolean IsDummy;

    public Date UpdatedAt;

    public UUID UpdatedBy;

    public boolean IsDeleted;

    public boolean IsBPJS;

    /**
     * Needs a non-empty Roles list. An empty list throws IndexOutOfBoundsException, and a null
     * list or a null first RoleId throws NullPointerException. The other role helpers below follow
     * the same rule.
     */
    public boolean isKrani() {
        return Roles.get(0).RoleId.equals(biz.fendalio.titan.application.Constant.getKraniRoleId());
    }

    public boolean isSupir() {
        return Roles.get(0).RoleId.equals(biz.fendalio.titan.application.Constant.getSupirRoleId());
    }

    /**
     * True when the first role matches either of the two Constant IDs; the second check runs only
     * if the first fails.
     */
    public boolean isKraniRCOrExim() {
        return Roles.get(0).RoleId.equals(biz.fendalio.titan.application.Constant.getKraniRCRoleId()) ||
                Roles.get(0).RoleId.equals(biz.fendalio.titan.application.Constant.getKraniEximRoleId());
    }

    public boolean isKraniRC() {
        return Roles.get(0).RoleId.equals(biz.fendalio.titan.application.Constant.getKraniRCRoleId());
    }

    public boolean isKraniExim() {
        return Roles.get(0).RoleId.equals(biz.fendalio.titan.application.Constant.getKraniEximRoleId());
    }

    /**
     * A null FirstName or LastName is joined as the text null.
     */
    public String toString() {
        return FirstName + " " + LastName;
    }

    public User() {
    }
}
