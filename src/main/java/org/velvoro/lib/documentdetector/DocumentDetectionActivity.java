/*
 * Runs the camera step of a scan and returns RESULT_OK once a document image is captured. onResume
 * loads the engine files, builds a camera view and starts detection, and the view then reports
 * through a DetectionCallback. On capture, the callback converts the still image to NV21 and runs
 * the detector on it to get corners. It rotates those by the view's orientation and stores the
 * image and corners in CaptureStore before finishing. Because isCamera2Api returns true, the
 * DocumentDetectorView path is the one taken. Errors show a dialog whose button finishes the
 * activity.
 */
package org.velvoro.lib.documentdetector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import detection.DetectionResult;
import detection.Detector;
import engine.R;
import selfie.engine.SelfieEngine;

public class DocumentDetectionActivity extends Activity {

    /**
     * Camera1 API
     */
    private CameraPreview camera1Detector;
    /**
     * Camera1 callback. It matches the Camera2 one except that it stops detection first and
     * transforms corners with CameraPreview.flipCorners.
     */
    private DetectionCallback camera1Callback = new DetectionCallback() {
        @Override
        public void onDetected(byte[] image) {

            // Stopped first so no more frames are delivered while this image is handled.
            camera1Detector.stopDetection();

            Bitmap lBitmap = BitmapFactory.decodeByteArray(image,0,image.length);
            int width = lBitmap.getWidth();
            int height = lBitmap.getHeight();
            int pixels[] = new int[lBitmap.getWidth() * lBitmap.getHeight()];
            lBitmap.getPixels(pixels, 0, lBitmap.getWidth(), 0, 0, lBitmap.getWidth(), lBitmap.getHeight());
            // NV21 size is one luma byte per pixel plus half as many chroma bytes; for example
            // 1000x800 gives 800,000 + 400,000 = 1,200,000.
            byte[] yuv = new byte[lBitmap.getWidth()*lBitmap.getHeight()*3/2];
            convertRgbToYuv(yuv,pixels, lBitmap.getWidth(), lBitmap.getHeight());
            lBitmap.recycle();

            Detector detector = null;
            try {
                // If the engine is unavailable, the error dialog shows and nothing is stored.
                // Finishing without a result reaches SelfieModule as a cancel.
                detector = SelfieEngine.getEngine().getDetector();
            } catch (Exception e) {
                onError(e);
                return;
            }
            // The detector is sized to the still image, not the camera frame, before detecting on
            // the converted copy.
            detector.setFrameSize(width, height, 256);
            DetectionResult result = detector.detect(yuv);
            float[] corners = result.getCorners(width, height);


            // The centre is half the frame size; for example 1000x800 gives 500 and 400. It is
            // passed to the corner transform.
            int centerX = width /2;
            int centerY = height /2;

            // The original encoded bytes are kept, not the YUV copy; SelfieModule later moves them
            // into EngineConfig.
            CaptureStore.imageBytes = image;

            CaptureStore.corners = CameraPreview.flipCorners(corners, camera1Detector.getOrientation(), centerX , centerY);

            Intent intent = new Intent();
            DocumentDetectionActivity.this.setResult(RESULT_OK, intent);

            SelfieEngine.releaseEngine();
            DocumentDetectionActivity.this.finish();
            Log.e("DocumentDetector", "finish called");
        }

        @Override
        public void showProgress() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideProgress() {
            progressView.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
            // The dialog cannot be dismissed except by its button, which finishes without setting
            // a result here, so the caller sees RESULT_CANCELED.
            AlertDialog.Builder dialog = new AlertDialog.Builder(DocumentDetectionActivity.this);
            dialog.setTitle(R.string.selfie_error_title);
            dialog.setMessage(e.getMessage());
            dialog.setCancelable(false);
            dialog.setNeutralButton(R.string.selfie_error_ok,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DocumentDetectionActivity.this.finish();
                }
            });
            dialog.show();
        }
    };

    /**
     * Camera2 API
     */
    private DocumentDetectorView camera2Detector;
    /**
     * Camera2 callback, used because isCamera2Api returns true. It does not stop detection before
     * handling the image, and it maps corners with DocumentDetectorView.rotatePoints around the
     * image centre.
     */
    private DetectionCallback camera2Callback = new DetectionCallback() {
        @Override
        public void onDetected(byte[] image) {

            Bitmap lBitmap = BitmapFactory.decodeByteArray(image,0,image.length);
            int width = lBitmap.getWidth();
            int height = lBitmap.getHeight();
            int pixels[] = new int[lBitmap.getWidth() * lBitmap.getHeight()];
            lBitmap.getPixels(pixels, 0, lBitmap.getWidth(), 0, 0, lBitmap.getWidth(), lBitmap.getHeight());
            byte[] yuv = new byte[lBitmap.getWidth()*lBitmap.getHeight()*3/2];
            convertRgbToYuv(yuv,pixels, lBitmap.getWidth(), lBitmap.getHeight());
            lBitmap.recycle();

            Detector detector = null;
            try {
                detector = SelfieEngine.getEngine().getDetector();
            } catch (Exception e) {
                onError(e);
                return;
            }
            detector.setFrameSize(width, height, 256);
            DetectionResult result = detector.detect(yuv);
            float[] corners = result.getCorners(width, height);


            int centerX = width /2;
            int centerY = height /2;

            CaptureStore.imageBytes = image;

            CaptureStore.corners = DocumentDetectorView.rotatePoints( corners, camera2Detector.getOrientation(), centerX , centerY);

            Intent intent = new Intent();
            DocumentDetectionActivity.this.setResult(RESULT_OK, intent);

            SelfieEngine.releaseEngine();
            DocumentDetectionActivity.this.finish();
            Log.e("DocumentDetector", "finish called");
        }

        @Override
        public void showProgress() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideProgress() {
            progressView.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(DocumentDetectionActivity.this);
            dialog.setTitle(R.string.selfie_error_title);
            dialog.setMessage(e.getMessage());
            dialog.setCancelable(false);
            dialog.setNeutralButton(R.string.selfie_error_ok,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DocumentDetectionActivity.this.finish();
                }
            });
            dialog.show();
        }
    };


    private View progressView;
    protected FrameLayout cameraContainer;
    private boolean resumed;
    private java.io.File storageDir;

    /**
     * Converts packed ARGB pixels into NV21: a full-resolution Y plane followed by interleaved V
     * and U bytes, with alpha ignored. Integer weights shifted right by 8 give each component.
     * White (255,255,255) gives Y = ((220*255 + 128) >> 8) + 16 = 235 and U = V = 128, and black
     * gives Y = 16.
     */
    public static void convertRgbToYuv(byte[] outputYUV,int[] rgbs, int width, int height) {
        final int frameSize = width * height;
        int yIndex = 0;
        // Chroma bytes start right after the width*height luma bytes.
        int uvIndex = frameSize;
        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                R = (rgbs[index] & 0xff0000) >> 16;
                G = (rgbs[index] & 0xff00) >> 8;
                B = (rgbs[index] & 0xff);

                // well known RGB to YUV algorithm
                Y = ( (  66 * R + 129 * G +  25 * B + 128) >> 8) +  16;
                U = ( ( -38 * R -  74 * G + 112 * B + 128) >> 8) + 128;
                V = ( ( 112 * R -  94 * G -  18 * B + 128) >> 8) + 128;

                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                outputYUV[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // Each component is clamped to 0..255 before being stored as a byte. Chroma is
                // written only on even rows at an even running pixel index; with an even width
                // that is every other column, giving one VU pair per 2x2 block.
                if (j % 2 == 0 && index % 2 == 0) {
                    outputYUV[uvIndex++] = (byte)((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    outputYUV[uvIndex++] = (byte)((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }

                index++;
            }
        }
    }


    /**
     * Fixed to true, so every branch on it here takes the Camera2 path and camera1Detector is
     * never created.
     */
    public boolean isCamera2Api() {
        return true;
    }

    @Override
    public void finish() {
        // Only the Camera1 preview is stopped here; the Camera2 view gets no call before
        // finishing.
        if (!isCamera2Api())
            camera1Detector.stopDetection();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the base call; the layout and camera view are built in onResume, so they are
        // rebuilt on every resume.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // If pausing the engine throws, the camera view is reset or stopped instead.
            SelfieEngine.getEngine().pause();
        }catch(java.lang.Exception e){
            if (isCamera2Api()) {
                camera2Detector.reset();
            } else {
                camera1Detector.stopDetection();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();

        resumed = true;

        // A fixed default country code is used unless the launching intent carries one, and it is
        // passed to loadEngineFiles below.
        String country = "HN";
        if (intent.getStringExtra("com.lorratec.country") != null) {
            country = intent.getStringExtra("com.lorratec.country");
        }

        // Setting the layout again replaces the previous view tree, so each resume adds a fresh
        // camera view.
        setContentView(R.layout.selfie_document_detection);
        progressView = findViewById(R.id.selfie_progress);
        progressView.setVisibility(View.GONE);

        cameraContainer = findViewById(R.id.selfie_camera_container);

        // Load failures are ignored here; the callbacks catch a failing getEngine call and show
        // the error dialog.
        try{
            SelfieEngine.loadEngineFiles(this, country);
        }
        catch(java.lang.Exception e){
        }
        try{
            // Creates a folder on external storage when it is missing, and any failure is ignored.
            java.io.File sd = Environment.getExternalStorageDirectory();
            storageDir = new java.io.File(sd, "A2iA");
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
        catch(java.lang.Exception e){
        }

        if (isCamera2Api()) {
            Log.e("Camera", "Camera2 API");
            camera2Detector = new DocumentDetectorView(this);

            cameraContainer.addView(camera2Detector);
            camera2Detector.setDetectionCallback(camera2Callback);

        } else {
            Log.e("Camera", "Camera1 API");
            camera1Detector = new CameraPreview(this);

            cameraContainer.addView(camera1Detector);
            camera1Detector.setDetectionCallback(camera1Callback);

        }

        try {
            if (isCamera2Api()) {
                // The Camera2 view only gets markReady here. A failure from either start call
                // shows a dialog that returns RESULT_CANCELED.
                camera2Detector.markReady();
            } else {
                camera1Detector.startDetection();
            }
        } catch (Exception e) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(DocumentDetectionActivity.this);
            dialog.setTitle(R.string.selfie_error_title);
            dialog.setMessage(e.getMessage());
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.selfie_error_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // RESULT_CANCELED makes SelfieModule reject the scan with its cancel message.
                    DocumentDetectionActivity.this.setResult(Activity.RESULT_CANCELED);
                    DocumentDetectionActivity.this.finish();
                }
            });
            dialog.show();

        }
    }
}
