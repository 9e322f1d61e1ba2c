// Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves,
// written for this app. Only the overloads the app calls: error/success/info(Context,
// CharSequence, int duration, boolean withIcon). Each returns a real android.widget.Toast made by
// Toast.makeText with the given text and duration, tinted in the type's colour and, with
// withIcon, showing a framework icon beside the text. The caller still calls show().
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {

    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, ERROR_COLOR, android.R.drawable.ic_dialog_alert);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, SUCCESS_COLOR, android.R.drawable.checkbox_on_background);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, withIcon, INFO_COLOR, android.R.drawable.ic_dialog_info);
    }

    @SuppressWarnings("deprecation") // getView/setColorFilter(int, Mode): the app targets support 28
    private static Toast make(Context context, CharSequence message, int duration, boolean withIcon,
                              int tint, int iconRes) {
        Toast toast = Toast.makeText(context, message, duration);
        // Text toasts of newer targets have no view; then the plain system toast is shown.
        View view = toast.getView();
        if (view != null) {
            Drawable background = view.getBackground();
            if (background != null) {
                background = background.mutate();
                background.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
            } else {
                view.setBackgroundColor(tint);
            }
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) {
                text.setTextColor(Color.WHITE);
                if (withIcon) {
                    text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                    text.setCompoundDrawablePadding(
                            (int) (8 * context.getResources().getDisplayMetrics().density));
                }
            }
        }
        return toast;
    }
}
