/*
 * Shows Truck records in a RecyclerView, one row per truck. getItemViewType reports a single type,
 * so onCreateViewHolder always inflates the driver row and wraps it in GeneralViewHolder, whose
 * constructor binds its views and makes the whole row clickable. onBindViewHolder hands the truck
 * at each position to bindContent, which fills the texts and picks the colours. A tap passes the
 * truck to the listener kept by BaseRecycleAdapter. The constructor keeps the caller's list by
 * reference, and setData rewrites that same list in place.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.entity.Truck;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class DriverAdapter extends BaseRecycleAdapter {
    private static final int TYPE_GENERIC = 1000;

    private final Context mContext;
    /**
     * This is the caller's own list object, and getItemCount reads its size directly, so it has to
     * be non-null once the RecyclerView asks for a count.
     */
    private List<Truck> mTrucks;

    public DriverAdapter(Context context, List<Truck> truckList) {
        mContext = context;
        mTrucks = truckList;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the default branch of onCreateViewHolder is not
        // reached with types from this adapter.
        return TYPE_GENERIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_GENERIC:
                View content = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.list_driver_item, parent, false);
                return new GeneralViewHolder(content);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A row is filled only when the list has items and the holder is this adapter's
        // GeneralViewHolder; otherwise its views keep what they showed before.
        if (mTrucks != null && mTrucks.size() > 0 && viewHolder instanceof GeneralViewHolder) {
            GeneralViewHolder generalViewHolder = (GeneralViewHolder) viewHolder;
            generalViewHolder.bindContent(mTrucks.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mTrucks.size();
    }

    public void setData(List<Truck> truckList) {
        // The existing list is emptied and refilled rather than replaced, so the caller's list and
        // the adapter stay the same object. notifyDataSetChanged then has every visible row
        // rebound from the new contents.
        mTrucks.clear();
        mTrucks.addAll(truckList);
        notifyDataSetChanged();
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.driver_tv_truck_name)
        TextView truckNameText;
        @BindView(R.id.driver_tv_plate_number)
        TextView plateNumberText;
        @BindView(R.id.driver_tv_driver_name)
        TextView driverNameText;
        @BindView(R.id.driver_tv_truck_type)
        TextView truckTypeText;
        @BindView(R.id.driver_tv_truck_status)
        TextView truckStatus;
        @BindView(R.id.driver_rl_title_container)
        RelativeLayout titleContainer;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so the truck reported matches the data
            // now, not the data at bind time.
            // A row being removed or rebound has no position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            mListener.onRecycleViewItemClick(mTrucks.get(getAdapterPosition()));
        }

        public void bindContent(Truck truck) {
            truckNameText.setText(truck.TruckName);
            plateNumberText.setText(truck.LicensePlateNumber);
            // Only the first entry of TruckUsers is used, so each truck needs at least one. The
            // name is first and last name joined by one space, e.g. first name A and last name B
            // show "A B".
            driverNameText.setText(truck.TruckUsers.get(0).User.FirstName + " " + truck.TruckUsers.get(0).User.LastName);
            truckTypeText.setText(truck.TruckType.TruckTypeName);

            truckStatus.setText(truck.GetStatus());

            // A status equal to "Aktif" is drawn blue and any other status red. Both branches set
            // a colour because a recycled row would otherwise keep the previous truck's colour.
            if (truck.GetStatus().equals("Aktif")) {
                truckStatus.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else {
                truckStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            }

            // Dummy trucks get a blue_new title strip and all others accent, again set on both
            // paths so recycled rows never carry over the old colour.
            if (truck.IsDummy) {
                titleContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue_new));
            } else {
                titleContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.accent));
            }
        }
    }
}
