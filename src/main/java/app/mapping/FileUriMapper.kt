package app.mapping

import android.content.ContentResolver
import android.net.Uri
import request.Options
import java.io.File
import util.firstPathSegment
import util.isAssetUri

/**
 * Converts [Uri]s with no scheme or a scheme of [ContentResolver.SCHEME_FILE] to [File]s.
 *
 * @suppress
 */
class FileUriMapper : Mapper<Uri, File> {

    override fun map(data: Uri, options: Options): File? {
        // A null result means this mapper cannot convert the URI.
        if (!isValidFileUri(data)) return null
        // Strip the scheme so only the path is left.
        val uri = if (data.scheme != null) data.buildUpon().scheme(null).build() else data
        return File(uri.toString())
    }

    /**
     * True only for non-asset URIs with no scheme or file scheme, an absolute path, and at least
     * one path segment.
     */
    fun isValidFileUri(data: Uri): Boolean {
        // Asset URIs are not treated as plain files.
        return !isAssetUri(data) &&
                (data.scheme == null || data.scheme == ContentResolver.SCHEME_FILE) &&
                data.path.orEmpty().startsWith('/') &&
                data.firstPathSegment != null
    }
}
