/*
 * Join record linking one Order to one Company.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class OrderCompany {
    public UUID OrderCompanyId;
    public Order Order;
    public Company Company;
}
