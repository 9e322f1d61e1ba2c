/*
 * Carries a single Message string; it is not final, so ResponseTransactionNumber extends it.
 */
package biz.fendalio.titan.common.entity;

public class ResponseMessage {
    public String Message;
}
