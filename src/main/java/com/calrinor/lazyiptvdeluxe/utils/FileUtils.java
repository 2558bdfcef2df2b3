/*
 * Static helpers for file and device chores: recursive deletion, channel copy, character-set
 * detection, dp-to-pixel scaling, key-event injection, URL launching and a main-thread check. The
 * methods are independent except that deleteFile routes directories through deleteRecursive. Most
 * of them catch and print exceptions rather than throw, so callers get a silent no-op or a
 * fallback value; copyFile is the one that can throw.
 */
package com.calrinor.lazyiptvdeluxe.utils;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import app.util.DeviceUtils;

import org.mozilla.universalchardet.Constants;
import org.mozilla.universalchardet.UniversalDetector;

public class FileUtils {

    /**
     * Children are deleted depth-first so each directory is empty before its own delete call. A
     * plain file passed here makes listFiles return null, the loop throws and the catch leaves the
     * file in place, which is why deleteFile checks isDirectory first.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        try {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else {
                    deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dpToPx(Context context, float dp) {
        float diff = 1.0f;
        int density = DeviceUtils.getDensityDpi(context);
        // low-density screens get a larger scale
        if (density == 120 || density == 160 || density == 240) {
            diff = 1.3333f;
        }
        return (int) (diff * dp * context.getResources().getDisplayMetrics().density);
    }

    public static void sendKeyEvent(final int key) {
        // sendKeyDownUpSync waits until the event is handled, so it runs on a fresh thread instead
        // of blocking the caller, and any failure is dropped.
        new Thread(new Runnable() {
            public void run() {
                try {
                    new Instrumentation().sendKeyDownUpSync(key);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    public static boolean objectsEqual(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        return o1.equals(o2);
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Returns Constants.CHARSET_UTF_8 when the file cannot be read or decodes to empty text.
     */
    public static String readFileContent(File file) {
        // The result is a charset name from the detector, not the file's text.
        String value = Constants.CHARSET_UTF_8;
        UniversalDetector decoder = new UniversalDetector(null);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            FileInputStream input = new FileInputStream(file);
            while (true) {
                int read = input.read();
                // Reading stops at end of file (-1) and also at the first zero byte, so only the
                // bytes before any zero byte reach the detector.
                if (read <= 0 || decoder.isDone()) {
                    break;
                }
                data.write(read);
            }
            // All collected bytes go to the detector in one call, and dataEnd must follow before
            // getDetectedCharset reports a result.
            decoder.handleData(data.toByteArray(), 0, data.size());
            decoder.dataEnd();
            value = decoder.getDetectedCharset();
            if (TextUtils.isEmpty(value)) {
                value = Constants.CHARSET_UTF_8;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            decoder.reset();
        }
        return value;
    }

    public static void openUrl(Context context, String url) {
        try {
            // Opens the URL with whichever activity handles ACTION_VIEW; a missing handler or a
            // bad URI is logged and ignored.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean copyFile(File src, File dst) throws IOException {
        // Both streams open before the try, so a missing source or unwritable target surfaces as
        // the declared IOException, while a failure during the transfer returns false.
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    public static void deleteFile(File file) {
        try {
            // Null or nonexistent input is a no-op; directories take the recursive path because
            // File.delete refuses non-empty ones.
            if (file != null) {
                if (file.exists()) {
                    if (file.isDirectory()) {
                        deleteRecursive(file);
                    } else {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
