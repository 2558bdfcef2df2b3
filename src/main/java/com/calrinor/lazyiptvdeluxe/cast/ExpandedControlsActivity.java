package com.calrinor.lazyiptvdeluxe.cast;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * Full screen controls of the media being cast; the Cast notification and the mini controller open
 * it (see CastOptionsProvider).
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
