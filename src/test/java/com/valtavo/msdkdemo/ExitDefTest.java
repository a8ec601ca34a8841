package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exit dialog in the def skin (SDK_UI 1). */
@RunWith(RobolectricTestRunner.class)
public class ExitDefTest extends ExitJobs {
    @Override
    int skin() {
        return 1;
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
