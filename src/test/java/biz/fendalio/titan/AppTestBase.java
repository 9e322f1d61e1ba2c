package biz.fendalio.titan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.stub.TitanApiServer;
import biz.fendalio.titan.view.Camera2Activity;
import biz.fendalio.titan.view.LoginActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stub API server, with the app's requests answered on the
 * calling thread so that a tap's whole round trip is done when performClick returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected TitanApiServer server;

    @Before
    public void startServer() {
        server = TitanApiServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(TitanApplication.PREF_API_BASE_URL, server.getBaseUrl()).commit();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void stopServer() throws Exception {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        server.stop();
        // The screens of a test stay resumed, so their fragments' receivers would hear the next
        // test's broadcasts: each test gets its own LocalBroadcastManager.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static TitanApiEndpointInterface api() {
        return TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);
    }

    /**
     * Signs in as LoginActivity does and loads the user as MainActivity does.
     */
    protected static void signIn(String userName, String password) {
        Response<LoginActivity.ResponseModel> login = api().login(Constant.getApiKey(), Constant.getApiKeyType(),
                Constant.getPlatform(), new LoginActivity.RequestModel(userName, password)).blockingFirst();
        assertEquals(200, login.code());
        Cache.getInstance().setToken(login.body().Token);
        Cache.getInstance().setCurrentUser(body(api().getUser(Constant.getRetrofitAuthKey())));
    }

    protected static <T> T body(Observable<Response<T>> call) {
        Response<T> response = call.blockingFirst();
        assertEquals(200, response.code());
        return response.body();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    /**
     * The activity that the given one started last, built and shown.
     */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The row at the position, laid out as the screen would show it.
     */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs what the main looper holds, such as a fragment transaction just committed.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a button of the dialog shown last.
     */
    protected static void press(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    /**
     * Takes a picture on the camera screen that the screen asked for, hands the result back, and
     * returns the picture's bytes.
     */
    protected static byte[] photo(Activity screen) {
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity camera = launch(Camera2Activity.class, asked);
        camera.findViewById(R.id.camera_btn_capture_container).performClick();
        idle();
        camera.findViewById(R.id.camera_preview_button_ok).performClick();
        Intent result = shadowOf(camera).getResultIntent();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
        return Utility.getFile(camera, result.getStringExtra("fileName"));
    }

    /** Takes the device off the network. */
    protected static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    protected static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }
}
