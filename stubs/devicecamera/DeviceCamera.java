/*
 * Stand-in for the device camera behind Android's camera2 API, which this host has no hardware for:
 * Robolectric shadows (robolectric.properties lists them) of a device with one back camera that
 * sees the pictures a run supplies through DeviceCamera.show, one frame each. A repeating request
 * hands each frame on to its image readers (YUV_420_888 planes at the reader's size); a single
 * capture takes the last frame as a JPEG. A SurfaceView gets its surface when it is attached to a
 * window, a new size after setFixedSize, and loses it when it is detached, as on a device.
 */
package devicecamera;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Frames pass from show into the shared pending list. While a session streams, they go on to each
 * reader surface that its repeating request names. Each reader scales a frame to its own size and
 * format, queues it as an Image, and posts the reader's native image event.
 */
public final class DeviceCamera {
    private static final Size SIZE = new Size(640, 480);
    private static final List<byte[]> pending = new ArrayList<>();
    private static byte[] lastFrame;
    private static ShadowCameraSession streaming;

    private DeviceCamera() {
    }

    /** Puts a picture (JPEG bytes) in front of the lens as the next frame. */
    public static synchronized void show(byte[] jpeg) {
        pending.add(jpeg);
        if (streaming != null) {
            streaming.deliverPending();
        }
    }

