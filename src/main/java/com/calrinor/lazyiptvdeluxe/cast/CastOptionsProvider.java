/*
 * Supplies the Cast SDK configuration: a media notification with four transport actions, an
 * expanded-controls screen, and the receiver settings, all wrapped into CastOptions.
 */
package com.calrinor.lazyiptvdeluxe.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements com.google.android.gms.cast.framework.OptionsProvider {
    /**
     * {@inheritDoc}
     *
     * <p>Returns a set of options for the Cast SDK.
     */
    @Override
    public CastOptions getCastOptions(Context appContext) {
        // The int array picks, by zero-based index into the action list, which actions show in the
        // compact notification: here toggle playback and stop casting. Tapping the notification
        // opens ExpandedControlsActivity, and the skip step is set to 30 seconds (30 * 1000 ms).
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(Arrays.asList(MediaIntentReceiver.ACTION_SKIP_PREV,
                        MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                        MediaIntentReceiver.ACTION_SKIP_NEXT,
                        MediaIntentReceiver.ACTION_STOP_CASTING), new int[] {1, 3})
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .setSkipStepMs(30 * 1000)
                .build();



        // The same activity is registered as the expanded controller, so the notification and the
        // in-app controls lead to one screen.
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        return new CastOptions.Builder()
                                .setReceiverApplicationId("RECEIVER_APP_ID_1")
                                .setReceiverApplicationId("RECEIVER_APP_ID_2")
                                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No session providers are supplied beyond the Cast one.
        return null;
    }
}
