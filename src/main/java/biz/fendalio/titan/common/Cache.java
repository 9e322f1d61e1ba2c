package biz.fendalio.titan.common;

import android.content.Context;
import android.content.SharedPreferences;

import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The session of the signed-in user, kept in SharedPreferences so that a restart keeps it, and
 * the order detail and driver task that one screen hands to the next.
 */
public final class Cache {

    private static final String PREFERENCES = "titan_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_IS_SUBSCRIBE = "is_subscribe";
    private static final String KEY_ACTIVE_ROLE = "active_role";
    private static final String KEY_NOTIFICATION_UNREAD_COUNT = "notification_unread_count";

    private static Cache sInstance;

    private final SharedPreferences mPreferences;
    private final Gson mGson = new GsonBuilder().setDateFormat(TitanApplication.DATE_FORMAT).create();

    private User mCurrentUser;
    private OrderDetail mOrderDetail;
    private DriverTask mDriverTask;

    private Cache(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        mCurrentUser = mGson.fromJson(mPreferences.getString(KEY_CURRENT_USER, null), User.class);
    }

    /**
     * Opens the session kept by an earlier run; the application calls it on start.
     */
    public static void init(Context context) {
        sInstance = new Cache(context.getApplicationContext());
    }

    public static Cache getInstance() {
        return sInstance;
    }

    /**
     * Forgets the session; the chosen order detail and driver task go with it. The active role
     * stays: the device is still subscribed to its topics until the next user's role drops them.
     */
    public void clear() {
        mPreferences.edit().clear().putString(KEY_ACTIVE_ROLE, getActiveRole()).apply();
        mCurrentUser = null;
        mOrderDetail = null;
        mDriverTask = null;
    }

    public String getToken() {
        return mPreferences.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        mPreferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public User getCurrentUser() {
        return mCurrentUser;
    }

    public void setCurrentUser(User currentUser) {
        mCurrentUser = currentUser;
        mPreferences.edit().putString(KEY_CURRENT_USER, mGson.toJson(currentUser)).apply();
    }

    public void setPassword(String password) {
        mPreferences.edit().putString(KEY_PASSWORD, password).apply();
    }

    public boolean getIsSubscribe() {
        return mPreferences.getBoolean(KEY_IS_SUBSCRIBE, false);
    }

    public void setIsSubscribe(boolean isSubscribe) {
        mPreferences.edit().putBoolean(KEY_IS_SUBSCRIBE, isSubscribe).apply();
    }

    public String getActiveRole() {
        return mPreferences.getString(KEY_ACTIVE_ROLE, "");
    }

    public void setActiveRole(String activeRole) {
        mPreferences.edit().putString(KEY_ACTIVE_ROLE, activeRole).apply();
    }

    public int getNotificationUnReadCount() {
        return mPreferences.getInt(KEY_NOTIFICATION_UNREAD_COUNT, 0);
    }

    public void setNotificationUnReadCount(int notificationUnReadCount) {
        mPreferences.edit().putInt(KEY_NOTIFICATION_UNREAD_COUNT, notificationUnReadCount).apply();
    }

    public OrderDetail getOrderDetail() {
        return mOrderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        mOrderDetail = orderDetail;
    }

    public DriverTask getDriverTask() {
        return mDriverTask;
    }

    public void setDriverTask(DriverTask driverTask) {
        mDriverTask = driverTask;
    }
}
