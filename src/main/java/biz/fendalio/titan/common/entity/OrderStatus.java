package biz.fendalio.titan.common.entity;

/**
 * Order.Status holds this; the trailing comma after COMPLETED is legal Java.
 */
public enum OrderStatus {
    ACTIVE, //Active
    COMPLETED, //Completed
}
