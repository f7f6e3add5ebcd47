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
		final private boolean hasRootManagementApps;
		final private boolean hasPotentiallyDangerousApps;
		final private boolean hasSuBinary;
		final private boolean hasDangerousProps;
		final private boolean hasRWPaths;
		final private boolean hasTestKeys;
		final private boolean hasSuCommand;
		final private boolean hasRootNative;
		final private boolean hasMagiskBinary;
		
		Checks(Context context) {
			EnvironmentInspector inspector = new EnvironmentInspector(context);
			// Logging is switched off before any check runs.
			inspector.setLogging(false);
			
			hasRootManagementApps = inspector.hasRootManagementApps();
			hasPotentiallyDangerousApps = inspector.hasPotentiallyDangerousApps();
			hasSuBinary = inspector.hasSuBinary();
			hasDangerousProps = inspector.hasDangerousProps();
			hasRWPaths = inspector.hasRWPaths();
			hasTestKeys = inspector.hasTestKeys();
			hasSuCommand = inspector.hasSuCommand();
			hasRootNative = inspector.hasRootNative();
			hasMagiskBinary = inspector.hasMagiskBinary();
		}
		
		public boolean isCompromised() {
			return hasRootManagementApps || hasPotentiallyDangerousApps || hasSuBinary || hasDangerousProps || hasRWPaths || hasTestKeys || hasSuCommand || hasRootNative || hasMagiskBinary;
		}
	}
	
	private static boolean probeEnvironment() {
		return new HookDetector().detect();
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
