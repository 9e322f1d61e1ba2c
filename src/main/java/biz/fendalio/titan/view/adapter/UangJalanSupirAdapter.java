/*
 * Lists a driver's tasks one row each, filling a row from a DriverTask's date, total, order number
 * and the user named in its OrderExpense. The adapter keeps the list passed to its constructor,
 * and setData refills that same list in place. A tap on a row hands the task at its current
 * position to mListener.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.DriverTask;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class UangJalanSupirAdapter extends BaseRecycleAdapter{
    private final Context mContext;
    private List<DriverTask>  mDriverTasks;

    private static final int TYPE_GENERIC = 1000;

    public UangJalanSupirAdapter(Context context, List<DriverTask> driverTasks) {
        mContext = context;
        mDriverTasks = driverTasks;
    }

    @Override
    public int getItemViewType(int position) {
        // Always the one view type, so onCreateViewHolder always inflates the supir row layout.
        return TYPE_GENERIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_GENERIC){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_uang_jalan_supir_item, parent, false);
            return new GeneralViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(mDriverTasks != null && mDriverTasks.size() > 0 && viewHolder instanceof GeneralViewHolder){
            GeneralViewHolder generalViewHolder = (GeneralViewHolder)viewHolder;
            generalViewHolder.bindContent(mDriverTasks.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDriverTasks.size();
    }

    public void setData(List<DriverTask> data){
        // Refills the caller's list instead of swapping the reference, so both sides keep seeing
        // the same contents.
        mDriverTasks.clear();
        mDriverTasks.addAll(data);
        UangJalanSupirAdapter.this.notifyDataSetChanged();
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.uang_jalan_tv_received_status) TextView receivedStatusText;
        @BindView(R.id.uang_jalan_cl_titip_container) ConstraintLayout titipanContainer;
        @BindView(R.id.uang_jalan_tv_orders) TextView ordersText;
        @BindView(R.id.uang_jalan_tv_other_user) TextView otherUserText;
        @BindView(R.id.uang_jalan_tv_total_amount) TextView totalAmount;
        @BindView(R.id.uang_jalan_tv_transaction_no) TextView transactionNoText;
        @BindView(R.id.uang_jalan_tv_transaction_date) TextView transactionDate;

        /**
         * Status text, its colour and the container's visibility are set the same way for every
         * task, and the transaction number is always cleared. As a result, nothing of a previous
         * task survives in those views on a reused row.
         */
        public void bindContent(DriverTask driverTask){
            receivedStatusText.setText("SUDAH TERIMA");
            receivedStatusText.setTextColor(mContext.getResources().getColor(R.color.accent));
            titipanContainer.setVisibility(View.VISIBLE);
            // OrderExpense, its User and Order are read without null checks. The name joins first
            // and last name with one space, so first name A and last name B give "A B".
            String userName = driverTask.OrderExpense.User.FirstName + " " + driverTask.OrderExpense.User.LastName;
            otherUserText.setText("Mohon kontak " + userName +  " untuk penerimaan UJ Anda");
            transactionNoText.setText("");
            transactionDate.setText(Utility.formatDate(driverTask.TaskDate));
            totalAmount.setText(Utility.formatNumericWithCurrency(driverTask.TotalAmount));
            ordersText.setText(driverTask.Order.OrderNo);
        }

        public GeneralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it indexes the current list.
            // A row being removed or rebound has no position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The task comes from the list as it stands at click time, not from what was bound, so
            // it follows setData.
            mListener.onRecycleViewItemClick(mDriverTasks.get(getAdapterPosition()));
        }
    }
}
