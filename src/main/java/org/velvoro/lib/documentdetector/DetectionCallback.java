/*
 * Events a camera view reports: a captured image, progress visibility and errors.
 */
package org.velvoro.lib.documentdetector;

public interface DetectionCallback {
    public void onDetected(byte[] data);
    public void showProgress();
    public void hideProgress();
    public void onError(Exception e);

}
