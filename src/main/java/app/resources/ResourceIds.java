/*
 * Defines a fixed table of integers as public static fields on one class: 309 int fields named
 * index1 to index309 that hold small values, followed by int arrays of large values under
 * descriptive names. Nothing in the class computes, reads or changes any of these values. Each one
 * is a literal written out in full and is reached through the class name, as in ResourceIds.index4
 * or ResourceIds.themeAttrIds. All fields are assigned once, in the order written, when the class
 * is first initialized. None is final, so every read returns whatever the field holds at that
 * moment.
 */
package app.resources;

/**
 * Being abstract, the class cannot itself be created with new. It declares no constructor, method
 * or instance field, so everything it offers is the static state below, which can be read without
 * any instance.
 */
public abstract class ResourceIds {
    /**
     * These fields are static but not final, so none is a constant variable. The compiler does not
     * copy their values into the classes that read them. An assignment such as ResourceIds.index1
     * = 3 is seen by every read that follows it, and a value edited here takes effect in callers
     * without recompiling those callers.
     */
    public static int index1 = 7;
    public static int index2 = 0;
    public static int index3 = 9;
    public static int index4 = 24;
    /**
     * From index5 to index24 the fields come in runs of four, and the same slot climbs by one from
     * one run to the next. index5, index9 and index13 hold 8, 9 and 10. index6, index10 and
     * index14 hold 0, 1 and 2. index7, index11 and index15 hold 1, 2 and 3. index8, index12 and
     * index16 hold 25, 26 and 27, carrying on from the 24 in index4.
     */
    public static int index5 = 8;
    public static int index6 = 0;
    public static int index7 = 1;
    public static int index8 = 25;
    public static int index9 = 9;
    public static int index10 = 1;
    public static int index11 = 2;
    public static int index12 = 26;
    public static int index13 = 10;
    public static int index14 = 2;
    public static int index15 = 3;
    public static int index16 = 27;
    public static int index17 = 11;
    public static int index18 = 3;
    public static int index19 = 4;
    public static int index20 = 28;
    public static int index21 = 12;
    public static int index22 = 4;
    public static int index23 = 5;
    public static int index24 = 29;
    /**
     * From index25 the runs are no longer a fixed length, but the counters keep going. The one
     * that reached 29 at index24 goes on with 30 at index27, 31 at index31 and 32 at index37. The
     * one that holds 13 here goes on with 14 at index29, 15 at index33 and 16 at index39.
     */
    public static int index25 = 13;
    public static int index26 = 6;
    public static int index27 = 30;
    public static int index28 = 1;
    public static int index29 = 14;
    public static int index30 = 7;
    public static int index31 = 31;
    public static int index32 = 2;
    public static int index33 = 15;
    /**
     * Zero appears many times, for example in index34, index36, index40, index55, index57 and
     * index58. A field cannot be identified from its value alone, and comparing these fields by
     * value finds many equal pairs.
     */
    public static int index34 = 0;
    public static int index35 = 8;
    public static int index36 = 0;
    public static int index37 = 32;
    public static int index38 = 3;
    public static int index39 = 16;
    public static int index40 = 0;
    public static int index41 = 1;
    public static int index42 = 9;
    public static int index43 = 33;
    public static int index44 = 4;
    public static int index45 = 17;
    public static int index46 = 1;
    public static int index47 = 2;
    public static int index48 = 34;
    public static int index49 = 5;
    public static int index50 = 18;
    public static int index51 = 3;
    public static int index52 = 35;
    public static int index53 = 6;
    public static int index54 = 19;
    public static int index55 = 0;
    public static int index56 = 4;
    public static int index57 = 0;
    public static int index58 = 0;
    /**
     * The counter that started at 24 in index4 is at 36 here. It then reads 37 at index67, 38 at
     * index74, 39 at index79 and 40 at index85. The spacing between its steps varies: eight fields
     * from index59 to index67, but five from index74 to index79. No fixed formula turns a field's
     * number into its value.
     */
    public static int index59 = 36;
    public static int index60 = 7;
    /**
     * A second counter runs alongside: 19 at index54, then 20 here, 21 at index69, 22 at index75,
     * 23 at index80 and 24 at index86. Neighbouring fields can therefore differ widely, for
     * example index85 = 40 next to index86 = 24.
     */
    public static int index61 = 20;
    public static int index62 = 1;
    public static int index63 = 5;
    public static int index64 = 1;
    public static int index65 = 0;
    public static int index66 = 1;
    public static int index67 = 37;
    public static int index68 = 8;
    public static int index69 = 21;
    public static int index70 = 2;
    public static int index71 = 6;
    public static int index72 = 2;
    public static int index73 = 2;
    public static int index74 = 38;
    public static int index75 = 22;
    public static int index76 = 3;
    public static int index77 = 3;
    public static int index78 = 3;
    public static int index79 = 39;
    public static int index80 = 23;
    public static int index81 = 4;
    public static int index82 = 0;
    public static int index83 = 4;
    public static int index84 = 4;
    public static int index85 = 40;
    public static int index86 = 24;
    public static int index87 = 5;
    public static int index88 = 1;
    public static int index89 = 6;
    public static int index90 = 5;
    public static int index91 = 41;
    public static int index92 = 0;
    public static int index93 = 25;
    public static int index94 = 6;
    public static int index95 = 2;
    public static int index96 = 7;
    public static int index97 = 6;
    public static int index98 = 42;
    /**
     * A further counter starts here with 1 and rises by one through index107 (2), index114 (3),
     * index121 (4) and index127 (5), reaching 21 at index237. It explains why index98 = 42 sits
     * directly before index99 = 1.
     */
    public static int index99 = 1;
    public static int index100 = 26;
    public static int index101 = 7;
    public static int index102 = 3;
    public static int index103 = 8;
    public static int index104 = 0;
    public static int index105 = 7;
    public static int index106 = 43;
    public static int index107 = 2;
    public static int index108 = 27;
    public static int index109 = 8;
    public static int index110 = 4;
    public static int index111 = 9;
    public static int index112 = 8;
    public static int index113 = 44;
    public static int index114 = 3;
    public static int index115 = 28;
    public static int index116 = 9;
    public static int index117 = 5;
    public static int index118 = 10;
    public static int index119 = 9;
    public static int index120 = 45;
    public static int index121 = 4;
    public static int index122 = 29;
    public static int index123 = 10;
    public static int index124 = 6;
    public static int index125 = 10;
    public static int index126 = 46;
    public static int index127 = 5;
    public static int index128 = 30;
    public static int index129 = 11;
    public static int index130 = 7;
    public static int index131 = 0;
    public static int index132 = 12;
    public static int index133 = 47;
    public static int index134 = 6;
    public static int index135 = 31;
    public static int index136 = 12;
    public static int index137 = 8;
    public static int index138 = 1;
    public static int index139 = 14;
    public static int index140 = 48;
    public static int index141 = 7;
    /**
     * The counter that reads 32 at index142 goes on with 33 at index149 and 34 at index157. It
     * interleaves with the counter that reads 9 at index144, 10 at index151, 11 at index158 and 12
     * at index164.
     */
    public static int index142 = 32;
    public static int index143 = 15;
    public static int index144 = 9;
    public static int index145 = 0;
    public static int index146 = 2;
    public static int index147 = 49;
    public static int index148 = 8;
    public static int index149 = 33;
    public static int index150 = 16;
    public static int index151 = 10;
    public static int index152 = 1;
    public static int index153 = 3;
    public static int index154 = 0;
    public static int index155 = 50;
    public static int index156 = 9;
    public static int index157 = 34;
    public static int index158 = 11;
    public static int index159 = 4;
    public static int index160 = 51;
    public static int index161 = 10;
    public static int index162 = 35;
    public static int index163 = 0;
    public static int index164 = 12;
    public static int index165 = 0;
    public static int index166 = 5;
    public static int index167 = 0;
    public static int index168 = 52;
    public static int index169 = 11;
    public static int index170 = 36;
    /**
     * The counter seeded at index144 keeps climbing by one: 13 here at index171, then 14 at
     * index178, 15 at index184 and 16 at index190.
     */
    public static int index171 = 13;
    public static int index172 = 1;
    public static int index173 = 6;
    public static int index174 = 1;
    public static int index175 = 53;
    public static int index176 = 12;
    public static int index177 = 37;
    public static int index178 = 14;
    public static int index179 = 7;
    public static int index180 = 2;
    public static int index181 = 54;
    public static int index182 = 13;
    public static int index183 = 39;
    public static int index184 = 15;
    public static int index185 = 8;
    public static int index186 = 3;
    public static int index187 = 55;
    public static int index188 = 14;
    public static int index189 = 40;
    public static int index190 = 16;
    public static int index191 = 0;
    public static int index192 = 9;
    public static int index193 = 4;
    public static int index194 = 56;
    public static int index195 = 15;
    public static int index196 = 41;
    public static int index197 = 0;
    public static int index198 = 19;
    public static int index199 = 1;
    public static int index200 = 5;
    /**
     * The largest counter reaches 57 here at index201, then 58 at index207, 59 at index213, 60 at
     * index219 and 61 at index227. It now steps every six to eight fields.
     */
    public static int index201 = 57;
    public static int index202 = 16;
    public static int index203 = 1;
    public static int index204 = 20;
    public static int index205 = 2;
    public static int index206 = 6;
    public static int index207 = 58;
    public static int index208 = 17;
    public static int index209 = 2;
    public static int index210 = 21;
    public static int index211 = 2;
    public static int index212 = 7;
    public static int index213 = 59;
    public static int index214 = 18;
    public static int index215 = 0;
    public static int index216 = 0;
    public static int index217 = 3;
    public static int index218 = 8;
    public static int index219 = 60;
    public static int index220 = 0;
    public static int index221 = 19;
    public static int index222 = 1;
    public static int index223 = 0;
    public static int index224 = 1;
    public static int index225 = 4;
    public static int index226 = 9;
    public static int index227 = 61;
    public static int index228 = 1;
    public static int index229 = 20;
    public static int index230 = 2;
    public static int index231 = 1;
    public static int index232 = 2;
    public static int index233 = 5;
    public static int index234 = 10;
    /**
     * That same counter reads 64 here at index235, then 65 at index241, 66 at index247, 67 at
     * index252, 68 at index257, 69 at index264 and 70 at index271.
     */
    public static int index235 = 64;
    public static int index236 = 2;
    public static int index237 = 21;
    public static int index238 = 2;
    public static int index239 = 6;
    public static int index240 = 11;
    public static int index241 = 65;
    public static int index242 = 3;
    public static int index243 = 23;
    public static int index244 = 0;
    public static int index245 = 3;
    public static int index246 = 12;
    public static int index247 = 66;
    public static int index248 = 4;
    public static int index249 = 1;
    public static int index250 = 0;
    public static int index251 = 13;
    public static int index252 = 67;
    public static int index253 = 5;
    public static int index254 = 1;
    public static int index255 = 1;
    public static int index256 = 14;
    public static int index257 = 68;
    public static int index258 = 6;
    public static int index259 = 0;
    public static int index260 = 2;
    public static int index261 = 2;
    public static int index262 = 0;
    /**
     * Another counter climbs from 15 here at index263, with 16, 17, 18, 19, 20, 21 and 22 at
     * index270, index277, index282, index287, index293, index298 and index304, and ends with 23 in
     * index308.
     */
    public static int index263 = 15;
    public static int index264 = 69;
    public static int index265 = 7;
    public static int index266 = 1;
    public static int index267 = 3;
    public static int index268 = 3;
    public static int index269 = 1;
    public static int index270 = 16;
    public static int index271 = 70;
    public static int index272 = 8;
    public static int index273 = 2;
    public static int index274 = 4;
    public static int index275 = 4;
    public static int index276 = 2;
    public static int index277 = 17;
    public static int index278 = 71;
    public static int index279 = 0;
    public static int index280 = 5;
    public static int index281 = 3;
    public static int index282 = 18;
    public static int index283 = 72;
    public static int index284 = 1;
    public static int index285 = 7;
    public static int index286 = 4;
    public static int index287 = 19;
    /**
     * index288 holds 73, the largest value among index1 to index309. The smallest is 0, so every
     * one of these fields lies between 0 and 73 inclusive.
     */
    public static int index288 = 73;
    public static int index289 = 0;
    /**
     * The last twenty fields fall into runs of five or six, where matching slots climb by one.
     * index290, index295, index301 and index306 hold 3, 4, 5 and 6. index291, index296 and
     * index302 hold 8, 9 and 10. index292, index297, index303 and index307 hold 5, 6, 7 and 8.
     */
    public static int index290 = 3;
    public static int index291 = 8;
    public static int index292 = 5;
    public static int index293 = 20;
    public static int index294 = 1;
    public static int index295 = 4;
    public static int index296 = 9;
    public static int index297 = 6;
    public static int index298 = 21;
    public static int index299 = 0;
    public static int index300 = 2;
    public static int index301 = 5;
    public static int index302 = 10;
    public static int index303 = 7;
    public static int index304 = 22;
    public static int index305 = 1;
    public static int index306 = 6;
    public static int index307 = 8;
    public static int index308 = 23;
    /**
     * Each value is its own literal and none is derived from another field, so changing one, such
     * as index308, leaves every other field exactly as written.
     */
    public static int index309 = 2;

