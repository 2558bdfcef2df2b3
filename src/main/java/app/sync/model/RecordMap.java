package app.sync.model;

import java.util.HashMap;

import o00Oo0oO.o00Ooo_2;

public class RecordMap extends HashMap<Long, SyncRecord>
{
    /**
     * Order of the output follows HashMap iteration and is not stable.
     */
    public o00Ooo_2 toJson()
    {
        o00Ooo_2 changesList = new o00Ooo_2();
        for (Long cKey : this.keySet())
        {
            changesList.OooO0oo(this.get(cKey).toJson());
        }
        return changesList;
    }

}
