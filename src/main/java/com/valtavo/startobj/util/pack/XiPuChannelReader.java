/*
 * Reads channel data stored in the APK's signing block and turns it into a ChannelInfo.
 * readBlockValue works back from the end of the file. It finds the ZIP end-of-central-directory
 * record and takes the central directory offset from it. It then checks for the signing block
 * footer just before that offset and scans the block's length-prefixed ID-value pairs for the
 * requested ID. getChannelInfo parses that value as JSON, splits the channel field from the rest,
 * and turns every failure into null.
 */
package com.valtavo.startobj.util.pack;

import android.content.Context;

import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.pack.tool.ChannelInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 读取 APK 签名块(APK Signing Block，v2 签名)中打包工具写入的渠道信息。
 * 取 ID 为 CHANNEL_BLOCK_ID 的条目，其值为 UTF-8 JSON 对象：
 * "channel" 为渠道号，其余字段为额外信息，例如 {"channel":"xp01","sdk_type":"rw","use_jrtt":"1"}
 */
public class XiPuChannelReader {

    private static final String TAG = XiPuChannelReader.class.getSimpleName();

    /** 渠道信息条目的 ID */
    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    /**
     * @return 渠道信息；APK 中没有或读取失败时返回 null
     */
    public static ChannelInfo getChannelInfo(Context context) {
        try {
            // sourceDir is the path of the installed base APK.
            String payload = readBlockValue(new File(context.getApplicationInfo().sourceDir), CHANNEL_BLOCK_ID);
            if (payload == null) {
                return null;
            }
            JSONObject json = new JSONObject(payload);
            Map<String, String> extraInfo = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every key except channel is copied as a string; the example in the class comment
                // yields channel xp01 and two extra entries.
                if (!CHANNEL_KEY.equals(key)) {
                    extraInfo.put(key, json.optString(key));
                }
            }
            // The null fallback leaves the channel null when the key is absent.
            return new ChannelInfo(json.optString(CHANNEL_KEY, null), extraInfo);
        } catch (Exception e) {
            // I/O, format and JSON problems all end as a logged null.
            SOLogUtil.e(TAG, "getChannelInfo: " + e);
            return null;
        }
    }

    /**
     * 从 APK 签名块中取出指定 ID 的值(UTF-8 文本)，没有签名块或没有该 ID 时返回 null
     */
    public static String readBlockValue(File apk, int id) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        try {
            // 1. 从文件尾部找 ZIP 的 End of Central Directory，注释最长 65535 字节
            long fileLength = raf.length();
            // The record is 22 bytes plus a comment of up to 65535 bytes, so it lies in the last
            // 65557 bytes; shorter files are read whole.
            int tailLength = (int) Math.min(fileLength, EOCD_MIN_SIZE + 0xFFFF);
            ByteBuffer tail = read(raf, fileLength - tailLength, tailLength);
            int eocd = -1;
            // The scan runs backwards. A signature is accepted only if the comment length at
            // offset 20 makes the record end exactly at the file end, which rejects matching bytes
            // inside a comment.
            for (int pos = tailLength - EOCD_MIN_SIZE; pos >= 0; pos--) {
                if (tail.getInt(pos) == EOCD_SIGNATURE
                        && pos + EOCD_MIN_SIZE + (tail.getShort(pos + 20) & 0xFFFF) == tailLength) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // Offset 16 holds the central directory start as an unsigned 32-bit value, hence the
            // mask.
            long cdOffset = tail.getInt(eocd + 16) & 0xFFFFFFFFL;
            // 2. 中央目录之前：块大小(uint64) + 魔数 "APK Sig Block 42"
            if (cdOffset < 32) {
                return null;
            }
            // The 24 bytes before the central directory are the 8-byte block size followed by the
            // 16-byte magic.
            ByteBuffer footer = read(raf, cdOffset - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, "US-ASCII"))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // The size counts everything after the leading 8-byte size field; e.g. cdOffset 10000
            // and blockSize 4088 give blockStart 5904.
            long blockStart = cdOffset - blockSize - 8;
            // This rejects a size too small for the footer, a block that would start before the
            // file, and a pair area too large for an int-sized buffer.
            if (blockSize < 24 || blockStart < 0 || blockSize - 24 > Integer.MAX_VALUE) {
                return null;
            }
            // 3. 依次读 ID-值 对：长度(uint64，含 4 字节 ID) + ID(uint32) + 值
            ByteBuffer pairs = read(raf, blockStart + 8, (int) (blockSize - 24));
            // The smallest pair is 12 bytes: an 8-byte length and a 4-byte ID.
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                // The length includes the 4-byte ID. remaining still counts those ID bytes, so a
                // bad length ends the scan with null instead of reading past the buffer.
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                if (pairId == id) {
                    // E.g. a length of 20 means a 16-byte value.
                    byte[] value = new byte[(int) length - 4];
                    pairs.get(value);
                    return new String(value, "UTF-8");
                }
                pairs.position(pairs.position() + (int) length - 4);
            }
            return null;
        } finally {
            raf.close();
        }
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        raf.seek(offset);
        raf.readFully(bytes);
        // Little-endian order matches the ZIP and signing block fields read with getShort, getInt
        // and getLong.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
