/* Stand-in for ShareSDK's one-key share (a share service, not served by any registry here): show()
 * logs what would be shared and, on the main thread, reports the share completed to the callback, with
 * the shared fields as the result. No share sheet is shown and nothing leaves the device. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    private static final String TAG = "OnekeyShare";
    private static final int ACTION_SHARE = 1;
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Log.d(TAG, "show " + params);
        final PlatformActionListener listener = callback;
        final HashMap<String, Object> result = new HashMap<>(params);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new Platform("OnekeyShare"), ACTION_SHARE, result));
        }
    }
}
