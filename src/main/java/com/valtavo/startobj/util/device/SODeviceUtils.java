/*
 * Gathers device, network and app details into an SODeviceEntity, and sets windows to full screen.
 * acquireDeviceInfo reads each item in its own try block, so a denied permission or missing
 * service leaves only that item empty. Build values need no context. Package, Android ID, screen,
 * network, telephony and location are read only when a context is given. kid is then hashed from
 * Android ID and Build values alone. The window helpers apply immersive flags, and the
 * main-activity one must run before content is set.
 */
package com.valtavo.startobj.util.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.string.SOStringUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息与全屏设置
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class SODeviceUtils {

    private static final String TAG = SODeviceUtils.class.getSimpleName();

    private static volatile SODeviceUtils instance;

    public static SODeviceUtils getInstance() {
        if (instance == null) {
            synchronized (SODeviceUtils.class) {
                if (instance == null) {
                    instance = new SODeviceUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 本机第一个非回环 IPv4 地址；没有时返回 null
     */
    public String getIp3() {
        try {
            // Interfaces that are down or loopback are skipped, and the first IPv4 address found
            // wins, so with several active interfaces the result follows their listing order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a null interface list, is logged and gives null.
            SOLogUtil.e(TAG, "getIp3: " + e);
        }
        return null;
    }

    /**
     * 采集设备信息，不抛异常、不返回 null；没有权限或取不到的项为 ""
     */
    public SODeviceEntity acquireDeviceInfo(Context context) {
        SODeviceEntity entity = new SODeviceEntity();
        entity.manufacturer = safe(Build.MANUFACTURER);
        entity.model = safe(Build.MODEL);
        entity.OSVersionName = safe(Build.VERSION.RELEASE);
        entity.OSVersionCode = String.valueOf(Build.VERSION.SDK_INT);
        try {
            // From Android 8.0, getSerial throws without phone-state permission, and serial then
            // stays "".
            entity.serial = safe(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL);
        } catch (Exception e) {
            SOLogUtil.d(TAG, "serial: " + e);
        }
        try {
            // A missing wlan0 interface or a null hardware address throws NullPointerException
            // here, leaving macAddress "".
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte is masked to 0..255, printed as two hex digits and joined with colons:
                // bytes 0x0A and 0xFF give "0A:FF".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
            }
            entity.macAddress = sb.toString();
        } catch (Exception e) {
            SOLogUtil.d(TAG, "mac: " + e);
        }
        if (context != null) {
            try {
                entity.packageName = context.getPackageName();
                PackageInfo info = context.getPackageManager().getPackageInfo(entity.packageName, 0);
                entity.versionName = safe(info.versionName);
                // Read through getAPPVersionCode, which returns 0 on failure instead of throwing.
                entity.versionCode = getAPPVersionCode(context);
            } catch (Exception e) {
                SOLogUtil.d(TAG, "package: " + e);
            }
            try {
                entity.androidID = safe(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            } catch (Exception e) {
                SOLogUtil.d(TAG, "android_id: " + e);
            }
            try {
                entity.screen = SODensityUtil.getScreenWidth(context) + "x" + SODensityUtil.getScreenHeight(context);
            } catch (Exception e) {
                SOLogUtil.d(TAG, "screen: " + e);
            }
            try {
                // getActiveNetworkInfo returns null when there is no active network, which gives
                // "".
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                entity.network = info == null ? "" : safe(info.getTypeName());
            } catch (Exception e) {
                SOLogUtil.d(TAG, "network: " + e);
            }
            try {
                // 需要 READ_PHONE_STATE，Android 10 起普通应用取不到
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The first call here that throws, for example on a denied permission, ends the
                // block and leaves the later telephony fields "".
                entity.phone = safe(tm.getLine1Number());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    entity.imei1 = safe(tm.getImei(0));
                    entity.imei2 = safe(tm.getImei(1));
                    entity.meid1 = safe(tm.getMeid(0));
                    entity.meid2 = safe(tm.getMeid(1));
                } else {
                    entity.imei1 = safe(tm.getDeviceId());
                }
            } catch (Exception e) {
                SOLogUtil.d(TAG, "telephony: " + e);
            }
            try {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Only the cached network fix is read and no new location is requested, so
                // location stays "" when none is cached.
                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    entity.location = location.getLatitude() + "," + location.getLongitude();
                }
            } catch (Exception e) {
                SOLogUtil.d(TAG, "location: " + e);
            }
        }
        // Failed fields are "" but still take part in the hash. The "|" separators keep values
        // such as "ab"+"c" and "a"+"bc" from hashing alike.
        entity.kid = SOStringUtil.Md5(entity.androidID + "|" + entity.manufacturer + "|" + entity.model
                + "|" + Build.BRAND + "|" + Build.DEVICE + "|" + Build.BOARD + "|" + Build.HARDWARE);
        return entity;
    }

    @SuppressWarnings("deprecation")
    public static long getAPPVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From Android 9, getLongVersionCode also carries the major version in its high bits.
            // Before that, the int versionCode is widened.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            SOLogUtil.e(TAG, "getAPPVersionCode: " + e);
            return 0;
        }
    }

    /**
     * 在 setContentView 之前调用：去掉标题栏并全屏
     */
    public static void setMainActivityFullScreenOptions(Activity activity, Window window) {
        // requestWindowFeature must be called before content is added, or the platform throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setXipuActivityFullScreenOptions(window);
    }

    /**
     * 全屏沉浸：隐藏状态栏和导航栏，内容延伸到刘海区域
     */
    public static void setXipuActivityFullScreenOptions(Window window) {
        if (window == null) {
            return;
        }
        // FLAG_FULLSCREEN hides the status bar. From Android 9, the cutout mode lets content draw
        // into the short-edge notch area.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // The LAYOUT flags lay content out as if the bars were absent, the HIDE flags hide them,
        // and IMMERSIVE_STICKY brings them back briefly on a swipe before hiding them again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setDialogFullScreenOptions(Window window) {
        setXipuActivityFullScreenOptions(window);
    }

    /**
     * 屏幕是否有刘海(Android 9 起按 DisplayCutout 判断)；activity 为 null 或视图未附着时返回 false
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // getRootWindowInsets is null until the decor view is attached, so a call made earlier
        // returns false even on a notched screen.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    // Turns null into "", so entity fields are never null.
    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
