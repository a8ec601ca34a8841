/*
 * Gives the game static photo actions: gallery pick, camera capture, crop and view. Each action
 * posts its work to the UI thread through Helper and starts a system activity. On success the
 * callback sends "PickPhoto|" plus a file path to NativeCallback2 via Helper.SendMessage2Unity,
 * while ShowPhoto reports nothing. Non-JPEG picks and captures share the cache file temp.jpg, and
 * CropPhoto passes its output path to its callback through the static sCorpPath.
 */
package com.game.natives;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.game.natives.helper.Helper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NativePhotoHelper {
    // 照片选择功能

    public static void PickPhoto() {

        Helper.GetInstance().RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_PICK, 
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Helper.GetInstance().StartActivity(intent, new Helper.ActivityCallBack() {
                    @Override
                    public void run(int requestCode, int resultCode, Intent data) {
                        // A cancelled pick, or one with no returned data, ends here and the game
                        // receives no message.
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            Uri selectedImage = data.getData();
                            // Asks the content provider for the DATA column to turn the returned
                            // content Uri into a file-system path; only the first row is read.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = Helper.GetInstance().MainActivity.getContentResolver()
                                    .query(selectedImage, filePathColumn, null, null, null);
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String path = cursor.getString(columnIndex);
                            cursor.close();
                            // If the provider has no path for the image, nothing is sent.
                            if (path == null) {
                                return;
                            }

                            // The test is case-insensitive: a path ending in .JPG is sent as is,
                            // while one ending in .png is first re-encoded into temp.jpg.
                            if(path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg"))
                            {
                                Helper.SendMessage2Unity("NativeCallback2", "PickPhoto|" + path);
                            }
                            else {
                                String filename = Helper.GetInstance().MainActivity.getExternalCacheDir()+"/temp.jpg";
                                convertToJpg(path, filename);
                                Helper.SendMessage2Unity("NativeCallback2", "PickPhoto|" + filename);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Re-encodes the image at fromName as JPEG at quality 75 into toName via the content resolver.
     * Failures are only logged, and nothing is returned to the caller.
     */
    private static void convertToJpg(String fromName, String toName) {
        try {
            InputStream is = Helper.GetInstance().MainActivity.getContentResolver().openInputStream(Helper.GetFileUri(fromName));
            Bitmap image_bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // decodeStream returns null for data it cannot decode, and in that case no output
            // stream is opened.
            if (image_bitmap == null) {
                Helper.LogError("decodeStream failed : " + fromName);
                return;
            }
            OutputStream os = Helper.GetInstance().MainActivity.getContentResolver().openOutputStream(Helper.GetFileUri(toName));
            // The stream is flushed only when compression reports success, and it is closed in
            // both cases.
            if (image_bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os)) {
                os.flush();
            }
            os.close();
        }
        catch(FileNotFoundException e){
            Helper.LogError("FileNotFoundException : "+e.toString());
        }
        catch (IOException e) {
            Helper.LogError("IOException : "+e.toString());
        }
    }

    public static void TakePhoto() {
        Helper.GetInstance().RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String filename = Helper.GetInstance().MainActivity.getExternalCacheDir()+"/temp.jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("return-data", false);
                // The camera is given this Uri, made from the cache path, as the place to write
                // the picture.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Helper.GetFileUri(filename));
                Helper.GetInstance().StartActivity(intent, new Helper.ActivityCallBack() {
                    @Override
                    public void run(int requestCode, int resultCode, Intent data) {
                        // This is sent only when the capture succeeded; a cancel sends nothing.
                        if (resultCode == Activity.RESULT_OK)
                            Helper.SendMessage2Unity("NativeCallback2", "PickPhoto|" + filename);
                    }
                });
            }
        });
    }

    /**
     * Path reported by the crop callback. It is set on the UI thread just before the crop activity
     * starts, so a second CropPhoto before the first returns replaces it.
     */
    static String sCorpPath = "";
    public static void CropPhoto(final String path, final int width, final int height)
    {

        // A null or empty source path is ignored without any message to the game.
        if(path==null || path.length()==0)
            return;

        Helper.GetInstance().RunOnUiThread(new Runnable() {
            @Override
            public void run() {
                sCorpPath = Helper.GetInstance().MainActivity.getExternalCacheDir() + "/crop.jpg";
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(Helper.GetFileUri(path), "image/*");

                // From API 24, the receiving app is granted read and write access to the data Uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                intent.putExtra("crop", "true");
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);
                // The selection is fixed at 1:1 while the output size comes from the caller, so
                // width 200 and height 100 asks for a square region scaled to 200 by 100.
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX",width);
                intent.putExtra("outputY",height);
                intent.putExtra("return-data", false);

                // Android11 及之后版本保存图片需要判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //输出是 Uri,保存到公共图片目录并登记到媒体库
                    String        timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    // The name is built from the current time to the second, as
                    // IMG_yyyyMMdd_HHmmss_CROP.jpg, so two crops in the same second get the same
                    // name.
                    String        fileName = "IMG_" + timeStamp + "_CROP.jpg";
                    File          saveFile  = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ File.separator+fileName);
                    ContentValues values    = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA,saveFile.getAbsolutePath());
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // Registers the public Pictures file in the media store and gives its Uri as
                    // the crop output. sCorpPath then switches to that public path for the
                    // callback.
                    Uri    uri = Helper.GetInstance().MainActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    sCorpPath = saveFile.getAbsolutePath();
                }
                else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + sCorpPath));
                }

                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true);
                Helper.GetInstance().StartActivity(intent,new Helper.ActivityCallBack() {
                    @Override
                    public void run(int requestCode, int resultCode, Intent data) {
                        // Only a successful crop is reported; a cancel sends nothing.
                        if(resultCode ==  Activity.RESULT_OK )
                            Helper.SendMessage2Unity("NativeCallback2", "PickPhoto|" + sCorpPath);
                    }
                });
            }
        });
    }

    /**
     * Opens the image in a viewer activity started directly on MainActivity, not through
     * Helper.StartActivity, so no result is awaited or sent to the game.
     */
    public static void ShowPhoto(final String path) {

        if(path==null || path.length()==0)
            return;

        Helper.GetInstance().RunOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Helper.GetFileUri(path), "image/*");

                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                Helper.GetInstance().MainActivity.startActivity(intent);
            }
        });
    }
}
