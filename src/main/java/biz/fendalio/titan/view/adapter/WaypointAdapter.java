package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.DriverTaskWaypoint;
import biz.fendalio.titan.common.entity.DriverTaskWaypointStatus;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Lists driver task waypoints. Only one row, the first waypoint not completed, gets the complete
 * button.
 */
public class WaypointAdapter extends BaseRecycleAdapter {

	private static final int TYPE_GENERAL = 1000;

	private final Context mContext;
	/**
	 * Held by reference. setData clears and refills this same instance, so it must be non-null and
	 * mutable.
	 */
	private List<DriverTaskWaypoint> mDriverTaskWaypoints;

	public WaypointAdapter(Context context, List<DriverTaskWaypoint> driverTaskWaypoints) {
		mContext = context;
		this.mDriverTaskWaypoints = driverTaskWaypoints;
		// Starts at 0. Each bind sets it again.
		this.mActive = 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType == TYPE_GENERAL) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_waypoint_item, parent,
					false);
			return new GeneralViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (mDriverTaskWaypoints != null && mDriverTaskWaypoints.size() > 0) {
			if (holder instanceof GeneralViewHolder) {
				((GeneralViewHolder) holder).bindContent(mDriverTaskWaypoints.get(position));
			}
		}
	}

	@Override
	public int getItemCount() {
		return mDriverTaskWaypoints.size();
	}

	public void setData(List<DriverTaskWaypoint> driverTaskWaypoints) {
		mDriverTaskWaypoints.clear();
		mDriverTaskWaypoints.addAll(driverTaskWaypoints);
		notifyDataSetChanged();
	}

	/** Hack buat disable complete button */
	private int mActive = 0;

	@Override
	public int getItemViewType(int position) {
		return TYPE_GENERAL;
	}

	public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@BindView(R.id.order_route_waypoint_tv_name)
		TextView waypointNameText;
		@BindView(R.id.order_route_waypoint_tv_source_or_destination)
		TextView sourceOrDestinationText;
		@BindView(R.id.order_route_waypoint_tv_address)
		TextView addressText;
		@BindView(R.id.order_route_waypoint_tv_status_in)
		TextView statusInText;
		@BindView(R.id.order_route_waypoint_tv_status_out)
		TextView statusOutText;
		@BindView(R.id.order_route_waypoint_tv_location)
		TextView locationText;
		@BindView(R.id.order_route_waypoint_tv_route_type)
		TextView routeTypeText;
		@BindView(R.id.order_route_waypoint_tv_distance)
		TextView distanceText;
		@BindView(R.id.waypoint_btn_change_route)
		Button changeRouteButton;
		@BindView(R.id.waypoint_btn_complete_route)
		Button completeRouteButton;
		@BindView(R.id.waypoint_ll_disable)
		LinearLayout disableContainer;

		public GeneralViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
		}

		public void bindContent(DriverTaskWaypoint driverTaskWaypoint) {
			// Listeners are set again on every bind so a recycled holder acts on its current
			// waypoint.
			changeRouteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mListener.onRecycleViewItemClick(driverTaskWaypoint);
				}
			});
			completeRouteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mAdvancedListener.onAdvancedRecycleViewItemClick(driverTaskWaypoint, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.COMPLETE_ROUTE);
				}
			});

			waypointNameText.setText(driverTaskWaypoint.Name);
			sourceOrDestinationText.setText(driverTaskWaypoint.SourceDestinationType.toString());
			addressText.setText(driverTaskWaypoint.Address);
			statusInText.setText(driverTaskWaypoint.StatusIn);
			statusOutText.setText(driverTaskWaypoint.StatusOut);
			locationText.setText(driverTaskWaypoint.Location);
			routeTypeText.setText(driverTaskWaypoint.NormalRouteType());
			distanceText.setText(Utility.formatNumeric(driverTaskWaypoint.Distance));

			/** Hack buat disable complete button */
			// mActive counts the waypoints before this one that are not completed, so a row bound
			// again gets the same buttons.
			mActive = 0;
			for (DriverTaskWaypoint earlier : mDriverTaskWaypoints.subList(0, mDriverTaskWaypoints.indexOf(driverTaskWaypoint))) {
				if (earlier.DriverTaskWaypointStatus != DriverTaskWaypointStatus.COMPLETED) {
					mActive++;
				}
			}
			if ((driverTaskWaypoint.DriverTaskWaypointStatus != null && driverTaskWaypoint.DriverTaskWaypointStatus == DriverTaskWaypointStatus.COMPLETED) || mActive >= 1) {
				// Reached for a COMPLETED waypoint, or when an earlier waypoint is not completed. A row with a non-completed status keeps change route. A completed row,
				// or one with a null status, gets the disable overlay instead.
				completeRouteButton.setVisibility(View.GONE);

				if (driverTaskWaypoint.DriverTaskWaypointStatus != null && driverTaskWaypoint.DriverTaskWaypointStatus != DriverTaskWaypointStatus.COMPLETED) {
					disableContainer.setVisibility(View.GONE);
					changeRouteButton.setVisibility(View.VISIBLE);
				} else {
					disableContainer.setVisibility(View.VISIBLE);
					changeRouteButton.setVisibility(View.GONE);
				}
			} else {
				// For statuses [COMPLETED, other, other], row 0 shows the overlay, row 1 shows
				// complete, and row 2 shows change only, however often they are bound.
				mActive = mActive + 1;
				disableContainer.setVisibility(View.GONE);
				changeRouteButton.setVisibility(View.VISIBLE);
				completeRouteButton.setVisibility(View.VISIBLE);
			}
		}


		/**
		 * Row taps do nothing. All actions go through the two buttons.
		 */
		@Override
		public void onClick(View view) {

		}

	}
}
