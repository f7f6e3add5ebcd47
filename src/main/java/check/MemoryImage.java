/*
 * Image held in native memory, with bytes copied across through a ByteBuffer in both directions.
 */
package check;

import com.lorratec.jni.NativeMemoryImage;

import java.nio.ByteBuffer;

public class MemoryImage extends ImageBase {

    public MemoryImage() {
        super(NativeMemoryImage.MemoryImage(), ImageSource.Memory);
    }

    public MemoryImage(int handle) {
        super(handle, ImageSource.Memory);
    }

    public byte[] getBytes() {
        ByteBuffer buffer = NativeMemoryImage.getBuffer(getHandle());
        // The array is sized by capacity and filled from the buffer's current position. This
        // expects position 0 and limit equal to capacity, or get throws BufferUnderflowException.
        byte[] bytes = new byte[buffer.capacity()];
        buffer.get(bytes);
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        // The native side expects a direct buffer
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        NativeMemoryImage.setBuffer(getHandle(), buffer);
    }
}
