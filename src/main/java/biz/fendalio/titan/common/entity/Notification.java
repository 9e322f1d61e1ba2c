/*
 * Holds only a UUID and carries no other data.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class Notification {
    public UUID NotificationId;
}
