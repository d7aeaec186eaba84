package com.jalvito.mitustats.utils

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES encryption of an upload with a fresh 128-bit key; the ciphertext is Base64.
 */
object EncryptionUtil {

    fun generateKey(): ByteArray {
        val key = ByteArray(16)
        SecureRandom().nextBytes(key)
        return key
    }

    fun encrypt(input: String, key: ByteArray): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        return Base64.encodeToString(cipher.doFinal(input.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP or Base64.URL_SAFE)
    }
}
