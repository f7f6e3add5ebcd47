/*
 * Check recognition settings on a native input handle. The getters wrap sub-handles for field
 * settings and invalidity details in new Java wrappers on each call. Each setter converts its enum
 * argument to an integer code and forwards it with this handle, so a null argument fails with
 * NullPointerException before any native call.
 */
package check;

import com.lorratec.jni.NativeCheckInput;

public class CheckInput extends NativeHandle {
    public CheckInput(int handle) {
        super(handle);
    }

    /**
     * The returned wrapper shares the native object, so per-field settings made through it apply
     * to this check input.
     */
    public CheckFieldsInput getFieldsInput() {
        return new CheckFieldsInput(NativeCheckInput.getFieldsInput(getHandle()));
    }

    public InvalidityDetails getInvalidityDetails() {
        return new InvalidityDetails(NativeCheckInput.getInvalidityDetails(getHandle()));
    }

    public void setAmountRecognition(YesNoOption yesNoOption) {
        NativeCheckInput.setAmountRecognition(getHandle(), yesNoOption.getCode());
    }

    public void setCountry(Country country) {
        NativeCheckInput.setCountry(getHandle(), country.getCode());
    }

    public void setCurrency(Currency currency) {
        NativeCheckInput.setCurrency(getHandle(), currency.getCode());
    }

    public void setInvalidityDetection(YesNoOption yesNoOption) {
        NativeCheckInput.setInvalidityDetection(getHandle(), yesNoOption.getCode());
    }

    public void setLegalAmountPolicy(LegalAmountPolicy legalAmountPolicy) {
        NativeCheckInput.setLegalAmountPolicy(getHandle(), legalAmountPolicy.getCode());
    }

    /**
     * Takes the same LegalAmountPolicy enum and codes as setLegalAmountPolicy but sets a separate
     * native setting for the printed amount.
     */
    public void setPrintedLegalAmountPolicy(LegalAmountPolicy legalAmountPolicy) {
        NativeCheckInput.setPrintedLegalAmountPolicy(getHandle(), legalAmountPolicy.getCode());
    }

    public void setRearInvalidityDetection(YesNoOption yesNoOption) {
        NativeCheckInput.setRearInvalidityDetection(getHandle(), yesNoOption.getCode());
    }

    public void setWriteType(WritingStyle writingStyle) {
        NativeCheckInput.setWriteType(getHandle(), writingStyle.getCode());
    }
}
