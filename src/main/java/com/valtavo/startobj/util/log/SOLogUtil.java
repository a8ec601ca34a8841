/*
 * Static logger that prints to logcat and can append timestamped lines to a file. Each public
 * method goes through print. print chooses logcat output from a per-call flag or the debug switch,
 * and splits long messages when printAll is on. It then always passes the line to write. write
 * drops the line unless setWriteLog has set a context. Otherwise it queues the line on one daemon
 * thread, which appends it to the log file when external storage is mounted.
 */
package com.valtavo.startobj.util.log;

import android.content.Context;
import android.util.Log;

import com.valtavo.startobj.util.file.SOFileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 日志工具：debug 时输出到 logcat，printAll 时长日志分段输出完整，writeLog 时追加写入日志文件
 */
public class SOLogUtil {

    private static final String TAG = SOLogUtil.class.getSimpleName();
    /** logcat 单条约 4K 截断，按此长度分段 */
    private static final int MAX_LENGTH = 3000;
    private static final String LOG_FOLDER = "sysgem";
    private static final String LOG_FILE = "xp_log.txt";

    /**
     * These fields are volatile, so a switch set on one thread is seen by logging calls on other
     * threads.
     */
    private static volatile boolean isDebug;
    private static volatile boolean isPrintAll;
    private static volatile Context mContext;
    /** 单线程顺序写文件，多线程调用时不会交错 */
    private static ExecutorService mWriter;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setPrintAll(boolean printAll) {
        isPrintAll = printAll;
    }

    public static synchronized void setWriteLog(boolean writeLog, Context context) {
        // Only the application context is kept. Calling with writeLog false clears it, which stops
        // file logging but leaves the writer thread in place.
        mContext = (writeLog && context != null) ? context.getApplicationContext() : null;
        if (mContext != null && mWriter == null) {
            mWriter = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, TAG);
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    /**
     * d and the two-argument e follow isDebug; the three-argument forms let the caller turn logcat
     * on or off per call.
     */
    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, isDebug);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, isDebug);
    }

    public static void i(String tag, String msg, boolean print) {
        print(Log.INFO, tag, msg, print);
    }

    public static void e(String tag, String msg, boolean print) {
        print(Log.ERROR, tag, msg, print);
    }

    private static void print(int priority, String tag, String msg, boolean toLogcat) {
        final String t = tag == null ? TAG : tag;
        final String m = msg == null ? "null" : msg;
        if (toLogcat) {
            // E.g. a 7000-character message with printAll on is printed as chunks of 3000, 3000
            // and 1000.
            if (isPrintAll && m.length() > MAX_LENGTH) {
                for (int i = 0; i < m.length(); i += MAX_LENGTH) {
                    Log.println(priority, t, m.substring(i, Math.min(m.length(), i + MAX_LENGTH)));
                }
            } else {
                Log.println(priority, t, m);
            }
        }
        // The file line is written whatever toLogcat is, so d and e reach the file even with debug
        // off. Any priority other than ERROR or INFO is marked D.
        write(priority == Log.ERROR ? "E" : priority == Log.INFO ? "I" : "D", t, m);
    }

    private static synchronized void write(String level, String tag, String msg) {
        final Context context = mContext;
        if (context == null) {
            return;
        }
        // The timestamp is taken on the caller's thread before queuing. A new SimpleDateFormat per
        // call keeps that class from being shared across threads.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + "/" + tag + ": " + msg + "\n";
        // mWriter is non-null here, because setWriteLog creates it whenever it sets a context and
        // both methods are synchronized.
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                // SOFileUtil 只在外部存储挂载时建目录
                if (!SOFileUtil.isExternalStorageMounted()) {
                    return;
                }
                try {
                    SOFileUtil.writeFileSdcardFile(SOFileUtil.obtainFilePath(context, LOG_FOLDER, LOG_FILE), line, true);
                } catch (Exception e) {
                    // This uses Log.w directly rather than this class, so a failed write doesn't
                    // queue yet another write.
                    Log.w(TAG, "write log failed: " + e);
                }
            }
        });
    }
}
