package com.valtavo.msdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests share: the backend stand-in's admin paths, the device's storage, and driving the
 * demo as a person would (start it, wait while the SDK's requests run, find and click views).
 */
public final class DemoHost {

    private DemoHost() {
    }

    /** GET https://api.game-sdk.example/admin/&lt;path&gt; on the backend stand-in; returns the body. */
    public static String admin(String path) {
        try {
            InputStream in = new URL("https://api.game-sdk.example/admin/" + path).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError("backend stand-in: " + path, e);
        }
    }

    /** Clears the stand-in's accounts, orders and settings, then applies the given settings (k=v&k2=v2). */
    public static void resetBackend(String settings) {
        admin("reset");
        if (settings != null && settings.length() > 0) {
            admin("settings?" + settings);
        }
    }

    /** The device's shared storage, where the SDK keeps its saved accounts and device id. */
    public static void mountStorage() {
        Context context = RuntimeEnvironment.getApplication();
        File root = new File(context.getCacheDir(), "sdcard");
        root.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).resetStorageVolumeList();
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("primary", root, "Primary storage", android.os.UserHandle.CURRENT, "mounted")
                .setIsRemovable(false).setIsPrimary(true).build());
    }

    /** Runs the main looper (advancing its clock) while the SDK's worker threads work, until cond holds. */
    public static boolean waitFor(Callable<Boolean> cond, long timeoutMs) {
        // a slower machine (the tests also run on Arm) gets three times the time; a condition that
        // holds returns at once
        return run(cond, 3 * timeoutMs);
    }

    /** Lets time pass on the main looper and for the worker threads. */
    public static void pass(long ms) {
        run(() -> false, ms);
    }

    private static boolean run(Callable<Boolean> cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (cond.call()) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Starts the demo as the launcher does: its Application, then MainActivity. */
    public static ActivityController<MainActivity> startDemo() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts the activity that {@code from} asked for last (Robolectric records it), or null. */
    public static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing this text; fails when there is none. */
    public static void click(View root, String text) {
        TextView view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps this text as a finger would: the nearest view under it that takes clicks gets the click. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the privacy page that the demo's start-up opens and agrees to it ("同意"). */
    public static void agreePrivacy(MainActivity demo) {
        if (!waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null, 15000)) {
            throw new AssertionError("the privacy page did not open");
        }
        Activity privacy = startNext(demo);
        tap(privacy.getWindow().getDecorView(), "同意");
    }

    /**
     * Starts the Application again as installed from an APK whose META-INF holds this media marker
     * (use_jrtt, use_gdt, use_kuaishou, use_baidu, use_uc): ParamUtil.loadConfig turns that media on
     * with the manifest's meta-data. Call it before the demo starts.
     */
    public static void installMarkedApk(String marker) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), marker + ".apk");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(apk))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/" + marker));
            zip.closeEntry();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        mountStorage();
        app.onCreate();
    }
}
