/*
 * Derives row height, span count and a cache key from the current screen orientation and a
 * LayoutConfig, which supplies the span for each orientation and a mode string.
 */
package app.list;

import android.content.Context;
import android.widget.RelativeLayout;

import app.util.DeviceUtils;

public class ScreenLayout {

    private Context context;

    public interface LayoutConfig{
        int getSpanFor(int orientation);
        String getMode();
    }

    private LayoutConfig config;

    public ScreenLayout(Context context, LayoutConfig config){
        this.context = context;
        this.config = config;
    }

    public RelativeLayout.LayoutParams createLayoutParams(int heightPadding)
    {
        // Params span the full width, and their height is one column's width minus heightPadding.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getItemHeight() - heightPadding);
    }

    public String buildKey(String key){
        // Appending mode and orientation keeps values stored under the key separate for each mode
        // and orientation.
        return key + config.getMode() + DeviceUtils.getOrientation(context);
    }

    public int getItemHeight(){
        // Screen width divided by the span for the current orientation: a width of 1080 with 3
        // spans gives 360. A span of 0 throws ArithmeticException.
        return DeviceUtils.getScreenWidth() / config.getSpanFor(DeviceUtils.getOrientation(context));
    }

    public int getSpanCount(){
        return config.getSpanFor(DeviceUtils.getOrientation(context));
    }

}
