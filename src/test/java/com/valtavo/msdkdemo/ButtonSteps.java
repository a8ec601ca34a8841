package com.valtavo.msdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.Predicate;

/** What the demo button tests share: press a button, read the log lines and the intents it left. */
final class ButtonSteps {

    private ButtonSteps() {
    }

    /** Presses the demo's button with this label. */
    static void press(MainActivity demo, String label) {
        DemoHost.click(demo.getWindow().getDecorView(), label);
    }

    /** Whether a line with exactly this message was logged under this tag. */
    static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /** Waits (running the main looper) for a log line with exactly this message under this tag. */
    static boolean waitLog(String tag, String msg, long timeoutMs) {
        return DemoHost.waitFor(() -> logged(tag, msg), timeoutMs);
    }

    /** The oldest activity start still recorded that matches (earlier ones are passed over), or null. */
    static Intent started(Predicate<Intent> match) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (match.test(i)) {
                return i;
            }
        }
        return null;
    }
}
