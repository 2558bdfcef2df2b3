/*
 * A HashMap from each key to an ArrayList of values. addValue creates a key's list on first use
 * and returns the live list.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiValueMap<A, B> extends HashMap<A, ArrayList<B>> {
    /**
     * Empties every list before dropping the keys, so lists already handed out by addValue are
     * emptied too.
     */
    public void clearAll() {
        for (A a : keySet()) {
            ArrayList<B> bs = (ArrayList<B>) get(a);
            bs.clear();
        }
        clear();
    }

    public ArrayList<B> addValue(A a, B value) {
        ArrayList<B> list = null;
        if (containsKey(a)) {
            list = (ArrayList<B>) get(a);
        } else {
            list = new ArrayList<B>();
            put(a, list);
        }
        list.add(value);
        return list;
    }
}
