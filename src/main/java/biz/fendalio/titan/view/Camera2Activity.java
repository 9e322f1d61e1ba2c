/*
 * Shows a live camera, takes a snapshot and previews it so the user can keep it or retake it. A
 * capture hides the capture container and shows the preview container. OK saves the bytes through
 * Utility.saveFile and returns the name to the caller as the "fileName" extra with RESULT_OK.
 * Cancel swaps back to capture mode. The camera view starts in onResume, stops in onPause and is
 * released in onDestroy.
 */
package biz.fendalio.titan.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mikepenz.iconics.view.IconicsButton;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;

import es.dmoral.toasty.Toasty;

public class Camera2Activity extends BaseActivity {

    @BindView(R.id.camera)
    CameraView cameraView;

    @BindView(R.id.camera_btn_capture_container)
    RelativeLayout captureButton;

    @BindView(R.id.camera_capture_container)
    RelativeLayout captureContainer;

    @BindView(R.id.camera_preview_container)
    RelativeLayout previewContainer;

    @BindView(R.id.camera_image_preview)
    ImageView previewImage;

    @BindView(R.id.camera_preview_button_cancel)
    IconicsButton previewCancel;

    @BindView(R.id.camera_preview_button_ok)
    IconicsButton previewOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and view bindings are set up before super.onCreate so that BaseActivity's
        // lookups find the progress bar and app bar in this content view.
        setupView();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        cameraView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        cameraView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cameraView.destroy();
    }

    private void setupView() {
        setContentView(R.layout.activity_camera2);

        ButterKnife.bind(this);

        // The screen starts in capture mode with the preview hidden.
        captureContainer.setVisibility(View.VISIBLE);
        previewContainer.setVisibility(View.GONE);

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.captureSnapshot();
            }
        });

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(final byte[] picture) {
                // View changes go through runOnUiThread, which runs them at once when already on
                // the UI thread and queues them otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        captureContainer.setVisibility(View.GONE);
                        previewContainer.setVisibility(View.VISIBLE);

                        Glide.with(Camera2Activity.this).load(picture).into(previewImage);

                        // Each capture replaces the OK listener, so OK saves the bytes of the most
                        // recent picture.
                        previewOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String fileName = Utility.saveFile(Camera2Activity.this, picture);
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("fileName", fileName);
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    finish();
                                }
                                catch(Exception ex) {
                                    // If saving throws, the activity stays open, sets no result
                                    // and shows the exception message in an error toast.
                                    Toasty.error(Camera2Activity.this, ex.getMessage(), Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        });
                    }
                });
            }
        });

        previewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only swaps the containers back. The previous picture and its OK listener
                // stay in place until the next capture replaces them.
                captureContainer.setVisibility(View.VISIBLE);
                previewContainer.setVisibility(View.GONE);
            }
        });
    }
}
