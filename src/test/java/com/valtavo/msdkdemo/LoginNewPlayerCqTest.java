package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new player's login jobs in the cq skin (SDK_UI 2). */
@RunWith(RobolectricTestRunner.class)
public class LoginNewPlayerCqTest extends LoginNewPlayerJobs {
    @Override
    int skin() {
        return 2;
    }
}
