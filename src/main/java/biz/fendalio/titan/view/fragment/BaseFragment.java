/*
 * Keeps an unread-notification badge on the options menu in step with a shared cache. A local
 * broadcast receiver adds one to the cached count for each "notificationReceived" broadcast. On
 * each resume the badge first shows the cached count, then the server's figure once it arrives, if
 * the network is up. Both paths go through setNotification, which stores the count and invalidates
 * the menu, so a subclass that calls showNotification from onCreateOptionsMenu redraws the badge.
 * The receiver is registered in onCreate and onResume behind a flag and unregistered in onPause.
 */
package biz.fendalio.titan.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.NotificationActivity;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class BaseFragment extends RxFragment {
    /**
     * One instance is created in onCreate and reused, so unregisterReceiver in onPause removes the
     * same object that was registered.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * The count the badge draws; only setNotification writes it.
     */
    private int mNotificationCount = 0;
    /**
     * Makes the onCreate-then-onResume pair register the receiver once; onPause clears it so the
     * next resume registers again.
     */
    private boolean isReceiverRegistered;
    /**
     * Never assigned here; subclasses set it, and mHideProgressBar dereferences it.
     */
    protected OnFragmentInteractionListener mListener;

    /**
     * Hides the host's progress bar. A list's load bound to its lifecycle runs it on dispose, since
     * leaving the list cancels the load before either callback runs.
     */
    protected final Action mHideProgressBar = new Action() {
        @Override
        public void run() throws Exception {
            mListener.onHideProgressBar();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, and that is where
        // subclasses draw the badge.
        setHasOptionsMenu(true);
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The cache is read back after the increment so the badge shows the shared value,
                // e.g. cached 3 becomes 4 and the badge shows 4.
                Cache.getInstance().setNotificationUnReadCount(Cache.getInstance().getNotificationUnReadCount() + 1);
                setNotification(Cache.getInstance().getNotificationUnReadCount());
            }
        };
        // onResume calls this again; the flag turns that second call into a no-op.
        this.registerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshedNotification();
        this.registerReceiver();
    }

    @Override
    public void onPause() {
        // While paused no broadcasts are counted; the next resume reloads the count from the cache
        // and the server instead.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both a tap on the menu item and a tap on the badge view (forwarded in showNotification)
        // end up here.
        if (item.getItemId() == R.id.action_notification) {
            Intent intent = new Intent(getContext(), NotificationActivity.class);
            getActivity().startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Meant to be called from onCreateOptionsMenu, which the host runs again after each
     * invalidateOptionsMenu, so the badge is redrawn from mNotificationCount each time.
     */
    protected void showNotification(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.main_menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_notification);

        FrameLayout frameLayout = (FrameLayout) menuItem.getActionView();
        TextView textView = (TextView) frameLayout.findViewById(R.id.cart_badge);

        textView.setText(String.valueOf(mNotificationCount));

        if (mNotificationCount > 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        // The item has a custom action view, so its clicks are forwarded by hand to the same
        // handler the menu item uses.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
    }

    protected void setNotification(int notificationCount) {
        mNotificationCount = notificationCount;
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Shows the cached count at once, then overwrites the cache with the server's count; with no
     * network, or on an error, the cached figure stays on screen.
     */
    protected void refreshedNotification() {

        setNotification(Cache.getInstance().getNotificationUnReadCount());

        if (Utility.isNetworkAvailable(getContext())) {
            TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class).getNotificationUnReadCount(Constant.getRetrofitAuthKey())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Response<UnReadNotification>>bindToLifecycle())
                    .subscribe(new Consumer<Response<UnReadNotification>>() {
                        @Override
                        public void accept(Response<UnReadNotification> response) throws Exception {
                            UnReadNotification unReadNotification = response.body();
                            int unReadCount = 0;

                            // A null body, as on a non-success response, is stored as zero.
                            if (unReadNotification != null) {
                                unReadCount = unReadNotification.UnReadCount;
                            }

                            Cache.getInstance().setNotificationUnReadCount(unReadCount);
                            setNotification(Cache.getInstance().getNotificationUnReadCount());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    private void registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("notificationReceived"));
            isReceiverRegistered = true;
        }
    }

    public interface OnFragmentInteractionListener {
        void onChangeTitle(String title);

        void onItemSelected(Constant.ITEM_TYPE type, Object object);

        void onShowProgressBar();

        void onHideProgressBar();
    }

    public class UnReadNotification {
        public int UnReadCount;
    }
}
