/*
 * Holds a seven-element attribute array, int positions into it, and a second two-element array;
 * every field is public, static and not final, so any code can reassign them.
 */
package app.ids;

public abstract class StyleableIds {

    public static int[] themeAttrs =
    {
        0x010100b3, 0x7f040342,
        0x7f040343, 0x7f040344,
        0x7f040375, 0x7f04037f,
        0x7f040380
    };
    /**
     * Positions within themeAttrs run from 0 to 6, and the values 0 and 1 each appear under two
     * names.
     */
    public static int stateIndex = 0x00000000;
    public static int enabledIndex = 0x00000001;
    public static int focusIndex = 0x00000001;
    public static int pressedIndex = 0x00000002;
    public static int checkedIndex = 0x00000003;
    public static int selectedIndex = 0x00000004;
    public static int typeIndex = 0x00000000;
    public static int visibleIndex = 0x00000005;
    public static int hiddenIndex = 0x00000006;

    public static int[] attrIds =
    {
        0x7f040331, 0x7f040573,
    };

}
