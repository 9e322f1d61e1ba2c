package biz.fendalio.titan.common.entity;

/**
 * Set on FeeType.GLType; FeeType.toString returns an empty string while that field is null.
 */
public enum GLType {
    KRANI, //Krani
    EXIM, //Exim
    MEKANIK, //Mekanik
    FINANCE //Keuangan
}
