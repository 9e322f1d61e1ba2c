// Stand-in for CameraView 1.x (com.otaliastudios.cameraview), a device library (no camera can be
// had here), written for this app. CameraView: a FrameLayout showing a plain dark preview. While
// started (start() until stop()), captureSnapshot() hands every added CameraListener a JPEG of the
// view's size (1x1 at least) filled with the preview colour, posted to the main thread. destroy()
// stops it for good and drops the listeners.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    private static final int PREVIEW_COLOR = 0xFF202020;
    private static final int JPEG_QUALITY = 90;

    private final List<CameraListener> mListeners = new ArrayList<>();
    private boolean mStarted;
    private boolean mDestroyed;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(PREVIEW_COLOR);
    }

    public void start() {
        if (!mDestroyed) mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public void destroy() {
        mStarted = false;
        mDestroyed = true;
        mListeners.clear();
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    /** Takes a picture of the (plain) preview; ignored while the camera is not started. */
    public void captureSnapshot() {
        if (!mStarted) return;
        final byte[] jpeg = solidJpeg(Math.max(1, getWidth()), Math.max(1, getHeight()));
        // Posted to the main looper rather than View.post, so it arrives even if the view is
        // not attached to a window.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<>(mListeners)) {
                    listener.onPictureTaken(jpeg);
                }
            }
        });
    }

    private static byte[] solidJpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PREVIEW_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
