package com.valtavo.startobj.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SOFileUtilTest {

    @Test
    public void savedAccountListRoundTrips() {
        String accounts = "[{\"openid\":\"7\",\"password\":\"pw-9x&Y\",\"username\":\"k12345678\"}]";
        String encoded = SOFileUtil.encrypt(accounts);
        assertFalse(encoded.contains("k12345678"));
        assertEquals(accounts, SOFileUtil.decrypt(encoded));
    }
}
