/*
 * Fifty-two int constants named view01 through view52. Being static final ints with constant
 * initialisers, their values are inlined into any class that reads them, so a changed value takes
 * effect there only after that class is recompiled. The names run in sequence while the values do
 * not: several neighbouring pairs are swapped and the values have gaps.
 */
package app.resources2;

public final class ViewIds {
    /**
     * view01 is not the smallest value; view51 and view52 hold the two lowest.
     */
    public final static int view01=2131428042;
    public final static int view02=2131428033;
    public final static int view03=2131428035;
    public final static int view04=2131428036;
    public final static int view05=2131428037;
    public final static int view06=2131428039;
    public final static int view07=2131428038;
    public final static int view08=2131428040;
    public final static int view09=2131428041;
    public final static int view10=2131428043;
    public final static int view11=2131428044;
    public final static int view12=2131428045;
    public final static int view13=2131428047;
    public final static int view14=2131428046;
    public final static int view15=2131428048;
    public final static int view16=2131428049;
    public final static int view17=2131428051;
    public final static int view18=2131428050;
    public final static int view19=2131428052;
    /**
     * view20 exceeds view21 through view24, whose values fall between those of view19 and view20.
     */
    public final static int view20=2131428057;
    public final static int view21=2131428054;
    public final static int view22=2131428053;
    public final static int view23=2131428055;
    public final static int view24=2131428056;
    public final static int view25=2131428059;
    public final static int view26=2131428058;
    public final static int view27=2131428060;
    public final static int view28=2131428062;
    public final static int view29=2131428061;
    public final static int view30=2131428063;
    public final static int view31=2131428064;
    /**
     * view32 is larger than every value from view33 through view42, breaking the rising order
     * around it.
     */
    public final static int view32=2131428075;
    public final static int view33=2131428068;
    public final static int view34=2131428065;
    public final static int view35=2131428066;
    public final static int view36=2131428067;
    public final static int view37=2131428069;
    public final static int view38=2131428070;
    public final static int view39=2131428072;
    public final static int view40=2131428071;
    public final static int view41=2131428073;
    public final static int view42=2131428074;
    public final static int view43=2131428080;
    public final static int view44=2131428077;
    public final static int view45=2131428076;
    public final static int view46=2131428078;
    public final static int view47=2131428081;
    public final static int view48=2131428083;
    /**
     * view49 lies far above every other value in this class, well outside the run its neighbours
     * share.
     */
    public final static int view49=2131428473;
    public final static int view50=2131428082;
    public final static int view51=2131428031;
    public final static int view52=2131428032;
}
