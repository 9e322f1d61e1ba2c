/*
 * Plain record pairing a UUID with a province name.
 */
package biz.fendalio.titan.common.entity;

import java.util.UUID;

public final class Province {
    public UUID ProvinceId;
    public String ProvinceName;
}
