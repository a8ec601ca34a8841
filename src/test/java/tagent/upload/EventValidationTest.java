package tagent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtavo.msdkdemo.DemoHost;

import oaid.sdk.Oaid;
import oaid.sdk.OaidSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An event that fails its own check (here a pay without an amount above zero) is dropped before
 * the cache: it is neither written nor uploaded, while a valid one after it is.
 */
@RunWith(RobolectricTestRunner.class)
public class EventValidationTest {

    @Test
    public void anInvalidEventIsDropped() throws Exception {
        DemoHost.resetBackend("");
        UploadFilesTest.startSdk();
        Oaid.addEvent(OaidSdk.payEventBuilder().setSuccess(true).setMoney(0).setConName("gold").build());
        Oaid.addEvent(OaidSdk.payEventBuilder().setSuccess(true).setMoney(6).setConName("gem").build());
        assertTrue(DemoHost.waitFor(() -> UploadFilesTest.uploads().length() > 0, 15000));
        DemoHost.pass(500);
        assertEquals(1, UploadFilesTest.uploads().length());
        String sent = UploadFilesTest.data(0);
        assertTrue(sent, sent.contains("con_name=gem`") && sent.contains("money=6.0`") && !sent.contains("gold"));
    }
}
