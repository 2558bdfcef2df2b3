package com.calrinor.lazyiptvdeluxe.ui.touch.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.calrinor.lazyiptvdeluxe.beta.R;

import app.cast.CastActivity;

/**
 * Main screen of the touch interface: a toolbar as the action bar over the content container.
 */
public class ActivityTouchMain extends CastActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityTouchMain.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_activity_container_toolbar);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }
}
