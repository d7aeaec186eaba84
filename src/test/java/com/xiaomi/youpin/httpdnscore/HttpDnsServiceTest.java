/*
 * Tests HttpDnsService against a small HTTP server that the whole class shares, bound to the
 * loopback address on a free port. The server records each request's path and raw query, and
 * answers 200 with a JSON list holding one address for feed.example.com and 404 with a
 * DomainNotFound code for any other host. Before each test, the server's port is written into the
 * shared-preferences key the service reads, and the service is initialized with the id "1000".
 * Lookups finish in the background, so the tests poll HostCache for an entry before checking the
 * second answer.
 */
package com.xiaomi.youpin.httpdnscore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HttpDnsService against an HTTP DNS server on this machine, which the "servers" setting points
 * at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDnsServiceTest {
    /**
     * Started once before all tests and stopped after them, so both tests talk to the same server
     * and port.
     */
    private static HttpServer server;
    /**
     * The handler runs on the server's own thread while the test thread reads this list, hence a
     * thread-safe list. It is never cleared, so it gathers queries from both tests.
     */
    private static final List<String> queries = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 makes the system choose a free port, which setUp reads back through getAddress();
        // backlog 0 keeps the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(exchange.getRequestURI().getPath() + "?" + query);
            // Matches on the start of the raw query, so a query with more parameters after
            // host=feed.example.com is also answered with the address.
            boolean known = query.startsWith("host=feed.example.com");
            byte[] body = (known ? "{\"host\":\"feed.example.com\",\"ips\":[\"10.0.0.7\"],\"ttl\":60}"
                    : "{\"code\":\"DomainNotFound\"}").getBytes(StandardCharsets.UTF_8);
            // Headers must be sent before the body is written, and the length given must equal the
            // bytes written.
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private HttpDnsApi api;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the port is stored before the service is set up on the
        // next lines.
        app.getSharedPreferences(ServerConfig.PREFS, 0).edit()
                .putString(ServerConfig.KEY_SERVERS, "localhost:" + server.getAddress().getPort()).commit();
        // The id "1000" becomes the first path segment of each request, as the expected query
        // "/1000/d?host=feed.example.com" shows.
        api = HttpDnsService.init(app, "1000", null);
        ServerConfig.update();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds in all, and returns null if no entry
     * appeared by then.
     */
    private static HostEntry awaitEntry(String host) throws InterruptedException {
        for (int i = 0; i < 100 && HostCache.getInstance().get(host) == null; i++) {
            Thread.sleep(50);
        }
        return HostCache.getInstance().get(host);
    }

    @Test
    public void resolvesHostThroughServerAnswer() throws Exception {
        // The first call starts the query and has no address yet.
        assertEquals(0, api.resolveHost("feed.example.com").length);
        assertNotNull(awaitEntry("feed.example.com"));
        assertArrayEquals(new String[]{"10.0.0.7"}, api.resolveHost("feed.example.com"));
        // Address literals and invalid names never reach the server.
        assertArrayEquals(new String[]{"10.1.1.1"}, api.resolveHost("10.1.1.1"));
        assertEquals(0, api.resolveHost("bad host").length);
        // The other test's gone.example.com requests may already be in the shared list, so they
        // are filtered out. Exactly one remaining query means the second lookup was served from
        // the cache, and the literal and the invalid name sent nothing.
        assertEquals(1, queries.stream().filter(q -> !q.contains("gone.example.com")).count());
        assertTrue(queries.contains("/1000/d?host=feed.example.com"));
    }

    @Test
    public void serverErrorGivesNoAddresses() throws Exception {
        assertEquals(0, api.resolveHost("gone.example.com").length);
        HostEntry entry = awaitEntry("gone.example.com");
        // The stored error joins the HTTP status and the server's code: 404 and DomainNotFound
        // give "404 DomainNotFound".
        assertEquals("404 DomainNotFound", entry.getError());
        // A cached error entry still yields an empty array, not the failure.
        assertEquals(0, api.resolveHost("gone.example.com").length);
    }
}
