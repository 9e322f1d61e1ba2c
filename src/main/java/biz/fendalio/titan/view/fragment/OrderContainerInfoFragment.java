/*
 * A screen where a driver records up to two shipping containers for the cached driver task:
 * container and seal numbers, plus one photo per ContainerPositionType. onCreateView binds the
 * views, wires each image tap to Camera2Activity through setupView, then bindData shows the task's
 * details, decides whether one or two containers apply, and loads each container's saved entries
 * from the API into mDriverTaskContainers1 and mDriverTaskContainers2. A returned photo is shown
 * at once and stored as base64 in the matching entry of the right list. On save, validate checks
 * numbers and photo counts, the typed numbers are copied onto every entry, and only entries
 * holding new image content are sent with the numbers in one update request.
 */
package biz.fendalio.titan.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ContainerPositionType;
import biz.fendalio.titan.common.entity.CreateDriverTaskContainer;
import biz.fendalio.titan.common.entity.DriverTaskContainer;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.GlideHeaders;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.Camera2Activity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

/**
 * Reads all task data from the Cache singleton instead of arguments, so a driver task must already
 * be cached before this fragment builds its view.
 */
public class OrderContainerInfoFragment extends BaseFragment {

    /**
     * ButterKnife fills these in onCreateView. Views ending in 1 belong to the first container and
     * those ending in 2 to the second.
     */
    @BindView(R.id.order_container_order_no)
    TextView orderNoText;
    @BindView(R.id.order_container_order_date)
    TextView orderDateText;
    @BindView(R.id.order_container_truck_name)
    TextView truckNameText;
    @BindView(R.id.order_container_product_type)
    TextView productTypeText;
    @BindView(R.id.order_container_container1_type)
    TextView contanier1TypeText;
    @BindView(R.id.order_container_container1_no)
    EditText container1NoEditText;
    @BindView(R.id.order_container_seal1_no)
    EditText seal1NoEditText;
    @BindView(R.id.order_container_container2_type)
    TextView contanier2TypeText;
    @BindView(R.id.order_container_container2_no)
    EditText container2NoEditText;
    @BindView(R.id.order_container_seal2_no)
    EditText seal2NoEditText;
    @BindView(R.id.container_info_front_image1)
    ImageView frontImage1;
    @BindView(R.id.container_info_back_image1)
    ImageView backImage1;
    @BindView(R.id.container_info_right_image1)
    ImageView rightImage1;
    @BindView(R.id.container_info_left_image1)
    ImageView leftImage1;
    @BindView(R.id.container_info_top_image1)
    ImageView topImage1;
    @BindView(R.id.container_info_bottom_image1)
    ImageView bottomImage1;
    @BindView(R.id.container_info_front_image2)
    ImageView frontImage2;
    @BindView(R.id.container_info_back_image2)
    ImageView backImage2;
    @BindView(R.id.container_info_right_image2)
    ImageView rightImage2;
    @BindView(R.id.container_info_left_image2)
    ImageView leftImage2;
    @BindView(R.id.container_info_top_image2)
    ImageView topImage2;
    @BindView(R.id.container_info_bottom_image2)
    ImageView bottomImage2;
    /**
     * These two layouts hold the second container's inputs and photos. bindData hides both when
     * only one container applies.
     */
    @BindView(R.id.order_container_rl_container2)
    RelativeLayout container2ContainerRelativeLayout;
    @BindView(R.id.order_container_cl_container2)
    ConstraintLayout container2ContainerConstraintLayout;
    /**
     * Disabled while an update request is in flight and enabled again on every outcome, so a
     * double tap cannot send the same save twice.
     */
    @BindView(R.id.order_container_btn_save)
    Button saveButton;

    private final static String PARAM_ORDER_DETAIL = "orderDetail";
    /**
     * Request codes for Camera2Activity. The thousands digit picks the list (1xxx updates
     * mDriverTaskContainers1, 2xxx updates mDriverTaskContainers2) and the last digit picks the
     * position, so 2003 sets the SAMPING_KANAN photo of the second container.
     */
    private final static int REQUEST_FRONT_IMAGE1 = 1001;
    private final static int REQUEST_BACK_IMAGE1 = 1002;
    private final static int REQUEST_RIGHT_IMAGE1 = 1003;
    private final static int REQUEST_LEFT_IMAGE1 = 1004;
    private final static int REQUEST_TOP_IMAGE1 = 1005;
    private final static int REQUEST_BOTTOM_IMAGE1 = 1006;
    private final static int REQUEST_FRONT_IMAGE2 = 2001;
    private final static int REQUEST_BACK_IMAGE2 = 2002;
    private final static int REQUEST_RIGHT_IMAGE2 = 2003;
    private final static int REQUEST_LEFT_IMAGE2 = 2004;
    private final static int REQUEST_TOP_IMAGE2 = 2005;
    private final static int REQUEST_BOTTOM_IMAGE2 = 2006;

