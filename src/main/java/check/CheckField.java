/*
 * Wraps one native check field handle and switches that field on or off by forwarding the option's
 * integer code.
 */
package check;

import com.lorratec.jni.NativeCheckField;

public class CheckField extends NativeHandle {
    public CheckField(int handle) {
        super(handle);
    }

    public void setEnable(YesNoOption yesNoOption) {
        NativeCheckField.setEnable(getHandle(), yesNoOption.getCode());
    }
}
