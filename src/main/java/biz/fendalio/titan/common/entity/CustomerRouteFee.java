/*
 * One fee on a CustomerRoute: its FeeType, an amount and a customer-charge flag.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class CustomerRouteFee {
    public UUID CustomerRouteFeeId;
    public CustomerRoute CustomerRoute;
    public FeeType FeeType;
    public double Amount;
    public boolean IsChargeToCustomer;
}
