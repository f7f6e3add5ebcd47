/*
 * Per-field settings of a check input. Each field getter returns a new CheckField around a handle
 * fetched from the native side, so changes made through it reach the native object and not this
 * wrapper. The setters pass enum codes, or another wrapper's handle, straight through.
 */
package check;

import com.lorratec.jni.NativeCheckFieldsInput;

public class CheckFieldsInput extends NativeHandle {
    public CheckFieldsInput(int handle) {
        super(handle);
    }

    public CheckField getCheckNumber() {
        return new CheckField(NativeCheckFieldsInput.getCheckNumber(getHandle()));
    }

    public CheckField getCodeline() {
        return new CheckField(NativeCheckFieldsInput.getCodeline(getHandle()));
    }

    public CheckField getDate() {
        return new CheckField(NativeCheckFieldsInput.getDate(getHandle()));
    }

    public CheckField getPayeeName() {
        return new CheckField(NativeCheckFieldsInput.getPayeeName(getHandle()));
    }

    public CheckField getPayerAddress() {
        return new CheckField(NativeCheckFieldsInput.getPayerAddress(getHandle()));
    }

    public void setCARLARDifference(YesNoOption yesNoOption) {
        NativeCheckFieldsInput.setCARLARDifference(getHandle(), yesNoOption.getCode());
    }

    public void setCodelineSpaceDetection(YesNoOption yesNoOption) {
        NativeCheckFieldsInput.setCodelineSpaceDetection(getHandle(), yesNoOption.getCode());
    }

    /**
     * Only the vocabulary request's handle is forwarded, so requestBase must be non-null because
     * its handle is read here.
     */
    public void setPayeeNameVocabulary(RequestBase requestBase) {
        NativeCheckFieldsInput.setPayeeNameVocabulary(getHandle(), requestBase.getHandle());
    }
}
