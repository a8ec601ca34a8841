/*
 * Keeps named integer counters in a static map, mirrors each to its own file under the app's files
 * directory, and also appends lines to log files. init must come first: until it sets dir, writes
 * are skipped and counts live only in memory. init reloads the three counter files, and each
 * increment adds to the current value and rewrites that file with the new total. Every method that
 * changes state synchronizes on the class.
 */
package tagent.upload.debug;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * 调试用计数：事件数 (on_event.log)、写入文件的事件数 (save_file.log)、从文件读出的事件数
 * (get_file.log)，以及上传成功记录 (upl_suc.log)。
 * Counts are kept in memory and, once init has given a context, in small files under the app's
 * private files, so they outlive the process.
 */
public final class DebugCounters {

    /**
     * Holds only names that init loaded or record(name, int) set; get answers 0 for any other
     * name.
     */
    private static final HashMap<String, Integer> counts = new HashMap<>();
    /**
     * Null until init; write checks it and skips the disk while it is null.
     */
    private static File dir;

    /**
     * A file's value replaces whatever the map held for that name; a missing, empty or unparsable
     * file leaves the entry as it was.
     */
    public static synchronized void init(Context context) {
        dir = new File(context.getFilesDir(), "tagent_debug");
        dir.mkdirs();
        for (String name : new String[]{"on_event.log", "save_file.log", "get_file.log"}) {
            String text = read(name).trim();
            if (!text.isEmpty()) {
                try {
                    counts.put(name, Integer.parseInt(text));
                } catch (NumberFormatException ignored) {
                    // a damaged counter starts again from 0
                }
            }
        }
    }

    /**
     * Reads and writes under the class lock: a count of 4 with increment(name, 3) stores 7 and
     * rewrites the file as "7".
     */
    public static synchronized void increment(String name, int n) {
        record(name, get(name) + n);
    }

    /**
     * Sets the counter to the value.
     */
    public static synchronized void record(String name, int value) {
        counts.put(name, value);
        // With append false the file's whole text becomes the number, so init can parse it back.
        write(name, String.valueOf(value), false);
    }

    /**
     * Adds a line to the log file.
     */
    public static synchronized void record(String name, String line) {
        // Appends to the file only; the map is untouched, so get on this name still answers from
        // the map.
        write(name, line + "\n", true);
    }

    public static int getEventCount() {
        return get("on_event.log");
    }

    public static int getSaveCount() {
        return get("save_file.log");
    }

    public static int getGetCount() {
        return get("get_file.log");
    }

    private static synchronized int get(String name) {
        Integer value = counts.get(name);
        return value == null ? 0 : value;
    }

    /**
     * Answers "" for a missing file or any failure; if one read returns fewer bytes than the
     * file's length, only those bytes are decoded.
     */
    private static String read(String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            return read <= 0 ? "" : new String(data, 0, read, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Failures are printed and swallowed, so counting never throws to its caller.
     */
    private static void write(String name, String text, boolean append) {
        if (dir == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name), append)) {
            out.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
