package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exit dialog in the mr skin (SDK_UI 3). */
@RunWith(RobolectricTestRunner.class)
public class ExitMrTest extends ExitJobs {
    @Override
    int skin() {
        return 3;
    }

    @Override
    String question() {
        return "确定要退出游戏吗？";
    }

    @Override
    String cancel() {
        return "取消";
    }
}
