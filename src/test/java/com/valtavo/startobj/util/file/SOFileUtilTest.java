/*
 * Checks that a saved account list survives encrypt then decrypt unchanged, with the username
 * absent from the encoded form. Also checks that a write to a path from obtainFilePath reads back
 * the same text.
 */
package com.valtavo.startobj.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valtavo.msdkdemo.DemoHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SOFileUtilTest {

    @Test
    public void savedAccountListRoundTrips() {
        String accounts = "[{\"openid\":\"7\",\"password\":\"pw-9x&Y\",\"username\":\"k12345678\"}]";
        // The JSON holds quotes, an ampersand and mixed case, so the exact-equality round trip
        // shows none of it is altered.
        String encoded = SOFileUtil.encrypt(accounts);
        assertFalse(encoded.contains("k12345678"));
        assertEquals(accounts, SOFileUtil.decrypt(encoded));
    }

    @Test
    public void writeMakesEveryMissingFolder() throws Exception {
        DemoHost.mountStorage();
        String path = SOFileUtil.obtainFilePath(RuntimeEnvironment.getApplication(), "android/data/com.valtavo.msdk", "monkey");
        SOFileUtil.writeFileSdcardFile(path, "kid-1", false);
        assertEquals("kid-1", SOFileUtil.readFileSdcardFile(path));
    }
}
