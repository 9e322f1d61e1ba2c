/*
 * Connects a PiutangAdapter.GeneralViewHolder to the views of its row: the constructor finds five
 * views by id in the row and stores them in the holder's fields, and unbind later clears them. The
 * binding keeps the holder as its target until unbind, which can run only once.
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

public class PiutangAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private PiutangAdapter.GeneralViewHolder target;

  @UiThread
  public PiutangAdapter$GeneralViewHolder_ViewBinding(PiutangAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class,
    // and the quoted text names the field in that message.
    target.kraniNameText = Utils.findRequiredViewAsType(source, R.id.piutang_tv_krani_name, "field 'kraniNameText'", TextView.class);
    target.loanDateText = Utils.findRequiredViewAsType(source, R.id.piutang_tv_loan_date, "field 'loanDateText'", TextView.class);
    target.loanAmountText = Utils.findRequiredViewAsType(source, R.id.piutang_tv_total_amount, "field 'loanAmountText'", TextView.class);
    target.loanStatusText = Utils.findRequiredViewAsType(source, R.id.piutang_tv_received_status, "field 'loanStatusText'", TextView.class);
    target.confirmLoanButton = Utils.findRequiredViewAsType(source, R.id.piutang_btn_confirm, "field 'confirmLoanButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PiutangAdapter.GeneralViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kraniNameText = null;
    target.loanDateText = null;
    target.loanAmountText = null;
    target.loanStatusText = null;
    target.confirmLoanButton = null;
  }
}
