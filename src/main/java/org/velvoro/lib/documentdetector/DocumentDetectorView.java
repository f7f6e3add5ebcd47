/*
 * Finds a back-facing camera and streams its preview to this view's surface while YUV frames go to
 * an analysis reader. Each frame is run through a Detector in an AsyncTask, and the detected
 * outline is drawn over the preview. Startup takes two steps: surfaceCreated clears the camera
 * choice, the first surfaceChanged picks the camera, sizes and readers, and a later surfaceChanged
 * opens the device. The device callback then builds the preview session. When a result handed to
 * setCaptureResult is valid and in frame, the preview session is replaced by a one-shot
 * still-capture session, and its JPEG bytes go to the static DetectionCallback.
 */
package org.velvoro.lib.documentdetector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import detection.DetectionResult;
import detection.Detector;
import engine.R;
import selfie.engine.SelfieEngine;

public class DocumentDetectorView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Camera device and session callbacks and the JPEG picture listener run on this thread; it is
	 * started only in the constructor and stopped by closeCamera.
	 */
	private Handler backgroundHandler;
	private HandlerThread backgroundThread;
	private CameraManager cameraManager;
	private ImageReader pictureReader;
	private ImageReader analysisReader;
	private String cameraId;
	/**
	 * Set after the open attempt in surfaceChanged and cleared by surfaceCreated, so a device is
	 * opened at most once per surface lifetime.
	 */
	private boolean cameraOpening;
	/**
	 * Chosen by chooseOptimalSize; it is also the JPEG size, the fixed surface size and the pixel
	 * space updateInFrame measures margins in.
	 */
	private Size previewSize;
	/**
	 * The smallest YUV output size; it sizes both the analysis reader and the detector's init
	 * call.
	 */
	private Size detectionSize;
	private final SurfaceHolder holder;
	private Handler mainHandler;
	private CameraCaptureSession captureSession;
	private CameraDevice cameraDevice;
	/**
	 * Gates the analysis listener; markReady sets it and reset clears it.
	 */
	private boolean ready;
	private Paint paint = new Paint();
	/**
	 * Latest result from setCaptureResult, read by onDraw and updateInFrame.
	 */
	private DetectionResult currentResult;
	private int successColor = Color.GREEN;
	private int warnColor = Color.YELLOW;
	private int failColor = Color.RED;
	private Activity activity;
	/**
	 * Fraction of the preview width or height used as the edge margin in updateInFrame; a value
	 * outside the open range 0 to 1 makes every result count as in frame.
	 */
	private float borderThreshold = 0.1f;
	private boolean drawSuccessBoxes = true;
	private boolean drawFailBoxes = true;
	private boolean inFrame;
	/**
	 * Pixel width of a valid outline; the fail outline uses half of it.
	 */
	private int strokeWidth;
	/**
	 * setCaptureResult sets it before calling restartDetectionSession, which clears it again at
	 * its start.
	 */
	private boolean detectionRunning;
	/**
	 * Static, so it is shared by every instance and readable from the static PictureDispatcher.
	 */
	private static DetectionCallback detectionCallback;

	// Rotation used when drawing the detected outline
	private int drawRotation;

	private int displayRotation;

	/**
	 * Rebuilt by whichever session's onConfigured runs last.
	 */
	private CaptureRequest.Builder previewRequestBuilder;

	/**
	 * At most one task runs at a time; the analysis listener skips frames until this one is
	 * finished.
	 */
	private CaptureTask detectionTask;
	/**
	 * Created lazily on the first ready frame; reset nulls it so a later frame creates a fresh
	 * one.
	 */
	private Detector processor;
	/**
	 * Outputs of the current session: the preview surface plus either the analysis reader or the
	 * JPEG reader.
	 */
	private List outputSurfaces;

	/**
	 * Only sets up threads and handlers; the camera itself is driven by the holder callbacks
	 * registered here.
	 */
	public DocumentDetectorView(Activity activity) {
		super(activity);
		this.activity = activity;
		strokeWidth = getResources().getDimensionPixelSize(R.dimen.selfie_primary_id_stroke_width);
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
		backgroundThread = new HandlerThread("background");
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper());
		mainHandler = new Handler(activity.getMainLooper());
	}

	/**
	 * Runs on backgroundHandler because openCamera is given that handler.
	 */
	final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
		@Override
		public void onDisconnected(CameraDevice device) {
			Log.e("DDM2", "Camera was disconnected");
		}

		@Override
		public void onError(CameraDevice device, int error) {
			Log.e("DDM2", "State error on device '" + device.getId() + "': code " + error);
		}

		@Override
		public void onOpened(CameraDevice camera) {
			Log.e("DDM2", "Successfully opened camera");
			cameraDevice = camera;
			try {
				// A session can only target surfaces it was created with, so the analysis reader
				// must be listed here for the preview request to feed it.
				outputSurfaces = Arrays.asList(holder.getSurface(), analysisReader.getSurface());
				camera.createCaptureSession(outputSurfaces, previewSessionCallback, backgroundHandler);
			} catch (CameraAccessException e) {
				Log.e("DDM2", "Failed to create a capture session", e);
			}
		}
	};

	final CameraCaptureSession.StateCallback previewSessionCallback = new CameraCaptureSession.StateCallback() {
		@Override
		public void onClosed(CameraCaptureSession session) {
			captureSession = null;
			Log.e("DDM2", "Camera session closed.");
		}

		@Override
		public void onConfigureFailed(CameraCaptureSession session) {
			Log.e("DDM2", "Configuration error on device '" + (cameraDevice != null ? cameraDevice.getId() : "unknown") + "'");
		}

		@Override
		public void onConfigured(CameraCaptureSession session) {
			// The session may finish configuring after closeCamera has cleared the device.
			if (cameraDevice == null) {
				Log.e("DDM2", "CameraDevice is null or closed.");
				return;
			}
			Log.e("DDM2", "Finished configuring camera outputs");
			captureSession = session;
			SurfaceHolder holder = getHolder();

			if (holder == null || !holder.getSurface().isValid()) {
				Log.e("DDM2", "Holder didn't exist or is not valid when trying to formulate preview request");
				return;
			}
			try {
				previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
				previewRequestBuilder.addTarget(holder.getSurface());
				previewRequestBuilder.addTarget(analysisReader.getSurface());
				CaptureRequest request = previewRequestBuilder.build();
				try {
					// With no capture listener, the null handler is never used; frames flow
					// continuously to both the preview surface and the analysis reader.
					session.setRepeatingRequest(request, null, null);
				} catch (CameraAccessException e) {
					Log.e("DDM2", "Failed to make repeating preview request", e);
				}
			} catch (CameraAccessException e) {
				Log.e("DDM2", "Failed to build preview request", e);
			}
		}
	};
	/**
	 * Used only after restartDetectionSession; it sends a single still capture to the preview
	 * surface and the JPEG reader.
	 */
	final CameraCaptureSession.StateCallback detectionSessionCallback = new CameraCaptureSession.StateCallback() {
		@Override
		public void onClosed(CameraCaptureSession session) {
			captureSession = null;
		}

		@Override
		public void onConfigureFailed(CameraCaptureSession session) {
			Log.e("DDM2", "Configuration error on device '" + cameraDevice.getId());
		}

		@Override
		public void onConfigured(CameraCaptureSession session) {
			if (cameraDevice == null) {
				Log.e("DDM2", "CameraDevice is null or closed.");
				return;
			}
			Log.e("DDM2", "Finished configuring camera outputs");
			captureSession = session;
			SurfaceHolder holder = getHolder();

			if (holder != null) {
				Log.e("DDM2", "mDetectionSession ok");
				try {
					previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
					previewRequestBuilder.addTarget(holder.getSurface());
					previewRequestBuilder.addTarget(pictureReader.getSurface());
					CaptureRequest request = previewRequestBuilder.build();
					try {
						// One-shot capture; the JPEG arrives in pictureListener.
						session.capture(request, null, null);
					} catch (CameraAccessException e) {
						Log.e("DDM2", "Failed to make repeating preview request", e);
					}
				} catch (CameraAccessException e) {
					Log.e("DDM2", "Failed to build preview request", e);
				}
			} else {
				Log.e("DDM2", "Holder didn't exist when trying to formulate preview request");
			}
		}

	};

	/**
	 * Runs on the main thread, because surfaceChanged registers it with mainHandler.
	 */
	ImageReader.OnImageAvailableListener analysisListener = new ImageReader.OnImageAvailableListener() {

		@Override
		public void onImageAvailable(ImageReader reader) {
			if (!ready) {
				return;
			}
			// A detector that fails to initialise closes the camera through reset, and the error
			// is reported to the callback instead of being retried on each frame.
			if (processor == null) {
				try {
					processor = SelfieEngine.getEngine().createDetector();
					processor.init(
							detectionSize.getWidth(),
							detectionSize.getHeight(),
							256);
				} catch (Exception e) {
					reset();
					if (detectionCallback != null) {
						detectionCallback.onError(e);
					}
					return;
				}
			}
			// Returning before acquiring leaves frames queued in the reader; the next
			// acquireLatestImage keeps only the newest and drops the older ones.
			if (detectionTask == null || detectionTask.getStatus() == AsyncTask.Status.FINISHED) {
				Log.d("DDM2", toString());
			} else {
				return;
			}
			Image image = reader.acquireLatestImage();
			if (image == null) {
				return;
			}
			try {
				// Copies every plane back to back into one array. For example, plane buffers of
				// 100, 49 and 49 bytes give a 198-byte array with plane 1 starting at offset 100.
				Image.Plane[] planes = image.getPlanes();
				ByteBuffer[] buffers = new ByteBuffer[planes.length];
				int totalSize = 0;
				for (int i = 0; i < planes.length; i++) {
					buffers[i] = planes[i].getBuffer();
					totalSize += buffers[i].remaining();
				}
				byte[] data = new byte[totalSize];
				// Read before the copy below, which leaves nothing remaining in the buffers.
				int secondPlaneSize = buffers[1].remaining();
				int offset = 0;
				for (int i = 0; i < planes.length; i++) {
					int remaining = buffers[i].remaining();
					buffers[i].get(data, offset, remaining);
					offset += remaining;
				}
				// The copy drops the Image's layout, so the second plane's size and the row and
				// pixel strides are passed so the task can find each plane in the flat array.
				detectionTask = new CaptureTask(processor, DocumentDetectorView.this, secondPlaneSize,
						planes[0].getRowStride(), planes[1].getRowStride(), planes[1].getPixelStride());
				// Run processing as background task to avoid dropping frames
				detectionTask.execute(data);
			} finally {
				// The copied array is independent of the image, so the image can be closed right
				// away, and the finally closes it even if the copy throws.
				image.close();
			}
		}

	};
	/**
	 * Runs on backgroundHandler and posts the work back onto that same thread.
	 */
	final ImageReader.OnImageAvailableListener pictureListener = new ImageReader.OnImageAvailableListener() {
		@Override
		public void onImageAvailable(ImageReader reader) {
			Image img = reader.acquireLatestImage();
			Log.e("DDM2", "Taking the picture");
			backgroundHandler.post(new PictureDispatcher(img));
		}
	};

	/**
	 * Requires currentResult to be non-null. Corners come back in preview pixels as x at even
	 * indices and y at odd ones, and the bounding box of the four points is tested. The result
	 * counts as in frame when both the left and right gaps, or both the top and bottom gaps, are
	 * below threshold times size. For example, a 1000x800 preview with 0.1 gives limits of 100 and
	 * 80; x from 50 to 960 gives gaps of 50 and 40, so it is in frame.
	 */
	private void updateInFrame() {
		if (borderThreshold <= 0 || borderThreshold >= 1) {
			inFrame = true;
			return;
		}
		inFrame = false;
		float[] rect = currentResult.getCorners(previewSize.getWidth(), previewSize.getHeight());
		float minX = minOfFour(rect[0], rect[2], rect[4], rect[6]);
		float minY = minOfFour(rect[1], rect[3], rect[5], rect[7]);
		float maxX = maxOfFour(rect[0], rect[2], rect[4], rect[6]);
		float maxY = maxOfFour(rect[1], rect[3], rect[5], rect[7]);
		float xMargin = previewSize.getWidth() - maxX;
		float yMargin = previewSize.getHeight() - maxY;

		// && binds tighter than ||, so this reads as the horizontal pair OR the vertical pair.
		if (minX < previewSize.getWidth() * borderThreshold &&
				xMargin < previewSize.getWidth() * borderThreshold ||
				minY < previewSize.getHeight() * borderThreshold &&
						yMargin < previewSize.getHeight() * borderThreshold) {
			inFrame = true;
		}
	}

	/**
	 * Compares by area, computed in long so large sizes can't overflow int. For example, 1920x1080
	 * (2073600) against 1280x720 (921600) returns 1.
	 */
	static class AreaComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compare((Size) lhs, (Size) rhs);
		}

		public int compare(Size lhs, Size rhs) {
			return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
		}
	}

	/**
	 * Returns the smallest-area size at least as wide and tall as requested, or the first choice
	 * if none fits. For example, choices of 640x480, 1280x720 and 1920x1080 with a request of
	 * 1080x700 give 1280x720. Widths are compared with widths, without swapping for orientation.
	 */
	static Size chooseOptimalSize(Size[] choices, int width, int height) {
		List<Size> bigEnough = new ArrayList<>();
		for (Size option : choices) {
			if (option.getWidth() >= width && option.getHeight() >= height) {
				bigEnough.add(option);
			}
		}
		if (bigEnough.size() > 0) {
			return Collections.min(bigEnough, new AreaComparator());
		} else {
			Log.e("DDM2", "Couldn't find any suitable preview size");
			return choices[0];
		}
	}

	private static float maxOfFour(float a1, float b1, float c1, float d1) {
		return Math.max(
				Math.max(
						Math.max(a1, b1),
						c1),
				d1
		);
	}

	private static float minOfFour(float a1, float b1, float c1, float d1) {
		return Math.min(
				Math.min(
						Math.min(a1, b1),
						c1),
				d1
		);
	}

	/**
	 * Works in place: for ROTATION_180 and ROTATION_270 it reflects each point through the center.
	 * For example, (100,50) around a center of (500,400) becomes (900,750). Other rotations leave
	 * the points unchanged, and an odd trailing value is not touched.
	 */
	public static float[] rotatePoints(float[] points, int rotation, int centerw, int centerh) {
		if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
			for (int i = 0; i < points.length - 1; i += 2) {
				points[i] = 2 * centerw - points[i];
				points[i + 1] = 2 * centerh - points[i + 1];
			}
		}
		return points;
	}

	public int getOrientation() {
		return 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draw bounding box
		super.onDraw(canvas);
		int centerWidth = canvas.getWidth() / 2;
		int centerHeight = canvas.getHeight() / 2;

		// getAlpha is 0 to 1, so it is scaled to the paint's 0 to 255 range.
		paint.setAlpha((int) (getAlpha() * 255));
		if (currentResult != null) {
			// drawLines reads this array four floats per segment.
			float[] rect = currentResult.getCorners(canvas.getWidth(), canvas.getHeight());
			if (currentResult.isValid()) {
				if (drawSuccessBoxes) {
					// Pick color based on if we're ready to capture
					if (inFrame) {
						paint.setColor(successColor);
					} else {
						paint.setColor(warnColor);
					}
					paint.setStrokeWidth(strokeWidth);
					canvas.drawLines(rotatePoints(rect, drawRotation, centerWidth, centerHeight), paint);
				}
			} else {
				if (drawFailBoxes) {
					// Draw where we last saw a candidate rect in failure color
					paint.setColor(failColor);
					// Draw it with 1/2 the stroke width
					paint.setStrokeWidth(strokeWidth / 2);
					canvas.drawLines(rotatePoints(rect, drawRotation, centerWidth, centerHeight), paint);
				}
			}
		}
	}

	/**
	 * Requires a non-null result. updateInFrame runs before the branch, so inFrame reflects this
	 * result. A valid, in-frame result switches to still capture, a valid result that is off-frame
	 * shows progress, and anything else hides it. Nothing happens without a callback, and
	 * exceptions from the restart are swallowed.
	 */
	protected void setCaptureResult(DetectionResult result) {
		invalidate();
		currentResult = result;
		updateInFrame();
		if (detectionCallback != null) {
			if (inFrame && result.isValid()) {
				detectionCallback.hideProgress();
				try {
					if (!detectionRunning) {
						this.detectionRunning = true;
						restartDetectionSession();
					}
				} catch (Exception e) {
					//Nothing to do here
				}
			} else if (!inFrame && result.isValid()) {
				detectionCallback.showProgress();
			} else {
				detectionCallback.hideProgress();
			}
		}
	}
	/**
	 * The field is static, so this replaces the callback for every instance.
	 */
	public void setDetectionCallback(DetectionCallback callback) {
		detectionCallback = callback;
	}

	/**
	 * There is no default case, so any mode other than these three leaves both flags unchanged.
	 */
	public void setDrawingBoxesMode(CameraPreview.DrawingBoxesMode mode) {
		switch (mode) {
			case NONE:
				drawSuccessBoxes = false;
				drawFailBoxes = false;
				break;
			case ONLY_SUCCESS:
				drawSuccessBoxes = true;
				drawFailBoxes = false;
				break;
			case ALL:
				drawSuccessBoxes = true;
				drawFailBoxes = true;
				break;
		}
	}

	public void setFailColor(int failColor) {
		this.failColor = failColor;
	}

	public void setSuccessColor(int successColor) {
		this.successColor = successColor;
	}

	/**
	 * Two phases: while cameraId is null it picks the first back-facing camera and sets up sizes
	 * and readers. Once a camera is chosen, a later call opens it.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (cameraId == null) {
			// Try to find a back facing camera
			try {
				String[] cameraIds = cameraManager.getCameraIdList();
				for (String id : cameraIds) {
					CameraCharacteristics camera = cameraManager.getCameraCharacteristics(id);
					if (camera.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
						Log.i("DDM2", "Found a back-facing camera");
						StreamConfigurationMap map = camera.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
						try {
							List<Size> imageSizes = Arrays.asList(map.getOutputSizes(ImageFormat.YUV_420_888));
							detectionSize = Collections.min(imageSizes, new AreaComparator());
						} catch (NullPointerException n) {
							Log.e("DDM2", "No size found");
						}
						Log.i("DDM2", "Detection size: " + detectionSize);
						// Holds up to three frames so the detector can lag without blocking the
						// camera.
						analysisReader = ImageReader.newInstance(detectionSize.getWidth(), detectionSize.getHeight(), ImageFormat.YUV_420_888, 3);
						analysisReader.setOnImageAvailableListener(analysisListener, mainHandler);

						// Select the smallest output size that covers the surface
						Log.i("DDM2", "SurfaceView size: " + getWidth() + "x" + getHeight());
						previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceHolder.class), width, height);
						// A single JPEG slot is enough because the still session captures only
						// once.
						pictureReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.JPEG, 1);
						pictureReader.setOnImageAvailableListener(pictureListener, backgroundHandler);
						Log.i("DDM2", "Capture size: " + previewSize);
						// Fixing the buffer size makes the preview stream match the chosen output
						// size.
						holder.setFixedSize(previewSize.getWidth(), previewSize.getHeight());
						cameraId = id;
						// Frames are accepted from here on, even though the device has not yet
						// been opened.
						markReady();
						return;
					}
				}
			} catch (CameraAccessException e) {
				Log.e("DDM2", "Unable to list cameras", e);
			}
			Log.e("DDM2", "Didn't find any back-facing cameras");
		} else if (!cameraOpening) {
			// A non-null device means onOpened already ran for this surface.
			if (this.cameraDevice != null) {
				// Don't try to open camera multiple times.
				Log.e("DDM2", "Aborting camera open because it hadn't been closed");
				return;
			}
			try {
				// The early return leaves cameraOpening false, so a later surfaceChanged tries again.
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
					return;
				} else {
					cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
				}
			} catch (CameraAccessException e) {
				Log.e("DDM2", "Failed to configure output surface", e);
			}
			// Also set after a CameraAccessException, so a failed open is not retried until
			// surfaceCreated resets it.
			cameraOpening = true;
		}
	}

	/**
	 * Clearing cameraId makes the next surfaceChanged rediscover the camera. setWillNotDraw(false)
	 * is needed because SurfaceView skips onDraw by default.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		cameraId = null;
		cameraOpening = false;
		setWillNotDraw(false);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		holder.removeCallback(this);
		closeCamera();
	}

	/**
	 * The finally closes the device even if closing the session throws. quitSafely lets
	 * already-due messages finish, and join blocks the caller until the background thread exits.
	 */
	public void closeCamera() {
		try {
			if (captureSession != null) {
				captureSession.close();
				captureSession = null;
			}
		} finally {
			if (cameraDevice != null) {
				cameraDevice.close();
				cameraDevice = null;
			}
		}
		backgroundThread.quitSafely();
		try {
			backgroundThread.join();
		} catch (InterruptedException e) {
			Log.e("DDM2", "Background worker thread was interrupted while joined", e);
		}
		if (analysisReader != null) {
			analysisReader.close();
		}
	}

	public void markReady() {
		ready = true;
		displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	}

	/**
	 * cancel(false) lets a running task finish rather than interrupting it. The nulled processor
	 * is only rebuilt after markReady sets ready again.
	 */
	public void reset() {
		closeCamera();
		ready = false;
		if (detectionTask != null && detectionTask.getStatus() == AsyncTask.Status.RUNNING) {
			detectionTask.cancel(false);
			detectionTask = null;
		}
		processor = null;
	}

	/**
	 * Does nothing unless both a callback and a session exist. Otherwise it stops the repeating
	 * preview and opens a session on the preview surface and the JPEG reader, so the analysis
	 * reader stops receiving frames.
	 */
	public void restartDetectionSession() {
		detectionRunning = false;
		if (detectionCallback != null && captureSession != null) {
			try {
				captureSession.stopRepeating();
				this.outputSurfaces = Arrays.asList(holder.getSurface(), pictureReader.getSurface());
				cameraDevice.createCaptureSession(outputSurfaces, detectionSessionCallback, backgroundHandler);
			} catch (CameraAccessException e) {
				Log.e("DDM2", "Failed to create a capture session", e);
			}
		}
	}


	/**
	 * Static, so it reaches the callback only through the static field. It runs on the background
	 * thread.
	 */
	static class PictureDispatcher implements Runnable {
		private Image image;

		public PictureDispatcher(Image image) {
			this.image = image;
		}

		@Override
		public void run() {
			// A JPEG Image carries all its bytes in plane 0; they are copied out before the image
			// is closed.
			ByteBuffer buffer = image.getPlanes()[0].getBuffer();
			byte[] bytes = new byte[buffer.remaining()];
			buffer.get(bytes);
			detectionCallback.onDetected(bytes);
			image.close();
		}
	}
}