    /**
     * Every number in these arrays is below Integer.MAX_VALUE (2147483647), so literals as large
     * as 2130970241 compile as int without a long suffix. This array holds 29 values that rise
     * strictly from 2130968665 to 2130970142. Because they are in order, Arrays.binarySearch
     * returns correct positions on it.
     */
    public static int[] themeAttrIds = new int[]{ 2130968665 , 2130968673 , 2130968674 , 2130968923 , 2130968924 , 2130968925 , 2130968926 , 2130968927 , 2130968928 , 2130968969 , 2130969000 , 2130969001 , 2130969064 , 2130969197 , 2130969205 , 2130969211 , 2130969212 , 2130969216 , 2130969237 , 2130969290 , 2130969502 , 2130969660 , 2130969807 , 2130969829 , 2130969830 , 2130969982 , 2130969986 , 2130970128 , 2130970142 };
    /**
     * Each initializer creates its own array object when the class is initialized. Any code can
     * replace a reference such as paddingAttrIds, or overwrite an element in place. An element
     * write changes the one shared array, so every holder of that reference sees the change.
     */
    public static int[] paddingAttrIds = new int[]{ 16842931 };
    public static int[] widthAttrIds = new int[]{ 16843071 };
    /**
     * A zero-length array: a loop over it runs no iterations, and emptyIds[0] throws
     * ArrayIndexOutOfBoundsException. emptyIdsZ below is also empty but is a separate object, so
     * emptyIds == emptyIdsZ is false while Arrays.equals on the two is true.
     */
    public static int[] emptyIds = new int[]{  };
    /**
     * Six ascending values, five of which (2130968665, 2130968673, 2130969197, 2130969986,
     * 2130970142) also appear in themeAttrIds. 2130968837 does not appear in themeAttrIds. The
     * shared values are copies in a separate array, so a change to one array does not reach the
     * other.
     */
    public static int[] buttonAttrIds = new int[]{ 2130968665 , 2130968673 , 2130968837 , 2130969197 , 2130969986 , 2130970142 };
    public static int[] dividerAttrIds = new int[]{ 2130969097 , 2130969243 };
    public static int[] listItemAttrIds = new int[]{ 16842994 , 2130968743 , 2130968746 , 2130969490 , 2130969491 , 2130969654 , 2130969920 , 2130969928 };
    /**
     * Six ascending values. bevelAttrIds further down holds the same six values in the same order,
     * but as a separate array object.
     */
    public static int[] textAppearanceAttrIds = new int[]{ 16843036 , 16843156 , 16843157 , 16843158 , 16843532 , 16843533 };
    /**
     * Its second value, 16843161, is also the first element of colorAttrIds and the only element
     * of shimmerAttrIds.
     */
    public static int[] checkableAttrIds = new int[]{ 16842960, 16843161 };
    public static int[] colorAttrIds = new int[]{ 16843161 , 16843849 , 16843850 , 16843851 };
    /**
     * Nine ascending values. 2130969064 is the only element of extraAttrIds and also occurs in
     * themeAttrIds, sliderAttrIds, stateAttrIds, appBarAttrIds and several later arrays.
     */
    public static int[] drawableAttrIds = new int[]{ 16842964 , 16843919 , 16844096 , 2130969064 , 2130969098 , 2130969479 , 2130969480 , 2130969481 , 2130969972 };
    public static int[] dialogAttrIds = new int[]{ 2130969963 , 2130969964 , 2130969968, 2130969969 };
    public static int[] toolbarAttrIds = new int[]{ 2130969475 , 2130969476 , 2130969477 };
    public static int[] emptyIdsZ = new int[]{  };
    public static int[] marginAttrIds = new int[]{ 16843033 , 2130969951 , 2130970125 , 2130970126 };
    public static int[] iconAttrIds = new int[]{ 16843074 , 2130970119 , 2130970120 , 2130970121 };
    public static int[] fontAttrIds = new int[]{ 16842804 , 16843117 , 16843118 , 16843119 , 16843120 , 16843666 , 16843667 };
    /**
     * Twenty-two ascending values. The first, 16842804, also opens fontAttrIds, menuAttrIds,
     * hoverAttrIds, focusRingAttrIds, keyAttrIds, legacyAttrIds and trackAttrIds. The last four,
     * 2130969171, 2130969180, 2130970037 and 2130970092, are also the last four of pathAttrIds.
     */
    public static int[] layoutAttrIds = new int[]{ 16842804 , 2130968653 , 2130968654 , 2130968655 , 2130968656 , 2130968657 , 2130969014 , 2130969015 , 2130969016 , 2130969017 , 2130969019 , 2130969020 , 2130969021 , 2130969022 , 2130969068 , 2130969135 , 2130969171 , 2130969180 , 2130969399 , 2130969483 , 2130970037 , 2130970092 };
    /**
     * A long array whose values rise from 16842839 to 2130970238. Inserting or removing a value
     * moves every later element to a new position, so any code that reads an element by fixed
     * position must be kept in step with this order.
     */
    public static int[] viewAttrIds = new int[]{ 16842839 , 16842926 , 2130968579 , 2130968580 , 2130968581 , 2130968582 , 2130968583 , 2130968584 , 2130968585 , 2130968586 , 2130968587 , 2130968588 , 2130968589 , 2130968590 , 2130968591 , 2130968593 , 2130968594 , 2130968595 , 2130968596 , 2130968597 , 2130968598 , 2130968599 , 2130968600 , 2130968601 , 2130968602 , 2130968603 , 2130968604 , 2130968605 , 2130968606 , 2130968607 , 2130968608 , 2130968609 , 2130968610 , 2130968611 , 2130968617 , 2130968624 , 2130968625 , 2130968626 , 2130968627 , 2130968651 , 2130968716 , 2130968735 , 2130968736 , 2130968737 , 2130968738 , 2130968739 , 2130968748 , 2130968749 , 2130968783 , 2130968794 , 2130968850 , 2130968851 , 2130968852 , 2130968854 , 2130968855 , 2130968856 , 2130968857 , 2130968882 , 2130968884 , 2130968907 , 2130968938 , 2130968991 , 2130968996 , 2130968997 , 2130969003 , 2130969008 , 2130969027 , 2130969028 , 2130969060 , 2130969061 , 2130969063 , 2130969211 , 2130969230 , 2130969486 , 2130969487 , 2130969488 , 2130969489 , 2130969492 , 2130969493 , 2130969494 , 2130969495 , 2130969496 , 2130969497 , 2130969498 , 2130969499 , 2130969500 , 2130969775 , 2130969776 , 2130969777 , 2130969806 , 2130969808 , 2130969837 , 2130969839 , 2130969840 , 2130969841 , 2130969886 , 2130969891 , 2130969893 , 2130969894 , 2130969939 , 2130969940 , 2130969999 , 2130970060 , 2130970062 , 2130970063 , 2130970064 , 2130970066 , 2130970067 , 2130970068 , 2130970069 , 2130970080 , 2130970081 , 2130970145 , 2130970146 , 2130970148 , 2130970149 , 2130970214 , 2130970229 , 2130970230 , 2130970231 , 2130970232 , 2130970233 , 2130970234 , 2130970235 , 2130970236 , 2130970237 , 2130970238 };
    public static int[] progressAttrIds = new int[]{ 2130968649 , 2130968666 , 2130968677 , 2130968678 , 2130968679 , 2130968680 , 2130968681 , 2130968683 , 2130968684 , 2130968685 , 2130968686 , 2130968687 , 2130968688 , 2130968689 , 2130968690 , 2130968691 , 2130968692 , 2130968693 , 2130969213 , 2130969214 , 2130969398 , 2130969583 , 2130969587 , 2130969750 , 2130969752 , 2130970211 , 2130970212 };
    public static int[] scrollAttrIds = new int[]{ 16843065 , 2130969202 , 2130969238 , 2130969598 , 2130969912 , 2130969914 , 2130970157 , 2130970160 , 2130970165 };
    public static int[] sliderAttrIds = new int[]{ 2130968622 , 2130968675 , 2130969064 , 2130969116 , 2130969117 , 2130969118 , 2130969119 , 2130969120 , 2130969121 , 2130969122 , 2130969206 , 2130969592 , 2130969659 , 2130969767 , 2130969769 , 2130969770 , 2130969851 };
    public static int[] switchAttrIds = new int[]{ 16843072 , 2130968913 , 2130969284 , 2130969898 , 2130969906 };
    public static int[] miscAttrIds = new int[]{ 16843039 , 16843040 , 16843840, 2130968675 , 2130968700 , 2130968701 , 2130968702 , 2130968703 , 2130968704 , 2130968706 , 2130968707 , 2130968708 , 2130968709 , 2130969188 , 2130969530 , 2130969531 , 2130969532 , 2130969767 , 2130969769 , 2130969770 , 2130969774 , 2130969898 , 2130969906 , 2130969911 };
    public static int[] badgeAttrIds = new int[]{ 2130968631 };
    public static int[] chipAttrIds = new int[]{ 2130969836 , 2130969909 };
    /**
     * The first two values, 16843071 and 16843072, are the only element of widthAttrIds and the
     * first of switchAttrIds. The values 2130968929, 2130968930, 2130968932, 2130968933 and
     * 2130968935 also appear in gravityAttrIds.
     */
    public static int[] cardAttrIds = new int[]{ 16843071 , 16843072 , 2130968759 , 2130968760 , 2130968761 , 2130968763 , 2130968764 , 2130968765 , 2130968929 , 2130968930 , 2130968932 , 2130968933 , 2130968935 };
    public static int[] snackbarAttrIds = new int[]{ 16843016 , 2130968780 , 2130968781 , 2130968782 };
    /**
     * Contains the pair 2130969898 and 2130969906 that makes up labelAttrIds. The same pair
     * appears in switchAttrIds, miscAttrIds, appBarAttrIds, chipGroupAttrIds and more than a dozen
     * other arrays.
     */
    public static int[] menuAttrIds = new int[]{ 16842804 , 16842901 , 16842904 , 16842923 , 16843039 , 16843087 , 16843237 , 2130968786 , 2130968787 , 2130968791 , 2130968792 , 2130968795 , 2130968796 , 2130968797 , 2130968799 , 2130968800 , 2130968801 , 2130968802 , 2130968803 , 2130968804 , 2130968805 , 2130968810 , 2130968811 , 2130968812 , 2130968814 , 2130968830 , 2130968831 , 2130968832 , 2130968833 , 2130968834 , 2130968835 , 2130968836 , 2130969082 , 2130969203 , 2130969217 , 2130969222 , 2130969856 , 2130969898 , 2130969906 , 2130969916 , 2130970082 , 2130970097 };
    public static int[] navigationAttrIds = new int[]{ 2130968785 , 2130968806 , 2130968807 , 2130968808 , 2130969895 , 2130969929 , 2130969931 };
    public static int[] searchAttrIds = new int[]{ 2130969239 , 2130969241 , 2130969242 };
    public static int[] spinnerAttrIds = new int[]{ 2130968826 , 2130968829 };
    public static int[] textInputAttrIds = new int[]{ 2130968827 , 2130969561 , 2130969896 };
    public static int[] tooltipAttrIds = new int[]{ 2130968841 , 2130968842 , 2130968843 , 2130968936 , 2130969100 , 2130969101 , 2130969102 , 2130969103 , 2130969104 , 2130969105 , 2130969106 , 2130969107 , 2130969115 , 2130969182 , 2130969586 , 2130969880 , 2130969882 , 2130969973 , 2130970128 , 2130970130 , 2130970131 , 2130970138 , 2130970141 , 2130970144 };
    public static int[] videoAttrIds = new int[]{ 2130969413 , 2130969414 };
    public static int[] windowAttrIds = new int[]{ 16843173 , 16843551 , 16844359 , 2130968632 , 2130969394 };
    public static int[] expandableAttrIds = new int[]{ 16843015 , 2130968740 , 2130968750 , 2130968751 };
    /**
     * themeOverlayAttrIds, styleAttrIds, materialAttrIds and animationAttrIds all begin with
     * 16842948. All four contain the run 2130969415 to 2130969432, yet they differ elsewhere, so
     * equal positions in them can hold different values.
     */
    public static int[] themeOverlayAttrIds = new int[]{ 16842948 , 16842960 , 16842972 , 16842996 , 16842997 , 16842999 , 16843000 , 16843001 , 16843002 , 16843039 , 16843040 , 16843071 , 16843072 , 16843551 , 16843552 , 16843553 , 16843554 , 16843555 , 16843556 , 16843557 , 16843558 , 16843559 , 16843560 , 16843701 , 16843702 , 16843770 , 16843840 , 2130968637 , 2130968640 , 2130968695 , 2130968696 , 2130968697 , 2130968778 , 2130968918 , 2130968919 , 2130969013 , 2130969151 , 2130969152 , 2130969153 , 2130969154 , 2130969155 , 2130969156 , 2130969157 , 2130969158 , 2130969159 , 2130969160 , 2130969161 , 2130969162 , 2130969163 , 2130969165 , 2130969166 , 2130969167 , 2130969168 , 2130969169 , 2130969193 , 2130969415 , 2130969416 , 2130969417 , 2130969418 , 2130969419 , 2130969420 , 2130969421 , 2130969422 , 2130969423 , 2130969424 , 2130969425 , 2130969426 , 2130969427 , 2130969428 , 2130969429 , 2130969430 , 2130969431 , 2130969432 , 2130969433 , 2130969434 , 2130969435 , 2130969436 , 2130969437 , 2130969438 , 2130969439 , 2130969440 , 2130969441 , 2130969442 , 2130969443 , 2130969444 , 2130969445 , 2130969446 , 2130969447 , 2130969448 , 2130969449 , 2130969450 , 2130969451 , 2130969452 , 2130969453 , 2130969454 , 2130969455 , 2130969456 , 2130969457 , 2130969458 , 2130969459 , 2130969460 , 2130969462 , 2130969463 , 2130969464 , 2130969465 , 2130969466 , 2130969467 , 2130969468 , 2130969469 , 2130969470 , 2130969473 , 2130969478 , 2130969648 , 2130969649 , 2130969783, 2130969791, 2130969799, 2130969831 , 2130969832, 2130969833, 2130970168, 2130970170 , 2130970172 , 2130970219 };
    public static int[] styleAttrIds = new int[]{ 16842948 , 16842965 , 16842966 , 16842967 , 16842968 , 16842969 , 16842972 , 16842996 , 16842997 , 16842998 , 16842999 , 16843000 , 16843001 , 16843002 , 16843039 , 16843040 , 16843071 , 16843072 , 16843699 , 16843700 , 16843701 , 16843702 , 16843840 , 16844091 , 16844092 , 2130968695 , 2130968696 , 2130968697 , 2130968778 , 2130968818 , 2130968819 , 2130968820 , 2130968821 , 2130968822 , 2130968915 , 2130968918 , 2130968919 , 2130969151 , 2130969152 , 2130969153 , 2130969154 , 2130969155 , 2130969156 , 2130969157 , 2130969158 , 2130969159 , 2130969160 , 2130969161 , 2130969162 , 2130969163 , 2130969165 , 2130969166 , 2130969167 , 2130969168 , 2130969169 , 2130969193 , 2130969407 , 2130969415 , 2130969416 , 2130969417 , 2130969418 , 2130969419 , 2130969420 , 2130969421 , 2130969422 , 2130969423 , 2130969424 , 2130969425 , 2130969426 , 2130969427 , 2130969428 , 2130969429 , 2130969430 , 2130969431 , 2130969432 , 2130969433 , 2130969434 , 2130969435 , 2130969436 , 2130969437 , 2130969438 , 2130969439 , 2130969440 , 2130969441 , 2130969442 , 2130969443 , 2130969444 , 2130969445 , 2130969446 , 2130969447 , 2130969448 , 2130969449 , 2130969450 , 2130969451 , 2130969452 , 2130969453 , 2130969454 , 2130969455 , 2130969456 , 2130969457 , 2130969458 , 2130969459 , 2130969460 , 2130969462 , 2130969463 , 2130969464 , 2130969465 , 2130969466 , 2130969467 , 2130969468 , 2130969469 , 2130969470 , 2130969473 , 2130969474 , 2130969478};
    public static int[] sheetAttrIds = new int[]{ 2130968921, 2130969798};
    /**
     * Unlike themeOverlayAttrIds, this array has 16843189 and 16843190 but lacks 2130969433 and
     * 2130969456. From the first of those differences onward, the two arrays do not line up
     * position by position.
     */
    public static int[] materialAttrIds = new int[]{ 16842948 , 16842960 , 16842972 , 16842996 , 16842997 , 16842999 , 16843000 , 16843001 , 16843002 , 16843039 , 16843040 , 16843071 , 16843072 , 16843189 , 16843190 , 16843551 , 16843552 , 16843553 , 16843554 , 16843555 , 16843556 , 16843557 , 16843558 , 16843559 , 16843560 , 16843701 , 16843702 , 16843770 , 16843840 , 2130968637 , 2130968640 , 2130968695 , 2130968696 , 2130968697 , 2130968778 , 2130968914 , 2130968918 , 2130968919 , 2130968989 , 2130969013 , 2130969151 , 2130969152 , 2130969153 , 2130969154 , 2130969155 , 2130969156 , 2130969157 , 2130969158 , 2130969159 , 2130969160 , 2130969161 , 2130969162 , 2130969163 , 2130969165 , 2130969166 , 2130969167 , 2130969168 , 2130969169 , 2130969193 , 2130969415 , 2130969416 , 2130969417 , 2130969418 , 2130969419 , 2130969420 , 2130969421 , 2130969422 , 2130969423 , 2130969424 , 2130969425 , 2130969426 , 2130969427 , 2130969428 , 2130969429 , 2130969430 , 2130969431 , 2130969432 , 2130969434 , 2130969435 , 2130969436 , 2130969437 , 2130969438 , 2130969439 , 2130969440 , 2130969441 , 2130969442 , 2130969443 , 2130969444 , 2130969445 , 2130969446 , 2130969447 , 2130969448 , 2130969449 , 2130969450 , 2130969451 , 2130969452 , 2130969453 , 2130969454 , 2130969455 , 2130969457 , 2130969458 , 2130969459 , 2130969460 , 2130969462 , 2130969463 , 2130969464 , 2130969465 , 2130969466 , 2130969467 , 2130969468 , 2130969469 , 2130969470 , 2130969473 , 2130969478 , 2130969648 , 2130969649 , 2130969783, 2130969791 , 2130969799 , 2130969833, 2130970170, 2130970172};
    public static int[] carouselAttrIds = new int[]{ 2130969393 , 2130969971 };
    /**
     * Opens with 16842931, the only element of paddingAttrIds, which also opens checkedAttrIds and
     * floatingAttrIds.
     */
    public static int[] radioAttrIds = new int[]{ 16842931 , 2130969410 , 2130969411 , 2130969412 , 2130969461, 2130969471, 2130969472};
    public static int[] gridAttrIds = new int[]{ 2130968648 , 2130968963 , 2130968964 , 2130968965 , 2130968966 , 2130968967 , 2130968968 , 2130968970 , 2130968971 , 2130968972 , 2130969594 };
    public static int[] groupAttrIds = new int[]{ 2130968646 , 2130968647 , 2130968694 , 2130968849 , 2130969018 , 2130969187 , 2130969938 , 2130970103 };
    public static int[] extraAttrIds = new int[]{ 2130969064 };
    public static int[] stateAttrIds = new int[]{ 2130968840 , 2130969064 , 2130969108 , 2130969109 , 2130969203 , 2130969916 , 2130969921 };
    public static int[] pickerAttrIds = new int[]{ 2130968698 , 2130968699 };
    public static int[] appBarAttrIds = new int[]{ 16842766 , 2130968675 , 2130968676 , 2130968715 , 2130969064 , 2130969082 , 2130969123 , 2130969124 , 2130969203 , 2130969215 , 2130969585 , 2130969824 , 2130969856 , 2130969898 , 2130969906 , 2130969916 , 2130970205 };
    /**
     * Its single value, 2130968698, is the first element of pickerAttrIds above.
     */
    public static int[] rangeAttrIds = new int[]{ 2130968698 };
    public static int[] clockAttrIds = new int[]{ 2130969301 , 2130969484 };
    /**
     * Seven consecutive integers, so last minus first plus one gives the length: 2130969178 -
     * 2130969172 + 1 = 7. cornerAttrIds is built the same way, with 2130969538 - 2130969533 + 1 =
     * 6.
     */
    public static int[] dragAttrIds = new int[]{ 2130969172 , 2130969173 , 2130969174 , 2130969175 , 2130969176 , 2130969177 , 2130969178 };
    public static int[] sideSheetAttrIds = new int[]{ 16844082, 16844083, 16844095 , 16844143, 16844144, 2130969170, 2130969179 , 2130969180, 2130969181, 2130970177};
    public static int[] scaleAttrIds = new int[]{ 16843017, 16843264 , 2130969184 };
    public static int[] pressAttrIds = new int[]{ 16842755, 16842960, 16842961};
    /**
     * Both values, 16842755 and 16842961, are also in pressAttrIds, which adds 16842960 between
     * them.
     */
    public static int[] focusAttrIds = new int[]{ 16842755, 16842961};
    public static int[] hintAttrIds = new int[]{ 16843165, 16843166, 16843169 , 16843170 , 16843171 , 16843172 , 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static int[] radiusAttrIds = new int[]{ 16843173, 16844052};
    public static int[] textAttrIds = new int[]{ 2130968634, 2130968710, 2130968734, 2130968937, 2130968958, 2130969231, 2130969232, 2130969233, 2130969234, 2130969763, 2130969858, 2130969864, 2130969875, 2130970221};
    public static int[] tintAttrIds = new int[]{ 2130969530, 2130969531, 2130969532, 2130969767, 2130969769, 2130969770, 2130969772, 2130969774};
    /**
     * Nineteen ascending values: ten from 16843551 to 16843560, then 16843770, 16843840, four more
     * up to 2130969650, and 2130970168, 2130970170 and 2130970172 at the end.
     */
    public static int[] insetAttrIds = new int[]{ 16843551, 16843552, 16843553 , 16843554 , 16843555 , 16843556 , 16843557 , 16843558 , 16843559 , 16843560 , 16843770, 16843840 , 2130968962, 2130969186, 2130969648, 2130969650 , 2130970168,2130970170, 2130970172};
    /**
     * Twenty-one values. The first sixteen match strokeAttrIds exactly. This array then ends with
     * 2130970223 to 2130970227, while strokeAttrIds ends with 2130970222 to 2130970226. The two
     * tails are shifted by one, so their last positions hold different values.
     */
    public static int[] shapeAttrIds = new int[]{ 16843551 , 16843554 , 16843555 , 16843556 , 16843557 , 16843558 , 16843559 , 16843560 , 16843770, 16843840, 2130968962, 2130969186 , 2130969648 , 2130969650 , 2130970170 , 2130970172 , 2130970223, 2130970224, 2130970225, 2130970226 , 2130970227 };
    public static int[] shadowAttrIds = new int[]{ 2130968962 , 2130969013 , 2130969186, 2130969391, 2130969650, 2130969783 , 2130969785, 2130969786, 2130969787, 2130969788, 2130969932, 2130970170};
    public static int[] strokeAttrIds = new int[]{ 16843551 , 16843554 , 16843555 , 16843556 , 16843557 , 16843558 , 16843559 , 16843560 , 16843770, 16843840, 2130968962, 2130969186, 2130969648, 2130969650, 2130970170, 2130970172, 2130970222, 2130970223, 2130970224, 2130970225 , 2130970226};
    public static int[] backgroundAttrIds = new int[]{ 2130969186 , 2130969650 , 2130969651 , 2130969652 , 2130969753 , 2130969755 , 2130969756 , 2130970174 , 2130970175 , 2130970176 , 2130970216 , 2130970217 , 2130970218 };
    public static int[] animationAttrIds = new int[]{ 16842948 , 16842996 , 16842997 , 16842999 , 16843000 , 16843001 , 16843002 , 16843701 , 16843702 , 2130968695 , 2130968696 , 2130968697 , 2130968778 , 2130968918 , 2130968919 , 2130969193 , 2130969415 , 2130969416 , 2130969417 , 2130969418 , 2130969419 , 2130969420 , 2130969421 , 2130969422 , 2130969423 , 2130969424 , 2130969425 , 2130969426 , 2130969427 , 2130969428 , 2130969429 , 2130969430 , 2130969431 , 2130969432 , 2130969433 , 2130969434 , 2130969435 , 2130969436 , 2130969437 , 2130969438 , 2130969439 , 2130969440 , 2130969441 , 2130969442 , 2130969443 , 2130969444 , 2130969445 , 2130969446 , 2130969447 , 2130969448 , 2130969450 , 2130969451 , 2130969452 , 2130969453 , 2130969454 , 2130969455 , 2130969456 , 2130969457 , 2130969458 , 2130969459 , 2130969460 , 2130969462 , 2130969463 , 2130969464 , 2130969465 , 2130969466 , 2130969467 , 2130969468 , 2130969469 , 2130969470 , 2130969473 , 2130969478 , 2130969584 , 2130969589 , 2130969597 , 2130969601 };
    public static int[] overlayAttrIds = new int[]{ 16842927 , 16842948 , 16843046 , 16843047 , 16843048 , 2130969001 , 2130969006 , 2130969590 , 2130969915 };
    public static int[] checkedAttrIds = new int[]{ 16842931 , 16842996 , 16842997 , 16843137 };
    public static int[] heightAttrIds = new int[]{ 2130969236 , 2130969240 };
    public static int[] lineAttrIds = new int[]{ 16843436 , 16843437 };
    public static int[] elevationAttrIds = new int[]{ 2130968668 , 2130968669 , 2130968670 , 2130968671 , 2130968675 };
    public static int[] cornerAttrIds = new int[]{ 2130969533 , 2130969534 , 2130969535 , 2130969536 , 2130969537 , 2130969538 };
    public static int[] behaviorAttrIds = new int[]{ 16843296 , 16843916 , 2130969026 , 2130969924 , 2130969925 , 2130969926 , 2130969927 };
    public static int[] chipGroupAttrIds = new int[]{ 16842964 , 16843191 , 16843192 , 16843193 , 16843194 , 16843237 , 2130968675 , 2130968676 , 2130968946 , 2130969064 , 2130969216 , 2130969218 , 2130969219 , 2130969220 , 2130969223 , 2130969224 , 2130969856 , 2130969898 , 2130969906 , 2130969974 , 2130969975 , 2130970143 };
    public static int[] logoAttrIds = new int[]{ 16842766 , 2130968784 , 2130969895 , 2130969931 };
    public static int[] actionAttrIds = new int[]{ 16843277 , 2130968675 , 2130968975 , 2130968976 , 2130968977 , 2130968978 , 2130969666 , 2130969838 , 2130970239, 2130970240, 2130970241};
    public static int[] dateAttrIds = new int[]{ 16843191 , 16843192 , 16843193 , 16843194 , 2130969282 , 2130969294 , 2130969295 , 2130969302 , 2130969303 , 2130969308 };
    public static int[] timeAttrIds = new int[]{ 16843237 , 2130968762 , 2130968786 , 2130968788 , 2130968789 , 2130968790 , 2130968791 , 2130969856 , 2130969898 , 2130969906 , 2130969965 , 2130969974 , 2130969975 };
    public static int[] headerAttrIds = new int[]{ 16843015 , 2130968740 , 2130968742 , 2130968744 , 2130968745 , 2130968750 , 2130968777 , 2130968793 , 2130969086 , 2130969093 , 2130970207 };
    public static int[] footerAttrIds = new int[]{ 2130969966 , 2130969967 };
    public static int[] titleAttrIds = new int[]{ 2130969002 , 2130969004 , 2130969005 , 2130969007 , 2130969400 };
    public static int[] subtitleAttrIds = new int[]{ 2130968750 , 2130970207 };
    /**
     * This two-value pair reappears inside many other arrays, among them switchAttrIds,
     * menuAttrIds, endAttrIds, gravityAttrIds, fillAttrIds and typographyAttrIds.
     */
    public static int[] labelAttrIds = new int[]{ 2130969898 , 2130969906 };
    public static int[] contentAttrIds = new int[]{ 2130970106, 2130970107 , 2130970108 , 2130970109 , 2130970161 , 2130970162 , 2130970163 };
    public static int[] selectorAttrIds = new int[]{ 16843958, 16844159, 2130969483 };
    public static int[] trackAttrIds = new int[]{ 16842804 , 16844159 , 2130969483 };
    public static int[] thumbAttrIds = new int[]{ 2130968675 , 2130968828 , 2130969392 };
    public static int[] indicatorAttrIds = new int[]{ 2130969503 , 2130969505 , 2130969659 , 2130969983 , 2130970129 };
    public static int[] dropdownAttrIds = new int[]{ 16842766 , 16842960 , 16843156 , 16843230 , 16843231 , 16843232 };
    public static int[] listAttrIds = new int[]{ 16842754 , 16842766 , 16842960 , 16843014 , 16843156 , 16843230 , 16843231 , 16843233 , 16843234 , 16843235 , 16843236 , 16843237 , 16843375 , 2130968592 , 2130968612 , 2130968614 , 2130968633 , 2130968922 , 2130969223 , 2130969224 , 2130969751 , 2130969913 , 2130970151 };
    public static int[] bannerAttrIds = new int[]{ 16842926 , 16843052 , 16843053 , 16843054 , 16843055 , 16843056 , 16843057 , 2130969822 , 2130969976 };
    public static int[] searchBarAttrIds = new int[]{ 2130969602 , 2130969603 , 2130969604 , 2130969605 , 2130969606 , 2130969607 };
    /**
     * Java allows a comma after the last initializer value, and that comma adds no element. This
     * array has 10 elements, ending with 2130970170.
     */
    public static int[] prefixAttrIds = new int[]{ 2130968637 , 2130968640 , 2130969013 , 2130969647 , 2130969649 , 2130969783 , 2130969831 , 2130969832 , 2130969833 , 2130970170,  };
    public static int[] suffixAttrIds = new int[]{ 2130969754 , 2130969757}
    /**
     * The semicolon at the start of this line ends the suffixAttrIds declaration above, whose
     * closing brace sits on the previous line. Java ignores line breaks, so suffixAttrIds has two
     * elements and counterAttrIds is declared normally.
     */
    ;public static int[] counterAttrIds = new int[]{ 2130968643 , 2130968959 , 2130969407 , 2130969608 , 2130969648 , 2130969917 };
    public static int[] helperAttrIds = new int[]{ 2130968979 , 2130969408 };
    /**
     * Three consecutive values, 2130970034 to 2130970036, so 2130970036 - 2130970034 + 1 = 3 gives
     * the length.
     */
    public static int[] errorAttrIds = new int[]{ 2130970034 , 2130970035 , 2130970036 };
    /**
     * The trailing comma adds no element, so the length is 5, ending with 2130969898.
     */
    public static int[] placeholderAttrIds = new int[]{ 16843093 , 16843097 , 16843173 , 2130969529 , 2130969898, };
    public static int[] startAttrIds = new int[]{ 2130968615 , 2130968675 , 2130969064 , 2130969280 , 2130969281 , 2130969286 , 2130969287 , 2130969291 , 2130969292 , 2130969293 , 2130969305, 2130969306 , 2130969307 , 2130969308 , 2130969397 , 2130969591};
    public static int[] endAttrIds = new int[]{ 2130969196 , 2130969289 , 2130969593 , 2130969767 , 2130969772 , 2130969774 , 2130969898 , 2130969906 };
    public static int[] floatingAttrIds = new int[]{ 16842931 , 16842964 , 16842973 , 16843039 , 2130968718, 2130969004 , 2130969005 , 2130969024 , 2130969064 , 2130969196 , 2130969281, 2130969283, 2130969285 , 2130969286 , 2130969287 , 2130969288 , 2130969293 , 2130969294 , 2130969295 , 2130969296 , 2130969297 , 2130969298 , 2130969299 , 2130969300 , 2130969304 , 2130969306 , 2130969308 , 2130969309 , 2130969591 , 2130969898 , 2130969906 , 2130969977 , 2130969978 , 2130969979 , 2130969980 , 2130970152 };
    public static int[] cursorAttrIds = new int[]{ 2130968825 , 2130970032 };
    public static int[] selectionAttrIds = new int[]{ 2130968650 , 2130969010 , 2130969011 , 2130969012 , 2130969482 , 2130969580 , 2130969588 , 2130969653 , 2130969664 , 2130969759 , 2130969857 , 2130969946 , 2130969947 , 2130969948 , 2130969949 , 2130969950 , 2130970153 , 2130970154 , 2130970155};
    public static int[] mergeAttrIds = new int[]{ 16843126, 16843465, 2130969762};
    public static int[] sourceAttrIds = new int[]{ 2130969962};
    public static int[] targetAttrIds = new int[]{ 16842972, 16843551, 2130969449, 2130969648, 2130970219};
    public static int[] gestureAttrIds = new int[]{ 2130969561};
    public static int[] swipeAttrIds = new int[]{ 2130969599, 2130970210};
    public static int[] dragHandleAttrIds = new int[]{ 2130969766, 2130969773 };
    public static int[] transitionAttrIds = new int[]{ 16842948, 16842987, 16842993, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969409, 2130969855, 2130969937, 2130969952};
    public static int[] motionAttrIds = new int[]{ 2130969245};
    public static int[] rippleAttrIds = new int[]{ 2130968705};
    public static int[] hoverAttrIds = new int[]{ 16842804 , 16843087 , 16843088 , 2130968675 , 2130968980 , 2130968983 , 2130969064 , 2130969183 , 2130969204 , 2130969659 , 2130969974 , 2130969975 , 2130970127 };
    public static int[] focusRingAttrIds = new int[]{ 16842804 , 16842970 , 16843039 , 16843087 , 16843088 , 16843296 , 16843364 , 2130968638 , 2130968639 , 2130968652 , 2130968664 , 2130968675 , 2130968830 , 2130968912 , 2130968982 , 2130969189 , 2130969196 , 2130969204 , 2130969225 , 2130969406 , 2130969834 , 2130969835 , 2130969883 , 2130969884 , 2130969885 , 2130969981 , 2130969990 , 2130970206 , 2130970220 };
    /**
     * Ten values from 2130968941 to 2130968951 with 2130968946 left out, so 2130968951 -
     * 2130968941 + 1 = 11, minus one gives 10. The left-out value appears in chipGroupAttrIds.
     */
    public static int[] alphaAttrIds = new int[]{ 2130968941 , 2130968942 , 2130968943 , 2130968944 , 2130968945 , 2130968947 , 2130968948 , 2130968949 , 2130968950 , 2130968951 };
    public static int[] gravityAttrIds = new int[]{ 2130968929 , 2130968930 , 2130968931 , 2130968932 , 2130968933 , 2130968934 , 2130968935 , 2130969898 , 2130969906 , 2130969974 , 2130969975 };
    public static int[] scrimAttrIds = new int[]{ 16843039 , 16843040 , 16843840 , 2130968675 , 2130968700 , 2130968940 , 2130969898 , 2130969906 };
    public static int[] dimensionAttrIds = new int[]{ 16842766 , 16842788 , 16843078 , 16843486 , 16843487 , 2130969194 , 2130969195 , 2130969395 , 2130969396 , 2130969600 , 2130970104 , 2130970105 , 2130970110 , 2130970111 , 2130970112 , 2130970116 , 2130970117 , 2130970118 , 2130970122 , 2130970123 , 2130970124 , 2130970157 , 2130970158 , 2130970159 , 2130970164 };
    public static int[] colorStateAttrIds = new int[]{ 2130969934 , 2130969935 , 2130969936 };
    public static int[] fillAttrIds = new int[]{ 16843039 , 2130968613 , 2130968641 , 2130968672 , 2130968675 , 2130968676 , 2130969064 , 2130969581 , 2130969898 , 2130969906 };
    public static int[] borderAttrIds = new int[]{ 16842930 , 16843126 , 16843131 , 16843362 , 2130969807 };
    public static int[] outlineAttrIds = new int[]{ 16842960 , 2130968920 };
    /**
     * Against textAppearanceAttrIds, Arrays.equals returns true and == returns false, because the
     * values match but the array objects are different.
     */
    public static int[] bevelAttrIds = new int[]{ 16843036 , 16843156 , 16843157 , 16843158 , 16843532 , 16843533 };
    public static int[] shimmerAttrIds = new int[]{ 16843161 };
    public static int[] glowAttrIds = new int[]{ 2130968984 };
    public static int[] flowAttrIds = new int[]{ 16843044 , 16843045 , 16843074 , 2130969919 , 2130969945 , 2130969995 , 2130969996 , 2130970000 , 2130970113 , 2130970114 , 2130970115 , 2130970156 , 2130970166 , 2130970167 };
    /**
     * Its single value, 2130970207, is also the last element of subtitleAttrIds and of
     * headerAttrIds.
     */
    public static int[] anchorAttrIds = new int[]{ 2130970207 };
    public static int[] blendAttrIds = new int[]{ 16842754 , 16842994 , 16843087 };
    /**
     * Twenty-seven values from 2130970003 to 2130970031, with 2130970025 and 2130970028 absent.
     * The span 2130970031 - 2130970003 + 1 = 29, less the two gaps, gives 27. Length cannot be
     * computed from the end values alone here.
     */
    public static int[] curveAttrIds = new int[]{ 2130970003, 2130970004, 2130970005, 2130970006, 2130970007, 2130970008, 2130970009, 2130970010, 2130970011 , 2130970012 , 2130970013, 2130970014 , 2130970015 , 2130970016 , 2130970017 , 2130970018, 2130970019 , 2130970020 , 2130970021 , 2130970022 , 2130970023 , 2130970024 , 2130970026 , 2130970027 , 2130970029 , 2130970030 , 2130970031 };
    public static int[] pathAttrIds = new int[]{ 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105 , 16843106, 16843107, 16843108, 16843692, 16844165, 2130969171 , 2130969180 , 2130970037 , 2130970092};
    public static int[] dotAttrIds = new int[]{ 2130970087};
    public static int[] typographyAttrIds = new int[]{ 16842766 , 16842906 , 16843039 , 16843071 , 16843088 , 16843095 , 16843098 , 2130968723, 2130968724, 2130968725, 2130968726 , 2130968727, 2130968728 , 2130968729 , 2130968730,2130968731 , 2130968732 , 2130968733 , 2130968952 , 2130968953 , 2130968954 , 2130968955 , 2130968956, 2130968957 , 2130968960, 2130968961 , 2130969072 , 2130969073 , 2130969074 , 2130969075 , 2130969076 , 2130969077 , 2130969078 , 2130969079 , 2130969087 , 2130969088 , 2130969089 , 2130969090 , 2130969091 , 2130969092 , 2130969094 , 2130969095 , 2130969099 , 2130969198 , 2130969199 , 2130969200 , 2130969201 , 2130969207 , 2130969208 , 2130969209 , 2130969210 , 2130969778 , 2130969779 , 2130969780 , 2130969781, 2130969782, 2130969795, 2130969796, 2130969797, 2130969819, 2130969820 , 2130969821 , 2130969898 , 2130969906 , 2130969955 , 2130969956 , 2130969957 , 2130969958 , 2130969959 , 2130969960 , 2130969961, 2130969987 , 2130969988 ,  2130969989};
    public static int[] keyAttrIds = new int[]{ 16842804 , 2130969080 , 2130969081};
    /**
     * Shares with themeAttrIds the six consecutive values 2130968923 to 2130968928, plus
     * 2130969502, 2130969807, 2130969982 and 2130970128.
     */
    public static int[] panelAttrIds = new int[]{ 16842927 , 16843072 , 2130968741 , 2130968838 , 2130968839 , 2130968923 , 2130968924 , 2130968925 , 2130968926 , 2130968927 , 2130968928 , 2130969502 , 2130969504 , 2130969582 , 2130969591 , 2130969657 , 2130969658 , 2130969807 , 2130969982 , 2130969984 , 2130969985 , 2130970128 , 2130970132 , 2130970133 , 2130970134 , 2130970135 , 2130970136 , 2130970137 , 2130970139 , 2130970140 };
    public static int[] legacyAttrIds = new int[]{ 16842804 , 16842904 , 16842965 , 16842998 , 16843071 , 16843072 , 16843087 , 2130968675 };
    /**
     * Its first eleven values equal elements two to twelve of insetAttrIds, which runs from
     * 16843552 to 16843840. Its last value, 2130970168, also appears in insetAttrIds.
     */
    public static int[] shaderAttrIds = new int[]{ 16843552 , 16843553 , 16843554 , 16843555 , 16843556 , 16843557 , 16843558 , 16843559 , 16843560 , 16843770, 16843840 , 2130970168 };
    public static int[] sectionAttrIds = new int[]{ 16842960 , 2130968658 , 2130968916 , 2130968917 , 2130969030 , 2130969408 , 2130969645 , 2130969783 , 2130969953 , 2130970169 , 2130970171 };
    public static int[] pageAttrIds = new int[]{ 2130968920 , 2130969847 , 2130969848 , 2130969849 , 2130969850 };
    public static int[] ratingAttrIds = new int[]{ 16842752 , 16842970 , 2130969768 , 2130969771 , 2130970102 };
    /**
     * 16842964 also opens drawableAttrIds and chipGroupAttrIds. 2130968675 and 2130968676 appear
     * together in appBarAttrIds, chipGroupAttrIds and fillAttrIds.
     */
    public static int[] badgeCountAttrIds = new int[]{ 16842964 , 2130968675 , 2130968676 };
    /**
     * Its single value, 16842948, is the first element of themeOverlayAttrIds, styleAttrIds,
     * materialAttrIds, animationAttrIds and transitionAttrIds.
     */
    public static int[] idAttrIds = new int[]{ 16842948 };
    /**
     * Three ascending values. 16842960 is shared with checkableAttrIds and pressAttrIds, and
     * 16842994 with listItemAttrIds and blendAttrIds.
     */
    public static int[] symbolAttrIds = new int[]{ 16842960 , 16842994 , 16842995 };
}
