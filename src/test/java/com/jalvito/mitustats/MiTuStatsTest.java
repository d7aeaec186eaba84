/*
 * Robolectric tests of the stats library. The first starts a loopback HTTP server that records
 * each request body and answers with a success JSON, and points the report URL at it. It then
 * calls the default uncaught exception handler by hand and expects one body carrying the message,
 * with nothing left pending in the cache. The second sets the telephony shadow's device id and
 * reads the id list back through the provider, once the library's context is set.
 */
package com.jalvito.mitustats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.galterex.pro.cache.DataCache;
import com.jalvito.mitustats.utils.DeviceIdProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An uncaught exception is collected and its batch posted to the report url, here a server on
 * this machine; the accepted record leaves the cache. A phone's device id is its IMEI.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiTuStatsTest {

    @Test
    public void uncaughtExceptionIsPostedToReportUrl() throws Exception {
        // Copy-on-write, because the server's handler thread appends while the test thread reads
        // the list.
        List<String> bodies = new CopyOnWriteArrayList<>();
        // The loopback address with port 0 lets the OS pick a free port; the second 0 asks for the
        // system default backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/log", exchange -> {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(received);
            }
            bodies.add(received.toString(StandardCharsets.UTF_8.name()));
            byte[] answer = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The URL uses the port bound above, so it must follow create; its path matches the
            // /log context.
            StatsConfig.Builder builder = new StatsConfig.Builder("http://localhost:" + server.getAddress().getPort() + "/log");
            builder.setExceptionEnabled(true);
            MiTuStats.init(app, builder);

            // Invokes the handler that init installed, without killing a thread; the assertions
            // right after it assume the post completed before this call returns.
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("feed list crashed"));

            assertEquals(1, bodies.size());
            assertTrue(bodies.get(0), bodies.get(0).contains("feed list crashed"));
            assertTrue(DataCache.pending().isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void deviceIdOfAPhoneIsItsFifteenDigitImei() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the context first, so the device id lookup below has one to query.
        MiTuStats.INSTANCE.getContextProvider().setContext$feed(app);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");

        assertEquals(Collections.singletonList("490154203237518"), DeviceIdProvider.Companion.getDeviceIds());
    }
}
