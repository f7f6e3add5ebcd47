/*
 * Sets yes-or-no options on a native invalidity-details object named by its handle. Each setter
 * passes the stored handle and the option's integer code to one matching static native call, and
 * nothing is kept on the Java side.
 */
package check;

import com.lorratec.jni.NativeCheckInvalidityDetails;

public class InvalidityDetails extends NativeHandle {
	public InvalidityDetails(int handle) {
		super(handle);
	}

	/**
	 * A null option throws NullPointerException from getCode() before the native call runs, and
	 * the same holds for every setter here.
	 */
	public void setCAR(YesNoOption option) {
		NativeCheckInvalidityDetails.setCAR(getHandle(), option.getCode());
	}

	public void setConsiderStampAsPayeeEndorsment(YesNoOption option) {
		NativeCheckInvalidityDetails.setConsiderStampAsPayeeEndorsment(getHandle(), option.getCode());
	}
	
	public void setLAR(YesNoOption option) {
		NativeCheckInvalidityDetails.setLAR(getHandle(), option.getCode());
	}
	
	public void setPayeeEndorsement(YesNoOption option) {
		NativeCheckInvalidityDetails.setPayeeEndorsement(getHandle(), option.getCode());
	}
	
	public void setPayeeName(YesNoOption option) {
		NativeCheckInvalidityDetails.setPayeeName(getHandle(), option.getCode());
	}
	
	public void setPayorsNameAndAddress(YesNoOption option) {
		NativeCheckInvalidityDetails.setPayorsNameAndAddress(getHandle(), option.getCode());
	}
	
	public void setSignature(YesNoOption option) {
		NativeCheckInvalidityDetails.setSignature(getHandle(), option.getCode());
	}
}
