/*
 * Global switch for extra logging and debug dumps, off until enable().
 */
package tagent.upload;

/**
 * 调试开关
 */
public final class DebugFlag {

    public static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

}
