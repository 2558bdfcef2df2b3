/*
 * Seven player actions mapped by ordinal to title strings. The name lookup uses a fallback given
 * by the caller, and helpers turn a set of actions into their titles.
 */
package app.iptv.images;

import android.content.Context;

import com.calrinor.lazyiptvdeluxe.beta.R;

public enum PlayerAction {


    none ,
    listchannels,
    controls ,
    info ,
    channel_up ,
    channel_down ,
    close ;

    /**
     * Indexed by ordinal, so the seven entries must stay in the constant order.
     */
    static final int[] titles =  new int[]  {
            R.string.modeplayeraction_noaction,
            R.string.modeplayeraction_listchannel,
            R.string.modeplayeraction_controls,
            R.string.modeplayeraction_info,
            R.string.modeplayeraction_channel_prev,
            R.string.modeplayeraction_channel_next,
            R.string.modeplayeraction_close
    };





    /**
     * The caller picks the value returned when valueOf throws on a null or unknown name.
     */
    public static PlayerAction fromName(String name, PlayerAction defaultValue) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
    public String getTitle(Context context) {
        return context.getString(titles[ordinal()]);
    }


    /**
     * The output keeps the order of the arguments, so getTitles(context, close, none) gives the
     * close title first. Passing no actions gives an empty array.
     */
    public static String[] getTitles(Context context , PlayerAction ... items) {
        String[] result = new String[items.length];
        for(int i=0 ; i< items.length ; i++) {
            result[i] = context.getString(titles[items[i].ordinal()]);
        }
        return result;
    }
    public static String[] getAllTitles(Context context) {
        return getTitles(context , allActions());
    }

    /**
     * Builds a new array on each call, listing all seven constants in declaration order.
     */
    public static PlayerAction[] allActions() {
        return new PlayerAction[] {
                none ,
                listchannels,
                controls ,
                info ,
                channel_up ,
                channel_down ,
                close
        };
    }

}
