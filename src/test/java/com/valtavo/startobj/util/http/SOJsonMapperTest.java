/*
 * Pins what SOJsonMapper.fromJson makes of a backend answer. Errcode 0 gives msg, data as JSON
 * text and errcode as text; a nonzero errcode throws with the server's msg; an empty or null body
 * gives an empty array.
 */
package com.valtavo.startobj.util.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SOJsonMapperTest {

    @Test
    public void goodAnswerGivesMessageDataAndCode() throws Exception {
        String[] result = SOJsonMapper.fromJson("{\"errcode\":0,\"msg\":\"ok\",\"data\":{\"out_trade_no\":\"T1\"}}");
        assertEquals(3, result.length);
        assertEquals("ok", result[0]);
        // The data slot holds the data object as JSON text, so it is parsed again to read a field.
        assertEquals("T1", new JSONObject(result[1]).getString("out_trade_no"));
        assertEquals("0", result[2]);
    }

    @Test
    public void refusalThrowsWithServerMessage() throws Exception {
        try {
            SOJsonMapper.fromJson("{\"errcode\":1003,\"msg\":\"密码错误\",\"data\":null}");
            fail("expected SOServertReturnErrorException");
        } catch (SOServertReturnErrorException e) {
            assertEquals("密码错误", e.getMessage());
        }
    }

    @Test
    public void emptyBodyGivesEmptyArray() throws Exception {
        assertArrayEquals(new String[0], SOJsonMapper.fromJson(""));
        assertArrayEquals(new String[0], SOJsonMapper.fromJson(null));
    }
}
