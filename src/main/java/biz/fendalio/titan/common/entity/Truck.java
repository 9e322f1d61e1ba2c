/*
 * Holds one truck's data: its company, images, assigned users, status and mileage. It also holds
 * four permit records, each with a number, an expiry date and a notification int. GetStatus turns
 * the status enum into a display label.
 */
package biz.fendalio.titan.common.entity;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class Truck {

    public UUID TruckId;
    public String TruckName;
    public String LicensePlateNumber;
    public Company Company;
    public boolean IsGPSActive;
    public List<TruckImage> TruckImages;
    public List<TruckUser> TruckUsers;
    public TruckStatus TruckStatus;

    // PKB
    public String PKBNo;
    public Date PKBExpiryDate;
    public int PKBExpiryNotification;

    // STNK
    public String STNKNo;
    public Date STNKExpiryDate;
    public int STNKExpiryNotification;

    // TID
    public String TIDNo;
    public Date TIDExpiryDate;
    public int TIDExpiryNotification;

    // KIR
    public String KIRNo;
    public Date KIRExpiryDate;
    public int KIRExpiryNotification;

    public int Milage;

    public TruckType TruckType;
    public String TailType;
    public String TruckColor;


    public boolean IsDummy;

    /**
     * Both order states give the same label, "Menjalankan Order". A null TruckStatus throws
     * NullPointerException, because a switch on a null enum throws.
     */
    public String GetStatus() {
        String status = "";

        switch (TruckStatus) {
            case AKTIF -> status = "Aktif";
            case RUSAK -> status = "Rusak";
            case MEMULAI_ORDER -> status = "Menjalankan Order";
            case DALAM_PERBAIKAN -> status = "Dalam Perbaikan";
            case DALAM_PENGERJAAN_ORDER -> status = "Menjalankan Order";
            // Any constant without a case above shows as its lowercased enum name.
            default -> status = TruckStatus.toString().toLowerCase();
        }
        return status;
    }
}
