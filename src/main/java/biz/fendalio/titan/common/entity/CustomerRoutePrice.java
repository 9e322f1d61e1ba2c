/*
 * Price row for a CustomerRoute keyed by container type and truck type, with a unit and a
 * document-only flag.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class CustomerRoutePrice {
    public UUID CustomerRoutePriceId;
    public CustomerRoute CustomerRoute;
    public ContainerType ContainerType;
    public TruckType TruckType;
    public String Unit;
    public double Price;
    public boolean IsDocumentOnly;
}
