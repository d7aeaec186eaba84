/*
 * Runs one HTTP DNS query for a host and records the outcome. run first claims the host in
 * HostCache's pending set, so a second query for the same host returns at once, and it releases
 * the claim whatever happens. query builds the URL through DnsScheduler, adds an IPv6 request when
 * that is enabled, and reads the body. A 200 answer is stored in HostCache, Ipv6Manager and
 * DnsDbCache, while an HTTP error status or unreadable JSON goes through fail. Only an IOException
 * counts against StatusManager and moves DnsScheduler on to the next server.
 */
package com.xiaomi.youpin.httpdnscore;

import com.galterex.pro.dnsdb.DnsDbCache;
import com.galterex.pro.ipv6.Ipv6Manager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One query to the server. The answer {"host", "ips", "ipsv6", "ttl"} goes into HostCache (and
 * the database cache); an error answer {"code"} or a failed connection is recorded as the host's
 * error, and a failed connection also counts against the server.
 */
class TaskThread implements Runnable {
    private static final int TIMEOUT_MILLIS = 15000;

    private final String host;
    private final QueryType type;

    TaskThread(String host, QueryType type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public void run() {
        HostCache cache = HostCache.getInstance();
        if (!cache.setPending(host)) {
            return;
        }
        try {
            query(cache);
        } finally {
            cache.clearPending(host);
        }
    }

    private void query(HostCache cache) {
        HttpURLConnection connection = null;
        try {
            String url = DnsScheduler.getInstance().buildUrl(host);
            if (url == null) {
                HttpDnsLog.warn("no HttpDns server configured");
                return;
            }
            if (Ipv6Manager.getInstance().isEnabled()) {
                // Appended with "&": both URL forms from buildUrl already carry a query string.
                url += "&query=4,6";
            }
            HttpDnsLog.debug("query " + type + ": " + url);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int status = connection.getResponseCode();
            // A non-200 status still carries a body in the error stream; when there is no stream
            // at all, the body is read as "{}".
            InputStream stream = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            String body = stream == null ? "{}" : read(stream);
            // Any HTTP answer, even an error status, shows the server is reachable and resets the
            // failure count.
            StatusManager.onSuccess();
            if (status != HttpURLConnection.HTTP_OK) {
                ServerResponse response = new ServerResponse(status, body);
                fail(cache, status + " " + response.getErrorCode());
                return;
            }
            JSONObject json = new JSONObject(body);
            String[] ips = toArray(json.optJSONArray("ips"));
            // ttl defaults to 60 seconds when absent; a missing "ips" array stores an empty answer
            // that stays unexpired for that ttl.
            cache.put(new HostEntry(host, ips, json.optLong("ttl", 60), false));
            Ipv6Manager.getInstance().setIps(host, toArray(json.optJSONArray("ipsv6")));
            DnsDbCache.save(host, ips);
            HttpDnsLog.debug("resolved " + host + " ttl " + json.optLong("ttl", 60));
        } catch (IOException e) {
            // Connection failures and timeouts land here; after each one, the next query goes to
            // the following server in the list.
            StatusManager.onFailure();
            DnsScheduler.getInstance().switchServer();
            fail(cache, e.toString());
        } catch (JSONException e) {
            fail(cache, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(HostCache cache, String error) {
        HttpDnsLog.warn("query " + host + " failed: " + error);
        HostEntry old = cache.get(host);
        // With backupExpired on, an earlier good answer is kept, even if it has expired, so its
        // addresses stay usable; an earlier error entry is still replaced.
        if (ServerConfig.backupExpired && old != null && old.getError() == null) {
            return;
        }
        cache.put(HostEntry.error(host, error));
    }

    private static String read(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        stream.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static String[] toArray(JSONArray array) throws JSONException {
        if (array == null) {
            // A missing array gives the shared empty array.
            return HttpDnsConfig.NO_IPS;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.getString(i);
        }
        return result;
    }
}
