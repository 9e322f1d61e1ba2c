/*
 * Plain record pairing a UUID with a product type name.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class ProductType {
    public UUID ProductTypeId;
    public String ProductTypeName;
}
