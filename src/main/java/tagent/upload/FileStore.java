/*
 * Keeps encrypted event batches as files in the directory given by TagentUtil.getSaveDir, each
 * named by its creation time in milliseconds plus ".ta". writeFile creates a new, uniquely named
 * file and writes the bytes to it. loadPendingUploads scans the directory, deletes files older
 * than retentionSeconds, decrypts the rest and returns their contents, remembering those files in
 * savedFiles. As an upload result listener, it deletes the remembered files on success and only
 * forgets them on failure, so a failed batch is read again on the next load.
 */
package tagent.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import tagent.util.Log2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 说明：存储文件，读取文件，
 */

public final class FileStore implements Uploader.UploadResultListener {

    /**
     * Used here to decrypt files, and by ActionTask to encrypt content before writeFile.
     */
    Encryptor cipher;
    Listener listener;
    /**
     * Default 259200 seconds is 3 days; TagentManager.initialize replaces it with
     * config.retentionTime.
     */
    long retentionSeconds = 259200L;
    private Context context;
    /**
     * Files whose content went into pendingContents on the last load; these are deleted when an
     * upload succeeds.
     */
    private List<File> savedFiles;
    /**
     * loadPendingUploads returns this same list object, so the caller's list is emptied by the
     * next load.
     */
    private List<String> pendingContents;



    public FileStore(Context context, Encryptor cipher) {
        this.context = context;
        this.savedFiles = new CopyOnWriteArrayList<>();
        this.pendingContents = new CopyOnWriteArrayList<>();
        this.cipher = cipher;
    }

