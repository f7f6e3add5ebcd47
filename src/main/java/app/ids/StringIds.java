/*
 * Holds one public, static and non-final int identifier for a string resource.
 */
package app.ids;

public abstract class StringIds {

    public static int stringId = 0x7f1504c8;

}
