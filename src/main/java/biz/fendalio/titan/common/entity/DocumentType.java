package biz.fendalio.titan.common.entity;

/**
 * Used by Order.DocumentType; OrderDocument stores its type as a String instead.
 */
public enum DocumentType {
    AJU, //aju
    BA, //ba
    BL, //bl
    BO, //bo
    DO, //do
    JF, //jf
    JO, //jo
    PreCP, //preCP
    RC, //rc
    SI, //si
    SO, //so
    SP2,
    STTJ
}
