/*
 * Reads invalidity scores from a native object by its handle. Each getter makes a new native call
 * and returns the long unchanged, with no caching.
 */
package check;

import com.lorratec.jni.NativeCheckInvalidityCauses;

public class InvalidityScores extends NativeHandle {
	public InvalidityScores(int handle) {
		super(handle);
	}
	
	public long getInvalidityScore() {
		return NativeCheckInvalidityCauses.getInvalidityScore(getHandle());
	}
	
	/**
	 * All getters query the same handle, so each value reflects the native object at the moment of
	 * the call.
	 */
	public long getNoPayeeEndorsementScore() {
		return NativeCheckInvalidityCauses.getNoPayeeEndorsementScore(getHandle());
	}
	
	public long getNoPayeeNameScore() {
		return NativeCheckInvalidityCauses.getNoPayeeNameScore(getHandle());
	}
	public long getNoPayorsNameAndAddressScore() {
		return NativeCheckInvalidityCauses.getNoPayorsNameAndAddressScore(getHandle());
	}
	public long getNoSignatureScore() {
		return NativeCheckInvalidityCauses.getNoSignatureScore(getHandle());
	}
}
