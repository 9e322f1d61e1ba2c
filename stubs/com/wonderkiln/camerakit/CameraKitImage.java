// Stand-in for CameraKit 0.13 (com.wonderkiln.camerakit), a device library (no camera can be had
// here), written for this app. CameraKitImage: a captured image as JPEG bytes.
package com.wonderkiln.camerakit;

public class CameraKitImage {

    private final byte[] mJpeg;

    public CameraKitImage(byte[] jpeg) {
        mJpeg = jpeg;
    }

    public byte[] getJpeg() {
        return mJpeg;
    }
}
