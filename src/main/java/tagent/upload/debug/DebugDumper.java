package tagent.upload.debug;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 调试用：打印写入文件 / 从文件读出的事件，并计入 DebugCounters。
 */
public final class DebugDumper {

    private static final String TAG = "TagentDebug";
    private static final Pattern COUNT = Pattern.compile("ev_vl=(\\d+)");

    /**
     * The cache just saved to a file: each key with its count; the counts go to save_file.log.
     */
    public static void dump(HashMap<String, Integer> saved) {
        int total = 0;
        for (String key : saved.keySet()) {
            Log.d(TAG, "saved " + key + " x" + saved.get(key));
            total += saved.get(key);
        }
        DebugCounters.increment("save_file.log", total);
    }

    /**
     * The contents read back from the files for upload; the events counted in their ev_vl fields
     * go to get_file.log.
     */
    public static void dump(List<String> loaded) {
        int total = 0;
        for (String content : loaded) {
            Log.d(TAG, "loaded " + content);
            Matcher matcher = COUNT.matcher(content);
            while (matcher.find()) {
                total += Integer.parseInt(matcher.group(1));
            }
        }
        DebugCounters.increment("get_file.log", total);
    }
}