    /** The one camera of the device: it faces back and gives 640x480 preview and YUV frames. */
    @Implements(CameraManager.class)
    public static class ShadowCameras extends ShadowCameraManager {
        @Implementation
        @Override
        protected String[] getCameraIdList() throws CameraAccessException {
            if (super.getCameraIdList().length == 0) {
                CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
                ShadowCameraCharacteristics shadow = Shadow.extract(back);
                shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
                shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                        .addOutputSize(ImageFormat.YUV_420_888, SIZE).addOutputSize(SIZE).build());
                addCamera("0", back);
            }
            return super.getCameraIdList();
        }
    }

    @Implements(CameraCaptureSessionImpl.class)
    public static class ShadowCameraSession extends ShadowCameraCaptureSessionImpl {
        private CaptureRequest repeating;

        /**
         * Unlike camera2, which reports to the CaptureCallback and returns a fresh sequence id,
         * this stub ignores the callback and handler and always returns 1.
         */
        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            synchronized (DeviceCamera.class) {
                repeating = request;
                streaming = this;
                deliverPending();
            }
            return 1;
        }

        @Implementation
        protected void stopRepeating() {
            synchronized (DeviceCamera.class) {
                repeating = null;
                if (streaming == this) {
                    streaming = null;
                }
            }
        }

        /**
         * The callback and handler are ignored here as well, so a caller learns of the still only
         * through its reader, never through onCaptureCompleted as on camera2.
         */
        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            synchronized (DeviceCamera.class) {
                if (lastFrame != null) {
                    deliver(request, lastFrame);
                }
            }
            return 1;
        }

        @Implementation
        @Override
        protected void close() {
            stopRepeating();
            super.close();
        }

        private void deliverPending() {
            for (byte[] frame : pending) {
                lastFrame = frame;
                deliver(repeating, frame);
            }
            pending.clear();
        }

        private static void deliver(CaptureRequest request, byte[] frame) {
            for (Surface target : request.getTargets()) {
                if (target instanceof ReaderSurface) {
                    ((ReaderSurface) target).reader.queue(frame);
                }
            }
        }
    }

    /** An image reader whose buffers the camera fills; acquireLatestImage drops all but the newest. */
    @Implements(ImageReader.class)
    public static class ShadowFrameReader {
        @RealObject
        private ImageReader reader;
        private final ArrayDeque<Image> queued = new ArrayDeque<>();
        private Surface surface;

        @Implementation
        protected synchronized Surface nativeGetSurface() {
            if (surface == null) {
                surface = new ReaderSurface(this);
            }
            return surface;
        }

        @Implementation
        protected Image acquireLatestImage() {
            synchronized (queued) {
                while (queued.size() > 1) {
                    queued.poll();
                }
                return queued.poll();
            }
        }

        void queue(byte[] jpeg) {
            int width = reader.getWidth();
            int height = reader.getHeight();
            BufferedImage picture = scaled(jpeg, width, height);
            ByteBuffer[] planes;
            int[] rowStrides;
            if (reader.getImageFormat() == ImageFormat.JPEG) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(picture, "jpg", out);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                planes = new ByteBuffer[] {ByteBuffer.wrap(out.toByteArray())};
                rowStrides = new int[] {0};
            } else {
                planes = yuv420(picture);
                rowStrides = new int[] {width, width / 2, width / 2};
            }
            synchronized (queued) {
                queued.add(new Frame(reader.getImageFormat(), width, height, planes, rowStrides));
            }
            try {
                // The native side of a reader signals each filled buffer through this.
                Method post = ImageReader.class.getDeclaredMethod("postEventFromNative", Object.class);
                post.setAccessible(true);
                post.invoke(null, new WeakReference<>(reader));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The surface of a reader, by which a capture request names it. */
    static final class ReaderSurface extends Surface {
        final ShadowFrameReader reader;

        ReaderSurface(ShadowFrameReader reader) {
            this.reader = reader;
        }
    }

    @Implements(SurfaceView.class)
    public static class ShadowPreviewView extends ShadowSurfaceView {
        private PreviewHolder holder;

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            if (holder == null) {
                holder = new PreviewHolder(realView);
            }
            return holder;
        }

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            PreviewHolder preview = (PreviewHolder) getHolder();
            preview.surface = new Surface(new SurfaceTexture(0));
            for (SurfaceHolder.Callback callback : new ArrayList<>(preview.getCallbacks())) {
                callback.surfaceCreated(preview);
            }
            preview.emitSurfaceChanged(PixelFormat.OPAQUE, realView.getWidth(), realView.getHeight());
        }

        @Implementation
        protected void onDetachedFromWindow() {
            PreviewHolder preview = (PreviewHolder) getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(preview.getCallbacks())) {
                callback.surfaceDestroyed(preview);
            }
            preview.surface.release();
            preview.surface = null;
        }
    }

    /**
     * A GL surface view gets no surface, as under Robolectric's own shadow: there is no GL here. Its
     * pause and resume do nothing, as no GL thread runs.
     */
    @Implements(GLSurfaceView.class)
    public static class ShadowGLView extends ShadowPreviewView {
        @Implementation
        @Override
        protected void onAttachedToWindow() {
        }

        @Implementation
        @Override
        protected void onDetachedFromWindow() {
        }

        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }
    }

    static final class PreviewHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        private final android.view.View view;
        private Surface surface;

        PreviewHolder(android.view.View view) {
            this.view = view;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        /** The surface takes the size on the next layout pass and reports it. */
        @Override
        public void setFixedSize(int width, int height) {
            view.post(() -> {
                if (surface != null) {
                    emitSurfaceChanged(PixelFormat.OPAQUE, width, height);
                }
            });
        }
    }

    private static final class Frame extends Image {
        private final int format;
        private final int width;
        private final int height;
        private final Plane[] planes;

        Frame(int format, int width, int height, ByteBuffer[] buffers, int[] rowStrides) {
            this.format = format;
            this.width = width;
            this.height = height;
            planes = new Plane[buffers.length];
            for (int i = 0; i < buffers.length; i++) {
                ByteBuffer buffer = buffers[i];
                int rowStride = rowStrides[i];
                int pixelStride = rowStride == 0 ? 0 : 1; // a JPEG's one plane has no strides
                planes[i] = new Plane() {
                    @Override public int getRowStride() { return rowStride; }
                    @Override public int getPixelStride() { return pixelStride; }
                    @Override public ByteBuffer getBuffer() { return buffer; }
                };
            }
        }

        @Override public int getFormat() { return format; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        /**
         * Every frame here has timestamp 0, whereas camera2 images carry the sensor time of the
         * exposure.
         */
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes.clone(); }
        /**
         * Closing here frees nothing, and the queue has no maxImages bound, so acquiring never
         * fails. A real ImageReader throws IllegalStateException once maxImages images are held
         * unclosed.
         */
        @Override public void close() { }
    }

    private static BufferedImage scaled(byte[] jpeg, int width, int height) {
        try {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(jpeg));
            BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            out.createGraphics().drawImage(picture, 0, 0, width, height, null);
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Y, U and V planes (BT.601), the chroma planes at half width and height. */
    private static ByteBuffer[] yuv420(BufferedImage picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        byte[] y = new byte[width * height];
        byte[] u = new byte[width / 2 * (height / 2)];
        byte[] v = new byte[u.length];
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                int rgb = picture.getRGB(column, row);
                int r = rgb >> 16 & 0xff;
                int g = rgb >> 8 & 0xff;
                int b = rgb & 0xff;
                y[row * width + column] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (row % 2 == 0 && column % 2 == 0 && row / 2 < height / 2 && column / 2 < width / 2) {
                    int i = row / 2 * (width / 2) + column / 2;
                    u[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    v[i] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return new ByteBuffer[] {ByteBuffer.wrap(y), ByteBuffer.wrap(u), ByteBuffer.wrap(v)};
    }
}
