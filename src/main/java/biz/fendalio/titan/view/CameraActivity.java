/*
 * Previews the camera, captures a JPEG and lets the user keep it or retake it. Tapping capture
 * requests an image. Its callback switches from the capture container to the preview container and
 * arms OK to save the bytes through Utility.saveFile. The saved name then goes back to the caller
 * as the "fileName" extra with RESULT_OK, while cancel returns to capture mode. The camera is
 * configured and started on each resume and stopped on pause.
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
import com.wonderkiln.camerakit.CameraKitEventCallback;
import com.wonderkiln.camerakit.CameraKitImage;
import com.wonderkiln.camerakit.CameraView;

import es.dmoral.toasty.Toasty;

public class CameraActivity extends BaseActivity {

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
        // The layout is set and bound before super.onCreate so that BaseActivity finds its
        // progress bar and app bar in this content view.
        setupView();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // JPEG quality 70 is applied on every resume, just before start, so it is in effect for
        // any capture made while the activity is visible.
        cameraView.setJpegQuality(70);

        cameraView.start();
    }

    @Override
    protected void onPause() {
        // The camera stops before super.onPause runs, the reverse of onResume, where super runs
        // first.
        cameraView.stop();

        super.onPause();
    }

    private void setupView() {
        setContentView(R.layout.activity_camera);

        ButterKnife.bind(this);

        // The screen opens in capture mode with the preview hidden.
        captureContainer.setVisibility(View.VISIBLE);
        previewContainer.setVisibility(View.GONE);

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.captureImage(new CameraKitEventCallback<CameraKitImage>() {
                    @Override
                    public void callback(CameraKitImage cameraKitImage) {
                        // The JPEG bytes are copied into a final local so the UI runnable and the
                        // OK listener below can both use them.
                        final byte[] jpeg = cameraKitImage.getJpeg();
                        // runOnUiThread runs the view changes at once on the UI thread and queues
                        // them from any other thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                captureContainer.setVisibility(View.GONE);
                                previewContainer.setVisibility(View.VISIBLE);

                                Glide.with(CameraActivity.this).load(jpeg).into(previewImage);

                                // A fresh OK listener is set on every capture, so OK always saves
                                // the latest image's bytes.
                                previewOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            String fileName = Utility.saveFile(CameraActivity.this, jpeg);
                                            Intent resultIntent = new Intent();
                                            resultIntent.putExtra("fileName", fileName);
                                            setResult(Activity.RESULT_OK, resultIntent);
                                            finish();
                                        }
                                        catch(Exception ex) {
                                            // On a save failure the activity stays open with no
                                            // result set and shows the exception message as an
                                            // error toast.
                                            Toasty.error(CameraActivity.this, ex.getMessage(), Toast.LENGTH_SHORT, true).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        previewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only toggles the containers. The shown image and the armed OK listener
                // remain until the next capture.
                captureContainer.setVisibility(View.VISIBLE);
                previewContainer.setVisibility(View.GONE);
            }
        });
    }
}
