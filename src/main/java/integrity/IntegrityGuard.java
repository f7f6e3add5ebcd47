package integrity;

import android.content.Context;
import environment.EnvironmentInspector;
import resolver.StoragePathResolver;

/**
* Runs a set of device environment checks and passes the combined result,
* together with a given string, to StoragePathResolver.
*/

@SuppressWarnings({"unused", "WeakerAccess"})
public class IntegrityGuard {
	// Set once at construction. protect() does not read it and probes again.
	private final boolean compromised;
	
	private final Checks checks;
	
	public IntegrityGuard(Context context) {
		compromised = probeEnvironment();
		checks = new Checks(context);
	}
	
	// Snapshot of the nine inspector results, taken when the object is built. Any true flag marks
	// the device as compromised.
	private static class Checks {
		final private boolean flagOne;
		final private boolean flagTwo;
		final private boolean flagThree;
		final private boolean flagFour;
		final private boolean flagFive;
		final private boolean flagSix;
		final private boolean flagSeven;
		final private boolean flagEight;
		final private boolean flagNine;
		
		Checks(Context context) {
			EnvironmentInspector inspector = new EnvironmentInspector(context);
			// Logging is switched off before any check runs.
			inspector.setLogging(false);
			
			flagOne = inspector.hasFlagOne();
			flagTwo = inspector.hasFlagTwo();
			flagThree = inspector.hasFlagThree();
			flagFour = inspector.hasFlagFour();
			flagFive = inspector.hasFlagFive();
			flagSix = inspector.hasFlagSix();
			flagSeven = inspector.hasFlagSeven();
			flagEight = inspector.hasFlagEight();
			flagNine = inspector.hasFlagNine();
		}
		
		public boolean isCompromised() {
			return flagOne || flagTwo || flagThree || flagFour || flagFive || flagSix || flagSeven || flagEight || flagNine;
		}
	}
	
	private static boolean probeEnvironment() {
		HookDetector detector = new HookDetector();
		
		return detector.detect();
	}
	
	/**
	 * Runs all checks again on each call and hands their combined result
	 * together with the given string to StoragePathResolver.
	 * @param context the app's main context
	 * @param code the string passed on to the resolver
	 */
	public String protect(Context context, String code) {
		// These locals shadow the fields, so each call reflects the environment at call time, not
		// at construction.
		boolean compromised = probeEnvironment();
		Checks checks = new Checks(context);
		
		// The device counts as unsafe if the hook probe or any of the nine checks reports true.
		boolean isUnsafe = (compromised || checks.isCompromised());
		
		return StoragePathResolver.resolve(isUnsafe, code);
	}
}
