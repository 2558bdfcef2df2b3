/*
 * Holds a flat set of public static final int constants and nothing else. There are no methods or
 * mutable state, and nothing here depends on call order, so other classes only read the values by
 * name.
 */
package app.resources;

/**
 * Because every field is a compile-time constant, the Java compiler copies the values into each
 * class that uses them. Editing a value therefore requires those classes to be rebuilt, or they
 * keep the old number.
 */
public final class ColorIds2 {
   public static final int res7f070169 = 2131165545;
   public static final int res7f070107 = 2131165447;
   public static final int res7f070108 = 2131165448;
   public static final int res7f070117 = 2131165463;
   public static final int res7f070118 = 2131165464;
   public static final int res7f07015c = 2131165532;
   public static final int res7f07011a = 2131165466;
   public static final int res7f07015d = 2131165533;
   public static final int res7f070168 = 2131165544;
   public static final int res7f07017b = 2131165563;
   public static final int res7f07017c = 2131165564;
   public static final int res7f070186 = 2131165574;
   public static final int res7f070188 = 2131165576;
   public static final int res7f070187 = 2131165575;
   public static final int res7f070189 = 2131165577;
   public static final int res7f07018a = 2131165578;
   public static final int res7f0701b0 = 2131165616;
   public static final int res7f07018b = 2131165579;
   public static final int res7f0701b1 = 2131165617;
   public static final int res7f0701ba = 2131165626;
   public static final int res7f0701b5 = 2131165621;
   public static final int res7f0701b4 = 2131165620;
   public static final int res7f0701b6 = 2131165622;
   public static final int res7f0701b9 = 2131165625;
   public static final int res7f0701d3 = 2131165651;
   public static final int res7f0701bb = 2131165627;
   public static final int res7f0701d5 = 2131165653;
   public static final int res7f0701e8 = 2131165672;
   public static final int res7f0701e7 = 2131165671;
   public static final int res7f0701ee = 2131165678;
   public static final int res7f0703b1 = 2131166129;
   /**
    * The fields follow no sorted order by name or value; their position has no effect on
    * behaviour, so new constants can be added anywhere in the class.
    */
   public static final int res7f070101 = 2131165441;
   public static final int res7f070102 = 2131165442;
}
