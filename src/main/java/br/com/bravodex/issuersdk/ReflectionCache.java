package br.com.bravodex.issuersdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the methods that the string helpers look up by reflection, keyed by their integer ids,
 * and resolves the helper class that owns them.
 */
public final class ReflectionCache {

    public static final Map<Integer, Object> methods = new HashMap<>();

    private ReflectionCache() {
    }

    /**
     * The owner class is named by an entry of the hidden class table (kind, length, offset). That
     * table is not part of these sources, so no class can be resolved: this always throws.
     */
    public static Object loadClass(char kind, int length, int offset) {
        throw new IllegalStateException("hidden class table entry " + (int) kind + "/" + length + "/" + offset
                + " is not available");
    }
}
