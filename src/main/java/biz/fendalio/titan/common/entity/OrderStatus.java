package biz.fendalio.titan.common.entity;

/**
 * Order.Status holds this.
 */
public enum OrderStatus {
    ACTIVE, //Active
    COMPLETED, //Completed
}
