/*
 * Starts the demo after a backend reset, checks that every one of its button labels is on screen,
 * and waits for the SDK's start-up to start the privacy policy activity.
 */
package com.valtavo.msdkdemo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valtavo.msdk.ui.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {

    /** The demo starts with its 16 buttons, and the SDK's start-up asks for the privacy page. */
    @Test
    public void demoShowsItsButtonsAndThePrivacyPage() {
        DemoHost.resetBackend("");
        MainActivity demo = DemoHost.startDemo().get();
        String[] labels = {"登录", "角色创建/登录/升级", "支付", "登出", "模拟器校验", "获取oaid", "退到后台", "论坛",
                "分享文本", "分享图片", "展示激励广告", "设置推送跳转intent", "点击跳转QQ", "检测SDK方式", "保存SDK账号", "获取签名块额外信息"};
        for (String label : labels) {
            // The label doubles as the failure message, so a failure names the missing button.
            assertNotNull(label, DemoHost.findText(demo.getWindow().getDecorView(), label));
        }
        // peekNextStartedActivity leaves the intent queued, so the next line can peek at the same
        // start again.
        assertTrue(DemoHost.waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null, 10000));
        assertTrue(shadowOf(demo).peekNextStartedActivity().getComponent().getClassName()
                .equals(PrivacyPolicyActivity.class.getName()));
    }
}
