/*
 * Wraps an OkHttp response body so that reading its bytes reports a download percentage to the
 * listener registered for its URL in ProgressInterceptor.LISTENER_MAP. Length and media type are
 * taken straight from the wrapped body. source() wraps the real source once in a ProgressSource
 * and buffers it. Each read through that source adds to a running byte total and notifies the
 * listener when the percentage changes.
 */
package com.miui.newhome.util.imageloader;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包装完成的ResponseBody
 */
public class ProgressResponseBody extends ResponseBody {
  //实际的待包装响应体
  private ResponseBody responseBody;
  private BufferedSource bufferedSource;
  //进度回调接口
  private ProgressListener listener;

  private String mUrl;
  private static final String TAG = "ProgressResponseBody";


  public ProgressResponseBody(String url, ResponseBody responseBody) {
    this.responseBody = responseBody;
    // The listener is looked up once, here; it is null when the URL has no entry, and a later
    // change to the map does not reach this object.
    listener = ProgressInterceptor.LISTENER_MAP.get(url);
    mUrl = url;
  }


  @Override
  public long contentLength() {
    return responseBody.contentLength();
  }

  @Nullable
  @Override
  public MediaType contentType() {
    return responseBody.contentType();
  }


  @Override
  public BufferedSource source() {
    // Cached so that repeated source() calls share one stream and one running total.
    if (bufferedSource == null) {
      bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
    }
    return bufferedSource;
  }

  private class ProgressSource extends ForwardingSource {

    //当前读取字节长度
    long totalBytesRead = 0;
    //上次的进度
    int currentProgress;

    ProgressSource(Source source) {
      super(source);
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
      long bytesRead = super.read(sink, byteCount);
      //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
      long totalLength = responseBody.contentLength();

      // At end of stream the total snaps to the content length, so the last computed progress is
      // 100.
      if (bytesRead == -1) {
        totalBytesRead = totalLength;
      } else {
        totalBytesRead += bytesRead;
      }

      // Example: 2048 of 4096 bytes read gives 50. An unknown length of -1 makes the quotient
      // negative, and the check below skips it.
      int progress = (int) (totalBytesRead * 100f / totalLength);
      // Only a change in percentage fires a callback, so many small reads within one percent
      // report once.
      if (listener != null && progress != currentProgress && progress >= 0) {
        listener.onProgress(progress);
      }
      if (listener != null && totalBytesRead == totalLength) {
        // remove the listener once this url has finished downloading
        listener = null;
      }
      currentProgress = progress;
      return bytesRead;
    }
  }
}
