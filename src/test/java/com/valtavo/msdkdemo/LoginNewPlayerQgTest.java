package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new player's login jobs in the qg skin (SDK_UI 4). */
@RunWith(RobolectricTestRunner.class)
public class LoginNewPlayerQgTest extends LoginNewPlayerJobs {
    @Override
    int skin() {
        return 4;
    }
}
