/*
 * Static helpers for encoding and hashing: AES-CBC encryption with PKCS5 padding wrapped in
 * Base64, Base64 conversions without '=' padding, and hex digests of strings and files.
 * base64AesEncode and base64AesDecode are inverses for the same key, because both use the same
 * transformation and the same IV bytes, and both run Base64 with NO_PADDING. byteArrayToString
 * turns digest bytes into lowercase hex for encodeSHA and getFileMD5. getDigest and getMD5Digest
 * format through BigInteger instead, giving uppercase or trimmed output.
 */
package com.miui.newhome.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CoderUtil {
    private static final String TAG = CoderUtil.class.getSimpleName();
    /**
     * Indexed by a nibble value 0..15 to give its lowercase hex digit.
     */
    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
    private static final String AES_ALGORITHM = "AES/CBC/PKCS5Padding";

    private CoderUtil() {
    }

    /**
     * Reverses base64AesEncode: it Base64-decodes content, then AES-decrypts it with the key's raw
     * bytes and the same IV. It returns null for null or empty content, for a key with no bytes,
     * and for any failure inside the try, such as a key that is not 16, 24 or 32 bytes long or a
     * wrong key that fails the padding check. privateKey must be non-null, because getBytes is
     * called before the try.
     */
    public static String base64AesDecode(String content, String privateKey) {
        if (content != null && content.length() != 0) {
            byte[] keyBytes = privateKey.getBytes();
            if (keyBytes != null && keyBytes.length != 0) {
                SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

                try {
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    // Mode 2 is Cipher.DECRYPT_MODE; the IV must match the one in base64AesEncode,
                    // or the first block decrypts wrongly.
                    cipher.init(2, key, new IvParameterSpec("0102030405060708".getBytes()));
                    byte[] res = decodeBase64Bytes(content);
                    if (res == null) {
                        return null;
                    } else {
                        byte[] result = cipher.doFinal(res);
                        // Bytes become text with the platform default charset, matching
                        // content.getBytes() in base64AesEncode.
                        return new String(result);
                    }
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Encrypts content with AES-CBC under the key's raw bytes and returns the ciphertext as
     * unpadded Base64 text. Null or empty content and a key with no bytes give null, and key must
     * be non-null. Only the listed crypto exceptions are caught and mapped to null.
     */
    public static String base64AesEncode(String content, String key) {
        byte[] encrypt;
        if (content != null && content.length() != 0) {
            byte[] raw = key.getBytes();
            if (raw != null && raw.length != 0) {
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

                try {
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    // Mode 1 is Cipher.ENCRYPT_MODE; PKCS5 padding rounds the plaintext up to the
                    // next 16-byte block, so 5 bytes encrypt to 16 and 16 bytes to 32.
                    cipher.init(1, skeySpec, new IvParameterSpec("0102030405060708".getBytes()));
                    encrypt = cipher.doFinal(content.getBytes());
                    return new String(encodeBase64(encrypt));
                } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Joins the two-digit hex of every byte in order, so a 16-byte MD5 digest gives 32 characters
     * and a 20-byte SHA-1 digest gives 40.
     */
    private static String byteArrayToString(byte[] byteArray) {
        StringBuilder resultSb = new StringBuilder();

        for (int i = 0; i < byteArray.length; ++i) {
            resultSb.append(byteToHexString(byteArray[i]));
        }

        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Java bytes are signed; adding 256 maps -128..-1 to 128..255, so -1 becomes 255, giving
        // d1 = 15 and d2 = 15 and the text ff.
        int n = b;
        if (b < 0) {
            n = b + 256;
        }

        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * Decodes with NO_PADDING and builds a String with the default charset; a null content throws
     * from getBytes.
     */
    public static String decodeBase64(String content) {
        return new String(Base64.decode(content.getBytes(), Base64.NO_PADDING));
    }

    public static byte[] decodeBase64Bytes(String content) {
        return Base64.decode(content, Base64.NO_PADDING);
    }

    public static byte[] encodeBase64(String content) {
        return Base64.encode(content.getBytes(), Base64.NO_PADDING);
    }

    public static byte[] encodeBase64Bytes(String content) {
        return Base64.encode(content.getBytes(), Base64.NO_PADDING);
    }

    /**
     * "SHA" resolves to SHA-1, so the result is 40 lowercase hex characters; null or empty input
     * and a missing algorithm both give null.
     */
    public static final String encodeSHA(String content) {
        if (content != null && content.length() != 0) {
            MessageDigest md = null;

            try {
                md = MessageDigest.getInstance("SHA");
            } catch (NoSuchAlgorithmException e) {
                LogUtil.e(TAG, e.toString());
                return null;
            }

            md.update(content.getBytes());
            byte[] mddigest = md.digest();
            return byteArrayToString(mddigest);
        } else {
            return null;
        }
    }

    /**
     * Hashes content with the named algorithm and prints the digest as uppercase hex. BigInteger
     * with signum 1 keeps the value non-negative, and %032X left-pads with zeros to at least 32
     * characters, so an MD5 digest with leading zero bytes keeps its full width. An unknown
     * algorithm throws RuntimeException.
     */
    public static String getDigest(String algorithm, String content) {
        //避免content为null的情况下,MessageDigest.update出现空指针异常
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(content.getBytes());
            return String.format("%1$032X", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and returns 32 lowercase hex characters. It
     * returns null if the file cannot be opened or read, and the stream is closed in finally on
     * every path.
     */
    public static String getFileMD5(File file) {
        FileInputStream in = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];

            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            return byteArrayToString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 16 lowercase hex characters from the middle of the MD5 digest, and an empty string
     * on any failure.
     */
    public static String getMD5Digest(String content) {
        //避免content为null的情况下,MessageDigest.update出现空指针异常
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes());
            String hex = String.format("%1$032X", new BigInteger(1, digest.digest()));
            // The MD5 hex is exactly 32 characters, so this keeps characters 8 through 23,
            // lowercased.
            return hex.length() > 24 ? hex.substring(8, 24).toLowerCase() : hex;
        } catch (Exception e) {
            LogUtil.e(TAG, "getMd5  failed");
            return "";
        }
    }

    /**
     * Byte-array variant used by base64AesEncode; the output carries no '=' padding.
     */
    public static byte[] encodeBase64(byte[] data) {
        return Base64.encode(data, Base64.NO_PADDING);
    }
}
