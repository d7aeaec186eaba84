/*
 * Downloads a URL through NetApi's stream call and writes the body to a local file, reporting
 * progress through a DownloadListener. download enqueues the request. Both the response and the
 * failure callbacks hand work to ThreadDispatcher.runInBackground, so listener methods run from
 * that task. For a response with a body, writeResponseToDisk passes the byte stream and content
 * length to writeFileFromIS. writeFileFromIS creates the file if needed, copies in chunks and
 * calls onStart, then onProgress, then onFinish or onFail.
 */
package com.miui.newhome.util;

import com.miui.newhome.network.NetApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadUtil {
    /**
     * Size of both the read buffer and each read request.
     */
    private static int sBufferSize = 8192;

    public interface DownloadListener {
        /**
         * 在下载之前被调用
         */
        void onStart();

        /**
         * 下载进度更新回调
         *
         * @param p 下载进度百分比
         */
        void onProgress(int p);

        /**
         * 下载完成
         *
         * @param path 文件保存路径
         */
        void onFinish(String path);

        /**
         * 下载失败
         */
        void onFail(String reason);
    }

    public static void download(String apiUrl, String storePath, DownloadListener listener) {
        NetApi.getApi().downloadStream(apiUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ThreadDispatcher.getInstance().runInBackground(
                        () -> {
                            // A null body fails without calling onStart.
                            if (response.body() != null) {
                                writeResponseToDisk(storePath, response, listener);
                            } else {
                                listener.onFail("reponse body == null");
                            }
                        }
                );
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Passes the throwable's message to onFail, and that message may be null.
                ThreadDispatcher.getInstance().runInBackground(
                        () -> listener.onFail(t.getMessage())
                );
            }
        });
    }


    /**
     * 向文件中写入数据
     */
    private static void writeFileFromIS(File file,
                                        InputStream is,
                                        long totalBytes,
                                        DownloadListener listener) {

        // onStart fires before the file is created, so a listener can see onStart followed by
        // onFail.
        listener.onStart();
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFail("createNewFile IOException");
                // Closes the stream here because this early return never reaches the finally block
                // below.
                try {
                    is.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                return;
            }
        }

        // FileOutputStream truncates an existing file, so a previous download at the same path is
        // replaced.
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            byte[] data = new byte[sBufferSize];
            long curBytes = 0;
            for (int len; (len = is.read(data, 0, sBufferSize)) != -1; ) {
                os.write(data, 0, len);
                curBytes += len;
                // contentLength is -1 when the length is unknown, and progress is then never
                // reported. For 20000 bytes, reads of 8192, 8192 and 3616 report 40, 81 and 100.
                if (totalBytes > 0) {
                    listener.onProgress((int) (curBytes * 100 / totalBytes));
                }
            }
            os.flush();
            listener.onFinish(file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFail("IOException");
        } finally {
            // Closes the response stream whether the copy succeeded or failed.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void writeResponseToDisk(String path,
                                            final Response<ResponseBody> response,
                                            DownloadListener listener) {

        final File file = new File(path);
        final InputStream is = response.body().byteStream();
        final long totalBytes = response.body().contentLength();
        writeFileFromIS(file, is, totalBytes, listener);
    }

}
