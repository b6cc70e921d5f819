/*
 * Keeps one random device ID stored twice, in an app-private file and in a file on shared external
 * storage, so either copy can restore the other after it is lost. getUUIDPair reconciles the two
 * copies through getUUIDFromFile and caches the result in the two public fields. It is
 * synchronized so that concurrent callers do not generate and write different IDs at once. Every
 * file access goes through SdkAppInstance.applicationContext.
 */
package com.oblevel.sdk.news.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.jvm.Synchronized


@Keep
object UUIDUtils {
    /**
     * Cached internal ID. It is null until the first getUUIDPair call, after which the internal
     * file is no longer read.
     */
    @JvmField
    var mInternalUUID: String? = null
    /**
     * Cached external copy. It stays null when the copy could not be read or written, so each
     * later call retries the external file.
     */
    @JvmField
    var mExternalUUID: String? = null
    const val UUID_FILE_DIR = ".ylsdk"
    const val UUID_FILE_NAME = "uuid"

    /**
     * Parsing is the check: UUID.fromString throws on malformed text, which maps to false.
     */
    private fun checkIsUuid(uuidStr: String): Boolean {
        return try {
            UUID.fromString(uuidStr).toString()
            true
        } catch (e: Throwable) {
            false
        }
    }

    private fun generateUUID(): String = UUID.randomUUID().toString()

    /**
     * Needs WRITE_EXTERNAL_STORAGE and returns null without it or when storage is unmounted. A
     * directory sitting on the path is deleted, after which exists() is false and null is
     * returned.
     */
    private fun getExternalUUID(): String? {
        var result: String? = null
        if (ContextCompat.checkSelfPermission(SdkAppInstance.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            val file = getExternalUUIDFile()
            if (file != null) {
                if (file.isDirectory) {
                    file.deleteRecursively()
                }
                if (file.exists()) {
                    result = file.readText()
                }
            }
        }
        return result
    }

    private fun getExternalUUIDFile(): File? {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            return File(
                Environment.getExternalStorageDirectory(),
                File.separator + UUID_FILE_DIR + File.separator + UUID_FILE_NAME
            )
        }
        return null
    }

    /**
     * Because getInternalUUIDFile creates an empty file when none exists, a first run reads an
     * empty string rather than failing. getUUIDFromFile treats empty text the same as a missing
     * ID.
     */
    private fun getInternalUUID(): String? {
        return getInternalUUIDFile(SdkAppInstance.applicationContext).readText()
    }

    private fun getInternalUUIDFile(context: Context): File {
        val file = File(context.filesDir.path + File.separator + UUID_FILE_NAME)
        if (file.exists()) {
            if (file.isDirectory) {
                file.deleteRecursively()
            } else {
                return file
            }
        }
        file.createNewFile()
        return file
    }

    /**
     * Picks the ID in priority order. A valid internal copy wins; otherwise a valid external copy
     * is restored internally; otherwise a new ID is generated and written to both. The second
     * element holds the external copy only if it is valid or was just written. Example: with a
     * valid internal ID, no external file and permission denied, the result is (id, null).
     */
    private fun getUUIDFromFile(): Pair<String, String?> {
        val internalUUID = mInternalUUID ?: getInternalUUID()
        val externalUUID = mExternalUUID ?: getExternalUUID()

        if (!internalUUID.isNullOrEmpty() && checkIsUuid(internalUUID)) {
            if (!externalUUID.isNullOrEmpty() && checkIsUuid(externalUUID)) {
                return Pair(internalUUID, externalUUID)
            }

            val copySuccessUUID = if (saveExternalUUID(internalUUID)) {
                internalUUID
            } else {
                null
            }
            return Pair(internalUUID, copySuccessUUID)
        }

        if (!externalUUID.isNullOrEmpty() && checkIsUuid(externalUUID)) {
            saveInternalUUID(externalUUID)
            return Pair(externalUUID, externalUUID)
        }

        val newUUID = generateUUID()
        saveInternalUUID(newUUID)
        val copySuccessUUID = if (saveExternalUUID(newUUID)) {
            newUUID
        } else {
            null
        }
        return Pair(newUUID, copySuccessUUID)
    }

    private fun saveExternalUUID(uuid: String): Boolean {
        var result = false
        if (ContextCompat.checkSelfPermission(SdkAppInstance.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            val file = getExternalUUIDFile()
            if (file != null) {
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                // A failed write leaves result false, so only the internal ID is kept.
                try {
                    file.writeText(uuid)
                    result = true
                } catch (e: IOException) {
                }
            }
        }
        return result
    }

    /**
     * Always returns true, because an IOException from writeText propagates to the caller instead.
     */
    private fun saveInternalUUID(uuid: String): Boolean {
        getInternalUUIDFile(SdkAppInstance.applicationContext).writeText(uuid)
        return true
    }

    /**
     * Returns the internal ID, which getUUIDFromFile always sets to a string that parsed as a UUID
     * or was freshly generated.
     */
    fun getUUID(): String {
        return getUUIDPair().first
    }


    @Synchronized
    fun getUUIDPair(): Pair<String, String?> {
        val pair = getUUIDFromFile()
        mInternalUUID = pair.first
        mExternalUUID = pair.second
        return pair
    }
}
