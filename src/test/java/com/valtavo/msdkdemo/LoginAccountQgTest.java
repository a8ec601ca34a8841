package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account and password login jobs in the qg skin (SDK_UI 4). */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountQgTest extends LoginAccountJobs {
    @Override
    int skin() {
        return 4;
    }

    @Override
    String forgetConfirm() {
        return "确认修改";
    }
}
