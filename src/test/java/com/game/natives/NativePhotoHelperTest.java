/*
 * Drives each photo job of NativePhotoHelper inside a Robolectric activity and checks what it
 * sends back to the game. A test calls a job, uses requested to find the started activity by its
 * action, answers it through receiveResult, and reads the last NativeCallback2 payload with
 * lastPhotoMessage. Gallery serves the media authority and answers any query with one row holding
 * the static path the test set. startGame resets per-process state, meaning the FileProvider roots
 * and the sent messages, before each test.
 */
package com.game.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.game.UnityHostExample;
import com.game.UnityHostExample.UnityActivity;
import com.game.channelsdk.GameApplication;
import com.unity3d.player.UnityPlayer;
import com.valtavo.msdkdemo.DemoHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The photo jobs the game calls on NativePhotoHelper; each reports "PickPhoto|<path>" on NativeCallback2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class NativePhotoHelperTest {

    private UnityActivity game;

    @Before
    public void startGame() throws Exception {
        // FileProvider keeps its roots per process; each Robolectric test has its own storage dirs.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        DemoHost.mountStorage();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        game = Robolectric.buildActivity(UnityActivity.class).setup().get();
        // Drops messages sent during setup, so lastPhotoMessage sees only what the test's own
        // calls produce.
        UnityPlayer.clearSentMessages();
    }

    /** A picked PNG comes back re-encoded as temp.jpg in the external cache (through the FileProvider). */
    @Test
    public void pickPhotoConvertsToJpg() throws Exception {
        File png = new File(game.getExternalCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8x8 ARGB bitmap written as PNG gives the helper real image bytes to decode and
            // re-encode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NativePhotoHelper.PickPhoto();
        ShadowActivity.IntentForResult pick = requested(Intent.ACTION_PICK);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Gallery's query returns this path for the picked URI. It only needs to be set before
        // receiveResult delivers that URI.
        Gallery.path = png.getPath();
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        File jpg = new File(game.getExternalCacheDir(), "temp.jpg");
        assertEquals("PickPhoto|" + jpg.getPath(), lastPhotoMessage());
        // A non-empty file shows the image was actually written as JPEG, not merely that the path
        // was reported.
        assertTrue(jpg.length() > 0);
    }

    /** The camera writes to temp.jpg through the FileProvider; the path is reported when it returns. */
    @Test
    public void takePhotoReportsTempJpg() {
        NativePhotoHelper.TakePhoto();
        ShadowActivity.IntentForResult take = requested(MediaStore.ACTION_IMAGE_CAPTURE);
        // Its authority shows the camera's output URI came from the app's FileProvider and is not
        // a plain file URI.
        Uri output = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.valtavo.msdkdemo.provider", output.getAuthority());
        // Null result data is enough, because the reported path is the helper's own temp.jpg, not
        // anything taken from the result.
        shadowOf(game).receiveResult(take.intent, Activity.RESULT_OK, null);
        assertEquals("PickPhoto|" + new File(game.getExternalCacheDir(), "temp.jpg").getPath(), lastPhotoMessage());
    }

    /** The cropper gets the photo and the size; its saved picture's path is reported on RESULT_OK only. */
    @Test
    public void cropPhotoReportsTheCroppedFile() {
        File photo = new File(game.getExternalCacheDir(), "temp.jpg");
        NativePhotoHelper.CropPhoto(photo.getPath(), 256, 128);
        ShadowActivity.IntentForResult crop = requested("com.android.camera.action.CROP");
        assertEquals(256, crop.intent.getIntExtra("outputX", 0));
        assertEquals("com.valtavo.msdkdemo.provider", crop.intent.getData().getAuthority());
        assertNotNull(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // A cancelled crop must send nothing. Because requested consumed the first request, the
        // crop is started again before answering RESULT_OK.
        shadowOf(game).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, lastPhotoMessage());
        NativePhotoHelper.CropPhoto(photo.getPath(), 256, 128);
        crop = requested("com.android.camera.action.CROP");
        shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK, null);
        String message = lastPhotoMessage();
        // The name must be IMG_, eight digits, an underscore, six digits, then _CROP.jpg. Only the
        // shape is checked, not the time.
        assertTrue(message, message.matches("PickPhoto\\|.*/IMG_\\d{8}_\\d{6}_CROP\\.jpg"));
    }

    /** Showing opens the viewer on the photo's content URI; nothing comes back to the game. */
    @Test
    public void showPhotoOpensTheViewer() {
        File photo = new File(game.getExternalCacheDir(), "temp.jpg");
        NativePhotoHelper.ShowPhoto(photo.getPath());
        DemoHost.pass(100);
        Intent view = null;
        // Drains every started activity and keeps the last ACTION_VIEW one, so activities started
        // during setup cannot hide it.
        for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
            view = Intent.ACTION_VIEW.equals(next.getAction()) ? next : view;
        }
        assertNotNull(view);
        assertEquals("image/*", view.getType());
        assertEquals("com.valtavo.msdkdemo.provider", view.getData().getAuthority());
        assertEquals(null, lastPhotoMessage());
    }

    /** The device's media store: a picked picture's row holds its file path; a new picture is taken in. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, so the test can reach it only
         * through the class.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row has a single value, so it fits only a one-column projection;
            // MatrixCursor.addRow rejects a row whose length differs from the column count.
            MatrixCursor row = new MatrixCursor(projection);
            row.addRow(new Object[]{path});
            return row;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Reports id 8 appended to the given URI without storing anything.
            return android.content.ContentUris.withAppendedId(uri, 8);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Scans the activities started for a result in order and returns the first one whose action
     * matches, consuming those before it. Before failing, it calls lastPhotoMessage, so a
     * NativeLogError fails with its own text rather than the generic one.
     */
    private ShadowActivity.IntentForResult requested(String action) {
        DemoHost.pass(100);
        for (ShadowActivity.IntentForResult next; (next = shadowOf(game).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(next.intent.getAction())) {
                return next;
            }
        }
        lastPhotoMessage();
        throw new AssertionError("no activity was started for " + action);
    }

    /**
     * Returns m[2] of the last message whose m[1] is NativeCallback2, or null if there is none.
     * Every message is checked, so a NativeLogError fails the test even if a callback follows it.
     */
    private static String lastPhotoMessage() {
        String last = null;
        List<String[]> sent = UnityPlayer.getSentMessages();
        for (String[] m : sent) {
            if ("NativeCallback2".equals(m[1])) {
                last = m[2];
            }
            assertTrue("error: " + m[2], !"NativeLogError".equals(m[1]));
        }
        return last;
    }
}
