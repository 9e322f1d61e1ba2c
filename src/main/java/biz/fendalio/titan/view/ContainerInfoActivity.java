/*
 * Shows a driver task's container details and lets the driver photograph each side of one or two
 * containers, then uploads the changed photos together with the container and seal numbers.
 * onCreate parses the task from the intent's "driverTask" JSON, setupView binds the views and
 * gives each image its own camera request code, and bindData fills the fields, decides whether one
 * or two containers apply and fetches the saved records for container sequence 0 and, when needed,
 * 1. Those records are held in mDriverTaskContainers1 and mDriverTaskContainers2, and
 * onActivityResult writes new base64 photos into them. save validates, copies the typed numbers
 * into every record, keeps the records that carry image content and posts them in one request.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ContainerPositionType;
import biz.fendalio.titan.common.entity.CreateDriverTaskContainer;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskContainer;
import biz.fendalio.titan.common.entity.ResponseMessage;
import biz.fendalio.titan.common.url.GlideHeaders;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

/**
 * Activity built on BaseActivity, which supplies the showProgressBar, hideProgressBar and
 * bindToLifecycle calls used around every request here.
 */
public class ContainerInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.order_container_order_no)
    TextView orderNoText;

    @BindView(R.id.order_container_order_date)
    TextView orderDateText;

    @BindView(R.id.order_container_truck_name)
    TextView truckNameText;

    @BindView(R.id.order_container_product_type)
    TextView productTypeText;

    /**
     * Type label for container 1; bindData fills it from the route price container type, the same
     * value it puts in the container 2 label.
     */
    @BindView(R.id.order_container_container1_type)
    TextView contanier1TypeText;

    /**
     * Container 1 number. It starts with the task's value, validate requires it to be non-empty,
     * and save copies its current text into every container 1 record.
     */
    @BindView(R.id.order_container_container1_no)
    EditText container1NoEditText;

    /**
     * Seal number for container 1. It is not validated, so an empty seal is sent as an empty
     * string.
     */
    @BindView(R.id.order_container_seal1_no)
    EditText seal1NoEditText;

    @BindView(R.id.order_container_container2_type)
    TextView contanier2TypeText;

    /**
     * Container 2 number. It is required only when mContainersCount is 2, but save sends its text
     * in every case.
     */
    @BindView(R.id.order_container_container2_no)
    EditText container2NoEditText;

    @BindView(R.id.order_container_seal2_no)
    EditText seal2NoEditText;

    /**
     * Container 1 thumbnails, one per position. Each opens the camera on tap and shows either the
     * saved server image or the new photo.
     */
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

    /**
     * Container 2 thumbnails, laid out like the container 1 set. They sit in the second section,
     * which is hidden when only one container applies.
     */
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

    @BindView(R.id.order_container_btn_save)
    Button saveButton;

    /**
     * The two container 2 section layouts. bindData always sets both to the same visibility: GONE
     * for one container and VISIBLE for two.
     */
    @BindView(R.id.order_container_cl_container2)
    ConstraintLayout container2ContainerConstraintLayout;

    @BindView(R.id.order_container_rl_container2)
    RelativeLayout container2ContainerRelativeLayout;

    /**
     * Camera request codes. The thousands digit selects the container (1 or 2) and the last digit
     * the position, from front 1 to bottom 6. onActivityResult matches on the whole value, so each
     * code must stay unique.
     */
    private static final int REQUEST_FRONT_IMAGE1 = 1001;
    private static final int REQUEST_BACK_IMAGE1 = 1002;
    private static final int REQUEST_RIGHT_IMAGE1 = 1003;
    private static final int REQUEST_LEFT_IMAGE1 = 1004;
    private static final int REQUEST_TOP_IMAGE1 = 1005;
    private static final int REQUEST_BOTTOM_IMAGE1 = 1006;
    private static final int REQUEST_FRONT_IMAGE2 = 2001;
    private static final int REQUEST_BACK_IMAGE2 = 2002;
    private static final int REQUEST_RIGHT_IMAGE2 = 2003;
    private static final int REQUEST_LEFT_IMAGE2 = 2004;
    private static final int REQUEST_TOP_IMAGE2 = 2005;
    private static final int REQUEST_BOTTOM_IMAGE2 = 2006;

    /**
     * Task parsed from the intent JSON in onCreate. bindData and save read its nested Order, Truck
     * and OrderExpense objects directly, so they must be present in the JSON.
     */
    DriverTask mDriverTask;

    /**
     * Number and seal from the fetched container 1 records. When the server returns several
     * records, the last one in the list sets these values.
     */
    String mContainerNo1;
    String mSealNo1;

    /**
     * The same values for container 2, set from the second fetch.
     */
    String mContainerNo2;
    String mSealNo2;
    /**
     * Number of containers for this task: 1 or 2 once bindData has run, 0 before that. It controls
     * the visibility of the second section, the second fetch, the container 2 checks in validate
     * and which lists save merges.
     */
    int mContainersCount = 0;

    /**
     * Per-position records for container 1 (sequence 0) and container 2 (sequence 1). Each stays
     * null until its fetch answers with 200. It then holds either the server's list or six
     * placeholders, and it is changed in place by photo results and by save.
     */
    List<DriverTaskContainer> mDriverTaskContainers1;
    List<DriverTaskContainer> mDriverTaskContainers2;

    /**
     * The task must be parsed first because bindData reads it. Views are bound in setupView before
     * bindData fills them, and bindData runs after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDriverTask = new Gson().fromJson(getIntent().getStringExtra("driverTask"), DriverTask.class);
        setupView();
        super.onCreate(savedInstanceState);
        bindData();
    }

    /**
     * Inflates the layout, binds the annotated views and installs the toolbar as the action bar.
     * That order makes getSupportActionBar return the bar just set, so the up arrow can be
     * enabled.
     */
    private void setupView(){
        setContentView(R.layout.activity_container_info);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every image view launches Camera2Activity with its own request code. The photo comes
        // back through onActivityResult, which uses that code to pick the view, the list and the
        // position. Adding a position needs a view, a code, a listener and a result branch.
        frontImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_FRONT_IMAGE1);
            }
        });

        backImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_BACK_IMAGE1);
            }
        });

        rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_RIGHT_IMAGE1);
            }
        });

        leftImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_LEFT_IMAGE1);
            }
        });

        topImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_TOP_IMAGE1);
            }
        });

        bottomImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_BOTTOM_IMAGE1);
            }
        });

        // The container 2 listeners are installed even for a one-container task. In that case the
        // views are hidden and cannot be tapped.
        frontImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_FRONT_IMAGE2);
            }
        });

        backImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_BACK_IMAGE2);
            }
        });

        rightImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_RIGHT_IMAGE2);
            }
        });

        leftImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_LEFT_IMAGE2);
            }
        });

        topImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_TOP_IMAGE2);
            }
        });

        bottomImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContainerInfoActivity.this, Camera2Activity.class);
                startActivityForResult(intent, REQUEST_BOTTOM_IMAGE2);
            }
        });

        // Saving runs only from this button. save disables it while the request is in flight.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The toolbar up arrow acts like the back button. The method returns true for every item, so
     * no item is passed on to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * For RESULT_OK, the camera returns a file path in the "fileName" extra. The bytes are read
     * with Utility.getFile, shown at once with Glide, encoded to base64 and stored in the record
     * for that position. Any other result code, such as a cancel, leaves both the view and the
     * list as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_FRONT_IMAGE1) {
            if (resultCode == RESULT_OK) {
                String imageFilePath =data.getStringExtra("fileName");

                byte[] imageByteArray = Utility.getFile(this, imageFilePath);
                Glide.with(this).load(imageByteArray).into(frontImage1);

                String imageBase64 = Utility.toBase64(imageByteArray);
                // If the container 1 fetch has not succeeded, the list is still null and
                // updateContainerImage keeps nothing. The preview still shows the photo, but save
                // will not send it.
                updateContainerImage(mDriverTaskContainers1, imageBase64, ContainerPositionType.DEPAN);
            }
        }else if(requestCode == REQUEST_BACK_IMAGE1) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(backImage1);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers1, imageBase64, ContainerPositionType.BELAKANG);
        }
        }else if(requestCode == REQUEST_RIGHT_IMAGE1) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(rightImage1);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers1, imageBase64, ContainerPositionType.SAMPING_KANAN);
        }
        }else if(requestCode == REQUEST_LEFT_IMAGE1) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(leftImage1);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers1, imageBase64, ContainerPositionType.SAMPING_KIRI);
        }
        }else if(requestCode == REQUEST_TOP_IMAGE1) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(topImage1);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers1, imageBase64, ContainerPositionType.ATAS);
        }
        }else if(requestCode == REQUEST_BOTTOM_IMAGE1) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(bottomImage1);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers1, imageBase64, ContainerPositionType.BAWAH);
        }
        }else if(requestCode == REQUEST_FRONT_IMAGE2) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(frontImage2);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers2, imageBase64, ContainerPositionType.DEPAN);
        }
        }else if(requestCode == REQUEST_BACK_IMAGE2) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(backImage2);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers2, imageBase64, ContainerPositionType.BELAKANG);
        }
        }else if(requestCode == REQUEST_RIGHT_IMAGE2) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(rightImage2);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers2, imageBase64, ContainerPositionType.SAMPING_KANAN);
        }
        }else if(requestCode == REQUEST_LEFT_IMAGE2) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(leftImage2);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers2, imageBase64, ContainerPositionType.SAMPING_KIRI);
        }
        }else if(requestCode == REQUEST_TOP_IMAGE2) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(topImage2);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers2, imageBase64, ContainerPositionType.ATAS);
        }
        }else if(requestCode == REQUEST_BOTTOM_IMAGE2) {
        if (resultCode == RESULT_OK) {
            String imageFilePath =data.getStringExtra("fileName");

            byte[] imageByteArray = Utility.getFile(this, imageFilePath);
            Glide.with(this).load(imageByteArray).into(bottomImage2);

            String imageBase64 = Utility.toBase64(imageByteArray);
            updateContainerImage(mDriverTaskContainers2, imageBase64, ContainerPositionType.BAWAH);
        }
        }
    }

    /**
     * Fills the read-only labels and the editable numbers from the task, decides the container
     * count and shows or hides the second section. When the network is up, it then requests the
     * saved container records.
     */
    private void bindData(){
        orderNoText.setText(mDriverTask.Order.OrderNo);
        orderDateText.setText(Utility.formatDate(mDriverTask.Order.OrderDate));
        truckNameText.setText(mDriverTask.Truck.TruckName);
        productTypeText.setText(mDriverTask.Order.CustomerRoute.Product.ProductType.ProductTypeName);
        contanier1TypeText.setText(mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName);
        // The edit texts start with the task's numbers. After that, save reads the edited text,
        // not these task values.
        container1NoEditText.setText(mDriverTask.ContainerNo1);
        seal1NoEditText.setText(mDriverTask.SealNo1);
        // The container 2 type label shows the same route price container type as container 1.
        contanier2TypeText.setText(mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName);
        container2NoEditText.setText(mDriverTask.ContainerNo2);
        seal2NoEditText.setText(mDriverTask.SealNo2);

        // one container when priced per ton or when container and truck type share the same size prefix
        if(mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.Unit.equals("Ton")){
            mContainersCount = 1;
        }else{
            // Compares the first two characters of the container type name and the truck type
            // name, so both names must have at least two characters. For example, "20 A" against
            // "20 B" gives the shared prefix "20" and one container, while "20 A" against "40 B"
            // gives two.
            if(mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName.substring(0,2)
                    .equals(mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.TruckType.TruckTypeName.substring(0,2))){
                mContainersCount = 1;
            }else{
                mContainersCount = 2;
            }
        }

        // Both section views are hidden or shown together, so neither is left partly visible.
        if(mContainersCount == 1){
            container2ContainerRelativeLayout.setVisibility(View.GONE);
            container2ContainerConstraintLayout.setVisibility(View.GONE);
        }else{
            container2ContainerRelativeLayout.setVisibility(View.VISIBLE);
            container2ContainerConstraintLayout.setVisibility(View.VISIBLE);
        }

        // Without a network nothing is fetched and both lists stay null. Later photos are then not
        // stored, and validate skips its image checks.
        if(Utility.isNetworkAvailable(this)) {
            showProgressBar();
            TitanApiEndpointInterface service = TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);
            // Fetches the saved records for container 1. The argument 0 is the same sequence that
            // this list's placeholders use, and the container 2 request passes 1 in that position.
            service.getContainers(Constant.getRetrofitAuthKey(), mDriverTask.DriverTaskId, 0, "", "ContainerSequence", 1, 1000, mDriverTask.Order.OrderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Response<List<DriverTaskContainer>>>bindToLifecycle())
                    .subscribe(new Consumer<Response<List<DriverTaskContainer>>>() {
                        // The request runs on the IO scheduler and this callback runs on the main
                        // thread, so it may update views directly.
                        @Override
                        public void accept(@NonNull Response<List<DriverTaskContainer>> response) throws Exception {
                            // Each callback hides the progress bar. With two containers, the first
                            // response to arrive hides it while the other request may still be
                            // pending.
                            hideProgressBar();

                            if (response.code() == 200) {
                                // The server list is stored as returned. A null or empty body goes
                                // to the placeholder branch.
                                mDriverTaskContainers1 = response.body();
                                if(mDriverTaskContainers1 != null && mDriverTaskContainers1.size() > 0) {
                                    for (DriverTaskContainer dtc : mDriverTaskContainers1) {
                                        // Every loop pass overwrites these values, so the last
                                        // record decides them.
                                        mContainerNo1 = dtc.ContainerNo;
                                        mSealNo1 = dtc.ContainerSealNo;

                                        // The image for a record is loaded from the base URL plus
                                        // api/DriverTaskContainer/{record id}/{order id}.
                                        // GlideHeaders adds the auth key, and the image goes into
                                        // the view for that record's position. Records whose
                                        // position matches no branch are not shown.
                                        String url = TitanApplication.getBaseUrl() + "api/DriverTaskContainer/" + dtc.DriverTaskContainerId.toString() + "/" + mDriverTask.Order.OrderId.toString();
                                        if (dtc.ContainerPositionType == ContainerPositionType.DEPAN) {
                                            Glide.with(ContainerInfoActivity.this)
                                                    .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                    .into(frontImage1);
                                        } else if (dtc.ContainerPositionType == ContainerPositionType.BELAKANG) {
                                            Glide.with(ContainerInfoActivity.this)
                                                    .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                    .into(backImage1);
                                        } else if (dtc.ContainerPositionType == ContainerPositionType.SAMPING_KANAN) {
                                            Glide.with(ContainerInfoActivity.this)
                                                    .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                    .into(rightImage1);
                                        } else if (dtc.ContainerPositionType == ContainerPositionType.SAMPING_KIRI) {
                                            Glide.with(ContainerInfoActivity.this)
                                                    .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                    .into(leftImage1);
                                        } else if (dtc.ContainerPositionType == ContainerPositionType.ATAS) {
                                            Glide.with(ContainerInfoActivity.this)
                                                    .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                    .into(topImage1);
                                        } else if (dtc.ContainerPositionType == ContainerPositionType.BAWAH) {
                                            Glide.with(ContainerInfoActivity.this)
                                                    .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                    .into(bottomImage1);
                                        }
                                    }
                                } else {
                                    // With no saved records, one placeholder is built per
                                    // position, six in all, each with sequence 0, a random id and
                                    // the task's container 1 number and seal. findChangeContainer
                                    // includes a placeholder only once it has image content.
                                    mDriverTaskContainers1 = new ArrayList<>();
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                            ContainerPositionType.DEPAN, 0, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                            ContainerPositionType.BELAKANG, 0, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                            ContainerPositionType.SAMPING_KANAN, 0, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                            ContainerPositionType.SAMPING_KIRI, 0, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                            ContainerPositionType.ATAS, 0, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                    mDriverTaskContainers1.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                            ContainerPositionType.BAWAH, 0, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                }
                            } else if (response.code() == 401) {
                                // A 401 logs the user out through Utility.logout instead of
                                // showing an error.
                                Utility.logout(ContainerInfoActivity.this);
                            } else {
                                // For a 400, the error body is parsed as a ResponseMessage to get
                                // its Message. If that message is empty, or the code is anything
                                // else, the toast shows the code, for example "Error Response Code
                                // : 500".
                                ResponseMessage responseMessage = new ResponseMessage();

                                if (response.code() == 400) {
                                    Gson gson = new Gson();
                                    responseMessage = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                }
                                if (TextUtils.isEmpty(responseMessage.Message)) {
                                    responseMessage.Message = "Error Response Code : " + response.code();
                                }
                                Toasty.error(ContainerInfoActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                            }
                        }}, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable t) throws Exception {
                            // On a transport failure, the progress bar is hidden and the exception
                            // message is shown. The list stays null.
                            hideProgressBar();

                            Toasty.error(ContainerInfoActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT, true).show();
                        }
                    });
            // Container 2 records are fetched only when two containers apply. This request runs
            // alongside the first one with sequence 1, and each callback writes only its own list.
            if(mContainersCount == 2){
                service.getContainers(Constant.getRetrofitAuthKey(), mDriverTask.DriverTaskId, 1, "", "ContainerSequence", 1, 1000,mDriverTask.Order.OrderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<Response<List<DriverTaskContainer>>>bindToLifecycle())
                        .subscribe(new Consumer<Response<List<DriverTaskContainer>>>() {
                            @Override
                            public void accept(@NonNull Response<List<DriverTaskContainer>> response) throws Exception {
                                // This callback also hides the shared progress bar, whichever
                                // request answers first.
                                hideProgressBar();

                                if (response.code() == 200) {
                                    // As with container 1, a null or empty body leads to six
                                    // placeholders.
                                    mDriverTaskContainers2 = response.body();
                                    if (mDriverTaskContainers2 != null && mDriverTaskContainers2.size() > 0) {
                                        for (DriverTaskContainer dtc : mDriverTaskContainers2) {
                                            mContainerNo2 = dtc.ContainerNo;
                                            mSealNo2 = dtc.ContainerSealNo;

                                            // Same URL scheme as container 1, but the images go
                                            // into the second set of views.
                                            String url = TitanApplication.getBaseUrl() + "api/DriverTaskContainer/" + dtc.DriverTaskContainerId.toString() + "/" + mDriverTask.Order.OrderId.toString();
                                            if (dtc.ContainerPositionType == ContainerPositionType.DEPAN) {
                                                Glide.with(ContainerInfoActivity.this)
                                                        .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                        .into(frontImage2);
                                            } else if (dtc.ContainerPositionType == ContainerPositionType.BELAKANG) {
                                                Glide.with(ContainerInfoActivity.this)
                                                        .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                        .into(backImage2);
                                            } else if (dtc.ContainerPositionType == ContainerPositionType.SAMPING_KANAN) {
                                                Glide.with(ContainerInfoActivity.this)
                                                        .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                        .into(rightImage2);
                                            } else if (dtc.ContainerPositionType == ContainerPositionType.SAMPING_KIRI) {
                                                Glide.with(ContainerInfoActivity.this)
                                                        .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                        .into(leftImage2);
                                            } else if (dtc.ContainerPositionType == ContainerPositionType.ATAS) {
                                                Glide.with(ContainerInfoActivity.this)
                                                        .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                        .into(topImage2);
                                            } else if (dtc.ContainerPositionType == ContainerPositionType.BAWAH) {
                                                Glide.with(ContainerInfoActivity.this)
                                                        .load(GlideHeaders.getUrlWithHeaders(url, Constant.getRetrofitAuthKey()))
                                                        .into(bottomImage2);
                                            }
                                        }
                                    } else {
                                        // Placeholders for container 2 use sequence 1 and take
                                        // their number and seal from the task's container 1
                                        // fields. save later overwrites the numbers of every
                                        // record in this list with the container 2 edit text
                                        // values.
                                        mDriverTaskContainers2 = new ArrayList<>();
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                                ContainerPositionType.DEPAN, 1, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                                ContainerPositionType.BELAKANG, 1, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                                ContainerPositionType.SAMPING_KANAN, 1, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                                ContainerPositionType.SAMPING_KIRI, 1, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                                ContainerPositionType.ATAS, 1, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                        mDriverTaskContainers2.add(new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                                ContainerPositionType.BAWAH, 1, mDriverTask.ContainerNo1, mDriverTask.SealNo1));
                                    }
                                } else if (response.code() == 401) {
                                    // Same 401 handling as the first request.
                                    Utility.logout(ContainerInfoActivity.this);
                                } else {
                                    // Same error message handling as the first request: a 400
                                    // body's Message if present, otherwise the status code.
                                    ResponseMessage responseMessage = new ResponseMessage();

                                    if (response.code() == 400) {
                                        Gson gson = new Gson();
                                        responseMessage = gson.fromJson(response.errorBody().string(), ResponseMessage.class);
                                    }
                                    if (TextUtils.isEmpty(responseMessage.Message)) {
                                        responseMessage.Message = "Error Response Code : " + response.code();
                                    }
                                    Toasty.error(ContainerInfoActivity.this, responseMessage.Message, Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable t) throws Exception {
                                hideProgressBar();

                                Toasty.error(ContainerInfoActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }
                        });
            }
        } else {
            // Without a network, only a toast is shown. The lists stay null and the progress bar
            // is never shown.
            Toasty.error(ContainerInfoActivity.this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * Stores a photo in the first record whose position matches, sets the mime type to
     * "image/jpeg" and sets isChanged. If no record has that position, a new one with a random id
     * is appended, copying the sequence of the first entry so it belongs to the same container. A
     * null or empty list is left untouched and the photo is dropped.
     */
    private void updateContainerImage(List<DriverTaskContainer> driverTaskContainers, String imageBase64, ContainerPositionType containerPositionType) {
        if(driverTaskContainers != null && driverTaskContainers.size() > 0){
            boolean isExists = false;
            for (DriverTaskContainer dtc: driverTaskContainers) {
                if(dtc.ContainerPositionType == containerPositionType) {
                    dtc.ContainerImageContentBase64 = imageBase64;
                    dtc.ContainerImageMimeType = "image/jpeg";
                    dtc.isChanged = true;
                    isExists = true;
                    // Stops at the first match, so if two records share a position only the
                    // earlier one gets the photo.
                    break;
                }
            }
            if(!isExists){
                // The new record takes its number and seal from the task's container 1 fields.
                // save overwrites them from the edit texts before sending.
                DriverTaskContainer dtc = new DriverTaskContainer(UUID.randomUUID(), mDriverTask.DriverTaskId, mDriverTask.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType,
                                                containerPositionType, driverTaskContainers.get(0).ContainerSequence, mDriverTask.ContainerNo1, mDriverTask.SealNo1);
                dtc.ContainerImageContentBase64 = imageBase64;
                dtc.ContainerImageMimeType = "image/jpeg";
                dtc.isChanged = true;
                driverTaskContainers.add(dtc);
            }
        }
    }

    /**
     * Writes the same container and seal number into every record in the list, so fetched records,
     * placeholders and appended records are all sent with the current text. A null or empty list
     * is skipped.
     */
    private void updateContainerNo(List<DriverTaskContainer> driverTaskContainers, String containerNo, String sealNo) {
        if(driverTaskContainers != null && driverTaskContainers.size() > 0){
            for (DriverTaskContainer dtc: driverTaskContainers) {
                dtc.ContainerNo = containerNo;
                dtc.ContainerSealNo = sealNo;
            }
        }
    }

    /**
     * Returns the first record whose position matches. It returns null when no record matches or
     * when the list is null or empty.
     */
    private DriverTaskContainer getContainer(List<DriverTaskContainer> driverTaskContainers, ContainerPositionType containerPositionType) {
        if(driverTaskContainers != null && driverTaskContainers.size() > 0){
            for (DriverTaskContainer dtc: driverTaskContainers) {
                if(dtc.ContainerPositionType == containerPositionType) {
                    return dtc;
                }
            }
        }

        return null;
    }

    /**
     * Merges the records with non-empty base64 image content from both lists, container 1 first.
     * isChanged is not checked, and either list may be null. For example, front and top photos for
     * container 1 plus a back photo for container 2 give a three-item list in that order.
     */
    private List<DriverTaskContainer> findChangeContainer(List<DriverTaskContainer> driverTaskContainers1, List<DriverTaskContainer> driverTaskContainers2) {
        List<DriverTaskContainer> items = new ArrayList<>();

        if(driverTaskContainers1 != null && driverTaskContainers1.size() > 0){
            for (DriverTaskContainer dtc: driverTaskContainers1) {
                if(!TextUtils.isEmpty(dtc.ContainerImageContentBase64)){
                    items.add(dtc);

                }
            }
        }

        if(driverTaskContainers2 != null && driverTaskContainers2.size() > 0){
            for (DriverTaskContainer dtc: driverTaskContainers2) {
                if(!TextUtils.isEmpty(dtc.ContainerImageContentBase64)){
                    items.add(dtc);

                }
            }
        }

        return items;
    }

    /**
     * Container 1's number is always required. The image check counts entries that are flagged
     * isChanged but have empty ContainerImageContentBase64, plus the positions that have no entry,
     * and it rejects only when that count is above four. With five such entries save is refused;
     * with four or fewer it passes, so a container needs two photos, taken now or already saved.
     */
    private boolean validate() {
        // The container 1 number is checked first, so an empty number is reported before any image
        // check.
        if(TextUtils.isEmpty(container1NoEditText.getText().toString())){
            Toasty.error(ContainerInfoActivity.this, "Nomor Kontainer 1 harus diisi", Toast.LENGTH_LONG, true).show();
            return false;
        }

        // The image check runs only once a list exists. If the fetch failed or never ran, it is
        // skipped and validation moves on.
        if(mDriverTaskContainers1 != null && mDriverTaskContainers1.size() > 0){
            int missingImages = 0;
            for (DriverTaskContainer dtc : mDriverTaskContainers1) {
                if(dtc.isChanged){
                    if(TextUtils.isEmpty(dtc.ContainerImageContentBase64)){
                        missingImages += 1;
                    }
                }
            }
            // values().length minus the list size counts positions without a record. With six
            // positions and a three-record list holding one flagged record with no image, the sum
            // is 1 + 6 - 3 = 4 and save is allowed. One more flagged empty record makes it 5 and
            // save is refused.
            if(missingImages + ContainerPositionType.values().length - mDriverTaskContainers1.size() > 4){
                Toasty.error(ContainerInfoActivity.this, "Gambar Kontainer harus diisi minimal 2", Toast.LENGTH_LONG, true).show();
                return false;
            }
        }
        // The container 2 number and image checks apply only when two containers are in use.
        if(mContainersCount == 2){
            if(TextUtils.isEmpty(container2NoEditText.getText().toString())) {
                Toasty.error(ContainerInfoActivity.this, "Nomor Kontainer 2 harus diisi", Toast.LENGTH_LONG, true).show();
                return false;
            }
            // Same counting rule as container 1, applied to the second list.
            if(mDriverTaskContainers2 != null && mDriverTaskContainers2.size() > 0) {
                int missingImages = 0;
                for (DriverTaskContainer dtc : mDriverTaskContainers2) {
                    if(dtc.isChanged){
                        if(TextUtils.isEmpty(dtc.ContainerImageContentBase64)){
                            missingImages += 1;
                        }
                    }
                }
                if(missingImages + ContainerPositionType.values().length - mDriverTaskContainers2.size() > 4){
                    Toasty.error(ContainerInfoActivity.this, "Gambar Kontainer harus diisi minimal 2", Toast.LENGTH_LONG, true).show();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Runs only if validate passes. The button stays disabled until a response, a failure or a
     * missing network re-enables it, or until the screen finishes after a successful save.
     */
    private void save(){
        if(validate()){
            saveButton.setEnabled(false);
            List<DriverTaskContainer> driverTaskContainers  = new ArrayList<>();
            if(mContainersCount == 1){
                // The edit text values are written into every record before filtering, so each
                // record sent carries the current container and seal numbers.
                updateContainerNo(mDriverTaskContainers1, container1NoEditText.getText().toString(),
                        seal1NoEditText.getText().toString());
                // With one container, only the container 1 list is merged, even if
                // mDriverTaskContainers2 holds records.
                driverTaskContainers = findChangeContainer(mDriverTaskContainers1, null);
            }else{
                updateContainerNo(mDriverTaskContainers1, container1NoEditText.getText().toString(),
                                    seal1NoEditText.getText().toString());
                updateContainerNo(mDriverTaskContainers2, container2NoEditText.getText().toString(),
                                    seal2NoEditText.getText().toString());
                driverTaskContainers = findChangeContainer(mDriverTaskContainers1, mDriverTaskContainers2);
            }

            CreateDriverTaskContainer createDriverTaskContainer = new CreateDriverTaskContainer();
            createDriverTaskContainer.DriverTaskId = mDriverTask.DriverTaskId;
            createDriverTaskContainer.ContainerNo1 = container1NoEditText.getText().toString();
            // Container 2 and seal 2 are always sent. For a one-container task, these fields still
            // hold whatever bindData put in them.
            createDriverTaskContainer.ContainerNo2 = container2NoEditText.getText().toString();
            createDriverTaskContainer.SealNo1 = seal1NoEditText.getText().toString();
            createDriverTaskContainer.SealNo2 = seal2NoEditText.getText().toString();
            createDriverTaskContainer.OrderId = mDriverTask.Order.OrderId;
            // The request carries the current header numbers and only the records that have image
            // content. Records without a photo are not sent, even though their numbers were just
            // updated.
            createDriverTaskContainer.DriverTaskContainers = driverTaskContainers;

            if(Utility.isNetworkAvailable(ContainerInfoActivity.this)) {
                showProgressBar();
                TitanApiEndpointInterface service = TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class);
                // The upload runs on the IO scheduler and its callbacks run on the main thread,
                // tied to this activity through bindToLifecycle.
                service.updateContainers(Constant.getRetrofitAuthKey(), createDriverTaskContainer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.<Response<Void>>bindToLifecycle())
                        .subscribe(new Consumer<Response<Void>>() {
                            @Override
                            public void accept(@NonNull Response<Void> response) throws Exception {
                                saveButton.setEnabled(true);
                                hideProgressBar();

                                // On a 200 the screen shows a success toast and finishes. The
                                // photos held in the lists are not kept after that.
                                if (response.code() == 200) {
                                    Toasty.success(ContainerInfoActivity.this, "Sukses Simpan Container", Toast.LENGTH_SHORT, true).show();

                                    finish();
                                } else if (response.code() == 401) {
                                    Utility.logout(ContainerInfoActivity.this);
                                } else {
                                    // Unlike the fetch callbacks, a failed save does not parse the
                                    // error body. It shows only the status code, and the lists
                                    // keep their photos so the user can retry.
                                    Toasty.error(ContainerInfoActivity.this, "Error Response Code " + response.code(), Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable t) throws Exception {
                                saveButton.setEnabled(true);
                                hideProgressBar();

                                Toasty.error(ContainerInfoActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT, true).show();
                            }
                        });
            }else{
                // Without a network the button is enabled again at once and nothing is sent. The
                // updated numbers stay in the lists for a later attempt.
                saveButton.setEnabled(true);
                Toasty.error(ContainerInfoActivity.this, "No internet connection available ", Toast.LENGTH_SHORT, true).show();
            }
        }
    }
}
