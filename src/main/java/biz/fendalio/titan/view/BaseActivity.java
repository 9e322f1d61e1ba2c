/*
 * Shows an indeterminate progress bar under the app bar and flattens the app bar while it shows.
 * onCreate finds the progress container and the app bar in the subclass's layout. showProgressBar
 * and hideProgressBar then toggle the bar and, on Lollipop and later, the app bar's elevation.
 */
package biz.fendalio.titan.view;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;

import biz.fendalio.titan.R;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class BaseActivity extends RxAppCompatActivity {

    AppBarLayout mAppBarLayout;

    LinearLayout mMaterialProgressBar;

    /**
     * Subclasses must set their layout before this runs, because both lookups search the current
     * content view. If a layout lacks either id, that field stays null and the show and hide
     * methods do nothing.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMaterialProgressBar = (LinearLayout) findViewById(R.id.material_progressbar);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
    }

    public void showProgressBar() {
        if (mMaterialProgressBar != null && mAppBarLayout != null) {
            mMaterialProgressBar.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The empty state set matches every view state, so the app bar animates to
                // elevation 0 and stays flat whatever its state.
                StateListAnimator sla = new StateListAnimator();
                sla.addState(
                        new int[] {},
                        ObjectAnimator.ofFloat(mAppBarLayout, "elevation", 0));
                mAppBarLayout.setStateListAnimator(sla);
            }
        }
    }

    public void hideProgressBar() {
        if (mMaterialProgressBar != null && mAppBarLayout != null) {
            mMaterialProgressBar.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StateListAnimator sla = new StateListAnimator();
                // Elevation is set in pixels, so 4 dp is scaled by the screen density; a density
                // of 2.0 gives 4 × 2.0 = 8 px.
                sla.addState(
                        new int[] {},
                        ObjectAnimator.ofFloat(mAppBarLayout, "elevation", 4 * getResources().getDisplayMetrics().density));
                mAppBarLayout.setStateListAnimator(sla);
            }
        }
    }
}
