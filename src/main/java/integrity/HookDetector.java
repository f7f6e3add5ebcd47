package integrity;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Looks for hooking frameworks (Xposed, Substrate, Frida) in the running process.
 */
class HookDetector {

  private static final String[] HOOK_CLASSES = {
      "de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS$2"};

  private static final String[] HOOK_LIBRARIES = {"frida", "xposed", "substrate"};

  boolean detect() {
    for (String name : HOOK_CLASSES) {
      try {
        Class.forName(name, false, HookDetector.class.getClassLoader());
        return true;
      } catch (ClassNotFoundException | LinkageError ignored) {
      }
    }
    for (StackTraceElement element : new Throwable().getStackTrace()) {
      String className = element.getClassName();
      if (className.startsWith("de.robv.android.xposed") || className.startsWith("com.saurik.substrate")) {
        return true;
      }
    }
    try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
      String line;
      while ((line = reader.readLine()) != null) {
        String lower = line.toLowerCase();
        for (String library : HOOK_LIBRARIES) {
          if (lower.contains("lib" + library) && lower.endsWith(".so")) {
            return true;
          }
        }
      }
    } catch (Exception ignored) {
    }
    return false;
  }
}
