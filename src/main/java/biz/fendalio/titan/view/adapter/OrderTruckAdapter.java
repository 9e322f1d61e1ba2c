/*
 * Shows one row per DriverTask in a RecyclerView: truck name, plate, type, active driver, current
 * location, container numbers, status and photo. Each row also has buttons that open the map,
 * container, route or UploadSuratJalanActivity screens, or hand a cancel to the listener.
 * onBindViewHolder passes the task at a position to GeneralViewHolder.bindContent, which sets
 * every view and click handler again on each call because holders are reused across positions. The
 * task list is shared with the caller: setData empties and refills that same list and then redraws
 * all rows. The showButtons flag, fixed at construction, hides four action buttons in every row.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.DriverTaskWaypointStatus;
import biz.fendalio.titan.common.entity.TruckUser;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.common.url.GlideHeaders;
import biz.fendalio.titan.view.ContainerInfoActivity;
import biz.fendalio.titan.view.MapActivity;
import biz.fendalio.titan.view.RouteInfoActivity;
import biz.fendalio.titan.view.UploadSuratJalanActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

public class OrderTruckAdapter extends BaseRecycleAdapter{
    /**
     * Only view type getItemViewType ever returns, so onCreateViewHolder always takes its
     * inflating branch.
     */
    private static final int TYPE_GENERAL = 1000;
    private final Context mContext;
    private List<DriverTask> mDriverTasks;
    /**
     * Set only in the constructor. When false, bindContent hides every button except
     * positionButton.
     */
    private boolean mShowButtons;

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.order_truck_tv_name)
        TextView truckNameText;

        @BindView(R.id.order_truck_tv_plate_number2)
        TextView truckPlateNumber2Text;

        @BindView(R.id.tv_order_tv_truck_type)
        TextView truckTypeText;

        @BindView(R.id.tv_order_tv_truck_driver_name)
        TextView truckDriverNameText;

        @BindView(R.id.tv_order_tv_truck_location)
        TextView truckLocationText;

        @BindView(R.id.tv_order_tv_truck_container_no)
        TextView truckContainerNoText;

        @BindView(R.id.tv_order_tv_truck_status)
        TextView truckStatusText;

        @BindView(R.id.order_truck_iv_truck_image)
        ImageView truckImage;

        @BindView(R.id.order_truck_btn_position)
        Button positionButton;

        @BindView(R.id.order_truck_btn_update_container)
        Button updateContainerButton;

        @BindView(R.id.order_truck_btn_update_route)
        Button updateRouteButton;

        @BindView(R.id.order_truck_btn_cancel)
        Button cancelButton;

        @BindView(R.id.order_truck_btn_complete)
        Button completeButton;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Click handlers are replaced on each bind, so a recycled row acts on the task it now
         * shows, not the one it showed before. Each handler captures driverTask from this call.
         */
        public void bindContent(DriverTask driverTask) {
            positionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the map at the task's last reported coordinates, labelled with the
                    // truck name.
                    Intent intent = new Intent(mContext, MapActivity.class);
                    intent.putExtra("longitude", driverTask.LastLongitude);
                    intent.putExtra("latitude", driverTask.LastLatitude);
                    intent.putExtra("truckName", driverTask.Truck.TruckName);
                    mContext.startActivity(intent);
                }
            });

            updateContainerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ContainerInfoActivity.class);
                    // The whole task travels as a Gson JSON string in the extra, so the receiving
                    // screen gets its own parsed copy, not this object.
                    intent.putExtra("driverTask", new Gson().toJson(driverTask));
                    mContext.startActivity(intent);
                }
            });

            updateRouteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RouteInfoActivity.class);
                    intent.putExtra("driverTask", new Gson().toJson(driverTask));
                    mContext.startActivity(intent);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel opens no screen here. The task goes to the listener inherited from
                    // the base adapter, which decides what cancelling does.
                    mListener.onRecycleViewItemClick(driverTask);
                }
            });

            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UploadSuratJalanActivity.class);
                    intent.putExtra("driverTask", new Gson().toJson(driverTask));
                    mContext.startActivity(intent);
                }
            });


            // The task counts as finished only if every waypoint is COMPLETED. With waypoints
            // COMPLETED then IN_PROGRESS, the loop stops at the second one and the button hides.
            // An empty waypoint list leaves allCompleted true, so the button shows.
            boolean allCompleted = true;
            for (DriverTaskWaypoint driverTaskWaypoint : driverTask.DriverTaskWaypoints) {
                if (driverTaskWaypoint.DriverTaskWaypointStatus != DriverTaskWaypointStatus.COMPLETED) {
                    allCompleted = false;
                    break;
                }
            }
            // Both branches set visibility because a reused row may still carry another task's
            // state.
            if (allCompleted) {
                completeButton.setVisibility(View.VISIBLE);
            } else {
                completeButton.setVisibility(View.GONE);
            }

            truckNameText.setText(driverTask.Truck.TruckName);

            truckPlateNumber2Text.setText(driverTask.Truck.LicensePlateNumber);

            truckTypeText.setText(driverTask.Truck.TruckType.TruckTypeName);

            // The first active TruckUser is shown as the driver. With none active, the name comes
            // from a newly constructed User.
            User driver = new User();
            for (TruckUser truckUser : driverTask.Truck.TruckUsers) {
                if (truckUser.IsActive) {
                    driver = truckUser.User;
                    break;
                }
            }

            truckDriverNameText.setText(String.format("%s %s", driver.FirstName, driver.LastName));

            // There is no break here, so if several waypoints are IN_PROGRESS the last one's
            // location is shown. With none, the empty string still overwrites a recycled row's old
            // text.
            String location = "";
            for (DriverTaskWaypoint driverTaskWaypoint : driverTask.DriverTaskWaypoints) {
                if (driverTaskWaypoint.DriverTaskWaypointStatus == DriverTaskWaypointStatus.IN_PROGRESS) {
                    location = driverTaskWaypoint.Location;
                }
            }
            truckLocationText.setText(location);

            // TextUtils.isEmpty is true for null or "", so the second number is appended only when
            // present: ContainerNo1 "A1" with ContainerNo2 "B2" shows "A1, B2".
            if (TextUtils.isEmpty(driverTask.ContainerNo2)) {
                truckContainerNoText.setText(driverTask.ContainerNo1);
            } else {
                truckContainerNoText.setText(driverTask.ContainerNo1 + ", " + driverTask.ContainerNo2);
            }

            truckStatusText.setText(driverTask.Status);


            // load the first truck image with the auth header attached
            if (driverTask.Truck.TruckImages != null && driverTask.Truck.TruckImages.size() > 0) {
                // Only the first image is used. Its URL is the application base URL, then
                // api/TruckImage/, then the image id, so the base URL must end with a slash.
                String imageUrl = TitanApplication.getBaseUrl() + "api/TruckImage/" +
                        driverTask.Truck.TruckImages.get(0).TruckImageId.toString();
                Glide.with(mContext)
                        .load(GlideHeaders.getUrlWithHeaders(imageUrl, Constant.getRetrofitAuthKey()))
                        .into(truckImage);
            } else {
                // A recycled row shows the placeholder, not another truck's photo.
                Glide.with(mContext).load(R.drawable.no_image).into(truckImage);
            }

            // Runs after the complete-button check, so with buttons turned off the hide wins even
            // for a finished task.
            if (!mShowButtons) {
                updateContainerButton.setVisibility(View.GONE);
                updateRouteButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                completeButton.setVisibility(View.GONE);
            }
        }




        @Override
        public void onClick(View v) {
        }
    }



    /**
     * The list is stored, not copied, and setData later edits it in place. The caller must pass a
     * mutable list and will see those changes.
     */
    public OrderTruckAdapter(Context context, List<DriverTask> driverTasks, boolean showButtons) {
        this.mDriverTasks = driverTasks;
        this.mContext = context;
        this.mShowButtons = showButtons;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_GENERAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GENERAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order_truck_item, parent, false);
            return new GeneralViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a null or empty list nothing is bound, and the holder keeps whatever it showed
        // before.
        if (mDriverTasks != null && mDriverTasks.size() > 0) {
            if (holder instanceof GeneralViewHolder) {
                ((GeneralViewHolder)holder).bindContent(mDriverTasks.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDriverTasks.size();
    }

    public void setData(List<DriverTask> driverTasks) {
        // Refills the constructor's list instead of replacing the reference, then
        // notifyDataSetChanged redraws every row, since no finer change events are sent.
        mDriverTasks.clear();
        mDriverTasks.addAll(driverTasks);
        notifyDataSetChanged();
    }
}
