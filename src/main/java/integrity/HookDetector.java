/*
 * Runs three checks in order and returns true at the first hit: known class names, then frames on
 * this call's stack, then lines of the process memory map.
 */
package integrity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Looks for a hooking framework inside this process: its classes, its frames on the call stack, or
 * its libraries mapped into memory.
 */
public class HookDetector {

    private static final String[] CLASSES = {
            "de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS"};
    private static final String[] MARKERS = {
            "xposed", "substrate", "frida"};

    public boolean detect() {
        for (String name : CLASSES) {
            try {
                // Passing false finds the class without running its static initialiser.
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (ClassNotFoundException ignored) {
            }
        }
        // A fresh Throwable captures the current stack, so frames a framework injects into this
        // call path show up here.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (hasMarker(element.getClassName())) {
                return true;
            }
        }
        // If the maps file cannot be opened or read, this check counts as no match.
        try (BufferedReader maps = new BufferedReader(new FileReader("/proc/self/maps"))) {
            for (String line; (line = maps.readLine()) != null; ) {
                if (hasMarker(line)) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    private static boolean hasMarker(String text) {
        // Lowercasing makes the match case-insensitive, since the markers are lowercase.
        String lower = text.toLowerCase();
        for (String marker : MARKERS) {
            if (lower.contains(marker)) {
                return true;
            }
        }
        return false;
    }
}
