/*
 * Twenty int constants with numbered names, all compile-time constants that are copied into their
 * readers when those are built.
 */
package app.resources2;

public final class ThemeIds {
    /**
     * theme01 is not the smallest value, so code working by value must not assume name order.
     */
    public final static int theme01=2131952109;
    public final static int theme02=2131952098;
    public final static int theme03=2131952099;
    public final static int theme04=2131952101;
    public final static int theme05=2131952103;
    public final static int theme06=2131952106;
    public final static int theme07=2131952105;
    public final static int theme08=2131952107;
    public final static int theme09=2131952108;
    public final static int theme10=2131952110;
    public final static int theme11=2131952111;
    public final static int theme12=2131952112;
    public final static int theme13=2131952115;
    public final static int theme14=2131952113;
    public final static int theme15=2131952116;
    public final static int theme16=2131952117;
    public final static int theme17=2131952119;
    public final static int theme18=2131952118;
    /**
     * theme19 and theme20 hold the lowest values of the set, so ordering by name and ordering by
     * value differ.
     */
    public final static int theme19=2131952096;
    public final static int theme20=2131952097;
}
