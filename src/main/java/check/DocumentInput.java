/*
 * Builds the native recognition input. The constructor creates a native input, setImage and
 * addAdditionalPage attach image handles, and a document description is set with setDocument or
 * created by newCheckDocument. getDocument reads the document handle back and picks the Java
 * wrapper that matches the native type code, so callers get a typed subclass rather than a bare
 * base.
 */
package check;

import com.lorratec.jni.NativeDocument;
import com.lorratec.jni.NativeInput;

public class DocumentInput extends NativeHandle {
    public DocumentInput() {
        super(NativeInput.Input());
    }

    public void addAdditionalPage(ImageBase imageBase) {
        NativeInput.addAdditionalPage(getHandle(), imageBase.getHandle());
    }

    public CheckDocument newCheckDocument() {
        // Sets a freshly created native check document, then reads it back through getDocument so
        // the returned wrapper holds the handle the input now stores. The cast relies on that
        // handle reporting the Check kind.
        setDocument(new CheckDocument());
        return (CheckDocument) getDocument();
    }

    public TypedBase getDocument() {
        int handle = NativeInput.getDocument(getHandle());
        // FieldKind.fromIndex maps the native type code to a kind. The default branch throws only
        // for a kind that none of these five cases lists.
        switch (FieldKind.fromIndex(NativeDocument.getType(handle))) {
            case NotDefined:
                return new TypedBase(handle, FieldKind.NotDefined);
            case SingleField:
                return new SingleFieldItem(handle);
            case Check:
                return new CheckDocument(handle);
            case Specific:
                return new SpecificItem(handle);
            case Custom:
                return new CustomItem(handle);
            default:
                throw new RuntimeException("Invalid handle in getDocument()");
        }
    }

    public ImagePreprocessing getImagePreprocessing() {
        return new ImagePreprocessing(NativeInput.getImagePreprocessing(getHandle()));
    }

    public quality.ImageQuality getImageQuality() {
        return new quality.ImageQuality(NativeInput.getImageQuality(getHandle()));
    }

    public VerboseDetails getVerboseDetails() {
        return new VerboseDetails(NativeInput.getVerboseDetails(getHandle()));
    }

    public void setDocument(TypedBase typedBase) {
        NativeInput.setDocument(getHandle(), typedBase.getHandle());
    }

    public void setImage(ImageBase imageBase) {
        NativeInput.setImage(getHandle(), imageBase.getHandle());
    }

    public void setPreprocessOnly(YesNoOption yesNoOption) {
        NativeInput.setPreprocessOnly(getHandle(), yesNoOption.getCode());
    }

    public void setVerbose(YesNoOption yesNoOption) {
        NativeInput.setVerbose(getHandle(), yesNoOption.getCode());
    }
}
