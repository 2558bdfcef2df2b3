/*
 * Lists storage mount points as absolute paths, with the built-in external storage directory
 * always first. getStorageVolumes picks a method by API level: before Android M,
 * getMountedVolumePaths parses /proc/mounts using prefix and filesystem filters and the small
 * string helpers at the end; from M on, getVolumePathsFromApi23 asks StorageManager for its hidden
 * volume list through reflection. Both methods catch their errors and return whatever paths they
 * gathered so far. isUsbPath classifies a path by substring.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class StorageHelper {

    static  {
        //
        // these values are read but not used
        //
        System.getenv("SECONDARY_STORAGE");

        if (!TextUtils.equals(Build.BRAND, "Swisscom")) {
            TextUtils.equals(Build.BOARD, "sprint");
        }
    }

    /**
     * Resolved once at class load and used as the first entry of every returned list.
     */
    public static final String externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();

    public static ArrayList<String> getStorageVolumes(Context context){

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getMountedVolumePaths();
        }

        return getVolumePathsFromApi23(context);
    }

    private static ArrayList<String> getVolumePathsFromApi23(Context context){

        ArrayList<String> paths = new ArrayList<>();

        //
        // add built in storage
        //
        paths.add(externalStorageDirectory);

        final StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        try {

            //
            // the volume classes are looked up by reflection
            //
            Class<?> c = Class.forName("android.os.storage.VolumeInfo");

            // getVolumes and VolumeInfo are looked up by name, so where they cannot be found the
            // catch block leaves only the built-in path in the result.
            final Method volumeMethod = Class.forName("android.os.storage.StorageManager").getMethod("getVolumes");
            final Method getDisk = c.getMethod("getDisk");
            final Method getPath = c.getMethod("getPath");

            //getVolumes returns us a list of VolumeInfo objects.
            List<Object> objects = (List<Object>) volumeMethod.invoke(sm);

            //iterate through the list of VolumeInfo objects collected above
            for (int i = 0;i < objects.size();i++) {
                Object obj = objects.get(i);
                Object disk = getDisk.invoke(obj);
                // Only volumes backed by a disk are kept; an exception on any entry ends the loop,
                // keeping the paths collected before it.
                if (disk != null) {
                    //Once we have the reference to DiskInfo, get the path of mount point of this storage device.
                    paths.add(((File) (getPath.invoke(obj))).getAbsolutePath());
                }
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return paths;
    }

    public static boolean isUsbPath(String path) {
        // Plain substring test; for example, "/storage/usb1" and "/mnt/udisk" both give true.
        return path.contains("usb") || path.contains("/udis");
    }

    static public ArrayList<String>getMountedVolumePaths() {

        ArrayList<String> mounted_volumes = new ArrayList<String>();

        //
        // make sure we have the builtin storage in here
        //
        mounted_volumes.add(StorageHelper.externalStorageDirectory);

        //
        // slim down the number of filesystems we actually search through
        //
        List<String> required_filesystems = Arrays.asList("vfat", "exfat", "sdcardfs", "fuse", "ntfs", "fat32", "ext3", "ext4", "esdfs");

        List<String> ignored_filesystems = Arrays.asList("tmpfs");

        String[] required_prefixes = { "/mnt", "/Removable", "/storage"};

        String[] ignored_prefixes = { "/mnt/secure", "/mnt/shell", "/mnt/asec", "/mnt/obb", "/mnt/media_rw/extSdCard", "/mnt/media_rw/sdcard", "/storage/emulated" };

        String[] required_devices_prefixes = { "/dev/block/vold", "/dev/fuse", "/mnt/media_rw" };

        String line;
        BufferedReader reader = null;

        try {

            reader = new BufferedReader(new FileReader("/proc/mounts"));

            while ((line = reader.readLine()) != null) {
                // Each /proc/mounts line starts with device, mount point and filesystem type; a
                // line with fewer than three space-separated tokens throws and ends the whole scan
                // through the outer catch.
                StringTokenizer tokens = new StringTokenizer(line, " ");
                String device = tokens.nextToken();
                String path = tokens.nextToken();
                String filesystem = tokens.nextToken();

                // A line is skipped when its mount point is already listed, its filesystem is
                // tmpfs, its path lies under an ignored prefix, or its device is not under a vold,
                // fuse or media_rw prefix, so the device test must pass for every kept line.
                if( mounted_volumes.contains(path) || ignored_filesystems.contains(filesystem) ||
                    startsWithAnyPrefix(ignored_prefixes, path) ||
                    !startsWithAnyPrefix(required_devices_prefixes, device) ) {
                    continue;
                }

                // After those filters, either a known filesystem or a /mnt, /Removable or /storage
                // mount point is enough to keep the path.
                if( required_filesystems.contains(filesystem) ||
                    startsWithAnyPrefix(required_prefixes, path) ) {
                    //
                    // replace an earlier entry ending with the same last path segment
                    //
                    final int index = findLastSuffixIndex(mounted_volumes, getFileNameFromPath(path));
                    // Matching is a plain string suffix against earlier entries, newest first; for
                    // example, with /mnt/media_rw/usb1 listed, a later /storage/usb1 removes it
                    // and is appended, and the built-in entry can be replaced the same way.
                    if( index > -1 ) {
                        mounted_volumes.remove(index);
                    }

                    mounted_volumes.add(path);
                }
            }

        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return mounted_volumes;
    }

    static boolean startsWithAnyPrefix(final String[] prefixes, final String test_string) {
        for( final String prefix : prefixes ) {
            if( test_string.startsWith(prefix) ) {
                return true;
            }
        }

        return false;
    }

    static int findLastSuffixIndex(final List<String> list, final String suffix) {
        int i = list.size() - 1;

        // Walks backwards, so the most recently added match wins; an empty suffix matches any
        // non-empty entry.
        for (; i >= 0; i-- ) {
            final String item = list.get(i);
            if (!TextUtils.isEmpty(item) && item.endsWith(suffix)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the text after the last '/'; for example, "/mnt/usb/sda1" gives "sda1", a path with
     * no slash is returned whole, and a trailing slash or null gives an empty string.
     */
    public static String getFileNameFromPath(final String file_path) {
        if( file_path == null ) {
            return "";
        }

        String filename = file_path;

        final int last_pos = filename.lastIndexOf('/');
        if( last_pos > -1 ) {
            filename = filename.substring(last_pos + 1);
        }

        return filename;
    }
}
