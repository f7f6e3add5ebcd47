/*
 * Runs the manager's camera initialization while holding the manager's camera access lock, so it
 * cannot overlap other code that synchronizes on that same lock object.
 */
package ixrerex.camerax;

import com.ixrerex.camerax.CameraXManager;

public final class CameraInitRunnable implements Runnable {

    public final CameraXManager manager;

    public CameraInitRunnable(CameraXManager cameraXManager) {
        this.manager = cameraXManager;
    }

    @Override
    public final void run() {
        synchronized (this.manager.cameraAccessLock) {
            manager.initCamera();
        }
    }

}
