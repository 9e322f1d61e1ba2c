// Stand-in for CameraKit 0.13 (com.wonderkiln.camerakit), a device library (no camera can be had
// here), written for this app. CameraKitEventCallback: receives the result of a camera action.
package com.wonderkiln.camerakit;

public interface CameraKitEventCallback<T> {

    void callback(T event);
}
