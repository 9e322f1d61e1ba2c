/*
 * Product record with a name, a ProductType link and a deletion flag.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class Product {
    public UUID ProductId;
    public String ProductName;
    public ProductType ProductType;
    public boolean IsDeleted;
}
