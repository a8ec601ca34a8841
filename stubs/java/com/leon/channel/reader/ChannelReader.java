/* Stand-in for the APK channel reader com.leon.channel (not served by any registry here): reads the
 * channel a packaging step wrote into the APK. V1: the zip comment of the APK. V2: the value of the
 * ID-value pair with ID 0x6c6e6863 ("chnl", UTF-8 text) in the APK Signing Block, the block just
 * before the central directory. Both answer null when the APK holds no channel or cannot be read. */
package com.leon.channel.reader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

public final class ChannelReader {
    /** ID of the ID-value pair that holds the channel (UTF-8) in the signing block ("chnl"). */
    private static final int CHANNEL_BLOCK_ID = 0x6c6e6863;
    private static final int EOCD_MIN = 22;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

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
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long cdOffset = centralDirectoryOffset(f);
            if (cdOffset < 32) {
                return null;
            }
            // The block ends with: uint64 size, then the 16-byte magic.
            ByteBuffer footer = read(f, cdOffset - 24, 24);
            long size = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII)) || size < 24 || size > cdOffset - 8) {
                return null;
            }
            // The block starts with the same uint64 size; the ID-value pairs follow it.
            ByteBuffer pairs = read(f, cdOffset - size, (int) (size - 24));
            while (pairs.remaining() >= 12) {
                long len = pairs.getLong();
                if (len < 4 || len > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) len - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return nonEmpty(new String(value, StandardCharsets.UTF_8));
                }
            }
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Finds the End of Central Directory record (it may be followed by a comment of up to 64 KB). */
    private static long centralDirectoryOffset(RandomAccessFile f) throws IOException {
        long length = f.length();
        int span = (int) Math.min(length, EOCD_MIN + 0xffff);
        ByteBuffer tail = read(f, length - span, span);
        for (int i = span - EOCD_MIN; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50 && (tail.getShort(i + 20) & 0xffff) == span - EOCD_MIN - i) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile f, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        f.seek(offset);
        f.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static String nonEmpty(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
