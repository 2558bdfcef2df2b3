/*
 * Four states of a URL check, each shown as a status icon on an ImageView. idle hides the view,
 * and the other states show it with a state-specific drawable. setTouchIcon and setTvIcon choose
 * from two separate drawable sets.
 */
package app.iptv.images;

import app.res.DrawableLoader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calrinor.lazyiptvdeluxe.beta.R;

public enum UrlCheckStatus {
    
    idle ,
    processed,
    success,
    failure ;
    
    
    public void setTouchIcon(Context context , ImageView iconSign) {
        switch (this) {
            case idle:
                // GONE rather than INVISIBLE, so the hidden icon takes no layout space.
                iconSign.setVisibility(View.GONE);
                break;
            case processed:
                // Each shown state sets VISIBLE itself, since an earlier idle call may have left
                // the view GONE.
                iconSign.setVisibility(View.VISIBLE);
                iconSign.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.ic_touch_urlchecker_process));
                break;
            case success:
                iconSign.setVisibility(View.VISIBLE);
                iconSign.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.ic_touch_urlchecker_success));
                break;
            case failure:
                iconSign.setVisibility(View.VISIBLE);
                iconSign.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.ic_touch_urlchecker_failure));
                break;
        }
    }

    public void setTvIcon(Context context , ImageView iconSign) {
        // Unlike setTouchIcon, this method accepts a null view and does nothing.
        if(iconSign == null) {
            return;
        }
        switch (this) {
            case idle:
                iconSign.setVisibility(View.GONE);
                break;
            case processed:
                iconSign.setVisibility(View.VISIBLE);
                iconSign.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.tv_sign_urlchecker_process));
                break;
            case success:
                iconSign.setVisibility(View.VISIBLE);
                iconSign.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.tv_sign_urlchecker_success));
                break;
            case failure:
                iconSign.setVisibility(View.VISIBLE);
                iconSign.setImageDrawable(DrawableLoader.getDrawable(context, R.drawable.tv_sign_urlchecker_failure));
                break;
        }
    }

}
