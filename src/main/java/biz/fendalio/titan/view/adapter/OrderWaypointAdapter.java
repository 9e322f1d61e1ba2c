/*
 * Binds each DriverTaskWaypoint in a list to a row showing its name, status and address, with a
 * map button and a complete button. For each row, bindContent counts the not-completed waypoints
 * that come before it in the list. It enables the buttons only when that count is zero and the row
 * itself is not completed; otherwise it shows the disable overlay. The map button opens
 * MapActivity at the waypoint's coordinates, and the complete button hands the waypoint to the
 * inherited listener. setData refills the list given to the constructor and redraws everything.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.DriverTaskWaypointStatus;
import biz.fendalio.titan.view.MapActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Lists a task's waypoints. At most one row, the first waypoint not completed, is given enabled map
 * and complete buttons.
 */
public class OrderWaypointAdapter extends BaseRecycleAdapter {
    /**
     * Same value on both return paths of getItemViewType, so onCreateViewHolder always inflates a
     * row.
     */
    private static final int TYPE_GENERIC = 1000;
    /**
     * Shared with the constructor's caller, because setData clears and refills this same list.
     */
    private List<DriverTaskWaypoint> mDriverTaskWaypoints;
    private final Context mContext;
    /**
     * Set at each bind to the number of waypoints before the bound one that are not completed.
     */
    private int mActive;

    public OrderWaypointAdapter(Context context, List<DriverTaskWaypoint> driverTaskWaypoints) {
        this.mContext = context;
        this.mDriverTaskWaypoints = driverTaskWaypoints;
        this.mActive = 0;
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.order_waypoint_ll_disable)
        LinearLayout disableContainer;

        @BindView(R.id.order_waypoint_btn_map)
        Button mapButton;

        @BindView(R.id.order_waypoint_btn_complete)
        Button completeButton;

        @BindView(R.id.order_waypoint_tv_name)
        TextView waypointNameText;

        @BindView(R.id.order_waypoint_tv_status)
        TextView waypointStatusText;

        @BindView(R.id.order_waypoint_tv_address)
        TextView waypointAddressText;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Rows are decided by list order, so a row bound again keeps its buttons. The first
         * non-completed waypoint takes the single enabled slot, and later ones are disabled.
         */
        public void bindContent(DriverTaskWaypoint driverTaskWaypoint) {
            // Reset on every bind so the count does not carry over from whichever row was bound
            // last; rows bind in any order as the list scrolls.
            mActive = 0;
            // indexOf finds the first element equal to the bound waypoint, and only the sublist
            // before it is scanned. For the first row that sublist is empty and mActive stays 0.
            for (DriverTaskWaypoint earlier : mDriverTaskWaypoints.subList(0, mDriverTaskWaypoints.indexOf(driverTaskWaypoint))) {
                if (earlier.DriverTaskWaypointStatus != DriverTaskWaypointStatus.COMPLETED) {
                    mActive++;
                }
            }
            // only the first waypoint that is not completed stays enabled
            if (driverTaskWaypoint.DriverTaskWaypointStatus != null && driverTaskWaypoint.DriverTaskWaypointStatus == DriverTaskWaypointStatus.COMPLETED || mActive >= 1) {
                // The overlay and both buttons change together, and the else branch undoes all
                // three, so a recycled row does not stay disabled.
                disableContainer.setVisibility(View.VISIBLE);
                mapButton.setEnabled(false);
                completeButton.setEnabled(false);
            } else {
                // Leaves mActive at 1 until the next bind resets it.
                mActive++;
                disableContainer.setVisibility(View.GONE);
                mapButton.setEnabled(true);
                completeButton.setEnabled(true);
            }

            waypointNameText.setText(driverTaskWaypoint.Name);
            // Underscores in the status text become spaces for display, so a status printed as
            // IN_PROGRESS reads IN PROGRESS.
            waypointStatusText.setText(driverTaskWaypoint.DriverTaskWaypointStatus.toString().replace("_", " "));
            waypointAddressText.setText(driverTaskWaypoint.Address);

            // Handlers are set again on every bind and capture this waypoint, so a recycled row
            // opens the map or reports completion for the waypoint it now shows.
            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MapActivity.class);
                    intent.putExtra("longitude", driverTaskWaypoint.Longitude);
                    intent.putExtra("latitude", driverTaskWaypoint.Latitude);
                    intent.putExtra("locationName", driverTaskWaypoint.Name);
                    mContext.startActivity(intent);
                }
            });

            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tell the interface to handle the complete button click event
                    mListener.onRecycleViewItemClick(driverTaskWaypoint);
                }
            });
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mDriverTaskWaypoints != null && mDriverTaskWaypoints.size() > 0) {
            return TYPE_GENERIC;
        }
        return TYPE_GENERIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GENERIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order_waypoint_item, parent, false);
            return new GeneralViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null or empty list binds nothing.
        if (mDriverTaskWaypoints != null && mDriverTaskWaypoints.size() > 0) {
            if (holder instanceof GeneralViewHolder) {
                ((GeneralViewHolder)holder).bindContent(mDriverTaskWaypoints.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDriverTaskWaypoints.size();
    }

    public void setData(List<DriverTaskWaypoint> driverTaskWaypoints) {
        // Cleared before the list changes, though bindContent recomputes it for each row anyway.
        mActive = 0;
        mDriverTaskWaypoints.clear();
        mDriverTaskWaypoints.addAll(driverTaskWaypoints);
        notifyDataSetChanged();
    }
}
