/*
 * Shows the driver's active order and truck, and lets the driver switch the truck between
 * TruckStatus.AKTIF and TruckStatus.RUSAK. bindData loads in two chained steps: it fetches the
 * active driver tasks, and only after a 200 reply does it fetch the active truck, keeping the
 * progress bar on across both. The truck it stores in mTruck is the state shared with the switch
 * listener from setupView. The listener reads it to know which truck to update and to skip a
 * change that matches the stored status. Every request runs on an IO thread, its reply is handled
 * on the main thread, and it is composed with bindToLifecycle from the base class.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.entity.Truck;
import biz.fendalio.titan.common.entity.TruckStatus;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

public class VehicleFragment extends BaseFragment {

    @BindView(R.id.vehicle_sw_status)
    Switch statusSwitch;
    @BindView(R.id.vehicle_tv_status)
    TextView statusText;
    @BindView(R.id.vehicle_tv_current_order)
    TextView currentOrderText;

    /**
     * Null until the truck request returns a body, and the switch listener sends nothing while it
     * is null. Its TruckStatus changes only after the server accepts an update.
     */
    Truck mTruck;
    /**
     * Holds the task request's reply; only its first element is read, for the order number shown.
     */
    List<DriverTask> mDriverTasks;


    public VehicleFragment() {
        // Required empty public constructor
    }

    @NonNull
    public static VehicleFragment newInstance() {
        return new VehicleFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu content comes from the base class's showNotification before the superclass call.
        showNotification(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onAttach having set mListener, and sets the title again each time the fragment
        // resumes.
        mListener.onChangeTitle("Kendaraan");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle, container, false);
        ButterKnife.bind(this, view);
        // Both branches attach the switch listener and start loading, only in a different order.
        // The truck arrives later on the main thread, so the listener is always in place when
        // bindData's result sets the switch. The guard inside the listener keeps that change from
        // sending an update.
        if (savedInstanceState == null) {
            setupView();
            bindData();
        } else {
            bindData();
            setupView();
        }
        return view;
    }

    public void onOrderSelected(UUID id) {
        // Guarded because this method may be called while the fragment is detached and mListener
        // is null.
        if (mListener != null) {
            mListener.onItemSelected(Constant.ITEM_TYPE.ORDER, id);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host does not implement the listener, because onResume and
        // the reply handlers call mListener without a null check.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void setupView() {
        statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (Utility.isNetworkAvailable(getContext())) {
                    // Checked maps to AKTIF and unchecked to RUSAK, matching how bindData sets the
                    // switch from the loaded status.
                    final TruckStatus status = isChecked ? TruckStatus.AKTIF : TruckStatus.RUSAK;
                    // Nothing is sent before the truck has loaded, nor the status it already has,
                    // as when loading sets the switch.
                    if (mTruck == null || mTruck.TruckStatus == status) {
                        return;
                    }
                    // The switch stays where the user moved it while the request runs; the label
                    // and the stored status change only after a 200 reply.
                    mListener.onShowProgressBar();
                    TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class)
                            .updateTruckStatus(Constant.getRetrofitAuthKey(), mTruck.TruckId, status.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(VehicleFragment.this.<Response<Void>>bindToLifecycle())
                            .subscribe(new Consumer<Response<Void>>() {
                                @Override
                                public void accept(Response<Void> voidResponse) throws Exception {
                                    mListener.onHideProgressBar();
                                    if (voidResponse.code() == 200) {
                                        // Storing the new status makes a later toggle back to the
                                        // old one count as a change. After a failed request the
                                        // stored status stays the same, so moving the switch back
                                        // to it sends nothing.
                                        mTruck.TruckStatus = status;
                                        if (isChecked) {
                                            statusText.setTextColor(getResources().getColor(R.color.black));
                                            statusText.setText("Aktif");
                                        } else {
                                            statusText.setTextColor(getResources().getColor(R.color.iron));
                                            statusText.setText("Rusak");
                                        }

                                        Toasty.success(getContext(), "Perubahan Status Truk Sukses", Toast.LENGTH_SHORT, true).show();
                                    } else if (voidResponse.code() == 401) {
                                        Utility.logout(getContext());
                                    } else {
                                        // Only a 400 reply's error body is parsed into
                                        // ResponseMessage. For any other code, or a 400 body
                                        // without a Message, the text falls back to the code, so a
                                        // 500 reply shows "Error Response Code : 500".
                                        ResponseMessage responseMessage = new ResponseMessage();
                                        if (voidResponse.code() == 400) {
                                            responseMessage = new Gson().fromJson(voidResponse.errorBody().string(), ResponseMessage.class);
                                        }
                                        if (TextUtils.isEmpty(responseMessage.Message)) {
                                            responseMessage.Message = "Error Response Code : " + voidResponse.code();
                                        }

                                        Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    mListener.onHideProgressBar();
                                    // A timeout gets its own wording; any other failure shows the
                                    // throwable's message after "Error ".
                                    if (throwable instanceof SocketTimeoutException) {
                                        Toasty.error(getContext(), "Koneksi internet anda terlalu lambat. Silakan coba lagi", Toast.LENGTH_SHORT, true).show();
                                    } else {
                                        Toasty.error(getContext(), "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                    }
                                }
                            });
                } else {
                    Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    /**
     * Runs two requests in sequence, issuing the truck request from the task request's 200
     * handler. If the first step fails, mTruck and the switch stay as they were. Retrying from a
     * timeout dialog calls bindData again, which restarts at the task request.
     */
    private void bindData() {
        if (Utility.isNetworkAvailable(getContext())) {
            mListener.onShowProgressBar();
            final TitanApiEndpointInterface titanApiEndpointInterface = TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);
            titanApiEndpointInterface.getActiveOrderSupir(Constant.getRetrofitAuthKey(), "", "TaskDate Desc", 1, 1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Response<List<DriverTask>>>bindToLifecycle())
                    .subscribe(new Consumer<Response<List<DriverTask>>>() {
                        @Override
                        public void accept(Response<List<DriverTask>> driverTaskResponse) throws Exception {
                            if (driverTaskResponse.code() == 200) {
                                // Hidden first so that a null or empty list leaves no stale order
                                // text; it is shown again only when at least one task exists.
                                currentOrderText.setVisibility(View.GONE);
                                mDriverTasks = driverTaskResponse.body();
                                if (mDriverTasks != null && mDriverTasks.size() > 0) {
                                    // Only element 0 of the returned list is used, for the current
                                    // order line.
                                    String orderText = "Anda sedang menjalankan nomor order " + mDriverTasks.get(0).Order.OrderNo;
                                    currentOrderText.setText(orderText);
                                    currentOrderText.setVisibility(View.VISIBLE);
                                }

                                // The progress bar shown at the start stays on until this second
                                // request answers, because the task reply's success path never
                                // hides it.
                                titanApiEndpointInterface.getActiveTruck(Constant.getRetrofitAuthKey())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .compose(VehicleFragment.this.<Response<Truck>>bindToLifecycle())
                                        .subscribe(new Consumer<Response<Truck>>() {
                                            @Override
                                            public void accept(Response<Truck> truckResponse) throws Exception {
                                                mListener.onHideProgressBar();
                                                if (truckResponse.code() == 200) {
                                                    // A 200 reply with no body disables the switch, so
                                                    // no status change can be tried for an unknown
                                                    // truck.
                                                    mTruck = truckResponse.body();
                                                    if (mTruck != null) {
                                                        statusSwitch.setEnabled(true);
                                                        // Setting the switch here fires the listener, which
                                                        // returns at its guard because the status now
                                                        // matches mTruck. Only AKTIF updates the label;
                                                        // otherwise the label keeps whatever it showed
                                                        // before.
                                                        if (mTruck.TruckStatus == TruckStatus.AKTIF) {
                                                            statusSwitch.setChecked(true);
                                                            statusText.setTextColor(getResources().getColor(R.color.black));
                                                            statusText.setText("Aktif");
                                                        } else {
                                                            statusSwitch.setChecked(false);
                                                        }
                                                    } else {
                                                        statusSwitch.setEnabled(false);
                                                    }


                                                } else if (truckResponse.code() == 401) {
                                                    // A 401 reply ends the session through
                                                    // Utility.logout.
                                                    Utility.logout(getContext());
                                                } else {
                                                    mListener.onHideProgressBar();
                                                    ResponseMessage responseMessage = new ResponseMessage();
                                                    // Same handling as the status update: only a 400
                                                    // body is parsed, and any other code falls back to
                                                    // "Error Response Code : " plus the code.
                                                    if (truckResponse.code() == 400) {
                                                        responseMessage = new Gson().fromJson(truckResponse.errorBody().string(), ResponseMessage.class);
                                                    }
                                                    if (TextUtils.isEmpty(responseMessage.Message)) {
                                                        responseMessage.Message = "Error Response Code : " + truckResponse.code();
                                                    }

                                                    Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                mListener.onHideProgressBar();
                                                if (throwable instanceof SocketTimeoutException) {
                                                    // On a timeout the user can retry with "Coba Lagi",
                                                    // which runs bindData from the start, repeating the
                                                    // task request as well as this one.
                                                    new MaterialDialog.Builder(getContext())
                                                            .title("Error")
                                                            .theme(Theme.LIGHT)
                                                            .content("Koneksi internet anda terlalu lambat. Silakan coba lagi")
                                                            .positiveText("Coba Lagi")
                                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                                @Override
                                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                                    bindData();
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    Toasty.error(getContext(), "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                                                }
                                            }
                                        });


                            } else if (driverTaskResponse.code() == 401) {
                                // A 401 on the task request logs out without starting the truck
                                // request.
                                Utility.logout(getContext());
                            } else {
                                mListener.onHideProgressBar();
                                ResponseMessage responseMessage = new ResponseMessage();
                                // Same fallback as for the truck reply, for example "Error
                                // Response Code : 404" when the code is 404.
                                if (driverTaskResponse.code() == 400) {
                                    responseMessage = new Gson().fromJson(driverTaskResponse.errorBody().string(), ResponseMessage.class);
                                }
                                if (TextUtils.isEmpty(responseMessage.Message)) {
                                    responseMessage.Message = "Error Response Code : " + driverTaskResponse.code();
                                }

                                Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mListener.onHideProgressBar();
                            // A timeout on the task request offers the same retry dialog, which
                            // calls bindData again.
                            if (throwable instanceof SocketTimeoutException) {
                                new MaterialDialog.Builder(getContext())
                                        .title("Error")
                                        .theme(Theme.LIGHT)
                                        .content("Koneksi internet anda terlalu lambat. Silakan coba lagi")
                                        .positiveText("Coba Lagi")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                bindData();
                                            }
                                        })
                                        .show();
                            } else {
                                Toasty.error(getContext(), "Error " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }
                        }
                    });
        } else {
            // Without a connection nothing is requested and the progress bar is never shown.
            // mTruck stays null, so the switch listener sends nothing until bindData runs again.
            Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }

    }
}
