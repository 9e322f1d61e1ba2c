package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

/**
 * One user image as a string with its MIME type and image type, plus update time, updater ID and
 * deleted flag.
 */
public final class UserImage {
    public UUID UserImageId;
    public String ImageType;
    public String MimeType;
    public String ImageContentString64;

    public Date UpdatedAt;
    public UUID UpdatedBy;
    public boolean IsDeleted;

}
