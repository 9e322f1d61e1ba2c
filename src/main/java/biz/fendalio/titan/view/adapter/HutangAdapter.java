/*
 * Lists ExpenseLoan records in a RecyclerView, one row per loan, with one view type and one row
 * layout. Each row shows the borrower's name, the loan date, the amount with currency and a
 * payment status. Tapping the row itself does nothing; only the pay button reports its loan to the
 * listener kept by BaseRecycleAdapter. The pay button appears only for unpaid loans. setData
 * refills the list given to the constructor in place and redraws every row.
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

public class HutangAdapter extends BaseRecycleAdapter {
    private static final int TYPE_GENERIC = 1000;

    private final Context mContext;
    private List<ExpenseLoan> mExpenseLoan;

    public HutangAdapter(Context context, List<ExpenseLoan> expenseLoan) {
        mContext = context;
        mExpenseLoan = expenseLoan;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_GENERIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_GENERIC:
                View content = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.list_hutang_item, parent, false);
                return new GeneralViewHolder(content);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Rows are bound only when there is at least one loan and the holder is this adapter's own
        // type.
        if (mExpenseLoan != null && mExpenseLoan.size() > 0 && viewHolder instanceof GeneralViewHolder) {
            GeneralViewHolder generalViewHolder = (GeneralViewHolder) viewHolder;
            generalViewHolder.bindContent(mExpenseLoan.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mExpenseLoan.size();
    }

    public void setData(List<ExpenseLoan> expenseLoans) {
        mExpenseLoan.clear();
        mExpenseLoan.addAll(expenseLoans);
        notifyDataSetChanged();
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.hutang_tv_krani_name)
        TextView kraniNameText;
        @BindView(R.id.hutang_tv_loan_date)
        TextView loanDateText;
        @BindView(R.id.hutang_tv_total_amount)
        TextView loanAmountText;
        @BindView(R.id.hutang_tv_received_status)
        TextView loanStatusText;
        @BindView(R.id.hutang_btn_pay)
        Button payLoanButton;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

        public void bindContent(final ExpenseLoan expenseLoan) {
            // A new listener is set on every bind and captures this loan, replacing the one from
            // the row's previous loan. A recycled row's button therefore reports the loan it shows
            // now.
            payLoanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onRecycleViewItemClick(expenseLoan);
                }
            });

            // The borrower is shown as first name, a space, then last name, so the loan's User has
            // to be set.
            kraniNameText.setText(expenseLoan.User.FirstName + " " + expenseLoan.User.LastName);
            loanDateText.setText(Utility.formatDate(expenseLoan.LoanDate));
            loanAmountText.setText(Utility.formatNumericWithCurrency(expenseLoan.Amount));

            // Unpaid loans show the pay button and "Belum Dibayar". Paid loans hide it with GONE,
            // which also frees its space, and show "Menunggu Verifikasi". Both the visibility and
            // the text are set on each path because a recycled row keeps the last loan's state.
            if (!expenseLoan.IsPaid) {
                payLoanButton.setVisibility(View.VISIBLE);
                loanStatusText.setText("Belum Dibayar");
            } else {
                payLoanButton.setVisibility(View.GONE);
                loanStatusText.setText("Menunggu Verifikasi");
            }
        }
    }
}
