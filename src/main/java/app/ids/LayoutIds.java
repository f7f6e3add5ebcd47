/*
 * Holds one public, static and non-final int identifier for a layout resource.
 */
package app.ids;

public abstract class LayoutIds {

    public static int layoutId = 0x7f04016b;

}
