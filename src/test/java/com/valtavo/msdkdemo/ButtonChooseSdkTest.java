package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.valtavo.msdk.ui.PermissionsSaveUserModelActivity;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.file.SOFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * 检测SDK方式 before the app config has come (the SDK waits for it, then answers), then 保存SDK账号
 * with the storage permission granted on the permission screen: the account and its picture are
 * saved, the restart countdown ends in onRestartApp, and choosing again finds the saved account.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonChooseSdkTest {

    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void chooseSdkWaitsForTheConfigThenSavingTheAccountRestarts() {
        DemoHost.resetBackend("fail=app/config");
        DemoHost.mountStorage();
        MainActivity demo = DemoHost.startDemo().get();
        DemoHost.agreePrivacy(demo);
        assertTrue(DemoHost.waitFor(() -> DemoHost.admin("requests?path=/v1/app/config").contains("seq"), 15000));
        assertNull(ParamUtil.getConfigModel());

        // pressed with no config yet: the SDK asks again until the config has come, then answers
        DemoHost.findText(demo.getWindow().getDecorView(), "检测SDK方式").performClick();
        DemoHost.admin("settings?fail=");
        assertTrue(ButtonSteps.waitLog(XiPuUtil.TAG, "onMDMDSdk: true", 15000));
        assertNotNull(ParamUtil.getConfigModel());

        saveAccount(demo);
        grantOrRefuse(demo, true);
        assertNotNull(LoginSteps.dialog("账号密码保存相册成功"));
        File picture = new File(SOFileUtil.obtainFilePath(demo, "sysgem", "demo_user_" + demo.getPackageName() + ".png"));
        assertTrue(picture.length() > 0);
        try (Cursor images = demo.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, images.getCount());
        }
        restarts();

        // the account is kept: choosing again now answers that an SDK account is there
        ButtonSteps.press(demo, "检测SDK方式");
        assertTrue(ButtonSteps.waitLog(XiPuUtil.TAG, "onMDMDSdk: false", 10000));
    }

    /**
     * 保存SDK账号: the hint (the backend's text) whose confirm, in the def skin, stays locked for its
     * 9 s countdown (the other skins' confirm shows no countdown); then the player confirms.
     */
    static void saveAccount(MainActivity demo) {
        ButtonSteps.press(demo, "保存SDK账号");
        View hint = LoginSteps.dialog("请截图或记下您的账号和密码，更换设备或重装游戏后需凭它登录。");
        TextView confirm = (TextView) LoginSteps.find(hint, v -> v instanceof TextView
                && String.valueOf(((TextView) v).getText()).startsWith("确定")).get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        if (ParamUtil.getSdkUI() == 1) {
            assertTrue(String.valueOf(confirm.getText()).matches("确定\\([1-9]s\\)"));
            assertFalse(confirm.isEnabled());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(confirm.isEnabled());
        LoginSteps.tapTrim(hint, "确定");
    }

    /** The permission screen asks for storage; the player grants or refuses; the result goes back to the demo. */
    static void grantOrRefuse(MainActivity demo, boolean grant) {
        Intent request = ButtonSteps.started(i -> i.getComponent() != null
                && PermissionsSaveUserModelActivity.class.getName().equals(i.getComponent().getClassName()));
        assertNotNull("permission screen", request);
        Activity screen = Robolectric.buildActivity(PermissionsSaveUserModelActivity.class, request).setup().get();
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, STORAGE, new int[]{answer, answer});
        assertTrue(screen.isFinishing());
        shadowOf(demo).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        LoginSteps.idle();
    }

    /** The restart dialog counts down 3 s, then the demo is told to restart. */
    static void restarts() {
        assertFalse(ButtonSteps.logged(XiPuUtil.TAG, "onRestartApp"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(ButtonSteps.logged(XiPuUtil.TAG, "onRestartApp"));
    }
}
