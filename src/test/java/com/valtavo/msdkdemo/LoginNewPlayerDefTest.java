package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new player's login jobs in the def skin (SDK_UI 1). */
@RunWith(RobolectricTestRunner.class)
public class LoginNewPlayerDefTest extends LoginNewPlayerJobs {
    @Override
    int skin() {
        return 1;
    }
}
