// Stand-in for CameraView 1.x (com.otaliastudios.cameraview), a device library (no camera can be
// had here), written for this app. CameraListener: receives captured pictures as JPEG bytes.
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    /** Called on the main thread with the JPEG bytes of a captured picture. */
    public void onPictureTaken(byte[] jpeg) {
    }
}
