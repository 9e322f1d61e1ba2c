/*
 * Assigns QRCodeFragment's qrCodeImage from the inflated layout by id and nulls it in unbind. The
 * lookup throws if the view is missing or not an ImageView; calling unbind twice throws
 * IllegalStateException.
 */
package biz.fendalio.titan.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QRCodeFragment_ViewBinding implements Unbinder {
  private QRCodeFragment target;

  @UiThread
  public QRCodeFragment_ViewBinding(QRCodeFragment target, View source) {
    this.target = target;

    target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.qrcode_iv_code, "field 'qrCodeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCodeImage = null;
  }
}
