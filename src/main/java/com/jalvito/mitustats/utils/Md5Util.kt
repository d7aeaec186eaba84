/*
 * Produces MD5 digests as lowercase hexadecimal strings, using the empty string as the result for
 * null or empty input and for a missing MD5 algorithm. hashString encodes its text with Kotlin's
 * default UTF-8 and hands the bytes to hashBytes. hashBytes turns each of the 16 digest bytes into
 * two hex digits.
 */
package com.jalvito.mitustats.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object Md5Util {
    val hasher = Hasher()

    class Hasher {

        fun hashString(message: String?): String {
            if (message == null) return ""
            return hashBytes(message.toByteArray())
        }

        // A successful hash is always 32 characters long, 16 bytes at two hex digits each.
        fun hashBytes(bytes: ByteArray?): String {
            var messageDigest: MessageDigest
            try {
                messageDigest = MessageDigest.getInstance("MD5")
            } catch (e: NoSuchAlgorithmException) {
                return ""
            }

            if (bytes == null || bytes.isEmpty()) return ""
            messageDigest.update(bytes, 0, bytes.size)

            val digestBytes = messageDigest.digest()

            val sb = StringBuffer()
            for (digestByte in digestBytes) {
                sb.append(toHexPair(digestByte))
            }
            return sb.toString()
        }

        private fun toHexPair(digestByte: Byte): String {
            // Rebuilds the unsigned value 0 to 255 from a signed byte: the low 7 bits plus 0x80
            // when the sign bit is set. For example, byte -1 gives 0x7f + 0x80 = 255, which
            // becomes "ff".
            val firstBit = if (digestByte < 0) 0x80 else 0x00
            val intValue = (digestByte.toInt() and 0x7f) + firstBit

            // Convert it to hexadecimal format
            val hex = intValue.toString(16).lowercase(Locale.getDefault())
            // Pads single-digit values so each byte always yields two characters; byte 10 gives
            // "a", which becomes "0a".
            val endingZero = if (intValue < 16) "0" else ""
            return endingZero + hex
        }
    }
}
