/*
 * Turns key repeats into a seek step that grows while a key is held, and fastSpeed carries the
 * multiplier between calls.
 */
package app.player;

import android.view.KeyEvent;

import app.epg3.StateFragment;

public class KeySeekHandler extends StateFragment {

    float fastSpeed = 1;

    protected boolean onKeyDown(KeyEvent event) {
        return false;
    }

    protected int computeSeekStep(int repeats, int stepMS) {

        int millis = stepMS / 500;

        if (repeats > 1) {
            if (fastSpeed < 7) fastSpeed = fastSpeed + 0.2f;
            // Example: stepMS 5000 gives a base of 10, and on a repeat the multiplier becomes 1.2,
            // giving 12.
            millis = (int) (millis * fastSpeed);
        } else {
            fastSpeed = 1;
        }
        return millis;
    }

    protected void refreshState() {

    }
}
