/*
 * Runs the detector on one camera frame off the UI thread and passes a non-null result to a
 * CameraPreview on the UI thread. Unlike CaptureTask, it gives the detector only the raw bytes,
 * with no frame geometry, and sends no broadcast.
 */
package org.velvoro.lib.documentdetector;

import android.os.AsyncTask;

import detection.DetectionResult;
import detection.Detector;

public class DetectionTask extends AsyncTask<byte[], Integer, DetectionResult> {
    int maxDimension = 256;
    private final Detector           processor;
    private boolean cancelled = false;
    private CameraPreview view;
    private float elapsedMs;

    DetectionTask( Detector processor, CameraPreview view ) {
        super();
        this.processor = processor;
        this.view = view;
    }

    protected DetectionResult processFrame(byte[]... args) {

        // Set by onCancelled, and checked only before detection starts.
        if(cancelled)
            return null;

        byte[] data = args[0];

        long lStartTime = System.nanoTime();
        DetectionResult result = null;
        try {
            // Detector exceptions are swallowed, and the null result then makes deliverResult do
            // nothing.
            result = processor.detect(data);
        }catch(java.lang.Exception e){

        }
        long lEndTime = System.nanoTime();
        elapsedMs = (lEndTime - lStartTime) / 1e6f;

        return result;
    }

    protected void deliverResult(DetectionResult result) {
        if(result!=null)
            view.setCaptureResult(result);
    }

    protected void reportProgress(Integer... values) {
    }

    @Override
    protected DetectionResult doInBackground(byte[]... params) {
        return processFrame(params);
    }

    @Override
    protected void onCancelled() {
        cancelled = true;
    }

    @Override
    protected void onPostExecute(DetectionResult detectionResult) {
        deliverResult(detectionResult);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }
}
