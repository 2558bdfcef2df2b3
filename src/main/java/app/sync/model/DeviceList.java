/*
 * Wraps the remote devices object, which maps each device id to the sync time it last uploaded. It
 * falls back to an empty object when the remote JSON is null, lacks the entry, or holds a value
 * that is not an object.
 */
package app.sync.model;

import com.google.gson.JsonObject;

public class DeviceList
{
    JsonObject devices;


    public DeviceList(JsonObject remoteJson)
    {
        if (remoteJson != null)
        {
            try
            {
                devices = remoteJson.getAsJsonObject("devices");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (devices == null)
        {
            devices = new JsonObject();
        }
    }

    public JsonObject addDevice(String androidId, Long syncTime)
    {
        devices.addProperty(androidId, syncTime);
        return devices;
    }

    /**
     * Returns 0 when the key is absent or its value cannot be read as a number.
     */
    public long getLong(String key)
    {
        try
        {
            if (devices.has(key))
            {
                return devices.get(key).getAsLong();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }


    public JsonObject getDevices()
    {
        return devices;
    }
}
