/*
 * Shows OrderDocumentFeeAdditional items as editable rows and writes every edit straight back into
 * the fee objects. onCreateViewHolder inflates a single row layout. GeneralViewHolder.bindContent
 * wires a date picker, a fee-type dialog, amount and description watchers, the image and a remove
 * button to one fee. The adapter keeps the caller's list itself, so edits, setData and removeAt
 * all change that list. Image clicks go to the advanced listener from BaseRecycleAdapter, and a
 * PAYLOAD_IMAGE change refreshes only the row's image.
 */
package biz.fendalio.titan.view.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.FeeType;
import biz.fendalio.titan.common.entity.OrderDocumentFeeAdditional;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.List;

public class DocumentAdditionalFeeAdapter extends BaseRecycleAdapter {

    /**
     * A payload equal to this string makes onBindViewHolder reload only the row's image.
     */
    public static final String PAYLOAD_IMAGE = "PAYLOAD_IMAGE";

    /**
     * This is the only view type, since getItemViewType returns it for every row. As a result
     * onCreateViewHolder always takes the inflate branch and never returns null.
     */
    private static final int TYPE_GENERIC = 1000;

    private final Context mContext;
    private List<OrderDocumentFeeAdditional> mOrderDocumentFeeAdditionals;
    private List<FeeType> mNonDocumentFeeTypes;

    /**
     * Both lists are kept by reference, not copied. setData, removeAt and the row editors
     * therefore change the caller's fee list, and the fee-type dialog reads feeTypes as it stands
     * when it opens.
     */
    public DocumentAdditionalFeeAdapter(Context context,
                                        List<OrderDocumentFeeAdditional> orderDocumentFees,
                                        List<FeeType> feeTypes) {

        mContext = context;
        mOrderDocumentFeeAdditionals = orderDocumentFees;
        mNonDocumentFeeTypes = feeTypes;
    }

    @Override
    public int getItemViewType(int position) {

        return TYPE_GENERIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_GENERIC)
        {
            // Passing attachToRoot false leaves adding the row to RecyclerView.
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_document_additional_item, parent, false);

            holder = new GeneralViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null or empty list leaves nothing to bind.
        if (mOrderDocumentFeeAdditionals == null || mOrderDocumentFeeAdditionals.size() <= 0)
            return;

        if (holder instanceof GeneralViewHolder)
        {
            ((GeneralViewHolder) holder).bindContent(mOrderDocumentFeeAdditionals.get(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        // A non-empty payload list means a partial update. Only PAYLOAD_IMAGE is acted on: it
        // reloads the image without touching fields or listeners, and other payload objects are
        // ignored. With no payloads, super runs the two-argument onBindViewHolder for a full bind.
        if (!payloads.isEmpty()) {

            OrderDocumentFeeAdditional orderDocumentFeeAdditional = mOrderDocumentFeeAdditionals.get(position);

            for (Object o : payloads) {

                if (o.equals(PAYLOAD_IMAGE))
                {
                    // With no base64 content the image already shown stays, whereas a full bind
                    // shows the placeholder.
                    if (!TextUtils.isEmpty(orderDocumentFeeAdditional.DocumentContentString64)) {

                        Glide.with(mContext)
                                .load(Utility.toByteFromBase64(orderDocumentFeeAdditional.DocumentContentString64))
                                .into(((GeneralViewHolder) holder).expenseImage);
                    }
                }
            }
        }
        else {
            super.onBindViewHolder( holder, position, payloads );
        }
    }

    @Override
    public int getItemCount() {

        // The list must be non-null here; an empty list gives zero rows.
        return mOrderDocumentFeeAdditionals.size();
    }

    /**
     * Empties and refills the adapter's own list, which is the caller's constructor list, then
     * redraws every row.
     */
    public void setData(List<OrderDocumentFeeAdditional> orderDocumentFees) {

        mOrderDocumentFeeAdditionals.clear();
        mOrderDocumentFeeAdditionals.addAll(orderDocumentFees);

        notifyDataSetChanged();
    }

    /**
     * Removes the fee from the shared list and animates the removal. The range update then rebinds
     * every row below it. For example, with five rows, removeAt(1) leaves four and rebinds
     * positions 1 to 3, that is 4 − 1 = 3 rows.
     */
    public void removeAt(int position) {

        mOrderDocumentFeeAdditionals.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mOrderDocumentFeeAdditionals.size() - position);
    }

    /**
     * An inner class, not a static one, so it can use its adapter's mContext,
     * mNonDocumentFeeTypes, mAdvancedListener and removeAt.
     */
    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.upload_document_item_et_transaction_date) EditText transactionDateEditText;
        @BindView(R.id.upload_document_item_et_fee_type) EditText feeTypeEditText;
        @BindView(R.id.upload_document_item_et_amount) EditText amountText;
        @BindView(R.id.upload_document_item_et_description) EditText descriptionText;
        @BindView(R.id.upload_document_item_iv_expense) ImageView expenseImage;
        @BindView(R.id.upload_document_iv_remove_expense) ImageView removeExpenseImage;
        // The watchers of the fee bound last, taken off when the row is bound to another fee.
        TextWatcher amountWatcher;
        TextWatcher descriptionWatcher;

