/*
 * Lists the three states a CustomerRoute's Status field can hold.
 */
package biz.fendalio.titan.common.entity;

public enum CustomerRouteStatus {
    APPROVED,
    PENDING_FOR_APPROVAL,
    TO_BE_REVISED
}
