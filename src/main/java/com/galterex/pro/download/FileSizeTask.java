/*
 * Fetches a URL's Content-Length on AsyncTask's background thread and hands it to the optional
 * SizeCallback in onPostExecute on the main thread. Redirects are followed recursively, and -1
 * stands for every failure.
 */
package com.galterex.pro.download;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

public class FileSizeTask extends AsyncTask<String, Void, Integer> {

    private SizeCallback callback;

    public void setCallback(SizeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Only the first parameter is used; passing none gives -1.
        if (params != null && params.length > 0) {
            return fetchContentLength(params[0]);
        } else {
            return -1;
        }
    }

    private int fetchContentLength(String link) {
        HttpURLConnection connection = null;
        try {
            URL muUrl = new URL(link);
            connection = (HttpURLConnection) muUrl.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(3000);
            connection.setUseCaches(false);
            // Asks for an uncompressed body so that the reported length matches the file's own
            // bytes.
            connection.addRequestProperty("Accept-Encoding", "identity");

            int responseCode = connection.getResponseCode();
            // A 3xx response is retried at its Location header, e.g. a 302 to a mirror; a missing
            // Location makes new URL throw, which returns -1.
            if (HttpURLConnection.HTTP_MULT_CHOICE <= responseCode && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                String location = connection.getHeaderField("Location");
                return fetchContentLength(location);
            }
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                return -1;
            }
            // getContentLength gives -1 when the header is absent or too large for an int.
            return connection.getContentLength();
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public interface SizeCallback {
        void onResult(Integer integer);
    }
}
