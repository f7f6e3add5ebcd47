/*
 * Runs the detector on one camera frame off the UI thread and gives a non-null result to a
 * DocumentDetectorView on the UI thread. The frame's second-plane size and strides are fixed at
 * construction and passed with each frame, while its width and height come from the detector. Each
 * delivered result is followed by a media scanner broadcast naming the external storage directory.
 * Cancellation, a null frame or a detector exception all yield null, and a null result delivers
 * nothing.
 */
package org.velvoro.lib.documentdetector;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import detection.DetectionResult;
import detection.Detector;

public class CaptureTask extends AsyncTask<byte[], Integer, DetectionResult> {
    int maxDimension = 256;
    private final Detector           processor;
    private boolean cancelled = false;
    private DocumentDetectorView view;
    private int secondPlaneSize;
    private float elapsedMs;
    private int chromaRowStride,rowStride,chromaPixelStride;

    CaptureTask( Detector processor, DocumentDetectorView view
                 , int secondPlaneSize, int rowStride, int chromaRowStride, int chromaPixelStride) {
        super();
        this.processor = processor;
        this.view = view;
        this.secondPlaneSize = secondPlaneSize;
        this.rowStride = rowStride;
        this.chromaRowStride = chromaRowStride;
        this.chromaPixelStride = chromaPixelStride;
    }

    protected DetectionResult processFrame(byte[]... args) {

        // Set by onCancelled, and checked only before detection starts.
        if(cancelled)
            return null;

        byte[] data = args[0];
        if(data == null)
            return null;

        long lStartTime = System.nanoTime();
        DetectionResult result = null;
        try {
            // Exceptions from the detector are swallowed, leaving result null.
            result = processor.detectInFrame(data, secondPlaneSize, processor.getFrameWidth(), processor.getFrameHeight(), rowStride, chromaRowStride, chromaPixelStride);
        }catch(java.lang.Exception e){

        }
        long lEndTime = System.nanoTime();
        // Converts nanoseconds to milliseconds; for example 2,500,000 ns gives 2.5.
        elapsedMs = (lEndTime - lStartTime) / 1e6f;

        return result;
    }

    protected void deliverCaptureResult(DetectionResult result) {
        if(result!=null) {
            view.setCaptureResult(result);
            Context context = view.getContext();
            context.sendBroadcast(new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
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
        deliverCaptureResult(detectionResult);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }
}
