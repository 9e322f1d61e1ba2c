/*
 * Holds fixed values that the app sends to the Titan API: the role and fee-type ids, the client
 * identification sent with the login request, and the enums that label list items and row actions.
 * All members are static. The private constructor stops anyone creating an instance. The auth
 * header is rebuilt from the session cache on every call.
 */
package biz.fendalio.titan.application;

import biz.fendalio.titan.common.Cache;

import java.util.UUID;

/**
 * Ids and values shared with the Titan API.
 */
public final class Constant {

    /**
     * What a list item stands for when a fragment hands it to its activity.
     */
    public enum ITEM_TYPE {
        ORDER, TAKE_ORDER, TERIMA_UANG_JALAN, BERIKAN_UANG_JALAN, UANG_JALAN_SUPIR
    }

    /**
     * Which part of a list row was acted on.
     */
    public enum ADVANCED_RECYCLE_VIEW_CLICK_TYPE {
        ADDITIONAL_EXPENSE_IMAGE, AMOUNT_ADDITIONAL_EXPENSE_CHANGE, CANCEL_ORDER_EXPENSE, COMPLETE_ROUTE
    }

    /**
     * Fixed role ids that the getters below return.
     */
    private static final UUID SUPIR_ROLE_ID = UUID.fromString("5a0c3f1e-8d2b-4c61-9e57-1b0f6a2d7c01");
    private static final UUID KRANI_ROLE_ID = UUID.fromString("5a0c3f1e-8d2b-4c61-9e57-1b0f6a2d7c02");
    private static final UUID KRANI_RC_ROLE_ID = UUID.fromString("5a0c3f1e-8d2b-4c61-9e57-1b0f6a2d7c03");
    private static final UUID KRANI_EXIM_ROLE_ID = UUID.fromString("5a0c3f1e-8d2b-4c61-9e57-1b0f6a2d7c04");
    private static final UUID DOKUMEN_JAMINAN_KONTAINER_ID = UUID.fromString("0f3e6b2a-71c4-4d8e-a5b9-2c7d1e0f4a11");

    /**
     * LoginActivity passes these three values together with each login request.
     */
    private static final String API_KEY = "titan-android";
    private static final String API_KEY_TYPE = "Mobile";
    private static final String PLATFORM = "Android";

    private Constant() {
    }

    public static String getRetrofitAuthKey() {
        // The token is read from the cache on each call, so a token saved at login is used at
        // once. If no token is stored, string concatenation turns the null into "Bearer null".
        return "Bearer " + Cache.getInstance().getToken();
    }

    public static UUID getSupirRoleId() {
        return SUPIR_ROLE_ID;
    }

    public static UUID getKraniRoleId() {
        return KRANI_ROLE_ID;
    }

    public static UUID getKraniRCRoleId() {
        return KRANI_RC_ROLE_ID;
    }

    public static UUID getKraniEximRoleId() {
        return KRANI_EXIM_ROLE_ID;
    }

    /**
     * The fee type "Dokumen Jaminan Kontainer".
     */
    public static UUID getDokumenJaminanKontainerId() {
        return DOKUMEN_JAMINAN_KONTAINER_ID;
    }

    public static String getApiKey() {
        return API_KEY;
    }

    public static String getApiKeyType() {
        return API_KEY_TYPE;
    }

    public static String getPlatform() {
        return PLATFORM;
    }
}