        public GeneralViewHolder(View itemView) {

            super(itemView);
            // The fields are bound here, before any bindContent call uses them.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Wires each field to the given fee and then fills the fields from it. TransactionDate
         * must be non-null for Calendar.setTime. The watchers are attached before the fields are
         * filled, so the setText calls below also run them and write the displayed text back into
         * the fee. The previous fee's watchers are taken off first.
         */
        public void bindContent(final OrderDocumentFeeAdditional orderDocumentFeeAdditional) {

            // Seeded from the fee's date so the picker opens on it. It is created anew on each
            // bind and shared by the listeners below.
            final Calendar myCalendar = Calendar.getInstance();
            myCalendar.setTime(orderDocumentFeeAdditional.TransactionDate);

            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    // Only year, month and day change; the time of day from the original date
                    // stays.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // The fee is updated first, and then the field shows the new date through
                    // Utility.formatDate.
                    orderDocumentFeeAdditional.TransactionDate = myCalendar.getTime();
                    transactionDateEditText.setText(Utility.formatDate(orderDocumentFeeAdditional.TransactionDate));
                }

            };

            this.transactionDateEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker opens at the calendar's current value. After a pick that value is
                    // the picked date, because both closures share myCalendar.
                    new DatePickerDialog(mContext, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            this.expenseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row only reports the fee and the click type; what happens to the image
                    // is up to the advanced listener.
                    mAdvancedListener.onAdvancedRecycleViewItemClick(orderDocumentFeeAdditional, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.ADDITIONAL_EXPENSE_IMAGE);
                }
            });

            this.feeTypeEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog lists mNonDocumentFeeTypes in order with nothing preselected
                    // (-1), so which indexes straight into that list.
                    new MaterialDialog.Builder(mContext)
                            .title("Jenis Biaya")
                            .theme(Theme.LIGHT)
                            .items(mNonDocumentFeeTypes)
                            .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {

                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                    FeeType feeType = mNonDocumentFeeTypes.get(which);
                                    // The field shows feeType.toString(), the same text that
                                    // binding sets.
                                    feeTypeEditText.setText(feeType.toString());

                                    // The fee keeps the FeeType object taken from the list itself.
                                    orderDocumentFeeAdditional.FeeType = feeType;

                                    return true;
                                }
                            })
                            .show();
                }
            });

            // Without this, a recycled row would go on writing amount edits into the fee it showed
            // before as well.
            this.amountText.removeTextChangedListener(amountWatcher);
            amountWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Text with no digit yet, such as "", "-", "." or "-.", all normal while
                    // typing, counts as 0. Other text goes to Double.valueOf: "1." gives 1.0 and
                    // "-.5" gives -0.5.
                    if (!s.toString().matches(".*\\d.*"))
                    {
                        orderDocumentFeeAdditional.Amount = 0d;
                    } else
                    {
                        orderDocumentFeeAdditional.Amount = Double.valueOf(s.toString());
                    }
                }
            };
            this.amountText.addTextChangedListener(amountWatcher);

            this.descriptionText.removeTextChangedListener(descriptionWatcher);
            descriptionWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The whole text is stored on every change, so Description always matches the
                    // field.
                    orderDocumentFeeAdditional.Description = s.toString();
                }
            };
            this.descriptionText.addTextChangedListener(descriptionWatcher);

            this.expenseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mAdvancedListener.onAdvancedRecycleViewItemClick(orderDocumentFeeAdditional, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.ADDITIONAL_EXPENSE_IMAGE);
                }
            });

            //set data
            transactionDateEditText.setText(Utility.formatDate(orderDocumentFeeAdditional.TransactionDate));
            // The amount watcher is already attached, so this text is parsed straight back into
            // Amount. formatDouble's output therefore has to be text that Double.valueOf accepts.
            amountText.setText(Utility.formatDouble(orderDocumentFeeAdditional.Amount));
            // TextView treats null text as empty, and the watcher then writes "" back, so a null
            // Description becomes "".
            descriptionText.setText(orderDocumentFeeAdditional.Description);

            // Stays -1 when the fee has no FeeType or when no entry in the list matches.
            int indexOf = -1;

            if (orderDocumentFeeAdditional.FeeType != null)
            {
                for (int i = 0; i < mNonDocumentFeeTypes.size(); i++) {

                    // Entries are matched by FeeTypeId, not by object identity, so a FeeType
                    // loaded apart from the list still finds its entry. Each entry in the list
                    // needs a non-null FeeTypeId.
                    if (mNonDocumentFeeTypes.get(i).FeeTypeId.equals(orderDocumentFeeAdditional.FeeType.FeeTypeId)) {

                        indexOf = i;
                        break;
                    }
                }
            }

            // With no match the field is cleared, so a recycled row never keeps the type of the
            // fee it showed before.
            if (indexOf >= 0)
                feeTypeEditText.setText(mNonDocumentFeeTypes.get(indexOf).toString());
            else
                feeTypeEditText.setText("");

            // The image loads only when base64 content is present. Otherwise the row shows the
            // placeholder, not a photo of the fee it showed before.
            if (!TextUtils.isEmpty(orderDocumentFeeAdditional.DocumentContentString64)) {

                Glide.with(mContext)
                        .load(Utility.toByteFromBase64(orderDocumentFeeAdditional.DocumentContentString64))
                        .into(expenseImage);
            } else {
                Glide.with(mContext).load(R.drawable.no_image).into(expenseImage);
            }

            removeExpenseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition is read at click time, so the row's current position is
                    // removed, not the position it was bound at.
                    // A row being removed or rebound has no position yet.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // removeAt also shrinks the list the caller passed in, which drops this fee
                    // from it.
                    removeAt(getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View v) {
        }
    }

}
