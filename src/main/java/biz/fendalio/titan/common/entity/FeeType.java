/*
 * A fee kind with GL classification, names and a document flag; toString chooses which name to
 * show.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

public final class FeeType {
    public UUID FeeTypeId;
    public GLType GLType;
    public String FeeTypeName;
    /**
     * GLName is typed GLType, not String, so it holds an enum constant just like GLType does.
     */
    public GLType GLName;
    public String GLNumber;
    public boolean IsDocument;
    public String ProductTypeName;
    public UUID UpdatedBy;
    public Date UpdatedAt;
    public boolean IsDeleted;

    @Override
    public String toString() {
        // Without a GLType the label is empty. Otherwise a document fee shows ProductTypeName and
        // any other fee shows FeeTypeName, so GLType EXIM with IsDocument false and FeeTypeName
        // "X" gives "X", or null if that name is unset.
        if(this.GLType != null) {
            if (this.IsDocument) {
                return this.ProductTypeName;
            } else {
                return this.FeeTypeName;
            }
        }
        else {
            return "";
        }
    }
}
