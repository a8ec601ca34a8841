/*
 * Reads and writes text files by path, creates files and directories, finds a storage volume root,
 * reads asset text, saves bitmaps as JPEG, and converts text to and from a "&"-separated list of
 * shifted byte values. writeFileSdcardFile chains the helpers: it creates the parent directory
 * through createDirectory when it is missing, then the file through createFile, and then writes.
 * obtainFilePath and getSDPath pick a storage root through getStorageVolumePath, which finds
 * StorageManager and StorageVolume methods by name through reflection. In getFromAssets and
 * saveBitmap, failures on close are printed rather than thrown, through closeQuietly.
 */
package com.valtavo.startobj.util.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.valtavo.startobj.util.common.SOCommonUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

@SuppressLint("NewApi")
public class SOFileUtil {

    private static String TAG = "e.d.a.a.d.a";

    public static String obtainFilePath(Context cx, String fileName, String dir){
        if (!SOCommonUtil.hasContext(cx)
                || TextUtils.isEmpty(fileName)
                || TextUtils.isEmpty(dir))
            return "";
        // The result joins the storage root, fileName and dir in that order, so fileName names the
        // parent folder and dir the last segment; a null root becomes the text "null" at the
        // front.
        return getSDPath(cx, false) + File.separator + fileName + File.separator + dir;
    }

    public static String readFileSdcardFile(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // A missing file throws FileNotFoundException to the caller, and the bytes read are
        // decoded with the platform default charset.
        FileInputStream fis = new FileInputStream(path);
        try {
            //create FileInputStream which obtains input bytes
            //from a file in a file system
            //FileInputStream is meant for reading streams of raw bytes
            //such as image data. For reading streams of characters, consider using FileReader.

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            //create an object of ByteArrayOutputStream that can write bytes to the byte array

            byte[] buf = new byte[1024];

            // Copies up to 1 KB per read until read returns -1 at end of file; the finally block
            // closes the stream even if a read fails.
            for (int c; (c = fis.read(buf)) != -1; ) {
                bos.write(buf, 0, c);
            }

            //read bytes from the InputStream and write them in the ByteArrayOutputStream

            byte[] bytes = bos.toByteArray();
            //convert the byte array into string
            return new String(bytes);
        } finally {
            fis.close();
        }
    }

    /**
     * Shifts each byte of the ISO-8859-1 form by 88 and writes it as a decimal number followed by
     * "&", so "A" (65) gives "153&". Java bytes are signed, so characters above 127 give values
     * from -40 to 87, and characters outside ISO-8859-1 are first replaced by '?'.
     */
    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] s = text.getBytes("ISO-8859-1");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < s.length; i++) {
                int value = s[i] + 88;
                s[i] = (byte) value;
                stringBuffer.append(value + "&");
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if getBytes throws; null or empty input has already returned "".
        return null;
    }

    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // StringTokenizer skips empty tokens, so consecutive "&" separators add nothing to the
            // result.
            StringTokenizer token = new StringTokenizer(text, "&");
            while (token.hasMoreElements()) {
                // For ASCII text this inverts encrypt: "153&" gives 65, which is 'A'. A
                // non-numeric token throws, is logged, and the whole result becomes "".
                stringBuffer.append((char) (Integer.parseInt((String) token.nextElement()) - 88));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void writeFileSdcardFile(String path, String content, boolean append) throws IOException {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(content)) {
            return;
        }
        // The path needs at least one separator; with none, lastIndexOf gives -1 and substring
        // throws. For example, "/a/b.txt" gives the directory "/a".
        String directory = path.substring(0, path.lastIndexOf(File.separator));
        if (!isFolderExist(directory)) {
            // Every missing directory level is created (mkdirs), but only while external storage
            // is mounted.
            createDirectory(directory);
        }

        // A failed create is only printed; the FileOutputStream below then either creates the file
        // itself or throws.
        if (!isFileExist(path)) {
            try {
                createFile(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // append true adds to the end of the file and false replaces its content; the text is
            // encoded with the platform default charset, and any open or write failure is printed
            // and then rethrown.
            FileOutputStream outputStream = new FileOutputStream(path, append);
            try {
                outputStream.write(content.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static File createFile(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // createNewFile returns false for a file that already exists, so an existing file is
        // returned unchanged; a missing parent directory makes it throw IOException.
        file.createNewFile();
        return file;
    }

    public static boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    public static String createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (isExternalStorageMounted()) {
            File file = new File(path);
            // The path is returned whether or not mkdirs created anything.
            file.mkdirs();
        } else {
            return "";
        }
        return path;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Directories give false, because only plain files are deleted.
        return file.isFile() && file.delete();
    }

    public static boolean isFolderExist(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File file = new File(dirPath);
        // Also true when the path names an existing plain file rather than a folder.
        return file.exists();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Android 6.0及以上始终取不可移除的存储卷路径，
     * 以下版本先按is_removale查找，找不到再取另一种
     */
    public static String getSDPath(Context mContext, boolean is_removale) {
        if (!SOCommonUtil.hasContext(mContext)) return "";
        String path;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            path = getStorageVolumePath(mContext, false);
        } else {
            path = getStorageVolumePath(mContext, is_removale);
            if (TextUtils.isEmpty(path)) {
                path = getStorageVolumePath(mContext, !is_removale);
            }
        }
        // May be null when reflection fails or no volume has the requested removable flag.
        return path;
    }

    /**
     * Returns the path of the first volume whose removable flag equals is_removale, in the order
     * getVolumeList lists them.
     */
    private static String getStorageVolumePath(Context context, boolean is_removale) {
        if (!SOCommonUtil.hasContext(context)) return "";
        //得到StorageManager
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            //获取getVolumeList方法
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            //获取StorageVolume获取路径的方法
            Method getPath = storageVolumeClazz.getMethod("getPath");
            //获取StorageVolume判断是否可移除的方法
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            //调用getVolumeList方法，参数为StorageManager对象mStorageManager，返回值Object[] result(arry )  也就是StorageVolume[]
            Object result = getVolumeList.invoke(mStorageManager);
            // for循环遍历StorageVolume[]
            for (int i = 0; i < Array.getLength(result); i++) {
                // 获取每个StorageVolume对象
                Object storageVolumeElement = Array.get(result, i);
                //通过getPath方法获取到path
                String path = (String) getPath.invoke(storageVolumeElement);
                // 通过isRemovable方法获取是否可移除
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                // Logs every volume checked, including the one that matches.
                Log.i(TAG, storageVolumeElement.toString());
                if (is_removale == removable) {
                    return path;
                }

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Gives null when no volume matches or a reflective step fails; other runtime exceptions,
        // such as a failed cast, are not caught here.
        return null;
    }

    /**
     * Joins lines without their line breaks, so an asset with lines "ab" and "cd" comes back as
     * "abcd"; a missing asset or a null context gives "".
     */
    public static String getFromAssets(Context context, String fileName) {
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String result = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            return "";
        } finally {
            closeQuietly(bufReader);
        }
    }

    public static File saveBitmap(Context context, Bitmap mBitmap) {
        // The file name is the current time in milliseconds, so two saves in the same millisecond
        // write the same file; a null from getExternalFilesDir turns the path's start into the
        // text "null".
        String savePath = context.getExternalFilesDir(null) + "/" + System.currentTimeMillis() + ".jpg";
        File filePic = new File(savePath);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(filePic));
            // Quality 100 is the highest JPEG quality setting.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(bos);
        }
        // null is returned when writing failed.
        return filePic;
    }

    /**
     * Accepts null, so a finally block can pass a stream that never opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
