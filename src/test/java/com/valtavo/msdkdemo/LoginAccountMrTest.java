package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account and password login jobs in the mr skin (SDK_UI 3). */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountMrTest extends LoginAccountJobs {
    @Override
    int skin() {
        return 3;
    }

    @Override
    String forgetConfirm() {
        return "确认修改";
    }
}
