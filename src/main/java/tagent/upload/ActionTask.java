/*
 * Runs one of two actions for the manager on its worker thread. Action 1 turns the in-memory event
 * counts into text lines, encrypts them, writes them to a new file and then clears the counts.
 * Action 2 loads the saved files that have not expired and sends them through the uploader. Both
 * actions hold the TagentManager class lock, so within this process a save and an upload never
 * overlap. The uploader's uploading flag stops a second upload from starting while one is running.
 * Any other action value does nothing.
 */
package tagent.upload;

import android.text.TextUtils;
import android.util.Log;

import tagent.upload.debug.DebugDumper;
import tagent.util.Log2;

import java.util.HashMap;
import java.util.List;

final class ActionTask implements Runnable {

    final TagentManager manager;
    /**
     * Action code set through dispatchAction: 1 saves the cache to a file, 2 uploads saved files.
     */
    final int action;

    ActionTask(TagentManager manager, int action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 1:
                if (DebugFlag.enabled) {
                    Log.d("TagentManager", "action flush");
                }
                synchronized (TagentManager.class) {

                    FileStore fileStore = this.manager.fileStore;
                    // 获取内存所有事件
                    HashMap<String, Integer> localCache = this.manager.cache.getCounts();

                    boolean result = false;
                    if (localCache.isEmpty()) {
                        Log2.log("TagentModel", "begin save to file but cache empty, quit");
                        result = false;
                    } else {
                        StringBuilder uploadContent = new StringBuilder();

                        // 生成格式化事件之后，写入文件
                        String timestamp = TagentUtil.currentTime();

                        // Each key already ends with a backtick from RecordEventTask, so a line
                        // reads like "a=1`ev_vl=3`stm=<time>`" plus a newline; all lines of one
                        // save share the same timestamp.
                        for (String next : localCache.keySet()) {
                            uploadContent.append(next);
                            uploadContent.append("ev_vl=");
                            uploadContent.append(localCache.get(next));
                            uploadContent.append("`stm=");
                            uploadContent.append(timestamp);
                            uploadContent.append("`\n");
                        }

                        if (DebugFlag.enabled) {
                            Log.d("TagentModel", "save to file " + uploadContent.toString());
                        }

                        String source = uploadContent.toString();

                        // 加密
                        String sourceEncrypted = fileStore.cipher.encrypt(source);
                        Log2.log("TagentModel", "encrypted upload content: " + sourceEncrypted);

                        // 写入文件
                        if (!TextUtils.isEmpty(sourceEncrypted)) {

                            result = fileStore.writeFile(sourceEncrypted.getBytes());

                            Log2.log("TagentModel", "save file result : " + result);
                            if (result && DebugFlag.enabled) {
                                // 调试用
                                DebugDumper.dump(localCache);
                            }
                        }
                    }

                    // On failure the counts are kept, and the next save writes them again together
                    // with any counts added since.
                    if (result) {
                        // 保存到文件成功后，清空缓存
                        this.manager.cache.counts.clear();
                    } else {
                        this.manager.cache.getCounts().isEmpty();
                        if (DebugFlag.enabled) {
                            Log.e("TagentManager", "save to file fail!!!");
                        }
                    }

                    break;
                }

            case 2:
                if (DebugFlag.enabled) {
                    Log.d("TagentManager", "action upload");
                }

                synchronized (TagentManager.class) {
                    TagentUtil.checkUploadState(this.manager.uploader.context);
                    if (this.manager.uploader.uploading) {
                        if (DebugFlag.enabled) {
                            Log.d("TagentManager", "limit by time or uploading now");
                        }
                        break;
                    } else {
                        // Set before the attempt and reset after it, even when building or sending
                        // the request throws, because those exceptions are caught below.
                        this.manager.uploader.uploading = true;

                        // checkFirstUpload returns true at most once, so the 2-second sleep
                        // happens at most once; it blocks the worker thread while the class lock
                        // is held.
                        if (this.manager.checkFirstUpload()) {
                            Log2.log("TagentManager", "upload checking...");
                            try {
                                Thread.sleep(2000L);
                            } catch (Throwable e) {
                            }
                        }

                        // Loading also deletes expired files and remembers which files were read,
                        // so FileStore can delete exactly those when the upload reports success.
                        List<String> uploadData = this.manager.fileStore.loadPendingUploads();
                        if (uploadData != null && !uploadData.isEmpty()) {
                            if (DebugFlag.enabled) {
                                DebugDumper.dump(uploadData);
                            }

                            Uploader uploader = this.manager.uploader;
                            try {
                                CommonParams.refresh();
                                uploader.upload(uploader.buildRequest(uploadData));
                            } catch (Throwable e) {
                            }
                        } else if (DebugFlag.enabled) {
                            Log.d("TagentManager", "upload list from file is empty");
                        }

                        // Reset also when the list was null or empty, so a later upload action can
                        // proceed.
                        this.manager.uploader.uploading = false;
                        break;
                    }
                }

            default:
        }

    }
}
