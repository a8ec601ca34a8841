/*
 * Opens the system share chooser for text or images. Images are first written as PNG files into a
 * "share" folder, under the external cache or under the internal cache when no external one
 * exists. They are then turned into content URIs through a FileProvider. One image goes out as
 * ACTION_SEND and several as ACTION_SEND_MULTIPLE. Both paths end in startChooser, which logs a
 * failed start instead of throwing.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统分享：文本，或图片（保存到缓存目录后经 FileProvider "<包名>.provider" 分享）
 */
public class ShareUtils {

    private static final String TAG = ShareUtils.class.getName();
    private static ShareUtils mInstance;

    public static ShareUtils getInstance() {
        if (mInstance == null) {
            synchronized (ShareUtils.class) {
                if (mInstance == null) {
                    mInstance = new ShareUtils();
                }
            }
        }
        return mInstance;
    }

    public void shareText(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(activity, intent, title);
    }

    /**
     * @param bitmaps 为 null 的元素跳过
     */
    public void shareImage(Activity activity, String title, List<Bitmap> bitmaps) {
        ArrayList<Uri> uris = new ArrayList<>();
        try {
            // getExternalCacheDir returns null when shared storage is unavailable, so the internal
            // cache is the fallback.
            File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "share");
            // A failed mkdirs is only logged. The file writes below then fail and are caught.
            if (!dir.exists() && !dir.mkdirs()) {
                SOLogUtil.e(TAG, "shareImage() mkdirs failed: " + dir);
            }
            if (bitmaps != null) {
                for (int i = 0; i < bitmaps.size(); i++) {
                    Bitmap bitmap = bitmaps.get(i);
                    if (bitmap == null) {
                        continue;
                    }
                    // Names come from the list index, so skipped nulls leave gaps and a later
                    // share overwrites files with the same index.
                    File file = new File(dir, "share_" + i + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                    // getUriForFile throws when no provider with this authority covers the folder.
                    // That ends the loop, and the images left are skipped.
                    uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "shareImage() Exception: " + e.getMessage());
        }
        // Also reached when bitmaps is null or holds only nulls.
        if (uris.isEmpty()) {
            SOToastUtil.showShort("no image to share");
            return;
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Lets the chosen app read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(activity, intent, title);
    }

    private void startChooser(Activity activity, Intent intent, String title) {
        try {
            // A chooser is shown even when only one app handles the intent. Exceptions, such as no
            // matching activity, are logged.
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "share Exception: " + e.getMessage());
        }
    }
}
