package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/**
 * The demo's Back, run in one skin by each subclass: exitShow() shows the skin's exit dialog;
 * cancelling keeps the game, confirming ends in the game's exit() (the demo's System.exit).
 */
public abstract class ExitJobs {

    /** SDK_UI: 1 def, 2 cq, 3 mr, 4 qg. */
    abstract int skin();

    /** The question the skin's exit dialog asks. */
    abstract String question();

    /** The skin's cancel button. */
    abstract String cancel();

    @Test
    public void backAsksCancelKeepsTheGameConfirmExits() {
        MainActivity demo = LoginSteps.start(skin(), "");

        demo.onBackPressed();
        LoginSteps.tapTrim(LoginSteps.dialog(question()), cancel());
        assertNull(LoginSteps.findDialog(question()));
        assertFalse(demo.isFinishing());

        demo.onBackPressed();
        View dialog = LoginSteps.dialog(question());
        assertEquals(0, StartupSkinsTest.exitStatusOfTap(dialog, "确定"));
        assertTrue(demo.isFinishing());
        assertEquals("exit()", LoginSteps.lastToast());
    }
}
