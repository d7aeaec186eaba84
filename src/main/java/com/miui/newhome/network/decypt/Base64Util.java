/*
 * Wraps the Base64 streams in one-shot helpers. The byte-array methods run data through in-memory
 * streams and rethrow any IOException as a RuntimeException, including the one that malformed
 * Base64 raises during decode. The stream methods copy input through a Base64InputStream or
 * Base64OutputStream in 1024-byte chunks.
 */
package com.miui.newhome.network.decypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Provides Base64 encoding and decoding.
 */
public class Base64Util {

    /**
     下面两个方法提供了对一个字节数组(byte[])进行解码和编码
     */
    // 对字节数组进行编码
    public static byte[] encode(byte[] data, int lineLength) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            encode(in, out, lineLength);
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            try {
                in.close();
            } catch (Throwable t) {
                // ignore, as we're closing a ByteArrayInputStream
            }
            try {
                out.close();
            } catch (Throwable t) {
                // ignore, as we're closing a ByteArrayOutputStream
            }
        }
        return out.toByteArray();
    }

    // 对字节数组进行编码
    public static byte[] encode(byte[] data) {
        // A line length of zero means no CRLF is inserted, so "Man" encodes to "TWFu" on a single
        // line.
        return encode(data, 0);
    }

    // 对字节数组进行解码
    public static byte[] decode(byte[] encoded) {
        ByteArrayInputStream in = new ByteArrayInputStream(encoded);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decode(in, out);
        } catch (IOException e) {
            throw new RuntimeException("Unexpected I/O error", e);
        } finally {
            try {
                in.close();
            } catch (Throwable t) {
                // ignore, as we're closing a ByteArrayInputStream
            }
            try {
                out.close();
            } catch (Throwable t) {
                // ignore, as we're closing a ByteArrayOutputStream
            }
        }
        return out.toByteArray();
    }

    // encode
    public static void encode(InputStream in, OutputStream out, int lineLength) throws IOException {
        Base64OutputStream b64StreamOut = new Base64OutputStream(out, lineLength);
        copy(in, b64StreamOut);
        // Calling flushBuffer instead of close writes out a trailing one- or two-byte group with
        // padding, but leaves the caller's stream open.
        b64StreamOut.flushBuffer();
    }

    // decode
    public static void decode(InputStream in, OutputStream out) throws IOException {
        Base64InputStream b64StreamIn = new Base64InputStream(in);
        // Copying stops when the Base64 stream reports -1, either at the end of input or after a
        // padded group.
        copy(b64StreamIn, out);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte buffer[] = new byte[1024];
        int bytesRead;
        // Base64InputStream does not override read(byte[]), so InputStream's default fills each
        // chunk by calling the single-byte read repeatedly.
        while ((bytesRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }
    }

}
