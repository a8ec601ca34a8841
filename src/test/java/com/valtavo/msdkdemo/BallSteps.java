package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/** What the floating-ball tests share: find the demo's ball, tap it and drag it with a finger. */
final class BallSteps {

    private BallSteps() {
    }

    /** The one ball of this type on the demo's content view. */
    static <T extends View> T ball(MainActivity demo, Class<T> type) {
        List<View> found = LoginSteps.find(demo.findViewById(android.R.id.content), type::isInstance);
        assertEquals(type.getSimpleName(), 1, found.size());
        return type.cast(found.get(0));
    }

    /** A finger down and up on the same spot. */
    static void tap(View ball) {
        drag(ball, 0, 0);
    }

    /** A finger down on the ball, moved by (dx, dy), and lifted. */
    static void drag(View ball, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        touch(ball, t, MotionEvent.ACTION_DOWN, 10, 10);
        if (dx != 0 || dy != 0) {
            touch(ball, t, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        }
        touch(ball, t, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        LoginSteps.idle();
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
