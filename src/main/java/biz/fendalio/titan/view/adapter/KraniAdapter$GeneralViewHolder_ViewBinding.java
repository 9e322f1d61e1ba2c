/*
 * Binds the single name TextView of a KraniAdapter row holder by id when constructed and clears it
 * in unbind. unbind can succeed only once, since it drops the target before clearing the field.
 */
package biz.fendalio.titan.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class KraniAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private KraniAdapter.GeneralViewHolder target;

  @UiThread
  public KraniAdapter$GeneralViewHolder_ViewBinding(KraniAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming kraniNameText, if the row has no view with this id or it is not a TextView.
    target.kraniNameText = Utils.findRequiredViewAsType(source, R.id.krani_tv_name, "field 'kraniNameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KraniAdapter.GeneralViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kraniNameText = null;
  }
}
