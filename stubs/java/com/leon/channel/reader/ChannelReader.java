/* Stand-in for the APK channel reader com.leon.channel (not served by any registry here): reads the
 * channel a packaging step wrote into the APK. V1: the zip comment of the APK. V2: the value of the
 * ID-value pair with ID 0x6c6e6863 ("chnl", UTF-8 text) in the APK Signing Block, the block just
 * before the central directory. Both answer null when the APK holds no channel or cannot be read. */
package com.leon.channel.reader;

import com.valtavo.startobj.util.pack.XiPuChannelReader;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class ChannelReader {
    /** ID of the ID-value pair that holds the channel (UTF-8) in the signing block ("chnl"). */
    private static final int CHANNEL_BLOCK_ID = 0x6c6e6863;

    private ChannelReader() {
    }

    public static String getChannelByV1(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            return nonEmpty(zip.getComment());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String getChannelByV2(File apk) {
        try {
            // the project's own signing-block reader (com.valtavo.startobj.util.pack) walks the block
            return nonEmpty(XiPuChannelReader.readBlockValue(apk, CHANNEL_BLOCK_ID));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String nonEmpty(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
