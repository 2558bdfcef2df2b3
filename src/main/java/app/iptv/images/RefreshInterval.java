/*
 * A fixed, ascending table of refresh intervals in seconds, with lookup by value and localized
 * labels in which 0 reads as never.
 */
package app.iptv.images;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.Arrays;

public class RefreshInterval {

    /**
     * Must stay sorted ascending for the binarySearch in indexOf.
     */
    private static final int[] seconds = new int[] {
            0  ,
            5 ,  6, 7 , 8, 9 ,
            10 , 15, 20 , 30 , 60 , 120
    };

    /**
     * Returns the index of an exact match, so 15 gives 7; any other value gives a negative result,
     * so 4 gives -2.
     */
    public static int indexOf(int value) {
        return Arrays.binarySearch(seconds , value);
    }

    public static String formatSeconds(Context context , int duration) {
        return duration == 0 ? context.getString(R.string.never) : String.format(context.getResources().getQuantityString(R.plurals.secs, duration , duration));
    }


    public static int[] getSeconds() {
        return seconds;
    }


    /**
     * The labels line up index by index with getSeconds.
     */
    public static String[] getLabels(Context context) {

        String[] labels = new String[seconds.length];
        for (int i = 0 ; i < seconds.length ; i++ ) {
            if(seconds[i] == 0) {
                labels[i] = context.getString(R.string.never);
            }
            else {
                labels[i] =  String.format(context.getResources().getQuantityString(R.plurals.secs, seconds[i], seconds[i]));
            }
        }
        return labels;
    }
}
