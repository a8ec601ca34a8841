/*
 * Writes tiny zip files with and without a channel entry in an APK Signing Block, points the
 * application's sourceDir at them, and checks what XiPuChannelReader.getChannelInfo returns.
 */
package com.valtavo.startobj.util.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.valtavo.startobj.util.pack.tool.ChannelInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class XiPuChannelReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A minimal zip: some entry bytes, an optional APK Signing Block, an empty central directory, the EOCD. */
    private File apk(String payload) throws Exception {
        ByteBuffer buf = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        buf.put("PK\3\4-entry-data".getBytes("US-ASCII"));
        if (payload != null) {
            byte[] value = payload.getBytes("UTF-8");
            byte[] other = {1, 2, 3, 4};
            // Each pair is an 8-byte length, a 4-byte id and the value, the length counting id
            // plus value. With the test's 49-byte JSON, pairs = 16 + 61 = 77 and blockSize = 77 +
            // 8 + 16 = 101. That is the size after the leading size field: the pairs, the repeated
            // size and the 16-byte magic.
            long pairs = (8 + 4 + other.length) + (8 + 4 + value.length);
            long blockSize = pairs + 8 + 16;
            buf.putLong(blockSize);
            // A pair under a different id comes before the channel pair, so the reader has to find
            // its own id rather than take the first pair.
            buf.putLong(4 + other.length).putInt(0x7109871a).put(other);
            buf.putLong(4 + value.length).putInt(XiPuChannelReader.CHANNEL_BLOCK_ID).put(value);
            buf.putLong(blockSize).put("APK Sig Block 42".getBytes("US-ASCII"));
        }
        // The central directory offset is taken right after the block, so the block ends where the
        // EOCD says the directory starts: 124 with the test payload, 15 without.
        int cdOffset = buf.position();
        buf.putInt(0x06054b50).putInt(0).putInt(0).putInt(0).putInt(cdOffset).putShort((short) 0);
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(buf.array(), 0, buf.position());
        out.close();
        return file;
    }

    @Test
    public void readsChannelAndExtraInfoFromSigningBlock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().sourceDir = apk("{\"channel\":\"xp01\",\"sdk_type\":\"rw\",\"use_jrtt\":\"1\"}").getPath();
        ChannelInfo info = XiPuChannelReader.getChannelInfo(app);
        assertEquals("xp01", info.getChannel());
        assertEquals("rw", info.getExtraInfo().get("sdk_type"));
        assertEquals(2, info.getExtraInfo().size());

        app.getApplicationInfo().sourceDir = apk(null).getPath();
        assertNull(XiPuChannelReader.getChannelInfo(app));
    }
}
