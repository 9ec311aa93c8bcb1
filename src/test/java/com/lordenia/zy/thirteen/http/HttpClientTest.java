/*
 * Checks HttpClient's callback rules against a real loopback HttpServer, which is started on a
 * free port before each test and stopped after it. /echo answers 200 with the method, query and
 * key header it received, and /broken answers 500 with no body. handler stores the body or
 * exception and the calling thread in fields. await runs the main looper until a callback has set
 * thread, so the tests can assert that the callback ran on the main looper's thread.
 */
package com.lordenia.zy.thirteen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import com.sun.net.httpserver.HttpServer;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every answer reaches the caller's handler on the main thread: a body on success, onFailure otherwise. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;
    private String body;
    private IOException failure;
    private Thread thread;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The echo reply joins method, query and the key header with spaces; for example, GET
            // with page=2 and key k1 gives "GET page=2 k1".
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()
                    + " " + exchange.getRequestHeaders().getFirst("key")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 sends the 500 status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void successCarriesQueryAndKeyAndArrivesOnMainThread() {
        // The fourth argument arrives at the server as the "key" request header, as the echoed
        // reply shows.
        HttpClient.get(RuntimeEnvironment.getApplication(), false, base + "/echo",
                Collections.singletonMap("page", "2"), "k1", handler());
        await();
        assertEquals("GET page=2 k1", body);
        assertEquals(Looper.getMainLooper().getThread(), thread);
    }

    @Test
    public void serverErrorAndRefusedConnectionReachOnFailureOnMainThread() throws IOException {
        HttpClient.post(RuntimeEnvironment.getApplication(), false, base + "/broken", null, "", handler());
        await();
        assertNull(body);
        assertNotNull(failure);

        // Clears the fields, so await waits for the second answer instead of returning at once on
        // the thread left by the first.
        failure = null;
        thread = null;
        // With the server stopped, the next request cannot connect and must reach onFailure.
        server.stop(0);
        HttpClient.get(RuntimeEnvironment.getApplication(), false, base + "/echo", null, "", handler());
        await();
        assertNotNull(failure);
        assertEquals(Looper.getMainLooper().getThread(), thread);
    }

    private HttpResponseHandler handler() {
        return new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                body = content;
                thread = Thread.currentThread();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                failure = e;
                thread = Thread.currentThread();
            }
        };
    }

    private void await() {
        long end = System.currentTimeMillis() + 10000;
        // Each pass idles the main looper for 50 ms so posted callbacks run, then sleeps so the
        // HTTP thread can make progress; the loop gives up after 10 s.
        while (thread == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A null thread here means neither callback ran within the 10 s.
        assertNotNull("no answer reached the handler", thread);
    }
}
