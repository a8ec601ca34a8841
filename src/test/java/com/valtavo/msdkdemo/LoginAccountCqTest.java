package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account and password login jobs in the cq skin (SDK_UI 2). */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountCqTest extends LoginAccountJobs {
    @Override
    int skin() {
        return 2;
    }

    @Override
    String forgetConfirm() {
        return "确定";
    }
}
