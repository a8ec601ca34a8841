package com.valtavo.msdkdemo;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exit dialog in the cq skin (SDK_UI 2). */
@RunWith(RobolectricTestRunner.class)
public class ExitCqTest extends ExitJobs {
    @Override
    int skin() {
        return 2;
    }

    @Override
    String question() {
        return "少侠，确定要离开游戏吗？";
    }

    @Override
    String cancel() {
        return "取 消";
    }
}
