package com.valtavo.msdkdemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * The start command (README): Robolectric hosts the demo app as a device would, against the
 * backend stand-in. The demo's Application and MainActivity start, the SDK's start-up runs, the
 * privacy page opens and is agreed to, and pictures of the screens go to target/.
 * Run with: mvn -B test -Dtest=DemoStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        DemoHost.mountStorage();
        MainActivity demo = DemoHost.startDemo().get();
        DemoHost.pass(2000);
        picture(demo, "target/start-demo.png");
        Activity privacy = DemoHost.startNext(demo);
        if (privacy != null) {
            DemoHost.pass(1000);
            picture(privacy, "target/start-privacy.png");
            DemoHost.click(privacy.getWindow().getDecorView(), "同意");
            Activity splash = DemoHost.startNext(privacy);
            if (splash != null) {
                picture(splash, "target/start-splash.png");
            }
        }
        DemoHost.waitFor(() -> ParamUtil.getConfigModel() != null, 15000);
        DemoHost.pass(3000);
        System.out.println("START: config " + (ParamUtil.getConfigModel() != null ? "loaded" : "missing")
                + ", pictures in target/start-*.png");
    }

    private static void picture(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
