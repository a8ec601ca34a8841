package com.valtavo.msdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valtavo.msdk.util.XiPuUtil;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * The demo's buttons that need no login: oaid, the system share sheet (text, image), the QQ link
 * and the channel info of the app's APK. Each test starts the demo afresh (the SDK's statics stay).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DemoButtonsTest {

    private static MainActivity start() {
        return LoginSteps.start(1, "");
    }

    /** 获取oaid: the media SDKs asked for it at start; this device has none, and the demo says so. */
    @Test
    public void oaidShowsWhatTheMediaSdksFound() {
        MainActivity demo = start();
        assertTrue(ButtonSteps.logged("AppLog", "OAID load for com.valtavo.msdkdemo: not supported on this device"));
        ButtonSteps.press(demo, "获取oaid");
        LoginSteps.toast("oaid:");
    }

    /** 分享文本: the system share sheet with the text. */
    @Test
    public void shareTextOpensTheShareSheet() {
        MainActivity demo = start();
        ButtonSteps.press(demo, "分享文本");
        Intent chooser = ButtonSteps.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        assertNotNull(chooser);
        assertEquals("分享文本", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("我是测试分享", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** 分享图片: the xp_welcome picture goes to the share sheet as a file another app may read. */
    @Test
    public void shareImageOpensTheShareSheetWithThePicture() throws Exception {
        MainActivity demo = start();
        ButtonSteps.press(demo, "分享图片");
        Intent chooser = ButtonSteps.started(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valtavo.msdkdemo.provider", uri.getAuthority());
        Bitmap welcome = BitmapFactory.decodeResource(demo.getResources(),
                demo.getResources().getIdentifier("xp_welcome", "mipmap", demo.getPackageName()));
        try (InputStream in = demo.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(welcome.getWidth(), shared.getWidth());
            assertEquals(welcome.getHeight(), shared.getHeight());
        }
    }

    /** 点击跳转QQ: the support page leaves the app as a view intent. */
    @Test
    public void qqOpensTheSupportLinkOutsideTheApp() {
        MainActivity demo = start();
        ButtonSteps.press(demo, "点击跳转QQ");
        Intent view = ButtonSteps.started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertNotNull(view);
        assertEquals("https://support.example/qq?_type=wpa&qidian=true", String.valueOf(view.getData()));
        assertNull(view.getComponent());
    }

    /**
     * 获取签名块额外信息: the app's APK as built has no channel block; the same APK with the block the
     * channel packer writes gives its channel and extra info.
     */
    @Test
    public void channelInfoComesFromTheAppsApk() throws Exception {
        MainActivity demo = start();
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(demo.getApplicationInfo().sourceDir);
        ButtonSteps.press(demo, "获取签名块额外信息");
        assertTrue(ButtonSteps.logged(XiPuUtil.TAG, "channelInfo: null"));

        File packed = new File(app.getCacheDir(), "channel.apk");
        Files.write(packed.toPath(), withChannelBlock(Files.readAllBytes(apk.toPath()),
                "{\"channel\":\"xp01\",\"use_jrtt\":\"1\"}"));
        demo.getApplicationInfo().sourceDir = packed.getPath();
        ButtonSteps.press(demo, "获取签名块额外信息");
        assertTrue(ButtonSteps.logged(XiPuUtil.TAG, "channelInfo2: xp01"));
        assertTrue(ButtonSteps.logged(XiPuUtil.TAG, "extraInfo: 1"));
    }

    /** The APK with an APK Signing Block holding this channel JSON put before its central directory. */
    private static byte[] withChannelBlock(byte[] apk, String json) throws Exception {
        ByteBuffer in = ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = apk.length - 22;
        while (in.getInt(eocd) != 0x06054b50) {
            eocd--;
        }
        int cd = in.getInt(eocd + 16);
        byte[] value = json.getBytes("UTF-8");
        long size = 8 + 4 + value.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value)
                .putLong(size).put("APK Sig Block 42".getBytes("US-ASCII"));
        ByteBuffer out = ByteBuffer.allocate(apk.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(apk, 0, cd).put(block.array()).put(apk, cd, apk.length - cd);
        out.putInt(eocd + block.capacity() + 16, cd + block.capacity());
        return out.array();
    }
}
