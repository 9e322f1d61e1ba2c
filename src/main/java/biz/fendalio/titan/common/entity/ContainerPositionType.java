package biz.fendalio.titan.common.entity;

/**
 * Used by DriverTaskContainer.ContainerPositionType; each constant's position sets its ordinal.
 */
public enum ContainerPositionType {
    DEPAN, //depan
    BELAKANG, //belakang
    SAMPING_KANAN, //samping kanan
    SAMPING_KIRI, //samping kiri
    ATAS, //atas
    BAWAH //bawah
}
