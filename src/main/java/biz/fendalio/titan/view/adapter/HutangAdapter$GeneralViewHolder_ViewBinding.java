/*
 * Attaches a HutangAdapter row holder to the five views of its row, four texts and the pay button,
 * by id lookup in the constructor. unbind detaches them again, and the holder is kept as target
 * only between those two calls.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HutangAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private HutangAdapter.GeneralViewHolder target;

  @UiThread
  public HutangAdapter$GeneralViewHolder_ViewBinding(HutangAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // If the row lacks this id or the view is not of the requested type, the lookup throws with
    // the quoted field name in its message.
    target.kraniNameText = Utils.findRequiredViewAsType(source, R.id.hutang_tv_krani_name, "field 'kraniNameText'", TextView.class);
    target.loanDateText = Utils.findRequiredViewAsType(source, R.id.hutang_tv_loan_date, "field 'loanDateText'", TextView.class);
    target.loanAmountText = Utils.findRequiredViewAsType(source, R.id.hutang_tv_total_amount, "field 'loanAmountText'", TextView.class);
    target.loanStatusText = Utils.findRequiredViewAsType(source, R.id.hutang_tv_received_status, "field 'loanStatusText'", TextView.class);
    target.payLoanButton = Utils.findRequiredViewAsType(source, R.id.hutang_btn_pay, "field 'payLoanButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HutangAdapter.GeneralViewHolder target = this.target;
    // unbind works once: the first call drops the target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from keeping references to the row's views after unbind.
    target.kraniNameText = null;
    target.loanDateText = null;
    target.loanAmountText = null;
    target.loanStatusText = null;
    target.payLoanButton = null;
  }
}
