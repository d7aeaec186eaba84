package com.jalvito.mitustats.utils

import android.util.Base64

/**
 * Writes an upload's key next to its ciphertext as "&key=" and the Base64 of the key, so the
 * server can decrypt it.
 */
object KeyEncoder {
    fun encode(key: ByteArray): String = "&key=" + Base64.encodeToString(key, Base64.NO_WRAP or Base64.URL_SAFE)
}
