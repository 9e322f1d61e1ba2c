/*
 * Shows a driver task's additional fees as editable rows and writes each edit straight back into
 * the fee object the row is bound to. The adapter keeps the list passed to its constructor and
 * changes it in place through setData and removeAt, so the caller sees those changes. Each
 * bindContent call wires a date picker, a fee type chooser backed by mFeeTypes, three text
 * watchers and image clicks to one fee. Watchers from an earlier bind are detached first, because
 * holders are reused between fees. Amount edits and photo taps go on to mAdvancedListener, and the
 * partial bind refreshes only the photo when PAYLOAD_IMAGE arrives.
 */
package biz.fendalio.titan.view.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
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
import biz.fendalio.titan.common.entity.DriverTaskAdditionalFee;
import biz.fendalio.titan.common.entity.FeeType;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.List;

public class UangJalanAdditionalFeeAdapter  extends BaseRecycleAdapter {

    private final Context mContext;
    private List<DriverTaskAdditionalFee> mDriverTaskAdditionalFees;
    /**
     * Choices offered by the fee type dialog. The dialog's selected index is used directly as an
     * index into this list, so its order must not change while a dialog is open.
     */
    private List<FeeType> mFeeTypes;

    /**
     * The only view type getItemViewType returns, so onCreateViewHolder always takes the inflating
     * branch.
     */
    private static final int TYPE_GENERIC = 1000;
    /**
     * Payload value that makes the three-argument onBindViewHolder reload only the row's photo.
     */
    public static final String PAYLOAD_IMAGE = "PAYLOAD_IMAGE";