    /**
     * Either 1 or 2 once bindData has run. It decides whether the second container's views show,
     * whether its entries are fetched, whether validate checks them and whether save includes
     * them.
     */
    int mContainersCount = 0;
    /**
     * One entry per photographed position of each container. Each list stays null until its fetch
     * returns HTTP 200, and then holds either the server's entries or six local placeholders.
     */
    List<DriverTaskContainer> mDriverTaskContainers1;
    List<DriverTaskContainer> mDriverTaskContainers2;
    /**
     * Set from the fetched entries while iterating, so each ends up holding the number from the
     * last entry in the response.
     */
    String mContainerNo1;
    String mSealNo1;
    String mContainerNo2;
    String mSealNo2;

    public OrderContainerInfoFragment() {
    }

    /**
     * Takes no arguments, because everything the screen shows comes from the Cache singleton.
     */
    public static OrderContainerInfoFragment newInstance() {
        OrderContainerInfoFragment fragment = new OrderContainerInfoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ButterKnife has to bind before setupView and bindData run, since both dereference the bound
     * views right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_container_info, container, false);

        ButterKnife.bind(this, rootView);

        // Click listeners are attached before data arrives, so a photo can be taken while the
        // fetch is still pending.
        setupView();

        // Starts the network fetches. The view is returned before they complete, and their
        // callbacks fill the image views later.
        bindData();

