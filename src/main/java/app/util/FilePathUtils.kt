package app.util

import android.annotation.TargetApi
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Turns Uris from pickers and content providers into file-system paths. getPathFromUri first
 * checks KitKat document authorities and then the content and file schemes. Its document and
 * content branches call queryDataColumn, which reads the MediaStore DATA column. When that column
 * is missing or null, queryDataColumn calls copyToCache to copy the stream into the cache's
 * image-picker folder and returns the copy's path instead.
 */
object FilePathUtils {

    /**
     * copy file to `CacheDir`, return the copied file.
     *
     * @param context Context
     * @param filename filename for the destination file
     * @param uri uri for the origin file
     * @return the copied file, under the image-picker folder of the context cache dir.
     */
    fun copyToCache(context: Context, filename: String, uri: Uri): File {
        val cacheDir = "${context.cacheDir}/image-picker"
        val file = File(cacheDir)
        file.mkdir()
        // Only the part after the last '/' is kept, so "a/b/c.jpg" becomes "c.jpg"; with no '/'
        // the index is -1 and the whole name is used.
        val index = filename.lastIndexOf('/')
        val name = filename.substring(index + 1)
        // An existing file with the same name is overwritten, because FileOutputStream truncates
        // it.
        val savedFile = File(File(cacheDir), name)
        try {
            FileOutputStream(savedFile).use { os ->
                val buffer = ByteArray(1024 * 8)
                var bytesRead: Int
                val input = context.contentResolver.openInputStream(uri)

                // read returns -1 at end of stream, which ends the loop; a null stream throws
                // NullPointerException here, and the catch below handles it.
                while ((input!!.read(buffer, 0, buffer.size).also { bytesRead = it }) > 0) {
                    os.write(buffer, 0, bytesRead)
                    os.flush()
                }
                input.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The File is returned whether or not the copy succeeded, so it can be empty or partial
        // after an error.
        return savedFile
    }
    /**
     * Get the _data column for a Uri. When there is none, the file is copied to
     * the cache dir under its display name and that copy's path is returned.
     *
     * @param cxt The context.
     * @param uri The Uri to query.
     */
    fun queryDataColumn(
        cxt: Context, uri: Uri?,
        selection: String?, selectionArgs: Array<String>?
    ): String? {
        if (uri == null) {
            return null
        }

        // DISPLAY_NAME is requested as well so that the fallback copy can be named.
        val projection = arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME)

        val cur = cxt.contentResolver.query(uri, projection, selection, selectionArgs, null)
            ?: return null

        try {
            if (cur.moveToFirst()) {
                // getColumnIndex returns -1 when the provider has no DATA column; that case and a
                // null value both lead to the cache copy.
                val dataIdx = cur.getColumnIndex(MediaStore.MediaColumns.DATA)
                val filePath = if (dataIdx > -1) cur.getString(dataIdx) else null
                return filePath ?: run {
                    // If the provider has no DISPLAY_NAME column, this throws
                    // IllegalArgumentException, and the finally still closes the cursor.
                    val nameIdx = cur.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                    val fileName = cur.getString(nameIdx)
                    // This return leaves queryDataColumn itself, handing back the absolute path of
                    // the copy.
                    return copyToCache(cxt, fileName, uri).absolutePath
                }
            }
        } finally {
            // Runs on every exit, including the copy path and any exception.
            cur.close()
        }
        // Reached when the cursor has no rows.
        return null
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.
     *
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Throws(IOException::class)
    fun getPathFromUri(context: Context, uri: Uri): String? {
        // The document branches apply only when SDK_INT equals KitKat (19) exactly; on other
        // versions a content-scheme document Uri goes to the generic content branch below.
        val isKitKat = Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                // For example, "primary:DCIM/a.jpg" gives type "primary" and split[1]
                // "DCIM/a.jpg"; a docId with no ':' makes split[1] throw.
                val split = docId.split(":").toTypedArray()
                val type = split[0]

                if ("primary".equals(type, ignoreCase = true)) {
                    return (Environment.getExternalStorageDirectory().toString()
                            + "/"
                            + split[1])
                } else {
                    // For a non-primary volume such as "1234-ABCD:Pictures/x.jpg", type2 is
                    // "1234-ABCD" and path is "Pictures/x.jpg".
                    val indexOfColon = docId.indexOf(':', 1)
                    val type2 = docId.substring(0, indexOfColon)
                    val path = docId.substring(indexOfColon + 1)
                    var rootPath: String? = null
                    // The volume root is found by locating type2 inside an external cache dir
                    // path, so "/storage/1234-ABCD/Android/data/pkg/cache" gives the root
                    // "/storage/1234-ABCD".
                    for (file in context.externalCacheDirs ?: emptyArray()) {
                        if (file != null) {
                            val absolutePath = file.absolutePath
                            if (absolutePath != null) {
                                val idx = absolutePath.indexOf(type2)
                                if (idx != -1) {
                                    rootPath = absolutePath.substring(0, idx) + type2
                                    break
                                }
                            }
                        }
                    }
                    // When no cache dir matches, control falls through to the final return null.
                    if (rootPath != null) {
                        val retPath = "$rootPath/$path"
                        val ret = File(retPath)
                        // Only an existing, readable file is returned.
                        return if (ret.exists() && ret.canRead()) {
                            retPath
                        } else {
                            null
                        }
                    }
                }
                // DownloadsProvider
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                // The document id is parsed as a long, so a non-numeric id throws
                // NumberFormatException to the caller.
                val id = DocumentsContract.getDocumentId(uri)
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), java.lang.Long
                        .valueOf(id))
                return queryDataColumn(context, contentUri, null, null)
                // MediaProvider
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                // Any other type leaves contentUri null, and queryDataColumn then returns null.
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                val selection = "_id=?"
                // The id after the colon fills the _id=? selection; for example, "image:42" gives
                // "42".
                val selectionArgs = arrayOf(split[1])
                return queryDataColumn(context, contentUri, selection, selectionArgs)
            }
            // MediaStore (and general)
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // Google Photos: return the last path segment
            return if ("com.google.android.apps.photos.content" == uri.authority) {
                uri.lastPathSegment
            } else queryDataColumn(context, uri, null, null)
            // File
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // A file Uri already carries its path.
            return uri.path
        }

        // Other schemes and unmatched KitKat document authorities end here.
        return null
    }
}