    public UangJalanAdditionalFeeAdapter(Context context, List<DriverTaskAdditionalFee> driverTaskAdditionalFees, List<FeeType> feeTypes) {
        mContext = context;
        mDriverTaskAdditionalFees = driverTaskAdditionalFees;
        mFeeTypes = feeTypes;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_GENERIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_GENERIC){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_uang_jalan_additional_item, parent, false);
            return new GeneralViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(mDriverTaskAdditionalFees != null && mDriverTaskAdditionalFees.size() > 0 && viewHolder instanceof GeneralViewHolder){
            GeneralViewHolder generalViewHolder = (GeneralViewHolder)viewHolder;
            generalViewHolder.bindContent(mDriverTaskAdditionalFees.get(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With payloads the full bind is skipped. Only PAYLOAD_IMAGE is acted on and any other
        // payload is ignored. An empty ImageContent leaves the current picture in place rather
        // than showing the placeholder.
        if(!payloads.isEmpty()){
            DriverTaskAdditionalFee additionalTransactionItem = mDriverTaskAdditionalFees.get(position);
            for (Object payload: payloads) {
                if(payload.equals(PAYLOAD_IMAGE)){
                    if(!TextUtils.isEmpty(additionalTransactionItem.ImageContent)){
                        // The stored image string is turned into bytes by
                        // Utility.toByteFromBase64, and Glide loads those bytes into the row's
                        // photo view.
                        Glide.with(mContext).load(Utility.toByteFromBase64(additionalTransactionItem.ImageContent)).into(((GeneralViewHolder)holder).expenseImage);
                    }
                }
            }
        } else{
            // No payloads means a full rebind, handled by the base adapter's implementation.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the live list, so a removal through removeAt shrinks the count immediately.
        return mDriverTaskAdditionalFees.size();
    }

    public void setData(List<DriverTaskAdditionalFee> data){
        // Clears and refills the constructor's list rather than replacing the reference, so the
        // caller's list reflects the new data.
        mDriverTaskAdditionalFees.clear();
        mDriverTaskAdditionalFees.addAll(data);
        UangJalanAdditionalFeeAdapter.this.notifyDataSetChanged();
    }

    public void removeAt(int position) {
        mDriverTaskAdditionalFees.remove(position);
        UangJalanAdditionalFeeAdapter.this.notifyItemRemoved(position);
        // Rows after the removed one each moved down by one and are rebound. Example: with 5 fees,
        // removeAt(1) leaves 4 and marks positions 1 to 3 changed (start 1, count 4 - 1 = 3).
        UangJalanAdditionalFeeAdapter.this.notifyItemRangeChanged(position, mDriverTaskAdditionalFees.size() - position);
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.upload_uang_jalan_item_et_transaction_date) EditText transactionDateEditText;
        @BindView(R.id.upload_uang_jalan_item_et_fee_type) EditText feeTypeEditText;
        @BindView(R.id.upload_uang_jalan_item_et_no_surat_jalan) EditText suratJalanNoEditText;
        @BindView(R.id.upload_uang_jalan_item_til_no_surat_jalan) TextInputLayout suratJalanNoTil;
        @BindView(R.id.upload_uang_jalan_item_et_amount) EditText amountText;
        @BindView(R.id.upload_uang_jalan_item_et_description) EditText descriptionText;
        @BindView(R.id.upload_uang_jalan_item_iv_expense) ImageView expenseImage;
        // The watchers of the fee bound last, taken off when the row is bound to another fee.
        TextWatcher suratJalanNoWatcher;
        TextWatcher amountWatcher;
        TextWatcher descriptionWatcher;
        @BindView(R.id.upload_document_iv_remove_expense) ImageView removeExpenseImage;

        /**
         * Binds one fee to this row. The listeners built here capture driverTaskAdditionalFee, so
         * until the row is bound again every edit, date pick and fee choice lands on that object.
         */
        public void bindContent(final DriverTaskAdditionalFee driverTaskAdditionalFee){
            // A fresh Calendar per bind is seeded with the fee's date. The picker therefore opens
            // on the stored date, and the time of day is kept when only year, month and day
            // change.
            final Calendar myCalendar = Calendar.getInstance();
            myCalendar.setTime(driverTaskAdditionalFee.TransactionDate);
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    // DatePicker and Calendar both count months from 0, so the month passes
                    // through unchanged: picking 5 March gives monthOfYear 2 and Calendar.MONTH 2.
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    driverTaskAdditionalFee.TransactionDate = myCalendar.getTime();
                    transactionDateEditText.setText(Utility.formatDate(driverTaskAdditionalFee.TransactionDate));
                }
            };

            transactionDateEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DatePickerDialog(mContext, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            feeTypeEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(mContext)
                            .title("Jenis Biaya")
                            .theme(Theme.LIGHT)
                            .items(mFeeTypes)
                            .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    FeeType feeType = mFeeTypes.get(which);
                                    feeTypeEditText.setText(feeType.toString());
                                    driverTaskAdditionalFee.FeeType = feeType;
                                    return true;
                                }
                            })
                            .show();
                }
            });

            expenseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo tap is not handled here: the fee and the ADDITIONAL_EXPENSE_IMAGE
                    // type are handed to mAdvancedListener.
                    mAdvancedListener.onAdvancedRecycleViewItemClick(driverTaskAdditionalFee, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.ADDITIONAL_EXPENSE_IMAGE);
                }
            });
            suratJalanNoEditText.removeTextChangedListener(suratJalanNoWatcher);
            suratJalanNoWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // pass
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // pass
                }

                @Override
                public void afterTextChanged(Editable s) {
                    driverTaskAdditionalFee.SuratJalanNo = s.toString();
                }
            };
            suratJalanNoEditText.addTextChangedListener(suratJalanNoWatcher);

            amountText.removeTextChangedListener(amountWatcher);
            amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // pass
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // pass
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text with no digit yet, such as an empty field, a lone minus sign or a
                    // point, counts as 0 and is not parsed.
                    if(s.toString().matches(".*\\d.*")){
                        driverTaskAdditionalFee.Amount = Double.valueOf(s.toString());
                    } else {
                        driverTaskAdditionalFee.Amount = 0d;
                    }
                    // Every change is reported after Amount has been updated, including a cleared
                    // field that sets 0, so the listener can read the new value from the fee.
                    mAdvancedListener.onAdvancedRecycleViewItemClick(driverTaskAdditionalFee, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.AMOUNT_ADDITIONAL_EXPENSE_CHANGE);
                }
            };
            amountText.addTextChangedListener(amountWatcher);

            descriptionText.removeTextChangedListener(descriptionWatcher);
            descriptionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // pass
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // pass
                }

                @Override
                public void afterTextChanged(Editable s) {
                    driverTaskAdditionalFee.Description = s.toString();
                }
            };
            descriptionText.addTextChangedListener(descriptionWatcher);

            // The watchers attached above are already live, so these setText calls run them.
            // SuratJalanNo, Amount and Description are rewritten from the text just shown, and the
            // amount listener is notified on every bind.
            transactionDateEditText.setText(Utility.formatDate(driverTaskAdditionalFee.TransactionDate));
            // The fixed message is shown as the layout's error text on every bind, whatever the
            // field holds.
            suratJalanNoTil.setError("Kosongkan Jika No Sama");
            amountText.setText(Utility.formatDouble(driverTaskAdditionalFee.Amount));
            descriptionText.setText(driverTaskAdditionalFee.Description);
            suratJalanNoEditText.setText(driverTaskAdditionalFee.SuratJalanNo);
            // Looks up the stored fee type by FeeTypeId rather than by reference, so an equal type
            // from another list still matches. The first match wins, and a null FeeType or no
            // match leaves -1 and an empty field.
            int feeTypeIndex = -1;
            if(driverTaskAdditionalFee.FeeType != null) {
                for (int i = 0; i < mFeeTypes.size(); i++) {
                    if (mFeeTypes.get(i).FeeTypeId.equals(driverTaskAdditionalFee.FeeType.FeeTypeId)) {
                        feeTypeIndex = i;
                        break;
                    }
                }
            }

            if(feeTypeIndex >= 0){
                feeTypeEditText.setText(mFeeTypes.get(feeTypeIndex).toString());
            } else{
                feeTypeEditText.setText("");
            }

            if(!TextUtils.isEmpty(driverTaskAdditionalFee.ImageContent)) {
                Glide.with(mContext).load(Utility.toByteFromBase64(driverTaskAdditionalFee.ImageContent)).into(expenseImage);
            } else {
                // A recycled row shows the placeholder, not the photo of the fee it showed before.
                Glide.with(mContext).load(R.drawable.no_image).into(expenseImage);
            }

            removeExpenseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects earlier removals.
                    // A row being removed or rebound has no position yet.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // removeAt changes the shared list and notifies the adapter, so the remove
                    // icon drops the fee itself, not just its row.
                    removeAt(getAdapterPosition());
                }
            });
        }

        /**
         * Views are bound once per holder, while bindContent only swaps listeners and text when
         * the holder is reused.
         */
        public GeneralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Whole-row clicks go to onClick below, which takes no action.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
