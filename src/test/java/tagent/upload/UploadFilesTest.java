package tagent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valtavo.msdkdemo.DemoHost;

import oaid.sdk.Oaid;
import oaid.sdk.OaidConfig;
import oaid.sdk.OaidSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The event files between record and upload: a file past the retention time (72 h) is deleted
 * without being sent; when the report host refuses an upload the files stay, and the next upload
 * sends them with the new event, then deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFilesTest {

    @Test
    public void expiredFilesAreDroppedAndRefusedUploadsKept() throws Exception {
        DemoHost.resetBackend("fail=tagent/upload");
        Application app = startSdk();
        File dir = new File(TagentUtil.getSaveDir(app));
        long day = 24 * 3600 * 1000L;
        File expired = new File(dir, (System.currentTimeMillis() - 4 * day) + ".ta");
        File earlier = new File(dir, (System.currentTimeMillis() - day) + ".ta");
        write(expired, new AesEncryptor(app).encrypt("ev_ac=expired`ev_vl=1`\n"));
        write(earlier, new AesEncryptor(app).encrypt("ev_ac=earlier`ev_vl=1`\n"));

        Oaid.addEvent(OaidSdk.customEventBuilder().setEventName("first").put("n", "1").build());
        assertTrue(DemoHost.waitFor(() -> uploads().length() == 1, 15000));
        String refused = data(0);
        assertTrue(refused, refused.contains("ev_ac=earlier`") && refused.contains("ev_ac=first`"));
        assertFalse(refused, refused.contains("expired"));
        assertFalse(expired.exists());

        DemoHost.admin("settings?fail=");
        Oaid.addEvent(OaidSdk.customEventBuilder().setEventName("second").put("n", "2").build());
        assertTrue(DemoHost.waitFor(() -> uploads().length() == 2, 15000));
        String sent = data(1);
        assertTrue(sent, sent.contains("ev_ac=earlier`") && sent.contains("ev_ac=first`") && sent.contains("ev_ac=second`"));
        assertTrue(DemoHost.waitFor(() -> dir.list().length == 0, 5000));
        assertEquals(2, uploads().length());
    }

    /** Starts the attribution stack as the SDK's UCUtils does at application start. */
    static Application startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        Oaid.init();
        Oaid.setConfig(OaidConfig.builder(app).setAppId("14001").setAppName("msdkdemo").setChannel("uc_demo").build());
        return app;
    }

    /** The uploads the report host received, oldest first. */
    static JSONArray uploads() throws Exception {
        return new JSONObject(DemoHost.admin("requests?path=/tagent/upload")).getJSONArray("data");
    }

    /** The event lines of the i-th upload. */
    static String data(int i) throws Exception {
        return uploads().getJSONObject(i).getJSONObject("params").getString("data");
    }

    private static void write(File file, String content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }
}
