/*
 * Loads the user's notifications into a list, marks them read on the server, and deletes single
 * ones on request. setupView creates the adapter once with an empty list. bindData fetches the
 * list and replaces the adapter's data. If any item is unread, bindData fires one markAllRead
 * call, whose success only resets the cached unread count. A delete tap sends the delete and, on
 * 200, calls bindData again to reload the whole list. A 401 from the fetch or the delete ends the
 * session through Utility.logout. Every request is bound to the activity's lifecycle.
 */
package biz.fendalio.titan.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.UserNotification;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.NotificationAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The signed-in user's notifications. Opening the list marks them all read and clears the unread
 * badge; the delete icon removes one.
 */
public class NotificationActivity extends BaseActivity implements BaseRecycleAdapter.AdapterOnClickListener {

    /**
     * ButterKnife.bind in setupView fills these through NotificationActivity_ViewBinding.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.notification_rv_main) RecyclerView notificationRecycleView;

    /**
     * Created once. Each reload replaces its data through setData rather than building a new
     * adapter.
     */
    NotificationAdapter mNotificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setupView();

        super.onCreate(savedInstanceState);

        bindData();
    }

    private void setupView() {

        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifikasi");

        // Starts empty, so the list shows nothing until the first successful response.
        mNotificationAdapter = new NotificationAdapter(this, new ArrayList<UserNotification>());
        // The activity itself receives row clicks in onRecycleViewItemClick.
        mNotificationAdapter.setOnItemClickListener(this);
        notificationRecycleView.setLayoutManager(new LinearLayoutManager(this));
        notificationRecycleView.setAdapter(mNotificationAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }

    /**
     * Also runs after each successful delete, so the list is rebuilt from the server instead of
     * removing the row locally.
     */
    private void bindData() {

        if (Utility.isNetworkAvailable(this)) {

            showProgressBar();

            TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class)
                    .getUserNotification(Constant.getRetrofitAuthKey())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Response<List<UserNotification>>>bindToLifecycle())
                    .subscribe(new Consumer<Response<List<UserNotification>>>() {
                        @Override
                        public void accept(Response<List<UserNotification>> response) throws Exception {
                            // The progress bar is hidden on every outcome, in both callbacks.
                            hideProgressBar();
                            if (response.code() == 200) {
                                // The rows show the IsRead values as fetched. markAllRead does not
                                // change them, so they keep looking unread until the next load.
                                mNotificationAdapter.setData(response.body());
                                // The loop stops at the first unread item because one call marks
                                // them all. With three items and only the second unread,
                                // markAllRead runs once. With none unread, or an empty list, it
                                // does not run and the cached count is left alone.
                                for (UserNotification userNotification : response.body()) {
                                    if (!userNotification.IsRead) {
                                        markAllRead();
                                        break;
                                    }
                                }
                            } else if (response.code() == 401) {
                                Utility.logout(NotificationActivity.this);
                            } else {
                                // Any other status only shows the code, and the adapter keeps its
                                // previous data.
                                Toasty.error(NotificationActivity.this, "Error Response Code : " + response.code(), Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            hideProgressBar();
                            // Every transport error gets the same slow-connection message.
                            Toasty.error(NotificationActivity.this, "Koneksi internet anda terlalu lambat. Silakan coba lagi", Toast.LENGTH_SHORT, true).show();
                        }
                    });
        } else {
            // With no network nothing is fetched, and the adapter keeps what it had, which is
            // empty on the first load.
            Toasty.error(this, "Error, tidak ada koneksi internet", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Sent without an id, so every notification of the user is marked read.
     */
    private void markAllRead() {

        // This runs without a progress bar, alongside the list already on screen.
        TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class)
                .markNotificationReadAll(Constant.getRetrofitAuthKey(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<Void>>bindToLifecycle())
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> response) throws Exception {
                        if (response.code() == 200) {
                            // Only the locally cached badge count is reset, and only on 200.
                            Cache.getInstance().setNotificationUnReadCount(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped and the cached count stays as it was. The next load finds
                    // the same unread items and calls again.
                    @Override
                    public void accept(Throwable error) throws Exception {
                    }
                });
    }

    /**
     * The adapter reports the notification whose delete icon was tapped.
     */
    @Override
    public void onRecycleViewItemClick(Object object) {

        // The cast assumes the adapter reports a UserNotification. Any other object throws a
        // ClassCastException here.
        UserNotification userNotification = (UserNotification) object;

        showProgressBar();

        // Unlike bindData, this path does not check the network first. An offline tap ends in the
        // error callback with the slow-connection message.
        TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class)
                .deleteUserNotification(Constant.getRetrofitAuthKey(), userNotification.UserNotificationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<Void>>bindToLifecycle())
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> response) throws Exception {
                        hideProgressBar();
                        if (response.code() == 200) {
                            // bindData shows its own progress bar while the reload runs.
                            bindData();
                        } else if (response.code() == 401) {
                            Utility.logout(NotificationActivity.this);
                        } else {
                            Toasty.error(NotificationActivity.this, "Error Response Code : " + response.code(), Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        hideProgressBar();
                        Toasty.error(NotificationActivity.this, "Koneksi internet anda terlalu lambat. Silakan coba lagi", Toast.LENGTH_SHORT, true).show();
                    }
                });
    }
}
