/*
 * Lists expense loans in a RecyclerView, one row per ExpenseLoan, all inflated from the same item
 * layout. The adapter holds the list handed to its constructor. onBindViewHolder passes the loan
 * at each position to the holder's bindContent, which fills the row and wires its confirm button
 * to the inherited mListener. setData refills that same list in place and asks the view to redraw
 * every row.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ExpenseLoan;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class PiutangAdapter extends BaseRecycleAdapter
{
    private final Context mContext;
    private List<ExpenseLoan> mExpenseLoan;
    private static final int TYPE_GENERIC = 1000;

    public PiutangAdapter(Context context, List<ExpenseLoan> expenseLoan)
    {
        this.mContext = context;
        this.mExpenseLoan = expenseLoan;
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
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_piutang_item, parent, false);
                return new GeneralViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A row is bound only when the list has items and the holder is a GeneralViewHolder.
        // onCreateViewHolder always makes a GeneralViewHolder, since every position reports
        // TYPE_GENERIC.
        if(mExpenseLoan != null && mExpenseLoan.size() > 0 && holder instanceof GeneralViewHolder)
        {
            GeneralViewHolder gvh = (GeneralViewHolder) holder;
            gvh.bindContent(mExpenseLoan.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mExpenseLoan.size();
    }

    /**
     * Empties the held list and copies the new items into it, so a list the caller passed to the
     * constructor changes too. Because clear runs before addAll, passing the held list itself
     * leaves it empty.
     */
    public void setData(List<ExpenseLoan> expenseLoans)
    {
        mExpenseLoan.clear();
        mExpenseLoan.addAll(expenseLoans);
        notifyDataSetChanged();
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        @BindView(R.id.piutang_tv_total_amount)
        TextView loanAmountText;

        @BindView(R.id.piutang_tv_received_status)
        TextView loanStatusText;

        @BindView(R.id.piutang_btn_confirm)
        Button confirmLoanButton;

        @BindView(R.id.piutang_tv_krani_name)
        TextView kraniNameText;

        @BindView(R.id.piutang_tv_loan_date)
        TextView loanDateText;

        public GeneralViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);

            //Add click listeners
            itemView.setOnClickListener(this);
        }

        public void bindContent(final ExpenseLoan expenseLoan)
        {
            // A new listener is set on every bind and captures this loan, so a recycled row
            // reports the loan it now shows rather than an earlier one.
            confirmLoanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    mListener.onRecycleViewItemClick(expenseLoan);
                }
            });

            // String concatenation prints a null first or last name as the text null.
            kraniNameText.setText(expenseLoan.MainExpenseGroup.User.FirstName + " " + expenseLoan.MainExpenseGroup.User.LastName);

            loanDateText.setText(Utility.formatDate(expenseLoan.LoanDate));
            loanAmountText.setText(Utility.formatNumericWithCurrency(expenseLoan.Amount));

            // Both branches set the button visibility and the status text, so a recycled row never
            // keeps the previous loan's state. An unpaid loan hides the confirm button, and a paid
            // one shows it.
            if(!expenseLoan.IsPaid)
            {
                confirmLoanButton.setVisibility(View.GONE);
                loanStatusText.setText("Belum Dibayar");
            }
            else
            {
                confirmLoanButton.setVisibility(View.VISIBLE);
                loanStatusText.setText("Menunggu Verifikasi");
            }
        }

        @Override
        public void onClick(View v)
        {
        }
    }
}
