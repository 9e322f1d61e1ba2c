package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.UUID;

/**
 * One notification for a User. It names an object by type, ID and action, and carries a header,
 * message text, date and read flag.
 */
public final class UserNotification {

    public UUID UserNotificationId;
    public String ObjectType;
    public UUID ObjectId;
    public String ObjectAction;
    public String MessageHeader;
    public String Message;
    public Date MessageDate;
    public boolean IsRead;
    public User User;
}
