package app.sync.model;

import o00Oo0oO.o0OOO0o_2;

public class DeviceList
{
    o0OOO0o_2 devices;


    /**
     * Null or malformed remote JSON yields an empty device map rather than null.
     */
    public DeviceList(o0OOO0o_2 remoteJson)
    {
        if (remoteJson != null)
        {
            try
            {
                devices = remoteJson.OooOOO0("devices");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (devices == null)
        {
            devices = new o0OOO0o_2();
        }
    }

    public o0OOO0o_2 addDevice(String androidId, Long syncTime)
    {
        // Adds the device or overwrites its previous sync time.
        devices.OooO(androidId, syncTime);
        return devices;
    }

    /**
     * Returns 0 for unknown keys or unreadable values, treated as never synced.
     */
    public long getLong(String key)
    {
        try
        {
            if (devices.OooOOO(key))
            {
                return devices.OooOO0O(key).OooO0O0();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }


    public o0OOO0o_2 getDevices()
    {
        return devices;
    }
}
