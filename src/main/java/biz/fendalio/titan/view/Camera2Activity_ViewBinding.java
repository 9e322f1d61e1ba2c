/*
 * Binds Camera2Activity's annotated view fields to views found by id and clears them again. The
 * one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches a view the caller supplies. unbind nulls every bound field and can succeed only once
 * per binding.
 */
package biz.fendalio.titan.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import biz.fendalio.titan.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikepenz.iconics.view.IconicsButton;
import com.otaliastudios.cameraview.CameraView;

public class Camera2Activity_ViewBinding implements Unbinder {
    private Camera2Activity target;

    @UiThread
    public Camera2Activity_ViewBinding(Camera2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Camera2Activity_ViewBinding(Camera2Activity target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has a different type, and the message
        // names the field. Any layout used with this activity must keep these ids and view types.
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", CameraView.class);
        target.captureButton = Utils.findRequiredViewAsType(source, R.id.camera_btn_capture_container, "field 'captureButton'", RelativeLayout.class);
        target.captureContainer = Utils.findRequiredViewAsType(source, R.id.camera_capture_container, "field 'captureContainer'", RelativeLayout.class);
        target.previewContainer = Utils.findRequiredViewAsType(source, R.id.camera_preview_container, "field 'previewContainer'", RelativeLayout.class);
        target.previewImage = Utils.findRequiredViewAsType(source, R.id.camera_image_preview, "field 'previewImage'", ImageView.class);
        target.previewCancel = Utils.findRequiredViewAsType(source, R.id.camera_preview_button_cancel, "field 'previewCancel'", IconicsButton.class);
        target.previewOk = Utils.findRequiredViewAsType(source, R.id.camera_preview_button_ok, "field 'previewOk'", IconicsButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Camera2Activity target = this.target;
        // A second call throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so this binding stops referencing the activity even
        // though the fields are nulled through a local copy.
        this.target = null;

        target.cameraView = null;
        target.captureButton = null;
        target.captureContainer = null;
        target.previewContainer = null;
        target.previewImage = null;
        target.previewCancel = null;
        target.previewOk = null;
    }
}
