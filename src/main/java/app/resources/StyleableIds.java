/*
 * Holds two kinds of constants: int arrays of attribute values, and int indices that name
 * positions inside such arrays. The arrays are single shared instances built when the class loads,
 * while the index ints are compile-time constants copied into whatever reads them. Nothing here
 * ties an index to a particular array, so each reader pairs them itself, and an index keeps its
 * meaning only while that array keeps its entries in the same positions.
 */
package app.resources;

public final class StyleableIds {
    /**
     * Indices sit in blank-line-separated groups, and several names share one value
     * (styleableIndexFive and styleableIndexFiveAlt are both 5); equal constants cannot both
     * appear as case labels in one switch.
     */
    public static final int styleableIndexBase = 0;
    public static final int styleableIndexFive = 5;
    public static final int styleableIndexSix = 6;
    public static final int styleableIndexSeven = 7;
    /**
     * Indices 33 to 35 lie within only styleableAttrsMain (51 entries) and styleableAttrsLayout
     * (67 entries); every other array here has at most 9 entries.
     */
    public static final int styleableIndex34 = 34;
    public static final int styleableIndex33 = 33;
    public static final int styleableIndex35 = 35;

    public static final int styleableIndexOne = 1;
    public static final int styleableIndexTwo = 2;
    public static final int styleableIndexThree = 3;
    public static final int styleableIndexFiveAlt = 5;
    public static final int styleableIndexFour = 4;
    public static final int styleableIndexSixAlt = 6;

    public static final int styleableIndexOneAlt = 1;
    public static final int styleableIndexZero = 0;
    public static final int styleableIndexTwoAlt = 2;
    public static final int styleableIndexSevenAlt = 7;
    public static final int styleableIndexFourAlt = 4;
    public static final int styleableIndexThreeAlt = 3;

    public static final int styleableIndexFiveB = 5;
    public static final int styleableIndexSixB = 6;
    public static final int styleableIndexZeroB = 0;
    public static final int styleableIndexOneB = 1;

    public static final int styleableIndexZeroC = 0;
    public static final int styleableIndexTwoB = 2;
    public static final int styleableIndexThreeB = 3;

    public static final int styleableIndexZeroD = 0;
    public static final int styleableIndexSevenB = 7;
    public static final int styleableIndexFourB = 4;

    public static final int styleableIndexFiveC = 5;
    public static final int styleableIndexSixC = 6;
    /**
     * As a worked bound, 8 is the last slot of the 9-entry styleableAttrsFrame but one past the
     * end of the 8-entry styleableAttrsButton, where reading it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int styleableIndexEight = 8;

    public static final int styleableIndexOneC = 1;
    public static final int styleableIndexZeroE = 0;
    public static final int styleableIndexTwoC = 2;

    public static final int styleableIndexOneD = 1;

    public static final int styleableIndexOneE = 1;
    public static final int styleableIndexZeroF = 0;
    public static final int styleableIndexTwoD = 2;
    public static final int styleableIndexFourC = 4;

    public static final int styleableIndexZeroG = 0;
    public static final int styleableIndexOneF = 1;
    public static final int styleableIndexTwoE = 2;
    public static final int styleableIndexThreeC = 3;

    public static final int styleableIndexZeroH = 0;
    public static final int styleableIndexOneG = 1;
    public static final int styleableIndexTwoF = 2;
    public static final int styleableIndexThreeD = 3;

    public static final int styleableIndexZeroI = 0;
    public static final int styleableIndexOneH = 1;
    public static final int styleableIndexThreeE = 3;

    /**
     * Holds 51 consecutive ascending values, one apart, from 0x7f0402e3 to 0x7f040315, so valid
     * positions run 0 to 50.
     */
    public static final int styleableAttrsMain[] = new int[]{
            0x7f0402e3, 0x7f0402e4, 0x7f0402e5, 0x7f0402e6, 0x7f0402e7, 0x7f0402e8, 0x7f0402e9,
            0x7f0402ea, 0x7f0402eb, 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f0402ef, 0x7f0402f0,
            0x7f0402f1, 0x7f0402f2, 0x7f0402f3, 0x7f0402f4, 0x7f0402f5, 0x7f0402f6, 0x7f0402f7,
            0x7f0402f8, 0x7f0402f9, 0x7f0402fa, 0x7f0402fb, 0x7f0402fc, 0x7f0402fd, 0x7f0402fe,
            0x7f0402ff, 0x7f040300, 0x7f040301, 0x7f040302, 0x7f040303, 0x7f040304, 0x7f040305,
            0x7f040306, 0x7f040307, 0x7f040308, 0x7f040309, 0x7f04030a, 0x7f04030b, 0x7f04030c,
            0x7f04030d, 0x7f04030e, 0x7f04030f, 0x7f040310, 0x7f040311, 0x7f040312, 0x7f040313,
            0x7f040314, 0x7f040315
    };
    /**
     * 45 is in range for styleableAttrsMain (last position 50) and styleableAttrsLayout (last
     * position 66) and for no shorter array.
     */
    public static final int styleableIndex45 = 45;

