// Stand-in for Google Cast's ExpandedControllerActivity (play-services-cast-framework): the full
// screen controller of the media being cast. No cast device exists here, so it controls nothing.
package com.google.android.gms.cast.framework.media.widget;

import androidx.appcompat.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {
}
