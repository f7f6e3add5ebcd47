package com.ixrerex.commons.utils

import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object FileUtil {
    /**
     * Writes data to file, encrypted with AES-GCM under the session key when there is one (the
     * 12-byte IV first, then the ciphertext).
     */
    @JvmStatic
    fun saveToFile(data: ByteArray, file: File, key: SecretKey?) {
        file.parentFile?.mkdirs()
        if (key == null) {
            file.writeBytes(data)
            return
        }
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        file.writeBytes(iv + cipher.doFinal(data))
    }
}
