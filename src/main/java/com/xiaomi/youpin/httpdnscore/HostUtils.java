/*
 * Static checks and hashing for the HTTP DNS client: whether a string is a host name or a literal
 * IP address, and the hex MD5 of a text.
 */
package com.xiaomi.youpin.httpdnscore;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

class HostUtils {
    /**
     * Rejects empty labels and allows one trailing dot; it doesn't check the length of a label.
     */
    private static final Pattern HOST = Pattern.compile("^[0-9a-zA-Z_-]+(\\.[0-9a-zA-Z_-]+)*\\.?$");
    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$");
    /**
     * Loose check: any string of hex digits, colons and dots that holds a colon matches, such as
     * "::1".
     */
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:]*:[0-9a-fA-F:.]*$");

    /**
     * A name of letters, digits, '-' and '_' in dot-separated labels, e.g. "api.example.com".
     */
    static boolean isValidHost(String host) {
        // 253 is the longest host name in text form.
        return !TextUtils.isEmpty(host) && host.length() <= 253 && HOST.matcher(host).matches();
    }

    static boolean isIp(String host) {
        return host != null && (IPV4.matcher(host).matches() || IPV6.matcher(host).matches());
    }

    /**
     * Lower-case hex MD5 of the text.
     */
    static String hash(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes two zero-padded hex digits, e.g. 0x0a gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
