/*
 * Adds "sign" and "time" headers to each request, the sign being the MD5 digest of the body's
 * characters sorted, the millisecond time and a fixed suffix. When AesStringCipher.decrypt yields
 * a non-empty string, that string replaces the body and a "dd" header is added; when the response
 * has "sdd", its body becomes AesStringCipher.encrypt of the original text.
 */
package com.miui.newhome.network;

import android.text.TextUtils;

import com.miui.newhome.network.decypt.AesStringCipher;
import com.miui.newhome.util.CoderUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 使网络请求携带签名
 */
public class SignInterceptor implements Interceptor {

  @Override
  public okhttp3.Response intercept(Chain chain) throws IOException {
    okhttp3.Request request = chain.request();
    // UTF-8 unless the body's content type names another charset.
    Charset charset = Charset.forName("UTF-8");
    Buffer buffer = new Buffer();
    RequestBody body = request.body();
    if (body != null) {
      body.writeTo(buffer);
      MediaType contentType = body.contentType();
      charset = contentType != null ? contentType.charset(charset) : charset;
    }
    // With no body the buffer is empty, so only time and suffix are signed.
    String requestBodyString = buffer.readString(charset);
    char[] tempCharArray = requestBodyString.toCharArray();
    // Sorting makes the digest depend only on which characters appear: "ab" and "ba" sign alike.
    Arrays.sort(tempCharArray);
    String sortedJsonBodyString = new String(tempCharArray);

    long time = System.currentTimeMillis();
    String key = sortedJsonBodyString + time + "SIGN_SALT_PLACEHOLDER";
    // Body "ba" at time 1000 hashes "ab1000" followed by the suffix.
    String sign = CoderUtil.getDigest("MD5", key);


    okhttp3.Request.Builder builder = request.newBuilder().header("sign", sign)
        .header("time", String.valueOf(time));

    if (body!=null){
      // The sign covers the text before replacement; an empty result keeps the original body.
      String original = AesStringCipher.decrypt(requestBodyString);
      if (!TextUtils.isEmpty(original)){
        builder = builder.header("dd","dd").method(request.method(), RequestBody.create(body.contentType(), original));
      }
    }
    okhttp3.Response response = chain.proceed(builder.build());

    //返回报文是否加密
    if ("sdd".equals(response.header("sdd"))){
      ResponseBody responseBody = response.body();
      if (responseBody!=null){
        BufferedSource source = responseBody.source();
        // Loads the whole body; clone reads it without consuming, using the request charset.
        source.request(Long.MAX_VALUE);
        String encrypt = AesStringCipher.encrypt(source.buffer().clone().readString(charset));
        response = response.newBuilder().body(ResponseBody.create(responseBody.contentType(),encrypt)).build();
      }
    }


    return response;
  }
}
