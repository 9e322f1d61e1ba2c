package biz.fendalio.titan.application;

import android.app.Application;
import android.preference.PreferenceManager;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.Cache;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: opens the session cache and hands out the one Retrofit that talks to the
 * Titan API.
 */
public class TitanApplication extends Application {

    /**
     * The setting that overrides the API base URL of the api_base_url string resource.
     */
    public static final String PREF_API_BASE_URL = "api_base_url";

    /**
     * The date format of the API's JSON.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static TitanApplication sInstance;

    private static Retrofit sRetrofit;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Cache.init(this);
    }

    public static String getBaseUrl() {
        return PreferenceManager.getDefaultSharedPreferences(sInstance)
                .getString(PREF_API_BASE_URL, sInstance.getString(R.string.api_base_url));
    }

    /**
     * Built on first use, and again when the base URL setting has changed.
     */
    public static Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(baseUrl)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat(DATE_FORMAT).create()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
