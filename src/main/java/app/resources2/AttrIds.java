/*
 * Holds int constants under generic names; as compile-time constants they are copied into the code
 * that reads them, so changing one means recompiling those readers.
 */
package app.resources2;

public final class AttrIds {
    public final static int attr01=2130969643;
    public final static int attr02=2130969644;
    public final static int attr03=2130969645;
    public final static int attr04=2130969646;
    /**
     * attr05 is larger than attr06, breaking the ascending order of its neighbours.
     */
    public final static int attr05=2130969648;
    public final static int attr06=2130969647;
    public final static int attr07=2130969649;
    public final static int attr08=2130969636;
    public final static int attr09=2130969640;
}
