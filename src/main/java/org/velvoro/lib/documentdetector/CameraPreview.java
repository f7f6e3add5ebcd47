/*
 * Shows a live back-camera preview, runs document detection on its frames, draws the detected
 * outline on top and takes a full picture on its own once a detected document nearly fills the
 * frame. startDetection opens and configures the camera, records previewSize and
 * displayOrientation, and installs the frame callback. onPreviewFrame builds the detector lazily
 * and keeps at most one DetectionTask running. setCaptureResult stores each result, recomputes
 * inBounds, redraws, drives the progress hints and starts a capture, whose JPEG reaches the
 * DetectionCallback in onPictureTaken. stopDetection, also run when the surface is destroyed,
 * releases the camera and drops the detector and task.
 */
package org.velvoro.lib.documentdetector;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Iterator;
import java.util.List;

import detection.DetectionResult;
import detection.Detector;
import engine.R;
import selfie.engine.SelfieEngine;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback, Camera.PictureCallback {

    private Paint paint;
    private Detector detector;
    /**
     * Fraction of the preview width or height allowed as margin on each side in checkInBounds; any
     * value outside (0, 1) makes every result count as in bounds.
     */
    private float tolerance = 0.1f;
    /**
     * True from the moment a picture is requested until onPictureTaken runs or the request throws,
     * so repeated in-bounds results do not start a second capture.
     */
    private boolean capturing;
    private Activity activity;
    /**
     * Gates frame processing in onPreviewFrame and decides whether surfaceChanged reinstalls the
     * preview callback.
     */
    private boolean running;
    private SurfaceHolder previewHolder;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Holds the result that triggered the most recent capture request.
     */
    private DetectionResult pendingResult;
    private Camera.Size previewSize;
    /**
     * Degrees passed to Camera.setDisplayOrientation; onDraw divides it by 90 to get the 0 to 3
     * value that flipCorners expects.
     */
    private int displayOrientation;
    private int displayRotation;
    private boolean inBounds;
    private DetectionTask detectionTask;
    /**
     * The preview buffer most recently handed to a detection task.
     */
    private byte[] lastFrame;
    private Camera.CameraInfo cameraInfo;
    private DetectionResult lastResult;
    private int outOfBoundsColor;
    private boolean drawFailBoxes = true;
    private int failColor = Color.RED;
    private DetectionCallback detectionCallback;
    private boolean drawSuccessBoxes = true;
    private int successColor = Color.GREEN;
    private int strokeWidth;
    /**
     * Set in getCameraInstance; when false, setCaptureResult takes the picture without an
     * autofocus pass.
     */
    private boolean autoFocusSupported;

    /**
     * Each value maps to a pair of drawSuccessBoxes and drawFailBoxes flags in
     * setDrawingBoxesMode.
     */
    public enum DrawingBoxesMode {
        NONE,
        ONLY_SUCCESS,
        ALL
    }

    public CameraPreview(Activity activity) {
        super(activity);

        paint = new Paint();
        outOfBoundsColor = Color.YELLOW;
        this.activity = activity;
        // Stroke in pixels for success outlines; failed detections are drawn at half this width.
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.selfie_primary_id_stroke_width);
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        previewHolder = getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Sets inBounds from the bounding box of lastResult's corners in preview pixels, so lastResult
     * and previewSize must both be set before it runs.
     */
    private void checkInBounds() {

        if(tolerance <= 0 || tolerance >= 1) {
            inBounds = true;
            return;
        }

        inBounds = false;
        float[] corners = this.lastResult.getCorners(previewSize.width, previewSize.height);

        float xMin = minCoord(corners[0], corners[2], corners[4], corners[6]);
        float yMin = minCoord(corners[1], corners[3], corners[5], corners[7]);
        float xMax = maxCoord(corners[0], corners[2], corners[4], corners[6]);
        float yMax = maxCoord(corners[1], corners[3], corners[5], corners[7]);

        float previewWidth = previewSize.width;
        float previewHeight = previewSize.height;

        // In bounds when both horizontal margins, or both vertical margins, are under tolerance;
        // e.g. a 1280x720 preview at 0.1 gives limits of 128 and 72, so xMin 100 and xMax 1200
        // pass with margins 100 and 80.
        if( xMin < previewWidth * tolerance && previewWidth - xMax < previewWidth * tolerance
                || yMin < previewHeight * tolerance && previewHeight - yMax < previewHeight * tolerance) {

            inBounds = true;
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static float maxCoord(float c1, float c2, float c3, float c4) {
        return Math.max(Math.max(Math.max(c1, c2), c3), c4);
    }

    @SuppressWarnings("SameParameterValue")
    private static float minCoord(float c1, float c2, float c3, float c4) {
        return Math.min(Math.min(Math.min(c1, c2), c3), c4);
    }

    /**
     * Mirrors the corners in place and returns the same array. The caller passes half the canvas
     * size, so width * 2 - x gives canvasWidth - x. Only orientation values 2 and 3 mirror (quarter
     * turns, as Surface.ROTATION_180 and ROTATION_270). Any other value returns the corners
     * unchanged.
     */
    public static float[] flipCorners(float[] corners, int displayOrientation, int width, int height) {

        // Mirrors each corner point around the center (width, height)
        switch (displayOrientation){
            case Surface.ROTATION_270:
            case Surface.ROTATION_180:
                for (int i = 0; i < corners.length - 1; i+=2 ){
                    // With a 1080-wide canvas the caller passes 540, so x = 100 becomes 1080 - 100
                    // = 980.
                    corners[i] = width * 2 - corners[i];
                    corners[i+1] = height * 2 - corners[i+1];
                }
                break;
            default:
                break;
        }

        return corners;
    }

    private void releaseCamera(){
        if (camera != null){
            // The preview callback is detached first so no frame is delivered for a camera that is
            // being released; any exception is swallowed.
            try {
                //Detach callbacks releasing.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();        // release the camera for other applications
            } catch (Exception e){
                //safe release, no action needed
            }
            // Cleared even after a failed release so the next startDetection opens a fresh camera.
            camera = null;
        }
    }

    /**
     * Checked in priority order: continuous picture focus is preferred over single autofocus.
     */
    private static final String[] AUTO_FOCUS_MODES = {
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
            Camera.Parameters.FOCUS_MODE_AUTO
    };

    /**
     * A safe way to get an instance of the Camera object.
     */
    private Camera getCameraInstance(){
        Camera c = null;
        // Any failure of Camera.open leaves c null, which is returned to the caller.
        try {
            // attempt to get a Camera instance
            c = Camera.open();
            try {

                // apply auto focus
                Camera.Parameters param = c.getParameters();
                List<String> focusModes = param.getSupportedFocusModes();
                // The label lets the first match end both loops, so when a device lists both modes
                // continuous picture wins.
                focusSearch:
                for (String mode : AUTO_FOCUS_MODES) {
                    for (String aFocusMode : focusModes) {
                        if (aFocusMode.equalsIgnoreCase(mode)) {
                            param.setFocusMode(aFocusMode);
                            autoFocusSupported = true;
                            break focusSearch;
                        }
                    }
                }

                c.setParameters(param);

            } catch(Exception ignore) {
                // Reached if reading or applying the parameters throws, which also undoes a true
                // set just before setParameters failed.
                autoFocusSupported = false;
            }
            try {

                // use automatic flash
                Camera.Parameters cp = c.getParameters();
                List<String> flashModes = cp.getSupportedFlashModes();
                // The list can be null on cameras without flash, in which case the parameters are
                // written back unchanged.
                if(flashModes != null) {
                    for (String aFlashMode : flashModes) {
                        if (aFlashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
                            cp.setFlashMode(aFlashMode);
                            break;
                        }
                    }
                }
                c.setParameters(cp);

            } catch(Exception ignore) {
            }
            try {
                Camera.Parameters parameters = c.getParameters();
                Camera.Size bestSize = null;

                List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
                for (Camera.Size size : sizeList) {
                    Log.i("DocCamPreview", String.format("size available %d by %d", size.width, size.height));
                    // A size replaces the current pick if it is wider and at least 4:3 wide, or if
                    // it has 7,500,000 pixels or more; the last such match in the list wins, e.g.
                    // 4000x3000 then 1920x1080 ends on 1920x1080 because it is wider-than-4:3
                    // fails but 12M pixels kept 4000x3000 only until a later qualifying size.
                    if (bestSize == null || size.width > bestSize.width && size.width * 3 >= size.height * 4 || size.width * size.height >= 7500000) {
                        bestSize = size;
                    }
                }
                Log.e("DocCamPreview", String.format("size choose %d by %d", bestSize.width, bestSize.height));

                parameters.setPictureSize(bestSize.width, bestSize.height);
                c.setParameters(parameters);
            }catch(Exception e2) {
            }
        }catch (Exception e){
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Returns the largest size whose width/height ratio lies strictly within 0.1 of desiredRatio
     * and whose area is under 7,500,000; e.g. at 1.333, 2592x1944 (5.0M) beats 1600x1200, while
     * 3264x2448 (8.0M) and 1920x1080 (ratio 1.78) are skipped.
     */
    protected Camera.Size pickPictureSize(float desiredRatio, List supportedSizes){
        Camera.Size bestSize = null;
        final double STRETCH=0.1;
        for (Iterator iterator = supportedSizes.iterator(); iterator.hasNext();) {
            Camera.Size size = (Camera.Size) iterator.next();
            float aspect_ratio = (float)size.width / (float)size.height;
            // Strictly greater area means the first of two equal-area sizes is kept.
            if (aspect_ratio > (desiredRatio - STRETCH) && aspect_ratio < (desiredRatio + STRETCH))
                if (size.width * size.height > (bestSize != null ? bestSize.width * bestSize.height : 0) && size.width * size.height < 7500000)
                    bestSize = size;
        }
        // Thrown when no size matches; startDetection does not catch it.
        if (bestSize == null)
            throw new IllegalArgumentException("not size match with the desired ratio of "+desiredRatio);
        return bestSize;
    }

    public void startDetection() {
        // Set before the camera is opened, so running is already true even if opening fails below.
        this.running = true;
        if( camera == null ) {
            try {
                // Create an instance of Camera
                camera = getCameraInstance();
                // If getCameraInstance returned null this call throws, and the catch reports it
                // through onError and returns.
                camera.setPreviewDisplay(previewHolder);
            } catch (Exception e) {
                Log.e("DocCamPreview", "Error setting camera preview: " + e.getMessage());
                if(detectionCallback != null) {
                    detectionCallback.onError(e);
                }
                return;
            }
        }

        // Display rotation is one of the Surface.ROTATION_* constants, mapped to degrees below.
        displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        cameraInfo = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
        // Combine the display rotation with the camera sensor orientation

        int angle;
        switch (displayRotation) {
            case Surface.ROTATION_0: angle = 0; break;
            case Surface.ROTATION_90: angle = 90; break;
            case Surface.ROTATION_180: angle = 180; break;
            case Surface.ROTATION_270: angle = 270; break;
            default: angle = 0; break;
        }

        // Sensor orientation minus display angle, kept in 0..359; e.g. sensor 90 gives 90 at
        // ROTATION_0, 0 at ROTATION_90 and 180 at ROTATION_270.
        displayOrientation = (cameraInfo.orientation - angle + 360) % 360;

        camera.setDisplayOrientation(displayOrientation);

        camera.startPreview();

        // Read after the preview starts; checkInBounds and detector initialization both depend on
        // this size.
        previewSize = camera.getParameters().getPreviewSize();

        float previewRatio = (float) previewSize.width / previewSize.height;
        Camera.Size bestSize = camera.getParameters().getPictureSize();
        Camera.Parameters params = camera.getParameters();
        // Replaces the picture size chosen in getCameraInstance with one matching the preview's
        // ratio; an exception here leaves the preview running without the frame callback.
        bestSize = pickPictureSize(previewRatio, params.getSupportedPictureSizes());
        params.setPictureSize(bestSize.width, bestSize.height);
        camera.setParameters(params);

        // Installed last so frames only arrive once previewSize and the picture size are set.
        camera.setPreviewCallback(this);
    }

    public int getOrientation() {

        return displayRotation;
    }

    public void stopDetection() {
        // The callback is added only in the constructor, so after this call the view receives no
        // further surface events.
        this.getHolder().removeCallback(this);
        releaseCamera();
        this.running = false;
        // Only a RUNNING task is cancelled, and cancel(false) lets its background work finish.
        if(detectionTask != null && detectionTask.getStatus() == AsyncTask.Status.RUNNING) {
            detectionTask.cancel(false);
            detectionTask = null;
        }
        // Dropped so the next onPreviewFrame fetches and initializes a detector again.
        detector = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half sizes, because flipCorners mirrors with width * 2 - x.
        int width = canvas.getWidth() / 2;
        int height = canvas.getHeight() / 2;

        // View alpha runs 0 to 1, so 0.5 becomes 127 after truncation.
        paint.setAlpha((int) (this.getAlpha() * 255));

        // Local copy so the null check and getCorners use the same result even if setCaptureResult
        // replaces lastResult meanwhile.
        DetectionResult currentResult = lastResult;

        if(currentResult != null) {

            float[] corners = currentResult.getCorners(canvas.getWidth(), canvas.getHeight());

            if(this.lastResult.isDetected()) {

                if(drawSuccessBoxes) {

                 if(inBounds) {
                        paint.setColor(successColor);
                    } else {
                        paint.setColor(outOfBoundsColor);
                    }

                    paint.setStrokeWidth(strokeWidth);

                    // drawLines reads the array as separate segments of four floats; with
                    // displayOrientation 180 the value 2 mirrors every point through the canvas
                    // center.
                    canvas.drawLines(flipCorners(corners, displayOrientation / 90, width, height), paint);
                }
            } else {

                if(drawFailBoxes) {

                    paint.setColor(failColor);
                    // Integer division, so a stroke of 5 becomes 2.
                    paint.setStrokeWidth(strokeWidth / 2);

                    canvas.drawLines(flipCorners(corners, displayOrientation / 90, width, height), paint);
                }
            }
        }
    }

    /**
     * Registered as the JPEG callback of takePicture, so data holds the encoded picture; clearing
     * capturing allows the next capture.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        capturing = false;

        if(detectionCallback != null) {
            detectionCallback.onDetected(data);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while stopped are ignored.
        if(running) {
            if(detector == null) {
                try {
                    detector = SelfieEngine.getEngine().getDetector();
                    // Uses previewSize from startDetection; a failure stops detection and reports
                    // the exception instead of retrying on each frame.
                    detector.initialize(previewSize.width, previewSize.height, 256);
                } catch (Exception e) {
                    stopDetection();
                    if(detectionCallback != null) {
                        detectionCallback.onError(e);
                    }
                    return;
                }
            }

            // At most one task runs at a time; frames arriving while it works are dropped rather
            // than queued.
            if(detectionTask == null || detectionTask.getStatus() == AsyncTask.Status.FINISHED) {
                Log.d("DocCamPreview", this.toString());
                detectionTask = new DetectionTask(detector, this);
                detectionTask.execute(data);
                this.lastFrame = data;
            }
        }
    }

    /**
     * Applies one detection result: updates the drawn outline and inBounds, then chooses between
     * capturing, showing progress and hiding progress.
     */
    protected void setCaptureResult(DetectionResult detectionResult) {

        // Only schedules a redraw, so onDraw sees lastResult as assigned below.
        this.invalidate();

        this.lastResult = detectionResult;

        // Runs even without a callback, since onDraw uses inBounds to pick the success or
        // out-of-bounds colour.
        checkInBounds();

        if(detectionCallback != null) {

            // Check the callbacks for picture taking
            if (inBounds && detectionResult.isDetected()) {

                detectionCallback.hideProgress();

                this.pendingResult = detectionResult;
                // Capture the image
                try {
                    // A capture already in flight suppresses new ones until onPictureTaken resets
                    // the flag.
                    if (!capturing) {
                        capturing = true;
                        if(autoFocusSupported) {
                            camera.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    // The picture is taken whether or not focusing succeeded.
                                    if (success) {
                                        camera.takePicture(null, null, CameraPreview.this);
                                    } else {
                                        camera.takePicture(null, null, CameraPreview.this);
                                    }
                                }
                            });
                        } else {
                            camera.takePicture(null, null, CameraPreview.this);
                        }
                    }
                } catch (Exception e) {
                    // No picture is on its way, so a later result may try again.
                    capturing = false;
                }
            } else if (!inBounds && detectionResult.isDetected()) {
                // A document is found but does not fill the frame enough yet.
                detectionCallback.showProgress();
            } else {
                detectionCallback.hideProgress();
            }
        }
    }

    public void setDetectionCallback(DetectionCallback detectionCallback) {
        this.detectionCallback = detectionCallback;
    }

    /**
     * Unknown values leave both flags unchanged; a null mode throws on the switch.
     */
    public void setDrawingBoxesMode(DrawingBoxesMode mode) {

        switch(mode) {

            case ALL: {
                drawSuccessBoxes = true;
                drawFailBoxes = true;
                break;
            }

            case ONLY_SUCCESS: {
                drawSuccessBoxes = true;
                drawFailBoxes = false;
                break;
            }

            case NONE: {
                drawSuccessBoxes = false;
                drawFailBoxes = false;
                break;
            }

            default:
        }
    }

    public void setFailColor(int failColor) {
        this.failColor = failColor;
    }

    public void setSuccessColor(int successColor) {
        this.successColor = successColor;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Restart the preview on the current surface after it changes.

        if (previewHolder.getSurface() == null){
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // Exceptions are ignored, e.g. when the preview was not running.
            camera.stopPreview();
        } catch (Exception e) {
        }

        // start preview with new settings
        try {
            camera.setPreviewDisplay(previewHolder);
            camera.startPreview();
            // The frame callback is only restored while detecting, so a stopped view does not
            // resume processing.
            if(running) {
                camera.setPreviewCallback(this);
            }

        } catch (Exception e){
            Log.e("DocCamPreview", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        // SurfaceView skips onDraw by default; this enables it so the outline can be drawn.
        setWillNotDraw(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface releases the camera and detection state.
        stopDetection();
    }
}
