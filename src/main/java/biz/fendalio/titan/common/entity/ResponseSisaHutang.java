/*
 * Holds one double; the field is package-private, so only code in this package can read it.
 */
package biz.fendalio.titan.common.entity;

public final class ResponseSisaHutang {
    double SisaHutang;
}
