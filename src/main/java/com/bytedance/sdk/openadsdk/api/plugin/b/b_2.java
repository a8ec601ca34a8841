/*
 * Builds a tagged text form of a string or JSON object, drawing fresh random key material on each
 * call. a(String) takes a 32-character key and a 16-character iv from c_2.a output, and passes the
 * message, the iv and a half-swapped copy of the key to a_2.a. It writes '3', the key, the iv and
 * that output in order, so the first 49 characters carry the key material. a(JSONObject) wraps the
 * result with a "cypher" marker and falls back to plain JSON with marker 0.
 */
package com.bytedance.sdk.openadsdk.api.plugin.b;

import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.bytedance.JProtect;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

public class b_2 {

    @JProtect
    @Keep
    public static String a(String message) {
        // Obfuscation-generated control flow; it always falls through once.
        outer: while (true) {
            int state = 95;
            int loopFlag;
            // switch (94) always takes case 94, so loopFlag starts at 0 and none of the arithmetic
            // tests in case 92 run.
            switch (94) {
                case 92:
                    inner: while (true) {
                        switch (state) {
                            case 69:
                                if (12 * 12 + 14 * 14 - 12 * 14 * 2 < 0) {
                                    break;
                                }
                                break outer;
                            case 70:
                                break;
                            case 71:
                                break inner;
                            default:
                                state = 70;
                                continue;
                        }
                        if (27 * 27 + 34 * 34 + 17 * 17 >= 27 * 34 + 34 * 17 + 27 * 17) {
                            continue outer;
                        }
                        break;
                    }
                    if (27 * 27 + 12 * 12 - 27 * 12 * 2 < 0
                            && 98 * 98 * 98 + 45 * 45 * 45 + 23 * 23 * 23 >= 98 * 45 * 23 * 3) {
                        loopFlag = 1;
                        break;
                    }
                    loopFlag = 0;
                    break;
                case 93:
                    loopFlag = 0;
                    break;
                case 94:
                    loopFlag = 0;
                    break;
                default:
                    continue;
            }
            while (true) {
                if (loopFlag != 0) {
                    if (5 * 5 - 28 * 28 * 34 == -1) {
                        continue outer;
                    }
                    loopFlag = 0;
                    continue;
                }
                // switch (40) matches neither case, so this loop and then the outer one break on
                // their first pass, leaving no state behind.
                switch (40) {
                    case 41:
                        if ((53 - 1) * 53 * (53 * 2 - 1) % 6 != 0) {
                            loopFlag = 1;
                            continue;
                        }
                        continue outer;
                    case 42:
                        loopFlag = 1;
                        continue;
                    default:
                        break;
                }
                break;
            }
            break;
        }
        // Null or empty input comes back as it is, so a null stays null.
        if (TextUtils.isEmpty(message)) {
            return message;
        }
        String key = a();
        // tk is the key with its two 16-character halves swapped; it is null when key is null.
        String tk = a(key, 32);
        String iv = b();
        StringBuilder c = new StringBuilder();
        c.append('3');
        c.append(key);
        c.append(iv);
        // If tk or iv is null, buf stays null and StringBuilder.append writes the text "null" in
        // its place, as it does for a null key.
        String buf = null;
        if (!(tk == null || iv == null)) {
            buf = a_2.a(message, iv, tk);
        }
        c.append(buf);
        return c.toString();
    }

    @JProtect
    @Keep
    public static JSONObject a(JSONObject json) {
        // A null input yields an empty object, not null.
        JSONObject result = new JSONObject();
        if (json == null) {
            return result;
        }
        try {
            String message = a(json.toString());
            // Marker 3 matches the '3' prefix written by a(String); marker 0 means "message" holds
            // the unchanged JSON text.
            if (!TextUtils.isEmpty(message)) {
                result.put("message", message);
                result.put("cypher", 3);
            } else {
                result.put("message", json.toString());
                result.put("cypher", 0);
            }
        } catch (Throwable th) {
            try {
                result.put("message", json.toString());
                result.put("cypher", 0);
            } catch (Throwable th2) {
            }
        }
        return result;
    }

    /**
     * Eight random bytes, kept only when c_2.a turns them into exactly 16 characters; otherwise
     * null.
     */
    public static String b() {
        String gk = a(8);
        return (gk == null || gk.length() != 16) ? null : gk;
    }

    public static String a() {
        String gk = a(16);
        return (gk == null || gk.length() != 32) ? null : gk;
    }

    /**
     * Returns null instead of throwing if filling the bytes or c_2.a fails.
     */
    public static String a(int length) {
        Random random = c();
        try {
            byte[] tmp = new byte[length];
            random.nextBytes(tmp);
            return c_2.a(tmp);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rotates key by half its length: "abcdef" with length 6 gives halfLength 3 and "def" + "abc"
     * = "defabc". A null key, or one whose length differs from length, gives null.
     */
    public static String a(String key, int length) {
        String result = null;
        if (!(key == null || key.length() != length)) {
            int halfLength = length / 2;
            result = key.substring(halfLength, length) + key.substring(0, halfLength);
        }
        return result;
    }

    /**
     * getInstanceStrong exists only from API 26; older versions, or a failure there, use a default
     * SecureRandom.
     */
    private static SecureRandom c() {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                return SecureRandom.getInstanceStrong();
            } catch (Throwable th) {
                return new SecureRandom();
            }
        }
        return new SecureRandom();
    }
}
