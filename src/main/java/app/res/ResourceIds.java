/*
 * Holds fixed position numbers and fixed arrays of integer IDs, with no methods and no state
 * beyond these constants. Each index constant is a plain int that fits inside one or more of the
 * arrays declared further down. Nothing in the class checks which array an index is meant for, so
 * an index and its array stay consistent only while both are edited together. Every array lists
 * its IDs in ascending order, and several IDs recur in more than one array. Many index constants
 * share one value under different names, so equal numbers do not show that two names address the
 * same array.
 */
package app.res;

/**
 * Attribute index constants and attribute ID arrays.
 */
public final class ResourceIds {

	/**
	 * The attrSetIndex values run from 1 to 28 and all fit within the 29-entry attrSetIds;
	 * attrSetIndex28 reaches its last element, 2130970127. Positions 0, 4 to 6, 8, 11, 16, 18, 19,
	 * 21, 23 and 24 have no constant in this group.
	 */
	public static final int attrSetIndex14 = 14;
	public static final int attrSetIndex1 = 1;
	public static final int attrSetIndex2 = 2;
	public static final int attrSetIndex3 = 3;
	public static final int attrSetIndex7 = 7;
	public static final int attrSetIndex10 = 10;
	public static final int attrSetIndex9 = 9;
	public static final int attrSetIndex12 = 12;
	public static final int attrSetIndex13 = 13;
	public static final int attrSetIndex15 = 15;
	public static final int attrSetIndex17 = 17;
	public static final int attrSetIndex20 = 20;
	public static final int attrSetIndex25 = 25;
	public static final int attrSetIndex22 = 22;
	public static final int attrSetIndex26 = 26;
	public static final int attrSetIndex27 = 27;
	public static final int attrSetIndex28 = 28;
	/**
	 * Position 0 is the only in-range index for each single-entry array (selectableItemAttrs,
	 * checkableAttrs, singleAttrs); any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static final int selectableItemIndex0 = 0;
	/**
	 * The toolbar positions are 0, 2, 3, 4 and 5, all inside the six-entry toolbarAttrs, with
	 * position 1 unnamed. For example toolbarIndex5 selects 2130970127, the same ID that
	 * attrSetIndex28 selects in attrSetIds.
	 */
	public static final int toolbarIndex2 = 2;
	public static final int checkableIndex0 = 0;
	public static final int toolbarIndex0 = 0;
	public static final int toolbarIndex4 = 4;
	public static final int toolbarIndex3 = 3;
	public static final int toolbarIndex5 = 5;
	/**
	 * layoutIndex0 through layoutIndex7 name every position of the eight-entry layoutAttrs, though
	 * they are declared out of numeric order.
	 */
	public static final int layoutIndex0 = 0;
	public static final int layoutIndex1 = 1;
	public static final int layoutIndex2 = 2;
	/**
	 * thumbIndex0 to thumbIndex3 match the four entries of thumbAttrs one for one.
	 */
	public static final int thumbIndex0 = 0;
	public static final int layoutIndex6 = 6;
	public static final int layoutIndex3 = 3;
	public static final int layoutIndex4 = 4;
	public static final int layoutIndex5 = 5;
	public static final int layoutIndex7 = 7;
	/**
	 * srcIndex1 to srcIndex3 address the last three of the four entries in srcAttrs; no constant
	 * here names position 0.
	 */
	public static final int srcIndex2 = 2;
	public static final int srcIndex1 = 1;
	public static final int srcIndex3 = 3;
	public static final int thumbIndex2 = 2;
	public static final int thumbIndex1 = 1;
	public static final int thumbIndex3 = 3;
	/**
	 * These name positions 0 and 2 through 6 of the seven-entry compoundDrawableAttrs, leaving
	 * position 1 without a constant.
	 */
	public static final int compoundDrawableIndex0 = 0;
	public static final int compoundDrawableIndex2 = 2;
	public static final int compoundDrawableIndex3 = 3;
	public static final int compoundDrawableIndex4 = 4;
	public static final int compoundDrawableIndex5 = 5;
	public static final int compoundDrawableIndex6 = 6;
	/**
	 * textAppearanceIndex1 to textAppearanceIndex8 reach only positions 1 through 8 of the
	 * 22-entry textAppearanceAttrs; position 0 and positions 9 to 21 have no constant here.
	 */
	public static final int textAppearanceIndex1 = 1;
	public static final int textAppearanceIndex2 = 2;
	public static final int textAppearanceIndex3 = 3;
	public static final int textAppearanceIndex4 = 4;
	public static final int textAppearanceIndex6 = 6;
	public static final int textAppearanceIndex5 = 5;
	public static final int textAppearanceIndex7 = 7;
	public static final int textAppearanceIndex8 = 8;
	/**
	 * The attrIndex group pairs a number with a letter suffix, so one position can carry many
	 * names: position 0 alone appears under twenty names, 0a through 0t. The suffix does not say
	 * which array a name belongs to, and nothing in the class ties a name to an array.
	 */
	public static final int attrIndex12a = 12;
	/**
	 * Values of 116 and above can only index windowAttrs, whose 127 entries make 126 its last
	 * position. No other array in this class has more than 30 entries.
	 */
	public static final int attrIndex125 = 125;
	public static final int attrIndex122 = 122;
	public static final int attrIndex123 = 123;
	public static final int attrIndex124 = 124;
	public static final int attrIndex126 = 126;
	public static final int attrIndex0a = 0;
	public static final int attrIndex0b = 0;
	public static final int attrIndex2a = 2;
	public static final int attrIndex3a = 3;
	public static final int attrIndex1a = 1;
	public static final int attrIndex3b = 3;
	public static final int attrIndex0c = 0;
	public static final int attrIndex3c = 3;
	public static final int attrIndex2b = 2;
	public static final int attrIndex4a = 4;
	public static final int attrIndex5a = 5;
	public static final int attrIndex7a = 7;
	public static final int attrIndex6a = 6;
	public static final int attrIndex1b = 1;
	public static final int attrIndex3d = 3;
	public static final int attrIndex0d = 0;
	public static final int attrIndex1c = 1;
	public static final int attrIndex2c = 2;
	public static final int attrIndex2d = 2;
	public static final int attrIndex4b = 4;
	public static final int attrIndex5b = 5;
	public static final int attrIndex6b = 6;
	public static final int attrIndex1d = 1;
	public static final int attrIndex7b = 7;
	public static final int attrIndex8a = 8;
	public static final int attrIndex5c = 5;
	public static final int attrIndex5d = 5;
	public static final int attrIndex3e = 3;
	public static final int attrIndex0e = 0;
	public static final int attrIndex4c = 4;
	public static final int attrIndex1e = 1;
	public static final int attrIndex1f = 1;
	public static final int attrIndex2e = 2;
	public static final int attrIndex3f = 3;
	public static final int attrIndex4d = 4;
	public static final int attrIndex0f = 0;
	public static final int attrIndex6c = 6;
	public static final int attrIndex0g = 0;
	public static final int attrIndex8b = 8;
	public static final int attrIndex9a = 9;
	/**
	 * With attrIndex121 through attrIndex126 declared earlier and 116 to 120 declared later, every
	 * position from 116 to 126 has exactly one name.
	 */
	public static final int attrIndex121 = 121;
	public static final int attrIndex10a = 10;
	public static final int attrIndex11a = 11;
	public static final int attrIndex15a = 15;
	public static final int attrIndex2f = 2;
	public static final int attrIndex12b = 12;
	public static final int attrIndex13a = 13;
	public static final int attrIndex14a = 14;
	public static final int attrIndex1g = 1;
	public static final int attrIndex16a = 16;
	public static final int attrIndex17a = 17;
	public static final int attrIndex0h = 0;
	public static final int attrIndex18a = 18;
	public static final int attrIndex19a = 19;
	public static final int attrIndex20a = 20;
	public static final int attrIndex22a = 22;
	public static final int attrIndex21a = 21;
	public static final int attrIndex1h = 1;
	public static final int attrIndex8c = 8;
	public static final int attrIndex7c = 7;
	public static final int attrIndex0i = 0;
	public static final int attrIndex2g = 2;
	public static final int attrIndex0j = 0;
	public static final int attrIndex1i = 1;
	public static final int attrIndex1j = 1;
	public static final int attrIndex4e = 4;
	public static final int attrIndex1k = 1;
	public static final int attrIndex0k = 0;
	public static final int attrIndex2h = 2;
	public static final int attrIndex3g = 3;
	public static final int attrIndex6d = 6;
	public static final int attrIndex5e = 5;
	public static final int attrIndex7d = 7;
	public static final int attrIndex9b = 9;
	public static final int attrIndex8d = 8;
	public static final int attrIndex10b = 10;
	public static final int attrIndex11b = 11;
	public static final int attrIndex3h = 3;
	public static final int attrIndex3i = 3;
	public static final int attrIndex0l = 0;
	public static final int attrIndex16b = 16;
	public static final int attrIndex13b = 13;
	public static final int attrIndex1l = 1;
	public static final int attrIndex3j = 3;
	public static final int attrIndex4f = 4;
	public static final int attrIndex0m = 0;
	public static final int attrIndex1m = 1;
	public static final int attrIndex11c = 11;
	public static final int attrIndex5f = 5;
	public static final int attrIndex4g = 4;
	public static final int attrIndex6e = 6;
	public static final int attrIndex7e = 7;
	public static final int attrIndex10c = 10;
	public static final int attrIndex8e = 8;
	public static final int attrIndex11d = 11;
	public static final int attrIndex12c = 12;
	public static final int attrIndex0n = 0;
	public static final int attrIndex13c = 13;
	public static final int attrIndex1n = 1;
	public static final int attrIndex2i = 2;
	public static final int attrIndex12d = 12;
	public static final int attrIndex5g = 5;
	public static final int attrIndex3k = 3;
	public static final int attrIndex10d = 10;
	public static final int attrIndex11e = 11;
	public static final int attrIndex13d = 13;
	public static final int attrIndex14b = 14;
	public static final int attrIndex15b = 15;
	public static final int attrIndex0o = 0;
	public static final int attrIndex2j = 2;
	public static final int attrIndex16c = 16;
	public static final int attrIndex7f = 7;
	public static final int attrIndex4h = 4;
	public static final int attrIndex5h = 5;
	public static final int attrIndex6f = 6;
	public static final int attrIndex9c = 9;
	public static final int attrIndex8f = 8;
	public static final int attrIndex10e = 10;
	public static final int attrIndex12e = 12;
	public static final int attrIndex11f = 11;
	public static final int attrIndex13e = 13;
	public static final int attrIndex14c = 14;
	public static final int attrIndex21b = 21;
	public static final int attrIndex18b = 18;
	public static final int attrIndex17b = 17;
	public static final int attrIndex19b = 19;
	/**
	 * Positions 23, 24 and 26 to 29 each have a single unsuffixed name, and 25 is named further
	 * down. All of them lie past the last position of menuItemAttrs (22) and of
	 * textAppearanceAttrs (21).
	 */
	public static final int attrIndex23 = 23;
	public static final int attrIndex22b = 22;
	public static final int attrIndex24 = 24;
	public static final int attrIndex27 = 27;
	public static final int attrIndex26 = 26;
	public static final int attrIndex28 = 28;
	public static final int attrIndex29 = 29;
	public static final int attrIndex0p = 0;
	public static final int attrIndex12f = 12;
	public static final int attrIndex0q = 0;
	public static final int attrIndex1o = 1;
	public static final int attrIndex2k = 2;
	public static final int attrIndex0r = 0;
	public static final int attrIndex2l = 2;
	public static final int attrIndex1p = 1;
	public static final int attrIndex4i = 4;
	public static final int attrIndex13f = 13;
	public static final int attrIndex14d = 14;
	public static final int attrIndex19c = 19;
	public static final int attrIndex4j = 4;
	public static final int attrIndex15c = 15;
	public static final int attrIndex15d = 15;
	/**
	 * attrIndex116 through attrIndex120 fill the gap below attrIndex121 and, like it, fit only
	 * windowAttrs.
	 */
	public static final int attrIndex120 = 120;
	public static final int attrIndex14e = 14;
	public static final int attrIndex118 = 118;
	public static final int attrIndex116 = 116;
	public static final int attrIndex117 = 117;
	public static final int attrIndex7g = 7;
	public static final int attrIndex9d = 9;
	public static final int attrIndex20b = 20;
	public static final int attrIndex0s = 0;
	public static final int attrIndex1q = 1;
	/**
	 * 86 is the only value between 30 and 115 in this group, so, like the 116 to 126 block, it is
	 * in range for windowAttrs alone.
	 */
	public static final int attrIndex86 = 86;
	public static final int attrIndex2m = 2;
	public static final int attrIndex25 = 25;
	public static final int attrIndex18c = 18;
	public static final int attrIndex2n = 2;
	public static final int attrIndex15e = 15;
	public static final int attrIndex9e = 9;
	public static final int attrIndex119 = 119;
	public static final int attrIndex10f = 10;
	public static final int attrIndex5i = 5;
	public static final int attrIndex0t = 0;