    /**
     * Has 67 ascending entries with gaps; because indices name positions, inserting or removing an
     * entry shifts every later position and silently changes what those indices read.
     */
    public static final int styleableAttrsLayout[] = new int[]{
            0x7f04006a, 0x7f04008c, 0x7f04008d, 0x7f04008e, 0x7f04008f, 0x7f040090, 0x7f040091,
            0x7f040092, 0x7f040093, 0x7f040094, 0x7f040095, 0x7f040096, 0x7f040224, 0x7f040225,
            0x7f040228, 0x7f040229, 0x7f04022a, 0x7f04022b, 0x7f04022c, 0x7f040234, 0x7f040235,
            0x7f040236, 0x7f040237, 0x7f04027e, 0x7f04031a, 0x7f04031b, 0x7f040343, 0x7f040344,
            0x7f040345, 0x7f040346, 0x7f040347, 0x7f040348, 0x7f04037f, 0x7f040481, 0x7f040482,
            0x7f040483, 0x7f0404a4, 0x7f0404a5, 0x7f0404a6, 0x7f0404a7, 0x7f0404a8, 0x7f0404a9,
            0x7f0404aa, 0x7f0404ab, 0x7f0404ac, 0x7f0404ad, 0x7f0404ae, 0x7f0404af, 0x7f0404b0,
            0x7f0404b1, 0x7f0404b2, 0x7f0404b3, 0x7f0404b4, 0x7f0404b5, 0x7f0404b6, 0x7f0404b7,
            0x7f0404b8, 0x7f0404b9, 0x7f0404f7, 0x7f0404f8, 0x7f0404f9, 0x7f0404fb, 0x7f0404fc,
            0x7f0404fd, 0x7f0404fe, 0x7f040510, 0x7f040512
    };
    /**
     * Seven entries, positions 0 to 6, in ascending order like every array in this class.
     */
    public static final int styleableAttrsText[] = new int[]{
            0x7f040042, 0x7f040043, 0x7f040045, 0x7f04024a, 0x7f04024b, 0x7f04024c, 0x7f0403d4
    };
    /**
     * Eight entries, so 7 is the last valid index and 8 is out of range.
     */
    public static final int styleableAttrsButton[] = new int[]{
            0x7f040026, 0x7f0400a6, 0x7f0400aa, 0x7f0400ae, 0x7f040295, 0x7f040356, 0x7f040519,
            0x7f04051a
    };
    /**
     * A single entry, so only index 0 is valid.
     */
    public static final int styleableAttrsIcon[] = new int[]{
            0x7f0403d2
    };
    /**
     * Nine ascending entries with the three smaller 0x0101 values first, so 8 is the last valid
     * index.
     */
    public static final int styleableAttrsFrame[] = new int[]{
            0x010100af, 0x01010114, 0x01010115, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5,
            0x7f04032e, 0x7f04063b
    };
    /**
     * Three entries, with the two smaller values sorted ahead of the third.
     */
    public static final int styleableAttrsSpacing[] = new int[]{
            0x0101033f, 0x01010340, 0x7f04021f
    };
    /**
     * Two entries, positions 0 and 1.
     */
    public static final int styleableAttrsPadding[] = new int[]{
            0x7f04046b, 0x7f0404fa
    };
    /**
     * Five entries, positions 0 to 4.
     */
    public static final int styleableAttrsBorder[] = new int[]{
            0x7f0403f0, 0x7f0404eb, 0x7f0404ed, 0x7f0404ee, 0x7f0404ef
    };
    /**
     * Four consecutive ascending values, positions 0 to 3.
     */
    public static final int styleableAttrsShadow[] = new int[]{
            0x7f04050c, 0x7f04050d, 0x7f04050e, 0x7f04050f
    };
    /**
     * Four entries, the three smaller values first, so 3 is the last index.
     */
    public static final int styleableAttrsState[] = new int[]{
            0x01010141, 0x01010198, 0x010103e2, 0x7f0403d6
    };
    /**
     * Two entries, so indices above 1 are out of range.
     */
    public static final int styleableAttrsExtra[] = new int[]{
            0x7f0401e4, 0x7f04046a
    };
}
