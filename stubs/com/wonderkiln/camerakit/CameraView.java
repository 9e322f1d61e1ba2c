// Stand-in for CameraKit 0.13 (com.wonderkiln.camerakit), a device library (no camera can be had
// here), written for this app. CameraView: a FrameLayout showing a plain dark preview. While
// started (start() until stop()), captureImage() hands its callback a CameraKitImage holding a
// JPEG of the view's size (1x1 at least) filled with the preview colour, compressed at the
// setJpegQuality quality and posted to the main thread.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

public class CameraView extends FrameLayout {

    private static final int PREVIEW_COLOR = 0xFF202020;

    private int mJpegQuality = 100;
    private boolean mStarted;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PREVIEW_COLOR);
    }

    /** JPEG quality of captured images, 0..100. */
    public void setJpegQuality(int quality) {
        mJpegQuality = Math.max(0, Math.min(100, quality));
    }

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    /** Captures an image of the (plain) preview; ignored while the camera is not started. */
    public void captureImage(final CameraKitEventCallback<CameraKitImage> callback) {
        if (!mStarted || callback == null) return;
        final CameraKitImage image = new CameraKitImage(
                solidJpeg(Math.max(1, getWidth()), Math.max(1, getHeight()), mJpegQuality));
        // Posted to the main looper rather than View.post, so it arrives even if the view is
        // not attached to a window.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callback(image);
            }
        });
    }

    private static byte[] solidJpeg(int width, int height, int quality) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PREVIEW_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
