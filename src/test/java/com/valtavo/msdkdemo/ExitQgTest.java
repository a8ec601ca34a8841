package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exit dialog in the qg skin (SDK_UI 4). */
@RunWith(RobolectricTestRunner.class)
public class ExitQgTest extends ExitJobs {
    @Override
    int skin() {
        return 4;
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
