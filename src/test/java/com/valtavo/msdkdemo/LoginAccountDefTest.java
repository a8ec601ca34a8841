package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account and password login jobs in the def skin (SDK_UI 1). */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountDefTest extends LoginAccountJobs {
    @Override
    int skin() {
        return 1;
    }

    @Override
    String forgetConfirm() {
        return "确 定";
    }
}