        return rootView;
    }
    /**
     * The host activity must implement OnFragmentInteractionListener. Otherwise attaching fails
     * with a RuntimeException, because the fetch and save paths call mListener to show and hide
     * the progress bar.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Clears the listener, so the host is not referenced after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Handles the photo result from Camera2Activity. Each branch reads the saved file's name from
     * the "fileName" extra, loads the bytes with Utility.getFile, shows them with Glide, then
     * encodes them to base64 and passes them to updateContainerImage with the branch's list and
     * position. A result other than RESULT_OK changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_FRONT_IMAGE1) {

            if (resultCode == Activity.RESULT_OK) {

                // Camera2Activity reports the captured picture through the "fileName" extra, not
                // the intent's data URI.
                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                // Shows the new bytes immediately, replacing any server image Glide loaded into
                // this view earlier.
                Glide.with(this)
                        .load(file)
                        .into(frontImage1);

                // The base64 text is what gets uploaded later. findChangeContainer selects entries
                // by whether this field is non-empty.
                String contentBase64 = Utility.toBase64(file);
                // If mDriverTaskContainers1 is still null or empty because the fetch has not
                // returned, updateContainerImage does nothing. The picture is then visible but not
                // recorded for saving.
                updateContainerImage(mDriverTaskContainers1, contentBase64, ContainerPositionType.DEPAN);
            }

        }
        else if (requestCode == REQUEST_BACK_IMAGE1) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(backImage1);

                String contentBase64 = Utility.toBase64(file);
                updateContainerImage(mDriverTaskContainers1, contentBase64, ContainerPositionType.BELAKANG);
            }

        }
        else if (requestCode == REQUEST_RIGHT_IMAGE1) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(rightImage1);

                String contentBase64 = Utility.toBase64(file);
                updateContainerImage(mDriverTaskContainers1, contentBase64, ContainerPositionType.SAMPING_KANAN);
            }

        }
        else if (requestCode == REQUEST_LEFT_IMAGE1) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(leftImage1);

                String contentBase64 = Utility.toBase64(file);
                updateContainerImage(mDriverTaskContainers1, contentBase64, ContainerPositionType.SAMPING_KIRI);
            }

        }
        else if (requestCode == REQUEST_TOP_IMAGE1) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(topImage1);

                String contentBase64 = Utility.toBase64(file);
                updateContainerImage(mDriverTaskContainers1, contentBase64, ContainerPositionType.ATAS);
            }

        }
        else if (requestCode == REQUEST_BOTTOM_IMAGE1) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(bottomImage1);

                String contentBase64 = Utility.toBase64(file);
                updateContainerImage(mDriverTaskContainers1, contentBase64, ContainerPositionType.BAWAH);
            }

        }
        else if (requestCode == REQUEST_FRONT_IMAGE2) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(frontImage2);

                String contentBase64 = Utility.toBase64(file);
                // The 2xxx branches work like the 1xxx ones but write into mDriverTaskContainers2,
                // so the same position can hold a different photo for each container.
                updateContainerImage(mDriverTaskContainers2, contentBase64, ContainerPositionType.DEPAN);
            }

        }
        else if (requestCode == REQUEST_BACK_IMAGE2) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(backImage2);

                String contentBase64 = Utility.toBase64(file);
                updateContainerImage(mDriverTaskContainers2, contentBase64, ContainerPositionType.BELAKANG);
            }

        }
        else if (requestCode == REQUEST_RIGHT_IMAGE2) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(rightImage2);

                String contentBase64 = Utility.toBase64(file);
                updateContainerImage(mDriverTaskContainers2, contentBase64, ContainerPositionType.SAMPING_KANAN);
            }

        }
        else if (requestCode == REQUEST_LEFT_IMAGE2) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(leftImage2);

                String contentBase64 = Utility.toBase64(file);
                updateContainerImage(mDriverTaskContainers2, contentBase64, ContainerPositionType.SAMPING_KIRI);
            }

        }
        else if (requestCode == REQUEST_TOP_IMAGE2) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(topImage2);

                String contentBase64 = Utility.toBase64(file);
                updateContainerImage(mDriverTaskContainers2, contentBase64, ContainerPositionType.ATAS);
            }

        }
        else if (requestCode == REQUEST_BOTTOM_IMAGE2) {

            if (resultCode == Activity.RESULT_OK) {

                String fileName = data.getStringExtra("fileName");

                byte[] file = Utility.getFile(getContext(),fileName);

                Glide.with(this)
                        .load(file)
                        .into(bottomImage2);

                String contentBase64 = Utility.toBase64(file);
                updateContainerImage(mDriverTaskContainers2, contentBase64, ContainerPositionType.BAWAH);
            }

        }

    }

    /**
     * Each of the twelve image views starts Camera2Activity with its own request code. The result
     * comes back to onActivityResult, which uses that code to route the photo to the right list
     * and position.
     */
    private void setupView() {
        frontImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // startActivityForResult is called on the fragment, not the activity, so the
                // result is delivered to this fragment's onActivityResult with the request code
                // unchanged.
                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_FRONT_IMAGE1);
            }
        });

        backImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_BACK_IMAGE1);
            }
        });

        rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_RIGHT_IMAGE1);
            }
        });

        leftImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_LEFT_IMAGE1);
            }
        });

        topImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_TOP_IMAGE1);
            }
        });

        bottomImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_BOTTOM_IMAGE1);
            }
        });

        frontImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_FRONT_IMAGE2);
            }
        });

        backImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_BACK_IMAGE2);
            }
        });

        rightImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_RIGHT_IMAGE2);
            }
        });

        leftImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_LEFT_IMAGE2);
            }
        });

        topImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_TOP_IMAGE2);
            }
        });

        bottomImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Camera2Activity.class);
                startActivityForResult(intent, REQUEST_BOTTOM_IMAGE2);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation, disabling the button and the network call all happen inside save.
                save();
            }
        });
    }

    /**
     * Fills the header and number fields from the cached task, works out mContainersCount, shows
     * or hides the second container, then fetches saved container entries. It fetches sequence 0
     * and, only for two containers, sequence 1 as well.
     */
    private void bindData() {

        // Every value here comes through Cache.getInstance().getDriverTask(), so that task and its
        // nested Order, Truck and OrderExpense objects must be non-null.
        orderNoText.setText(Cache.getInstance().getDriverTask().Order.OrderNo);
        orderDateText.setText(Utility.formatDate(Cache.getInstance().getDriverTask().Order.OrderDate));
        truckNameText.setText(Cache.getInstance().getDriverTask().Truck.TruckName);
        productTypeText.setText(Cache.getInstance().getDriverTask().Order.CustomerRoute.Product.ProductType.ProductTypeName);
        // Both type labels show the same ContainerType name from the task's route price, so the
        // two containers are assumed to share one type.
        contanier1TypeText.setText(Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName);
        // The number fields start from the task's stored values. save sends whatever is in them
        // when tapped.
        container1NoEditText.setText(Cache.getInstance().getDriverTask().ContainerNo1);
        seal1NoEditText.setText(Cache.getInstance().getDriverTask().SealNo1);
        contanier2TypeText.setText(Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName);
        container2NoEditText.setText(Cache.getInstance().getDriverTask().ContainerNo2);
        seal2NoEditText.setText(Cache.getInstance().getDriverTask().SealNo2);

         // A route price whose Unit is exactly "Ton" (the check is case-sensitive) always means
         // one container. Unit must be non-null here, because equals is called on it.
         if(Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.Unit.equals("Ton"))
            mContainersCount = 1;
        else {

            // Otherwise one container is used when the container type name and truck type name
            // share their first two characters. For example, "AB-1" and "AB-2" both give "AB", so
            // the count is 1; "AB-1" and "CD-1" give 2. Both names need at least two characters,
            // because substring(0,2) throws StringIndexOutOfBoundsException on shorter strings.
            if(Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName.substring(0,2).equals(Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.TruckType.TruckTypeName.substring(0,2)))
                mContainersCount = 1;
            else
                mContainersCount = 2;
        }

        // Visibility must be set both ways, because the layout's own default for these views is
        // not relied on.
        if(mContainersCount == 1)
        {
            this.container2ContainerRelativeLayout.setVisibility(View.GONE);
            this.container2ContainerConstraintLayout.setVisibility(View.GONE);
        }
        else
        {
            this.container2ContainerRelativeLayout.setVisibility(View.VISIBLE);
            this.container2ContainerConstraintLayout.setVisibility(View.VISIBLE);
        }

        // Without a network nothing is fetched, and both lists stay null. validate then checks
        // only the typed numbers, and updateContainerImage ignores new photos.
        if (Utility.isNetworkAvailable(getContext())) {

            // One show is paired with the hide calls in each request's callbacks. With two
            // containers, both requests hide the bar and the first to finish removes it.
            mListener.onShowProgressBar();

            TitanApiEndpointInterface apiService =
                    TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);

            // Passes 0 here and 1 in the second container's request. That is the same value the
            // placeholder entries below carry in the slot that updateContainerImage fills from
            // ContainerSequence, so it selects which container's entries come back. The
            // paging-like 1 and 1000 values and the "ContainerSequence" argument are sent as they
            // stand.
            apiService.getContainers(Constant.getRetrofitAuthKey()
                    ,Cache.getInstance().getDriverTask().DriverTaskId
                    ,0
                    ,""
                    , "ContainerSequence"
                    , 1
                    , 1000
                    , Cache.getInstance().getDriverTask().Order.OrderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<Response<List<DriverTaskContainer>>>() {
                        @Override
                        public void accept(Response<List<DriverTaskContainer>> response) throws Exception {

                            mListener.onHideProgressBar();

                            // A 200 with an empty or null body is treated like "nothing saved yet"
                            // and falls through to the placeholder branch below.
                            if (response.code() == HttpURLConnection.HTTP_OK) {

                                // Replaces any list built before, so photos recorded into an
                                // earlier list are dropped when this callback runs.
                                mDriverTaskContainers1 = response.body();

                                if(mDriverTaskContainers1 != null && mDriverTaskContainers1.size() > 0) {

                                    for (DriverTaskContainer driverTaskContainer : mDriverTaskContainers1) {
                                        // Every entry of a container is expected to carry the same
                                        // numbers, so whichever entry comes last decides these
                                        // fields.
                                        mContainerNo1 = driverTaskContainer.ContainerNo;
                                        mSealNo1 = driverTaskContainer.ContainerSealNo;

                                        // Each saved photo is fetched from base URL +
                                        // "api/DriverTaskContainer/{DriverTaskContainerId}/{OrderId}".
                                        // GlideHeaders attaches the auth key so Glide can send it
                                        // with the image request.
                                        String url = TitanApplication.getBaseUrl() + "api/DriverTaskContainer/" + driverTaskContainer.DriverTaskContainerId.toString() + "/" + Cache.getInstance().getDriverTask().Order.OrderId.toString();

                                        // Positions are compared with ==, which works because
                                        // ContainerPositionType values are enum constants. An
                                        // entry whose position matches none of the six branches is
                                        // kept in the list but not shown.
                                        if (driverTaskContainer.ContainerPositionType == ContainerPositionType.DEPAN) {
                                            Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(frontImage1);

                                        } else if (driverTaskContainer.ContainerPositionType == ContainerPositionType.BELAKANG) {
                                            Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(backImage1);
                                        }else if (driverTaskContainer.ContainerPositionType == ContainerPositionType.SAMPING_KANAN) {
                                            Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(rightImage1);
                                        }else if (driverTaskContainer.ContainerPositionType == ContainerPositionType.SAMPING_KIRI) {
                                            Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(leftImage1);
                                        }else if (driverTaskContainer.ContainerPositionType == ContainerPositionType.ATAS) {
                                            Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(topImage1);
                                        }else if (driverTaskContainer.ContainerPositionType == ContainerPositionType.BAWAH) {
                                            Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(bottomImage1);
                                        }
                                    }
                                }
                                else
                                {
                                    // No saved entries yet, so one local placeholder per position
                                    // is created. Each has a fresh random UUID and sequence 0, and
                                    // the numbers come from the cached task. These entries carry
                                    // no image content, so findChangeContainer leaves them out
                                    // until a photo fills them.
                                    mDriverTaskContainers1 = new ArrayList<>();
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.DEPAN, 0, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.BELAKANG, 0, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.SAMPING_KANAN, 0, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.SAMPING_KIRI, 0, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.ATAS, 0, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.BAWAH, 0, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));

                                }

                            }
                            else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                // A 401 means the stored auth key was rejected, so the session is
                                // ended through Utility.logout rather than showing an error.
                                Utility.logout(getContext());
                            }
                            else {
                                ResponseMessage responseMessage = new ResponseMessage();

                                // Only a 400 body is parsed as a ResponseMessage JSON. Any other
                                // code keeps the empty ResponseMessage created above.
                                if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {

                                    Gson gson = new Gson();
                                    responseMessage = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                }

                                // Falls back to the status code when no message came through, so a
                                // 500 shows "Error Response Code : 500". A 400 whose JSON has an
                                // empty Message gets the same treatment.
                                if(TextUtils.isEmpty(responseMessage.Message))
                                    responseMessage.Message = "Error Response Code : " + response.code();

                                Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            // Transport failures, such as no connection or a parse error, also
                            // hide the bar. They show the throwable's message and leave
                            // mDriverTaskContainers1 as it was.
                            mListener.onHideProgressBar();

                            Toasty.error(getContext(), "Error  " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                        }
                    });

            // Starts right after the first request without waiting for it, so the two lists can be
            // filled in either order.
            if(mContainersCount == 2) {

                // Sends 1 instead of 0 in the third argument, so this request returns the second
                // container's entries into mDriverTaskContainers2.
                apiService.getContainers(Constant.getRetrofitAuthKey()
                        , Cache.getInstance().getDriverTask().DriverTaskId
                        , 1
                        ,""
                        , "ContainerSequence"
                        , 1
                        , 1000
                        , Cache.getInstance().getDriverTask().Order.OrderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<Response<List<DriverTaskContainer>>>() {
                            @Override
                            public void accept(Response<List<DriverTaskContainer>> response) throws Exception {

                                mListener.onHideProgressBar();

                                if (response.code() == HttpURLConnection.HTTP_OK) {

                                    mDriverTaskContainers2 = response.body();

                                    if(mDriverTaskContainers2 != null && mDriverTaskContainers2.size() > 0) {

                                        for (DriverTaskContainer driverTaskContainer : mDriverTaskContainers2) {
                                            mContainerNo2 = driverTaskContainer.ContainerNo;
                                            mSealNo2 = driverTaskContainer.ContainerSealNo;

                                            String url = TitanApplication.getBaseUrl() + "api/DriverTaskContainer/" + driverTaskContainer.DriverTaskContainerId.toString() + "/" + Cache.getInstance().getDriverTask().Order.OrderId.toString();

                                            if (driverTaskContainer.ContainerPositionType == ContainerPositionType.DEPAN) {
                                                Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(frontImage2);

                                            } else if (driverTaskContainer.ContainerPositionType == ContainerPositionType.BELAKANG) {
                                                Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(backImage2);
                                            }else if (driverTaskContainer.ContainerPositionType == ContainerPositionType.SAMPING_KANAN) {
                                                Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(rightImage2);
                                            }else if (driverTaskContainer.ContainerPositionType == ContainerPositionType.SAMPING_KIRI) {
                                                Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(leftImage2);
                                            }else if (driverTaskContainer.ContainerPositionType == ContainerPositionType.ATAS) {
                                                Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(topImage2);
                                            }else if (driverTaskContainer.ContainerPositionType == ContainerPositionType.BAWAH) {
                                                Glide.with(getActivity()).load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey())).into(bottomImage2);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Placeholders for the second container carry sequence 1
                                        // and take their numbers from ContainerNo1 and SealNo1 of
                                        // the cached task. save later overwrites the numbers from
                                        // the second container's edit fields.
                                        mDriverTaskContainers2 = new ArrayList<>();
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.DEPAN, 1, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.BELAKANG, 1, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.SAMPING_KANAN, 1, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.SAMPING_KIRI, 1, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.ATAS, 1, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, ContainerPositionType.BAWAH, 1, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1));
                                    }

                                }
                                else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                    Utility.logout(getContext());
                                }
                                else {
                                    ResponseMessage responseMessage = new ResponseMessage();

                                    if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {

                                        Gson gson = new Gson();
                                        responseMessage = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                    }

                                    if(TextUtils.isEmpty(responseMessage.Message))
                                        responseMessage.Message = "Error Response Code : " + response.code();

                                    Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                mListener.onHideProgressBar();

                                Toasty.error(getContext(), "Error  " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }
                        });
            }
        }
        else
        {
            // Only a toast is shown. The lists stay null until the screen is rebuilt and bindData
            // runs again.
            Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Puts a new photo into the entry for the given position: the first matching entry is
     * overwritten, or a new entry is appended if none matches. Both cases set the content, mark
     * the MIME type as "image/jpeg" and set isChanged. A null or empty list is left untouched.
     */
    private void updateContainerImage(List<DriverTaskContainer> driverTaskContainers, String contentBase64, ContainerPositionType containerPositionType) {

        if(driverTaskContainers != null && driverTaskContainers.size() > 0) {

            boolean pictureExist = false;
            for (DriverTaskContainer driverTaskContainer : driverTaskContainers) {
                // Only the first entry with this position is updated, because of the break. Later
                // duplicates with the same position keep their old content.
                if (driverTaskContainer.ContainerPositionType == containerPositionType) {
                    driverTaskContainer.ContainerImageContentBase64 = contentBase64;
                    // Camera2Activity's output is always labelled JPEG here. The bytes are not
                    // inspected.
                    driverTaskContainer.ContainerImageMimeType = "image/jpeg";
                    driverTaskContainer.isChanged = true;
                    pictureExist = true;
                    break;
                }
            }

            if (pictureExist == false) {

                // The appended entry copies ContainerSequence from the list's first entry, so it
                // lands under the same container as the others. For example, appending to the
                // second container's list gives it sequence 1.
                DriverTaskContainer newDriverTaskContainer = new DriverTaskContainer(UUID.randomUUID(), Cache.getInstance().getDriverTask().DriverTaskId, Cache.getInstance().getDriverTask().OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType, containerPositionType, driverTaskContainers.get(0).ContainerSequence, Cache.getInstance().getDriverTask().ContainerNo1 ,Cache.getInstance().getDriverTask().SealNo1);
                newDriverTaskContainer.ContainerImageContentBase64 = contentBase64;
                newDriverTaskContainer.ContainerImageMimeType = "image/jpeg";
                newDriverTaskContainer.isChanged = true;

                driverTaskContainers.add(newDriverTaskContainer);
            }
        }

        }

    /**
     * Copies the typed container and seal numbers onto every entry of one container. save calls it
     * before sending, so uploaded entries carry the current field values. A null or empty list is
     * skipped.
     */
    private void updateContainerNo(List<DriverTaskContainer> driverTaskContainers, String containerNo, String sealNo) {

        if(driverTaskContainers != null && driverTaskContainers.size() > 0) {

            for (DriverTaskContainer driverTaskContainer : driverTaskContainers) {
                driverTaskContainer.ContainerNo = containerNo;
                driverTaskContainer.ContainerSealNo = sealNo;
            }

        }
    }

    /**
     * Returns the first entry whose position matches, or null when the list is null, empty or has
     * no such entry.
     */
    private DriverTaskContainer getContainer(List<DriverTaskContainer> driverTaskContainers, ContainerPositionType containerPositionType) {

        if(driverTaskContainers != null && driverTaskContainers.size() > 0) {

            for (DriverTaskContainer driverTaskContainer : driverTaskContainers) {
                if(driverTaskContainer.ContainerPositionType == containerPositionType)
                {
                    return driverTaskContainer;
                }
            }
        }

        return null;
    }

    /**
     * Builds the upload list from entries that hold base64 image content, first those from the
     * first list and then those from the second. Either argument may be null, which save uses for
     * a single container. An entry only counts once it has a photo, whatever its isChanged flag
     * says.
     */
    private List<DriverTaskContainer> findChangeContainer(List<DriverTaskContainer> driverTaskContainers1, List<DriverTaskContainer> driverTaskContainers2) {

        List<DriverTaskContainer> changeDriverTaskContainers = new ArrayList<>();

        if (driverTaskContainers1 != null && driverTaskContainers1.size() > 0) {

            for (DriverTaskContainer container1 : driverTaskContainers1) {
                // Entries without content, such as untouched placeholders or server entries not
                // re-photographed, are never resent.
                if (TextUtils.isEmpty(container1.ContainerImageContentBase64) == false) {
                    changeDriverTaskContainers.add(container1);
                }
            }
        }

        if (driverTaskContainers2 != null && driverTaskContainers2.size() > 0) {

            for (DriverTaskContainer container2 : driverTaskContainers2) {
                if (TextUtils.isEmpty(container2.ContainerImageContentBase64) == false) {
                    changeDriverTaskContainers.add(container2);
                }
            }
        }

        return changeDriverTaskContainers;
    }

    /**
     * Checks the first container's number and photo count, and only if that passes and two
     * containers apply, checks the second the same way. Each failed check shows its own long
     * toast. A list that is null or empty skips the photo check for that container.
     */
    private boolean validate() {

        boolean isValid = true;

        // The seal number is not required. Only an empty container number blocks saving.
        if (TextUtils.isEmpty(container1NoEditText.getText().toString())) {
            Toasty.error(getContext(), "Nomor Kontainer 1 harus diisi", Toast.LENGTH_LONG, true).show();
            isValid = false;
        }
        else if (mDriverTaskContainers1 != null && mDriverTaskContainers1.size() > 0) {

            // Counts entries flagged as changed but lacking content. The check below adds the
            // positions with no entry at all and allows at most 4 without a photo. For example, if
            // the enum has six constants and the list holds six entries with none missing, 0 + 6 -
            // 6 = 0 passes. If it holds only one entry, 0 + 6 - 1 = 5 fails.
            int missingImageCount = 0;

            for (DriverTaskContainer container1 : mDriverTaskContainers1) {
                if (container1.isChanged && TextUtils.isEmpty(container1.ContainerImageContentBase64)) {
                    missingImageCount++;
                }
            }

            // Positions with no entry have no photo either, so a container needs two photos,
            // taken now or already saved.
            if(missingImageCount + ContainerPositionType.values().length - mDriverTaskContainers1.size() > 4)
            {
                Toasty.error(getContext(), "Gambar Kontainer harus diisi minimal 2", Toast.LENGTH_LONG, true).show();
                isValid = false;
            }
            else
                isValid = true;
        }

        // The second container is only checked when the first passed, so at most one error toast
        // appears per failed save.
        if (isValid && mContainersCount == 2) {

            // Reads the second number field directly. With one container that field is hidden and
            // never checked here.
            if (TextUtils.isEmpty(container2NoEditText.getText().toString())) {
                Toasty.error(getContext(), "Nomor Kontainer 2 harus diisi", Toast.LENGTH_LONG, true).show();
                isValid = false;
            }
            else if (mDriverTaskContainers2 != null && mDriverTaskContainers2.size() > 0) {

                int missingImageCount = 0;

                for (DriverTaskContainer container2 : mDriverTaskContainers2) {
                    if (container2.isChanged && TextUtils.isEmpty(container2.ContainerImageContentBase64)) {
                        missingImageCount++;
                    }
                }

                // Same rule as for the first container, applied to mDriverTaskContainers2.
                if(missingImageCount + ContainerPositionType.values().length - mDriverTaskContainers2.size() > 4)
                {
                    Toasty.error(getContext(), "Gambar Kontainer harus diisi minimal 2", Toast.LENGTH_LONG, true).show();
                    isValid = false;
                }
                else
                    isValid = true;
            }
        }

        // The else branches above reset isValid to true after a passing photo check. That is only
        // reached once the number check just before it has passed.
        return isValid;
    }

    /**
     * Validates, copies the typed numbers onto the entries, collects entries with new photos and
     * sends them, together with both containers' numbers, in one update request. The button is
     * disabled from the start of the request until any result arrives.
     */
    private void save() {

        // A failed validation already showed its toast, so it returns silently without touching
        // the button.
        if(validate()) {

            saveButton.setEnabled(false);

            List<DriverTaskContainer> changeDriverTaskContainers = new ArrayList<>();

            // With one container, mDriverTaskContainers2 is left out even if it holds entries, so
            // the hidden second container contributes no photos.
            if (mContainersCount == 1) {
                updateContainerNo(mDriverTaskContainers1, container1NoEditText.getText().toString(), seal1NoEditText.getText().toString());
                // The list of changed entries is built after updateContainerNo, so the uploaded
                // entries already carry the current numbers.
                changeDriverTaskContainers = findChangeContainer(mDriverTaskContainers1, null);
            } else {
                updateContainerNo(mDriverTaskContainers1, container1NoEditText.getText().toString(), seal1NoEditText.getText().toString());
                updateContainerNo(mDriverTaskContainers2, container2NoEditText.getText().toString(), seal2NoEditText.getText().toString());
                changeDriverTaskContainers = findChangeContainer(mDriverTaskContainers1, mDriverTaskContainers2);
            }

            // Top-level numbers are always set from all four fields, including the hidden second
            // container's, so a number change reaches the server even when no photo was retaken.
            CreateDriverTaskContainer createDriverTaskContainer = new CreateDriverTaskContainer();
            createDriverTaskContainer.DriverTaskId = Cache.getInstance().getDriverTask().DriverTaskId;
            createDriverTaskContainer.ContainerNo1 = container1NoEditText.getText().toString();
            createDriverTaskContainer.ContainerNo2 = container2NoEditText.getText().toString();
            createDriverTaskContainer.SealNo1 = seal1NoEditText.getText().toString();
            createDriverTaskContainer.SealNo2 = seal2NoEditText.getText().toString();
            createDriverTaskContainer.OrderId = Cache.getInstance().getDriverTask().Order.OrderId;
            // Only entries with image content go here. Placeholders and unchanged saved entries
            // are not sent.
            createDriverTaskContainer.DriverTaskContainers = changeDriverTaskContainers;

            // Network availability is checked after the entries are updated, so the copied numbers
            // stay on the entries even when nothing is sent.
            if (Utility.isNetworkAvailable(getContext())) {
                mListener.onShowProgressBar();

                TitanApiEndpointInterface apiService =
                        TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);

                // Sends the whole CreateDriverTaskContainer in one call with the auth key. The
                // reply has no body, so only the status code is used.
                apiService.updateContainers(Constant.getRetrofitAuthKey(), createDriverTaskContainer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<Response<Void>>() {
                            @Override
                            public void accept(Response<Void> response) throws Exception {
                                // Re-enabled before the code is checked, so the driver can retry
                                // after any response, including errors.
                                saveButton.setEnabled(true);
                                mListener.onHideProgressBar();

                                // Success only shows a toast. The lists still hold the sent base64
                                // content, so a second save uploads the same photos again.
                                if (response.code() == HttpURLConnection.HTTP_OK) {
                                    Toasty.success(getContext(), "Sukses Simpan Container", Toast.LENGTH_SHORT, true).show();
                                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                    // As in the fetch callbacks, 401 logs out. 400 bodies are
                                    // parsed for a message, and other codes fall back to showing
                                    // the status code.
                                    Utility.logout(getContext());
                                } else {
                                    ResponseMessage responseMessage = new ResponseMessage();

                                    if (response.code() == HttpURLConnection.HTTP_BAD_REQUEST) {

                                        Gson gson = new Gson();
                                        responseMessage = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                    }

                                    if (TextUtils.isEmpty(responseMessage.Message))
                                        responseMessage.Message = "Error Response Code : " + response.code();

                                    Toasty.error(getContext(), responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                saveButton.setEnabled(true);
                                mListener.onHideProgressBar();

                                Toasty.error(getContext(), "Error  " + throwable.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }
                        });
            } else {
                // No request was made, so the button is enabled again right away.
                saveButton.setEnabled(true);
                Toasty.error(getContext(), "No internet connection available ", Toast.LENGTH_SHORT, true).show();
            }

        }
    }
}
