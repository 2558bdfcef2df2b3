/*
 * Change set keyed by record id; toJson writes each record into a JSON array in HashMap iteration
 * order.
 */
package app.sync.model;

import java.util.HashMap;

import com.google.gson.JsonArray;

public class RecordMap extends HashMap<Long, SyncRecord>
{
    public JsonArray toJson()
    {
        JsonArray changesList = new JsonArray();
        for (Long cKey : this.keySet())
        {
            changesList.add(this.get(cKey).toJson());
        }
        return changesList;
    }

}
