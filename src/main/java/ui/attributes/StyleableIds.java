/*
 * Static tables of attribute ids, filled once by the static initializer when the class is first
 * used. Each array groups the ids for one kind of styled element.
 */
package ui.attributes;

public abstract class StyleableIds {

    public static int[] cardAttrs;
    public static int[] colorAttrs;
    public static int[] frameAttrs;
    public static int[] shapeAttrs;
    /**
     * Not assigned in the static block, so it keeps the int default of 0.
     */
    public static int styleCount;
    public static int[] textAttrs;
    public static int[] viewAttrs;

    static {
        // Each array lists its ids in ascending order, as Android's styled-attribute lookup
        // expects. The first id in viewAttrs also appears in colorAttrs.
        viewAttrs = new int[] {16843173, 16843551, 16844359, 2130968632, 2130969394};
        cardAttrs = new int[] {2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
            2130969178};
        frameAttrs = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969170, 2130969179,
            2130969180, 2130969181, 2130970177};
        textAttrs = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
        colorAttrs = new int[] {16843173, 16844052};
        shapeAttrs = new int[] {2130969994};
    }

}
