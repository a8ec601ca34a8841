package tagent.upload;

import android.content.Context;

import org.json.JSONObject;

import tagent.util.Log2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 说明：上传事件
 * POSTs the event lines read back from the files to requestHost as a form
 * (application/x-www-form-urlencoded): the common params and "data", the lines themselves, one
 * event a line. An HTTP 2xx answer whose JSON errcode (if any) is 0 counts as success.
 */
public final class Uploader {

    Encryptor cipher;
    Context context;
    String requestHost;
    /**
     * Set and cleared by ActionTask under the TagentManager class lock.
     */
    boolean uploading = false;
    UploadMonitor monitor;
    private final List<UploadResultListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The files are encoded at rest by the cipher; the request itself goes as plain text over
     * HTTPS.
     */
    public Uploader(Encryptor cipher) {
        this.cipher = cipher;
    }

    public final void addResultListener(UploadResultListener listener) {
        this.listeners.add(listener);
    }

    final String buildRequest(List<String> contents) {
        // Each file's content already ends its lines with a newline.
        StringBuilder data = new StringBuilder();
        for (String content : contents) {
            data.append(content);
        }
        StringBuilder form = new StringBuilder();
        appendParam(form, "app_id", CommonParams.appId);
        appendParam(form, "channel", CommonParams.channel);
        appendParam(form, "user_id", CommonParams.userId);
        appendParam(form, "device_model", CommonParams.deviceModel);
        appendParam(form, "device_id", CommonParams.deviceId);
        appendParam(form, "sdk_version", CommonParams.sdkVersion);
        appendParam(form, "ts", String.valueOf(CommonParams.time));
        appendParam(form, "data", data.toString());
        return form.toString();
    }

    private static void appendParam(StringBuilder form, String key, String value) {
        if (value == null) {
            return;
        }
        try {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs on the caller's thread and tells every listener the outcome.
     */
    final void upload(String form) {
        int statusCode = -1;
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.requestHost).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            statusCode = connection.getResponseCode();
            if (statusCode >= 200 && statusCode < 300) {
                String reply = readAll(connection.getInputStream()).trim();
                success = !reply.startsWith("{") || new JSONObject(reply).optInt("errcode", 0) == 0;
            }
            Log2.log("TagentUpload", "upload " + statusCode + " success " + success);
        } catch (Exception e) {
            Log2.log("TagentUpload", "upload fail: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        for (UploadResultListener listener : this.listeners) {
            if (success) {
                listener.onUploadSuccess(statusCode);
            } else {
                listener.onUploadFail();
            }
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    public interface UploadResultListener {
        void onUploadSuccess(int statusCode);

        void onUploadFail();
    }

    /**
     * Marks the object that watches the uploads (TagentManager).
     */
    public interface UploadMonitor {
    }
}
