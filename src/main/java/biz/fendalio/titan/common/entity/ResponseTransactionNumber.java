/*
 * Adds a TransactionNo string to the inherited Message.
 */
package biz.fendalio.titan.common.entity;

public final class ResponseTransactionNumber extends ResponseMessage {
    public String TransactionNo;
}
