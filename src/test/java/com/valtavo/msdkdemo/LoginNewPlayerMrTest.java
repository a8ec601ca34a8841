package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new player's login jobs in the mr skin (SDK_UI 3). */
@RunWith(RobolectricTestRunner.class)
public class LoginNewPlayerMrTest extends LoginNewPlayerJobs {
    @Override
    int skin() {
        return 3;
    }
}