    /**
     * Reads the whole file into an array sized from file.length(): first one buffered read, then
     * direct reads from the underlying stream for the rest. On an exception the partly filled
     * array is still returned, with zeros where nothing was read.
     */
    private static byte[] readFile(File file) {
        int fileLength = (int) file.length();
        byte[] data = new byte[fileLength];

        byte[] temp = new byte[fileLength];
        FileInputStream fileInput = null;
        BufferedInputStream bufferedInput = null;
        try {
            fileInput = new FileInputStream(file);
            bufferedInput = new BufferedInputStream(fileInput);
            int readLength = bufferedInput.read(data, 0, fileLength);
            if (readLength < fileLength) {
                int leftLength = fileLength - readLength;

                while (leftLength > 0) {
                    int readTemp = fileInput.read(temp, 0, leftLength);
                    // Copies each chunk to the position after the bytes already read; e.g. for a
                    // 100-byte file with 60 bytes read first, leftLength is 40 and the chunk lands
                    // at index 60.
                    System.arraycopy(temp, 0, data, fileLength - leftLength, readTemp);
                    leftLength -= readTemp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedInput.close();
                fileInput.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }

        }

        return data;
    }

    //******************************************************************************************
    //******************* 从文件中读取数据list
    //******************************************************************************************
    public final List<String> loadPendingUploads() {
        // A null return means there is no save directory; callers check for null before using the
        // list.
        String filePath = TagentUtil.getSaveDir(this.context);

        if (TextUtils.isEmpty(filePath)) {
            Log2.log("TagentModel", "save dir empty");
            return null;
        } else {
            ArrayList<File> outdatedFiles = new ArrayList<>();
            // Forgets files from an earlier load that never got an upload result; they are still
            // on disk and are read again below.
            this.pendingContents.clear();
            this.savedFiles.clear();

            File file = new File(filePath);
            // 指定目录下所有文件
            File[] files = file.listFiles();

            if (file.exists() && files != null) {
                // In seconds, to match parseTimestamp, which divides the millisecond file name by
                // 1000.
                long currentTime = System.currentTimeMillis() / 1000L;
                for (File fileItem : files) {
                    long fileTimestamp = parseTimestamp(fileItem.getName());
                    // -2 marks a name whose part before the first dot is not a number; such files
                    // are neither read nor deleted.
                    if (fileTimestamp == -2L) {
                        // 文件名无效，跳过
                        if(this.listener != null) {

                        }
                        continue;
                    }

                    // 处理过期文件
                    long intervalTime = currentTime - fileTimestamp;
                    Log2.log("TagentModel", "stat time interval " + intervalTime / 3600L + "h，stat time " + TagentUtil.formatTime(fileTimestamp * 1000L));
                    // E.g. with a retention of 259200, a file written 80 hours ago has an interval
                    // of 288000 and is deleted, while a file 71 hours old is read.
                    if (intervalTime > this.retentionSeconds) {
                        Log2.log("TagentModel", "out of date " + fileItem.getName());
                        outdatedFiles.add(fileItem);
                        continue;
                    }

                    // 处理未过期文件
                    Log2.log("TagentModel", "begin upload " + fileItem.getName());

                    // 待解密数据
                    byte[] readData = readFile(fileItem);

                    // 读取加密后的数据 并解密
                    String decryptData = this.cipher.decrypt(new String(readData));
                    Log2.log("TagentModel", "decrypted upload content: " + decryptData);

                    // A file that fails to decrypt is neither queued nor deleted, so it stays on
                    // disk until it expires.
                    if (!TextUtils.isEmpty(decryptData)) {
                        this.pendingContents.add(decryptData);
                        this.savedFiles.add(fileItem);
                    } else {
                        Log2.log("TagentModel", "get data from " + fileItem.getName() + " fail!!!");
                    }
                }

                // 删除过期的文件
                if (!outdatedFiles.isEmpty()) {
                    for (File outdatedFile : outdatedFiles) {
                        outdatedFile.delete();
                    }
                }
            }

            // The list may be empty when the directory is missing or holds no usable file.
            return this.pendingContents;
        }
    }

    /**
     * Names the file after the current milliseconds. On a clash it tries once more with a random
     * offset of 0 to 999 ms. It returns null if that name also exists, if createNewFile reports
     * failure, or on an I/O error.
     */
    private static File createFile(String savePath) {
        long timestamp = System.currentTimeMillis();
        File file = new File(savePath, String.valueOf(timestamp) + ".ta");
        if (file.exists()) {
            Random rand;
            if (DebugFlag.enabled) {
                Log.e("TagentModel", "file already exist!!!");
            }

            rand = new Random();
            int offset = rand.nextInt(1000);
            file = new File(savePath, String.valueOf(timestamp + (long) offset) + ".ta");
        }

        if (file.exists()) {
            if (DebugFlag.enabled) {
                Log.e("TagentModel", "amazing, tagent file still already exist!!!");
            }

            return null;
        } else {
            try {
                boolean newFile = file.createNewFile();
                if (!newFile) {
                    if (DebugFlag.enabled) {
                        Log.e("TagentModel", "create file fail!!!");
                    }

                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }

            return file;
        }
    }

    //******************************************************************************************
    //******************* 写入数据到文件
    //******************************************************************************************
    final boolean writeFile(byte[] data) {
        // Returns true only when the bytes were written and both streams closed without error; it
        // returns false when there is no save directory or no file could be created.
        boolean result = false;

        String savePath = TagentUtil.getSaveDir(this.context);
        if (TextUtils.isEmpty(savePath)) {
            Log.e("TagentModel", "save dir is empty!!!");
            return false;
        }

        // createFile has already created the file empty on disk, so a write failure below leaves
        // that file behind.
        File file = createFile(savePath);
        if (file == null) {
            return false;
        }

        if (DebugFlag.enabled) {
            Log.d("TagentModel", "save to file " + file.getName());
        }

        FileOutputStream fileOutput = null;
        BufferedOutputStream bis = null;
        try {
            fileOutput = new FileOutputStream(file);
            bis = new BufferedOutputStream(fileOutput);
            bis.write(data);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                bis.close();
                fileOutput.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
                result = false;
            }

        }

        return result;
    }

    /**
     * Takes the part before the first dot as milliseconds and returns seconds, e.g. "12345678.ta"
     * gives 12345; returns -2 when that part is not a number.
     */
    private static long parseTimestamp(String fileName) {
        try {
            String[] timestampStr = fileName.split("\\.");
            // A name made only of dots, such as "..", splits into an empty array and is treated as
            // invalid.
            if (timestampStr == null || timestampStr.length == 0) {
                if (DebugFlag.enabled) {
                    Log.e("TagentModel", fileName + " name invalid");
                }
                return -2L;
            } else {
                return Long.parseLong(timestampStr[0]) / 1000L;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -2L;
        }
    }

    /**
     * Deletes every file read by the last load, since their contents went into the upload; the
     * result code is not used here.
     */
    @Override
    public final void onUploadSuccess(int resultCode) {

        if (DebugFlag.enabled) {
            Log.d("TagentModel", "onUploadSuccess");
        }
        //删除已读取的文件
        if (this.savedFiles != null && !this.savedFiles.isEmpty()) {

            for (File file : this.savedFiles) {
                if (file != null) {
                    file.delete();
                }
            }
        }

        if (this.savedFiles != null) {
            this.savedFiles.clear();
        }

    }

    /**
     * On failure the files stay on disk and are only forgotten, so the next load reads them again.
     */
    @Override
    public final void onUploadFail() {
        if (DebugFlag.enabled) {
            Log.d("TagentModel", "onUploadFail");
        }
        this.savedFiles.clear();
    }

    public interface Listener {
    }
}
