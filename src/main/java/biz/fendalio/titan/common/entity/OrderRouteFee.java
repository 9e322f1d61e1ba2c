/*
 * Join record linking an Order to one CustomerRouteFee.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class OrderRouteFee {
    public UUID OrderRouteFeeId;
    public Order Order;
    public CustomerRouteFee CustomerRouteFee;
}
