package org.velvoro.lib.documentdetector;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/** Stands in for the camera: hands a JPEG to the capture screen as its still capture does. */
public final class FakeCamera {
    private FakeCamera() {
    }

    public static void takePicture(byte[] jpeg) {
        new DocumentDetectorView.PictureDispatcher(new JpegImage(jpeg)).run();
    }

    private static final class JpegImage extends Image {
        private final byte[] jpeg;

        JpegImage(byte[] jpeg) {
            this.jpeg = jpeg;
        }

        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getWidth() { return 0; }
        @Override public int getHeight() { return 0; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { }

        @Override
        public Plane[] getPlanes() {
            return new Plane[] {new Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(jpeg); }
            }};
        }
    }
}
