/*
 * Runs SOHttpConnection's get and post against a local HTTP server and records which
 * SOCommonCallBack methods fire, in what order and on which thread. Each test waits by idling the
 * main looper until onFinished is recorded. The expected lists show onFinished last, after exactly
 * one of success, code error or HTTP error. A fresh server on a free port is made before each test
 * and stopped after it.
 */
package com.valtavo.startobj.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SOHttpConnectionTest {

    private HttpServer server;
    private String base;

    /** Records each callback as "name:detail", and whether it ran on the main thread. */
    private static class Recorder implements SOCallBack.SOCommonCallBack<String> {
        final List<String> calls = new ArrayList<>();
        /**
         * Starts true and is ANDed with each call's check, so one callback off the main thread
         * leaves it false for good.
         */
        boolean allOnMain = true;

        private void add(String call) {
            allOnMain &= Looper.myLooper() == Looper.getMainLooper();
            calls.add(call);
        }

        @Override
        public void onSuccess(String result) {
            add("success:" + result);
        }

        @Override
        public void onHttpError(Throwable ex, boolean isOnCallback) {
            add("httpError:" + isOnCallback);
        }

        @Override
        public void onCodeError(SOCallBack.CodeErrorException cex) {
            add("codeError:" + cex.getMessage());
        }

        @Override
        public void onFinished() {
            add("finished");
        }

        void await() throws InterruptedException {
            // Polls up to 200 times at 50 ms each, about 10 s. Idling the main looper on each pass
            // runs whatever has been posted to it, so callbacks delivered through the main thread
            // get recorded. On timeout the loop just ends, and the assertions then fail on the
            // short list.
            for (int i = 0; i < 200 && !calls.contains("finished"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers "METHOD query-or-body", decoded, so the test sees what was sent.
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String sent = "GET".equals(exchange.getRequestMethod())
                        ? exchange.getRequestURI().getRawQuery() : read(exchange.getRequestBody());
                reply(exchange, 200, exchange.getRequestMethod() + " " + URLDecoder.decode(sent, "UTF-8"));
            }
        });
        server.createContext("/missing", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                reply(exchange, 404, "{}");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        // Non-ASCII text, a space and an ampersand go through encoding on the way out, and a null
        // value shows what is sent for a missing one. The LinkedHashMap keeps role_name first, so
        // the echoed order is fixed.
        params.put("role_name", "勇者 1&2");
        params.put("channel", null);
        return params;
    }

    @Test
    public void getDeliversBodyOnMainThreadThenFinished() throws Exception {
        Recorder recorder = new Recorder();
        SOHttpConnection.get(null, new SORequestParams(base + "/echo", params()), recorder);
        recorder.await();
        // The null channel arrives as an empty value, channel=, and the decoded role name comes
        // back as written.
        assertEquals("[success:GET role_name=勇者 1&2&channel=, finished]", recorder.calls.toString());
        assertTrue(recorder.allOnMain);
    }

    @Test
    public void postSendsFormBody() throws Exception {
        Recorder recorder = new Recorder();
        SOHttpConnection.post(null, new SORequestParams(base + "/echo", params()), recorder);
        recorder.await();
        // POST sends the same pairs as a form body, which decodes to the same text as the GET
        // query.
        assertEquals("[success:POST role_name=勇者 1&2&channel=, finished]", recorder.calls.toString());
    }

    @Test
    public void non2xxGoesToCodeError() throws Exception {
        Recorder recorder = new Recorder();
        SOHttpConnection.get(null, new SORequestParams(base + "/missing", params()), recorder);
        recorder.await();
        assertEquals(2, recorder.calls.size());
        // A 404 reaches onCodeError, not onHttpError, with a message that starts with the status.
        assertTrue(recorder.calls.get(0), recorder.calls.get(0).startsWith("codeError:HTTP 404"));
        assertEquals("finished", recorder.calls.get(1));
        assertTrue(recorder.allOnMain);
    }

    @Test
    public void unreachableHostGoesToHttpError() throws Exception {
        // Binding port 0 and then closing the socket yields a port nothing listens on, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int closedPort = socket.getLocalPort();
        socket.close();
        Recorder recorder = new Recorder();
        SOHttpConnection.get(null, new SORequestParams("http://127.0.0.1:" + closedPort + "/x", params()), recorder);
        recorder.await();
        // isOnCallback is false because the failure came from the request, not from the caller's
        // callback.
        assertEquals("[httpError:false, finished]", recorder.calls.toString());
        assertTrue(recorder.allOnMain);
    }

    @Test
    public void exceptionInOnSuccessGoesToHttpErrorOnCallback() throws Exception {
        Recorder recorder = new Recorder() {
            @Override
            public void onSuccess(String result) {
                // This override skips add, so the list shows only what the connection did after
                // the throw: onHttpError with isOnCallback true, then onFinished.
                throw new IllegalStateException("caller bug");
            }
        };
        SOHttpConnection.get(null, new SORequestParams(base + "/echo", params()), recorder);
        recorder.await();
        assertEquals("[httpError:true, finished]", recorder.calls.toString());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int code, String body) throws java.io.IOException {
        // The header's length is the UTF-8 byte count, which differs from the character count for
        // the non-ASCII echoes.
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
