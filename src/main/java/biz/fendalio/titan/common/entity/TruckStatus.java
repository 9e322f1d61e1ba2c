/*
 * Five states a truck can be in; Truck.GetStatus maps each one to a label.
 */
package biz.fendalio.titan.common.entity;

public enum TruckStatus {
    AKTIF,
    DALAM_PERBAIKAN,
    RUSAK,
    MEMULAI_ORDER,
    DALAM_PENGERJAAN_ORDER
}
