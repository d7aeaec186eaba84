/*
 * Decodes Base64 text from a wrapped stream lazily, one four-character group at a time. read hands
 * out bytes from a small buffer and calls fillBuffer only when that buffer is used up. fillBuffer
 * turns the next group into one to three bytes, and sets eof once input ends or a padded group is
 * seen. Carriage returns and line feeds between characters are skipped, and any other character
 * outside the alphabet fails with an IOException.
 */
package com.miui.newhome.network.decypt;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides Base64 decoding as an InputStream.
 */
public class Base64InputStream extends InputStream {
    static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char pad = '=';
    private InputStream in;
    private int[] buffer;
    private int bufferPos = 0;
    private boolean eof = false;

    public Base64InputStream(InputStream in) {
        this.in = in;
    }

    // Reads the next four Base64 characters (skipping line breaks) and decodes them into the buffer
    private void fillBuffer() throws IOException {
        char[] chars = new char[4];
        int nechars = 0;
        int pads = 0;
        do {
            int next = in.read();
            if (next == -1) {
                // End of input is accepted only between groups; a group cut short, such as "TW"
                // followed by end of stream, is rejected.
                if (nechars != 0) {
                    throw new IOException("Bad base64 stream");
                }
                buffer = new int[0];
                eof = true;
                return;
            }
            char c = (char) next;
            if (alphabet.indexOf(c) != -1 || c == pad) {
                chars[nechars] = c;
                nechars++;
            } else if (c != '\r' && c != '\n') {
                throw new IOException("Bad base64 stream");
            }
        } while (nechars < 4);
        for (int i = 0; i < 4; i++) {
            // Once a pad appears, every later character in the group must also be a pad, so "T=W="
            // is rejected.
            if (chars[i] == pad) {
                if (pads == 0) {
                    pads = 1;
                }
            } else if (pads != 0) {
                throw new IOException("Bad base64 stream");
            }
        }
        int bytes = 3;
        // A padded group must be the last thing in the stream. For "TWE=" bytes becomes 2, and for
        // "TQ==" it becomes 1.
        if (chars[3] == pad) {
            if (in.read() != -1) {
                throw new IOException("Bad base64 stream");
            }
            eof = true;
            bytes = 2;
            if (chars[2] == pad) {
                bytes = 1;
            }
        }
        // Each character adds six bits to a 24-bit value. For "TWE=", the indexes 19, 22 and 4
        // give 0x4D6100, whose top two bytes are 0x4D and 0x61.
        int quad = 0;
        for (int i = 0; i < 4; i++) {
            if (chars[i] != pad) {
                quad = quad | (alphabet.indexOf(chars[i]) << ((3 - i) * 6));
            }
        }
        buffer = new int[bytes];
        for (int i = 0; i < bytes; i++) {
            buffer[i] = (quad >>> ((2 - i) * 8)) & 0xFF;
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    @Override
    public int read() throws IOException {
        // Returns -1 only after eof is set and the buffer is drained, so the bytes of a final
        // padded group are still delivered before the end is reported.
        if (buffer == null || bufferPos == buffer.length) {
            if (eof) {
                return -1;
            }
            fillBuffer();
            if (buffer.length == 0) {
                buffer = null;
                return -1;
            }
            bufferPos = 0;
        }
        return buffer[bufferPos++];
    }
}
