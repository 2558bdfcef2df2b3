/*
 * Turns raw touches on a View into tap, long-press, scroll and swipe callbacks. onTouch feeds each
 * MotionEvent to a GestureDetector, and its inner listener forwards the detected gestures to this
 * class's public callback methods. A subclass overrides those callbacks; every base body except
 * onLongPress2 throws. Scroll distances are summed per gesture and compared against a slop, and
 * flings become four-way swipes.
 */
package app.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureHandler implements View.OnTouchListener {
    private final GestureDetector detector;

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int DEFAULT_SLOP = 25;
        /**
         * The scroll distance an axis must build up before onScrolled reports it as scrolled.
         * GestureHandler uses the no-arg constructor, so this stays 25.
         */
        private int slop = DEFAULT_SLOP;
        private float scrollX;
        private float scrollY;

        public GestureListener() {
            slop = DEFAULT_SLOP;
        }

        public GestureListener(int slop) {
            this.slop = slop;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return GestureHandler.this.onDoubleTap2(e);
        }

        @Override
        public boolean onDown(MotionEvent arg0) {
            scrollX = 0;
            scrollY = 0;
            // Resets the scroll totals for a new gesture. Returning true lets the detector keep
            // receiving the rest of the gesture, which scrolls and flings depend on.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float swipeVThreshold = 300;
            float swipeHThreshold = 300;

            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The axis with the larger offset picks the direction, and equal offsets go to the
                // vertical branch. Both distance and velocity must exceed 300. For example, dx
                // -400, dy 100 and vx -800 give onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > swipeHThreshold && Math.abs(velocityX) > swipeHThreshold) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > swipeVThreshold && Math.abs(velocityY) > swipeVThreshold) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                // A swipe callback that throws, as the base ones do, is caught here, and the fling
                // is then reported as unhandled.
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            GestureHandler.this.onLongPress2(event);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrollX += distanceX;
            scrollY += distanceY;
            // With slop 25, X distances of 10, 10 and 10 give totals of 10, 20 and 30. Only the
            // third call reports scrolledX true, and it then restarts that axis at zero.
            boolean scrolledX = Math.abs(scrollX) > slop;
            boolean scrolledY = Math.abs(scrollY) > slop;
            GestureHandler.this.onScrolled(e1, distanceX, distanceY, scrolledX, scrolledY);
            if (scrolledX) {
                scrollX = 0;
            }
            if (scrolledY) {
                scrollY = 0;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // The detector fires this only after it has ruled out a double tap, so one tap never
            // reaches both onSingleTap and onDoubleTap2.
            return GestureHandler.this.onSingleTap(event);
        }
    }

    public boolean onDoubleTap2(MotionEvent e) {
        throw null;
    }

    public boolean onSingleTap(MotionEvent event) {
        throw null;
    }

    public void onScrolled(MotionEvent event, float dx, float dy, boolean scrolledX, boolean scrolledY) {
        throw null;
    }

    public void onLongPress2(MotionEvent event) {
    }

    public void onSwipeLeft() {
        throw null;
    }

    public void onSwipeRight() {
        throw null;
    }

    public void onSwipeUp() {
        throw null;
    }

    public void onSwipeDown() {
        throw null;
    }

    public GestureHandler(Context ctx) {
        detector = new GestureDetector(ctx, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

}