	/**
	 * 29 IDs, valid indices 0 to 28. Its first two IDs, 2130968657 and 2130968664, also open
	 * toolbarAttrs, and 2130969792 recurs in spinnerAttrs and gravityMinHeightAttrs.
	 */
	public static final int[] attrSetIds = {
		2130968657, 2130968664, 2130968665, 2130969071, 2130969072, 2130969073, 2130969074,
		2130969075, 2130969076, 2130969115, 2130969153, 2130969154, 2130969190, 2130969372, 2130969379,
		2130969388, 2130969389, 2130969394, 2130969422, 2130969452, 2130969582, 2130969698, 2130969792,
		2130969810, 2130969811, 2130969968, 2130969972, 2130970114, 2130970127
	};
	public static final int[] selectableItemAttrs = {
		16842931
	};
	public static final int[] checkableAttrs = {
		16843071
	};
	/**
	 * Five of these six IDs also appear in attrSetIds; 2130968867 is the only one that does not.
	 */
	public static final int[] toolbarAttrs = {
		2130968657, 2130968664, 2130968867, 2130969372, 2130969972, 2130970127
	};
	/**
	 * Its first ID, 16842994, is also an entry of inflatedIdAttrs.
	 */
	public static final int[] layoutAttrs = {
		16842994, 2130968735, 2130968736, 2130969570, 2130969571, 2130969694, 2130969901,
		2130969915
	};
	public static final int[] srcAttrs = {
		16843033, 2130969937, 2130970112, 2130970113
	};
	public static final int[] thumbAttrs = {
		16843074, 2130970107, 2130970108, 2130970109
	};
	/**
	 * Its first ID, 16842804, is also the first entry of textAppearanceAttrs.
	 */
	public static final int[] compoundDrawableAttrs = {
		16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
	};
	/**
	 * 2130969291, 2130969304, 2130970022 and 2130970077 appear here and again, in the same order,
	 * at the end of textStyleAttrs.
	 */
	public static final int[] textAppearanceAttrs = {
		16842804, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130969169,
		2130969170, 2130969171, 2130969172, 2130969174, 2130969175, 2130969176, 2130969177, 2130969194,
		2130969252, 2130969291, 2130969304, 2130969481, 2130969562, 2130970022, 2130970077
	};
	/**
	 * The largest array at 127 IDs, so valid indices run from 0 to 126. It is the only array that
	 * the attrIndex values above 29 can address without going out of bounds. 2130969388 also
	 * appears in attrSetIds.
	 */
	public static final int[] windowAttrs = {
		16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
		2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
		2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
		2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
		2130968609, 2130968610, 2130968615, 2130968622, 2130968623, 2130968624, 2130968625, 2130968649,
		2130968698, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968738, 2130968739,
		2130968813, 2130968822, 2130968881, 2130968882, 2130968885, 2130968893, 2130968894, 2130968895,
		2130968899, 2130968953, 2130968955, 2130968974, 2130969086, 2130969144, 2130969149, 2130969150,
		2130969156, 2130969161, 2130969181, 2130969182, 2130969186, 2130969187, 2130969189, 2130969388,
		2130969410, 2130969566, 2130969567, 2130969568, 2130969569, 2130969572, 2130969573, 2130969574,
		2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969740, 2130969741,
		2130969742, 2130969791, 2130969793, 2130969818, 2130969820, 2130969821, 2130969822, 2130969873,
		2130969877, 2130969879, 2130969880, 2130969929, 2130969930, 2130969986, 2130970045, 2130970047,
		2130970048, 2130970049, 2130970051, 2130970052, 2130970053, 2130970054, 2130970065, 2130970066,
		2130970129, 2130970130, 2130970132, 2130970133, 2130970174, 2130970189, 2130970190, 2130970191,
		2130970192, 2130970193, 2130970194, 2130970195, 2130970196, 2130970197, 2130970198
	};
	public static final int[] singleAttrs = {
		2130968629
	};
	public static final int[] checkMarkAttrs = {
		16843016, 2130968810, 2130968811, 2130968812
	};
	public static final int[] buttonAttrs = {
		16843015, 2130968733, 2130968740, 2130968741
	};
	public static final int[] customAttrs = {
		2130968644, 2130968646, 2130968675, 2130968880, 2130969173, 2130969312, 2130969928,
		2130970091
	};
	/**
	 * 16842927 also opens gravityMinHeightAttrs, and 2130969154 is also an entry of attrSetIds.
	 */
	public static final int[] orientationAttrs = {
		16842927, 16842948, 16843046, 16843047, 16843048, 2130969154, 2130969159, 2130969633,
		2130969896
	};
	public static final int[] dropDownOffsetAttrs = {
		16843436, 16843437
	};
	/**
	 * Five of its six IDs also appear in menuItemAttrs; 16843232 is the only one that does not.
	 */
	public static final int[] menuGroupAttrs = {
		16842766, 16842960, 16843156, 16843230, 16843231, 16843232
	};
	/**
	 * 23 entries, so indices run from 0 to 22; the attrIndex names for 23 and above fall outside
	 * it.
	 */
	public static final int[] menuItemAttrs = {
		16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
		16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968631, 2130969070,
		2130969401, 2130969402, 2130969708, 2130969894, 2130970135
	};
	public static final int[] menuViewAttrs = {
		16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969808,
		2130969962
	};
	/**
	 * 16843126 is shared with spinnerAttrs.
	 */
	public static final int[] popupAttrs = {
		16843126, 16843465, 2130969727
	};
	public static final int[] pairedAttrs = {
		2130969732, 2130969738
	};
	public static final int[] inputAttrs = {
		16842970, 16843039, 16843296, 16843364, 2130968860, 2130969061, 2130969127, 2130969314,
		2130969405, 2130969482, 2130969815, 2130969816, 2130969866, 2130969867, 2130969967, 2130969976,
		2130970180
	};
	/**
	 * Its last ID, 2130969792, is also in attrSetIds and gravityMinHeightAttrs.
	 */
	public static final int[] spinnerAttrs = {
		16842930, 16843126, 16843131, 16843362, 2130969792
	};
	public static final int[] switchAttrs = {
		16843044, 16843045, 16843074, 2130969900, 2130969931, 2130969982, 2130969983, 2130969987,
		2130970097, 2130970098, 2130970099, 2130970141, 2130970148, 2130970149
	};
	public static final int[] textStyleAttrs = {
		16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
		16843108, 16843692, 16844165, 2130969291, 2130969304, 2130970022, 2130970077
	};
	/**
	 * 30 entries, indices 0 to 29. It repeats the six consecutive attrSetIds entries 2130969071 to
	 * 2130969076 and also holds 2130969582, 2130969792, 2130969968 and 2130970114 from that array.
	 */
	public static final int[] gravityMinHeightAttrs = {
		16842927, 16843072, 2130968734, 2130968869, 2130968870, 2130969071, 2130969072, 2130969073,
		2130969074, 2130969075, 2130969076, 2130969582, 2130969583, 2130969625, 2130969650, 2130969695,
		2130969696, 2130969792, 2130969968, 2130969970, 2130969971, 2130970114, 2130970118, 2130970119,
		2130970120, 2130970121, 2130970122, 2130970123, 2130970125, 2130970126
	};
	/**
	 * 16842970 is shared with inputAttrs.
	 */
	public static final int[] viewThemeAttrs = {
		16842752, 16842970, 2130969734, 2130969737, 2130970089
	};
	public static final int[] backgroundAttrs = {
		16842964, 2130968666, 2130968667
	};
	/**
	 * 16842994 also opens layoutAttrs, and 16842960 is shared with menuGroupAttrs and
	 * menuItemAttrs.
	 */
	public static final int[] inflatedIdAttrs = {
		16842960, 16842994, 16842995
	};

}
