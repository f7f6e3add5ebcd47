/*
 * Reads and writes the results of a recognition run held by a native output handle. The image
 * getters and getDocumentResults fetch a handle, ask the native side for its type code, and build
 * the matching Java subclass. Status is stored as an integer code plus a context string, through
 * the paired getters and setters.
 */
package check;

import com.lorratec.jni.NativeDocumentResults;
import com.lorratec.jni.NativeImage;
import com.lorratec.jni.NativeOutputBase;

public abstract class DocumentOutputBase extends NativeHandle {
    public DocumentOutputBase(int handle) {
        super(handle);
    }

    /**
     * Bound index with getAdditionalPreprocessedPageCount. Unlike getPreprocessedImage, a
     * NotDefined page type throws here instead of returning a plain ImageBase.
     */
    public ImageBase getAdditionalPreprocessedPage(int index) {
        int handle = NativeOutputBase.getAdditionalPreprocessedPage(getHandle(), index);
        switch (ImageSource.fromValue(NativeImage.getType(handle))) {
            case NotDefined:
                throw new RuntimeException("Invalid type(NotDefined) in getAdditionalPreprocessedPage()");
            case File:
                return new FileImage(handle);
            case Memory:
                return new MemoryImage(handle);
            default:
                throw new RuntimeException("Invalid handle in getAdditionalPreprocessedPage()");
        }
    }

    public int getAdditionalPreprocessedPageCount() {
        return NativeOutputBase.getAdditionalPreprocessedPageCount(getHandle());
    }

    /**
     * Uses the same dispatch as DocumentInput.getDocument, but over result wrappers. A NotDefined
     * kind yields a plain TypedValueBase rather than an exception.
     */
    public TypedValueBase getDocumentResults() {
        int handle = NativeOutputBase.getDocumentResults(getHandle());
        switch (FieldKind.fromIndex(NativeDocumentResults.getType(handle))) {
            case NotDefined:
                return new TypedValueBase(handle, FieldKind.NotDefined);
            case SingleField:
                return new SingleFieldValue(handle);
            case Check:
                return new CheckDocumentResults(handle);
            case Specific:
                return new SpecificValue(handle);
            case Custom:
                return new CustomValue(handle);
            default:
                throw new RuntimeException("Invalid handle in getDocumentResults()");
        }
    }

    /**
     * A NotDefined image type comes back as a plain ImageBase, so callers cannot assume a
     * FileImage or MemoryImage and should test with instanceof before casting.
     */
    public ImageBase getPreprocessedImage() {
        int handle = NativeOutputBase.getPreprocessedImage(getHandle());
        switch (ImageSource.fromValue(NativeImage.getType(handle))) {
            case NotDefined:
                return new ImageBase(handle, ImageSource.NotDefined);
            case File:
                return new FileImage(handle);
            case Memory:
                return new MemoryImage(handle);
            default:
                throw new RuntimeException("Invalid handle in getImage()");
        }
    }

    /**
     * ResultCode.fromCode turns the native integer into the enum; getStatusContext returns the
     * accompanying text for that status.
     */
    public ResultCode getStatus() {
        return ResultCode.fromCode(NativeOutputBase.getStatus(getHandle()));
    }

    public String getStatusContext() {
        return NativeOutputBase.getStatusContext(getHandle());
    }

    public void setStatus(ResultCode resultCode) {
        NativeOutputBase.setStatus(getHandle(), resultCode.getCode());
    }

    public void setStatusContext(String statusContext) {
        NativeOutputBase.setStatusContext(getHandle(), statusContext);
    }

    /**
     * Creates a new native output; DocumentOutput's no-argument constructor reaches this
     * implicitly.
     */
    public DocumentOutputBase() {
        super(NativeOutputBase.OutputBase());
    }
}
