/*
 * Reads recognition results from a native output object named by an integer handle. Each getter
 * passes the stored handle to one static native call. Counts and scores come back as plain values,
 * and nested results come back as new handles wrapped in fresh Java objects on every call.
 */
package check;

import com.lorratec.jni.NativeCheckOutput;

public class CheckOutput extends NativeHandle {
	public CheckOutput(int handle) {
		super(handle);
	}
	
	public long getCARLARDifferenceScore() {
		return NativeCheckOutput.getCARLARDifferenceScore(getHandle());
	}
	/**
	 * The index is passed straight through with no range check, so bound it with
	 * getCARListCount().
	 */
	public AmountProbability getCARList(int index) {
		return new AmountProbability(NativeCheckOutput.getCARList(getHandle(), index));
	}
	public int getCARListCount() {
		return NativeCheckOutput.getCARListCount(getHandle());
	}
	public CharactersResult getCodeline() {
		return new CharactersResult(NativeCheckOutput.getCodeline(getHandle()));
	}
	public InvalidityScores getInvalidity() {
		return new InvalidityScores(NativeCheckOutput.getInvalidity(getHandle()));
	}
	public AmountProbability getLARList(int index) {
		return new AmountProbability(NativeCheckOutput.getLARList(getHandle(), index));
	}
	public int getLARListCount() {
		return NativeCheckOutput.getLARListCount(getHandle());
	}
	public AmountScore getResult() {
		return new AmountScore(NativeCheckOutput.getResult(getHandle()));
	}
}
