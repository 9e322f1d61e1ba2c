/*
 * Shows a list of ExpenseGroupDetail records as order rows, each with its remaining quantity,
 * route and a tektok marker, and reports the user's choices to the listeners inherited from
 * BaseRecycleAdapter. The adapter holds the caller's list, and setData refills that list in place.
 * Every row uses one view type, inflated from list_uang_jalan_transfer_order_item. Tapping a row
 * either forwards the detail through the plain item listener or, when a linked tektok child still
 * has at least as much left, shows a toast instead. The cancel button appears only while quantity
 * is left; it opens a confirmation dialog and, on Ya, forwards the detail with the
 * cancel-order-expense click type through the advanced listener.
 */
package biz.fendalio.titan.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.ExpenseGroupDetail;
import biz.fendalio.titan.common.entity.OrderRouteWaypoint;
import biz.fendalio.titan.common.entity.RouteType;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class UangJalanTransferAdapter extends BaseRecycleAdapter {

	private static final int TYPE_GENERIC = 1000;

	private final Context mContext;
	/**
	 * Held by reference, not copied. setData clears and refills this same instance, so the
	 * constructor's list must be non-null and mutable. getItemCount calls size() on it directly.
	 */
	private List<ExpenseGroupDetail> mExpenseGroupDetails;

	public UangJalanTransferAdapter(Context context, List<ExpenseGroupDetail> expenseGroupDetails) {
		mContext = context;
		this.mExpenseGroupDetails = expenseGroupDetails;
	}

	/**
	 * Returns TYPE_GENERIC for every position, whether or not the list has entries.
	 */
	@Override
	public int getItemViewType(int position) {
		int dataSize = 0;
		if (mExpenseGroupDetails != null) {
			dataSize = mExpenseGroupDetails.size();
		}
		if (dataSize > 0) {
			return TYPE_GENERIC;
		}
		return TYPE_GENERIC;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// Only TYPE_GENERIC gets a holder. The row is inflated with attachToRoot false because
		// RecyclerView adds the row itself.
		if (viewType == TYPE_GENERIC) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_uang_jalan_transfer_order_item, parent,
					false);
			return new GeneralViewHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// With a null or empty list, nothing is bound.
		if (mExpenseGroupDetails != null && mExpenseGroupDetails.size() > 0) {
			if (holder instanceof GeneralViewHolder) {
				((GeneralViewHolder) holder).bindContent(mExpenseGroupDetails.get(position));
			}
		}
	}

	@Override
	public int getItemCount() {
		return mExpenseGroupDetails.size();
	}

	/**
	 * The argument must not be the list this adapter already holds: clear runs first, so addAll
	 * would then add nothing and the list would end empty. notifyDataSetChanged then redraws every
	 * row.
	 */
	public void setData(List<ExpenseGroupDetail> expenseGroupDetails) {
		mExpenseGroupDetails.clear();
		mExpenseGroupDetails.addAll(expenseGroupDetails);
		notifyDataSetChanged();
	}

	public class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@BindView(R.id.uang_jalan_transfer_tv_order_number)
		TextView orderNumberText;
		@BindView(R.id.uang_jalan_transfer_tv_order_date)
		TextView orderDateText;
		@BindView(R.id.uang_jalan_transfer_tv_product_type)
		TextView productTypeText;
		@BindView(R.id.uang_jalan_transfer_tv_customer_name)
		TextView customerNameText;
		@BindView(R.id.uang_jalan_transfer_tv_container_type)
		TextView containerTypeText;
		@BindView(R.id.uang_jalan_transfer_tv_unit)
		TextView unitText;
		@BindView(R.id.uang_jalan_transfer_tv_unprocessed_qty)
		TextView qtyLeftText;
		@BindView(R.id.uang_jalan_transfer_tv_route)
		TextView routeText;
		@BindView(R.id.uang_jalan_transfer_tv_tektok_info)
		TextView tektokInfoText;
		@BindView(R.id.uang_jalan_transfer_btn_cancel)
		Button cancelButton;

		public GeneralViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
		}

		public void bindContent(ExpenseGroupDetail expenseGroupDetail) {
			// Computes the remaining quantity. For Quantity 10, QuantityInProgress 3 and
			// QuantityFinished 4, it is 3, so the cancel button shows.
			double qtyLeft = expenseGroupDetail.OrderExpense.Quantity - expenseGroupDetail.OrderExpense.QuantityInProgress - expenseGroupDetail.OrderExpense.QuantityFinished;
			// Reset first because holders are reused: a row that had quantity left would otherwise
			// keep its button visible when rebound to a fully used detail.
			cancelButton.setVisibility(View.GONE);
			if (qtyLeft > 0) {
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						new MaterialDialog.Builder(mContext)
								.title("Pembatalan Sisa Trip")
								.content("Apakah anda yakin ingin membatalkan sisa trip?")
								.positiveText("Ya")
								.negativeText("Tidak")
								.theme(Theme.LIGHT)
								.onPositive(new MaterialDialog.SingleButtonCallback() {
									@Override
									public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
										mAdvancedListener.onAdvancedRecycleViewItemClick(expenseGroupDetail, Constant.ADVANCED_RECYCLE_VIEW_CLICK_TYPE.CANCEL_ORDER_EXPENSE);
									}
								})
								.show();
					}
				});
			}
			orderNumberText.setText(expenseGroupDetail.OrderExpense.Order.OrderNo);
			orderDateText.setText(Utility.formatDate(expenseGroupDetail.OrderExpense.Order.OrderDate));
			productTypeText.setText(expenseGroupDetail.OrderExpense.Order.CustomerRoute.Product.ProductType.ProductTypeName);
			customerNameText.setText(expenseGroupDetail.OrderExpense.Order.Customer.Name);
			containerTypeText.setText(expenseGroupDetail.OrderExpense.OrderDetail.CustomerRoutePrice.ContainerType.ContainerTypeName);
			// Formats the quantity with two decimals and turns dots into commas. Where the default
			// locale formats 2.5 as "2.50", the row shows "2,50".
			qtyLeftText.setText(String.format("%.2f", qtyLeft).replace('.', ','));
			unitText.setText("Sisa " + expenseGroupDetail.OrderExpense.OrderDetail.CustomerRoutePrice.Unit);
			String originName = "";
			String destinationName = "";

			// The names come from the last INTERNAL_START and the last INTERNAL_END waypoint. When
			// neither is present, the route reads " - ".
			for (OrderRouteWaypoint orderRouteWaypoint : expenseGroupDetail.OrderExpense.OrderDetail.OrderRouteWaypoints) {
				if (orderRouteWaypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_START) {
					originName = orderRouteWaypoint.CustomerRouteWaypoint.Name;
				} else if (orderRouteWaypoint.CustomerRouteWaypoint.RouteType == RouteType.INTERNAL_END){
					destinationName = orderRouteWaypoint.CustomerRouteWaypoint.Name;
				}
			}

			routeText.setText(originName + " - " + destinationName);

			// Cleared so that a reused holder does not keep the marker of an earlier row. Any
			// detail with a parent id counts as tektok.
			tektokInfoText.setText("");
			if (expenseGroupDetail.ParentExpenseGroupDetailId != null) {
				tektokInfoText.setText("TEKTOK");
			}
		}

		@Override
		public void onClick(View view) {

			// A row being removed or rebound has no position yet.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			// Looked up by the current position, since the row may have moved since bindContent
			// ran.
			ExpenseGroupDetail expenseGroupDetail = mExpenseGroupDetails.get(getAdapterPosition());
			boolean hasTektok = false;
			double qtyLeftTektok = 0;
			double qtyLeft = expenseGroupDetail.OrderExpense.Quantity - expenseGroupDetail.OrderExpense.QuantityInProgress - expenseGroupDetail.OrderExpense.QuantityFinished;

			// Only a detail without a parent looks for a child: the first one whose
			// ParentExpenseGroupDetailId equals its ExpenseGroupDetailId. A child row never finds
			// one.
			if (expenseGroupDetail.ParentExpenseGroupDetailId == null) {
				for (ExpenseGroupDetail expenseGroupDetail1 : mExpenseGroupDetails) {
					if (expenseGroupDetail1.ParentExpenseGroupDetailId != null && expenseGroupDetail1.ParentExpenseGroupDetailId.equals(expenseGroupDetail.ExpenseGroupDetailId)) {
						hasTektok = true;
						qtyLeftTektok = expenseGroupDetail1.OrderExpense.Quantity - expenseGroupDetail1.OrderExpense.QuantityInProgress - expenseGroupDetail1.OrderExpense.QuantityFinished;
						break;
					}
				}
			}


			// If a parent has 2 left and its child has 2, the toast asks for the tektok trip and
			// no listener runs. If the child has only 1 left, the parent row goes to the listener
			// instead.
			if (hasTektok && qtyLeftTektok >= qtyLeft) {
				Toasty.info(mContext, "Silakan pilih Perjalanan Tektok", Toast.LENGTH_SHORT, true).show();
			} else {
				// A row with nothing left, zero or below, does nothing when tapped.
				if (qtyLeft > 0) {
					mListener.onRecycleViewItemClick(mExpenseGroupDetails.get(getAdapterPosition()));
				}
			}
		}

	}
}
