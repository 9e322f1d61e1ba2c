/*
 * Shows MainExpenseGroup items in a RecyclerView, one row each, all from the same item layout.
 * onBindViewHolder hands the item at each position to the holder's bindContent, which writes the
 * received status, the entrust notice, the transaction number, date and total, and a list of order
 * numbers into the row. A tap on the whole row is turned back into its item in the holder's
 * onClick, through the shared mMainExpenseGroups list, and passed to the inherited mListener.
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
import biz.fendalio.titan.common.entity.ExpenseGroup;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.MainExpenseGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.List;

/**
 * Shows one row per MainExpenseGroup. The list passed in is kept as given, so setData changes
 * the caller's list as well.
 */
public class UangJalanAdapter extends BaseRecycleAdapter
{
    private final Context mContext;
    private List<MainExpenseGroup> mMainExpenseGroups;
    private static final int TYPE_GENERIC = 1000;

    public UangJalanAdapter(Context context, List<MainExpenseGroup> mainExpenseGroups)
    {
        this.mContext = context;
        this.mMainExpenseGroups = mainExpenseGroups;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every row uses the same layout
        return TYPE_GENERIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType)
        {
            case TYPE_GENERIC:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_uang_jalan_item, parent, false);
                return new GeneralViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding is skipped for an empty list or for a holder of another class.
        // onCreateViewHolder only builds GeneralViewHolder, because getItemViewType always returns
        // TYPE_GENERIC.
        if(mMainExpenseGroups != null && mMainExpenseGroups.size() > 0 && holder instanceof GeneralViewHolder)
        {
            GeneralViewHolder gvh = (GeneralViewHolder) holder;
            gvh.bindContent(mMainExpenseGroups.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mMainExpenseGroups.size();
    }

    /**
     * Because clear runs before addAll, passing the held list itself empties it.
     * notifyDataSetChanged then redraws every row.
     */
    public void setData(List<MainExpenseGroup> mainExpenseGroups)
    {
        mMainExpenseGroups.clear();
        mMainExpenseGroups.addAll(mainExpenseGroups);
        notifyDataSetChanged();
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.uang_jalan_tv_received_status)
        TextView receivedStatusText;

        @BindView(R.id.uang_jalan_cl_titip_container)
        ConstraintLayout titipanContainer;

        @BindView(R.id.uang_jalan_tv_orders)
        TextView ordersText;

        @BindView(R.id.uang_jalan_tv_other_user)
        TextView otherUserText;

        @BindView(R.id.uang_jalan_tv_total_amount)
        TextView totalAmount;

        @BindView(R.id.uang_jalan_tv_transaction_no)
        TextView transactionNoText;

        @BindView(R.id.uang_jalan_tv_transaction_date)
        TextView transactionDate;

        @BindView(R.id.uang_jalan_iv_warning)
        IconicsImageView warningImageView;

        public GeneralViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);

            //Add click listeners
            itemView.setOnClickListener(this);
        }

        public void bindContent(final MainExpenseGroup mainExpenseGroup)
        {
            // The status starts as the not-received text in red and is overwritten when IsReceived
            // is true. Setting it on every bind keeps a recycled holder from showing the previous
            // group's text or colour.
            receivedStatusText.setText("BELUM TERIMA");
            receivedStatusText.setTextColor(mContext.getResources().getColor(R.color.red));

            if(mainExpenseGroup.IsReceived)
            {
                receivedStatusText.setText("SUDAH TERIMA");
                receivedStatusText.setTextColor(mContext.getResources().getColor(R.color.accent));
            }

            // Hidden first for the same recycling reason, and shown again only for entrusted
            // groups.
            titipanContainer.setVisibility(View.GONE);

            if(mainExpenseGroup.IsEntrust)
            {
                titipanContainer.setVisibility(View.VISIBLE);

                // The contact name comes from the first ExpenseGroup only. An entrusted group must
                // have at least one ExpenseGroup with an EntrustUser, or get(0) or the field
                // access throws.
                String entrustUserName = mainExpenseGroup.ExpenseGroups.get(0).EntrustUser.FirstName +
                        " " + mainExpenseGroup.ExpenseGroups.get(0).EntrustUser.LastName;

                otherUserText.setText("Mohon kontak " + entrustUserName + " untuk penerimaan UJ titipan Anda");

                warningImageView.setIcon(new IconicsDrawable(mContext)
                        .icon(FontAwesome.Icon.faw_exclamation_triangle)
                        .colorRes(R.color.yellow));
            }

            transactionNoText.setText(mainExpenseGroup.TransactionNo);
            transactionDate.setText(Utility.formatDate(mainExpenseGroup.TransactionDate));
            totalAmount.setText(Utility.formatNumericWithCurrency(mainExpenseGroup.TotalAmount));

            String orderStr = "";

            // Each ExpenseGroupDetail adds one line with its order number, tagged by its group's
            // flags. IsEntrust is checked before IsLinkedTrip, so a group with both flags gets the
            // Titipan tag. For example, an entrusted group with order A1 followed by a plain group
            // with order B2 gives the lines "A1 (Titipan) " and "B2", each ending in a newline. No
            // groups or no details give empty text.
            for(ExpenseGroup expenseGroup : mainExpenseGroup.ExpenseGroups)
            {
                for(ExpenseGroupDetail expenseGroupDetail : expenseGroup.ExpenseGroupDetails)
                {
                    if(expenseGroup.IsEntrust)
                        orderStr += expenseGroupDetail.OrderExpense.Order.OrderNo + " (Titipan) \n";
                    else if(expenseGroup.IsLinkedTrip)
                        orderStr += expenseGroupDetail.OrderExpense.Order.OrderNo + " (Tektok) \n";
                    else
                        orderStr += expenseGroupDetail.OrderExpense.Order.OrderNo + "\n";
                }
            }

            ordersText.setText(orderStr);
        }

        @Override
        public void onClick(View v)
        {
            // Looks the item up by the holder's current adapter position at click time, so the
            // click follows the row after the list changes.
            // A row being removed or rebound has no position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The item itself, not its position, is sent to the inherited mListener.
            mListener.onRecycleViewItemClick(mMainExpenseGroups.get(getAdapterPosition()));
        }
    }
}
