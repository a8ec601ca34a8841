package com.valtavo.msdkdemo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In the cq skin (SDK_UI 2): 检测SDK方式 once the app config is there (answered at once), then
 * 保存SDK账号 with the storage permission refused: the SDK says the picture could not be saved, and
 * the restart still comes.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonSaveAccountRefusedTest {

    @Test
    public void savingWithoutStorageSaysSoAndStillRestarts() {
        MainActivity demo = LoginSteps.start(2, "");
        ButtonSteps.press(demo, "检测SDK方式");
        assertTrue(ButtonSteps.waitLog(XiPuUtil.TAG, "onMDMDSdk: true", 10000));

        ButtonChooseSdkTest.saveAccount(demo);
        ButtonChooseSdkTest.grantOrRefuse(demo, false);
        assertNotNull(LoginSteps.dialog("账号密码保存相册失败"));
        ButtonChooseSdkTest.restarts();
    }
}
