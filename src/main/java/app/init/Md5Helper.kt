package app.init

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest

/**
 * File md5 of the tool class
 *
 */
object Md5Helper {
    /**
     * Gets the MD5 value of a file
     *
     * @param file File object of the file to be calculated
     * @return md5 value
     */
    fun computeMd5(file: File): String? {
        try {
            // A missing path or a directory gives null, while a read error gives an empty string.
            if (!file.isFile) {
                return null
            }
            val buffer = ByteArray(1024)
            var len = 0
            val digest = MessageDigest.getInstance("MD5")
            val fis = FileInputStream(file)
            try {
                while (fis.read(buffer, 0, 1024).also { len = it } != -1) {
                    digest.update(buffer, 0, len)
                }
            } finally {
                fis.close()
            }
            // Signum 1 keeps the digest positive, so no minus sign appears.
            val bigInt = BigInteger(1, digest.digest())
            // BigInteger drops leading zeros, so a digest starting 0x0f would give 31 digits
            // without the padding.
            return bigInt.toString(16).padStart(32, '0')
        } catch (e: Exception) {
            return ""
        }
    }
}
