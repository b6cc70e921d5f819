/*
 * Rewrites a type/name resource URI into its numeric-id form, using the resources of the package
 * named in the authority.
 */
package app.mapping

import android.content.ContentResolver
import android.net.Uri
import request.Options

/**
 * Converts [Uri]s in the form: 'android.resource://$packageName/$type/$name' into 'android.resource://$packageName/$resourceId'.
 *
 * @suppress
 */
class ResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(data: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(data)) return null

        val authority = data.authority.orEmpty()
        val resources = options.context.packageManager.getResourcesForApplication(authority)
        val id = resources.getIdentifier(
            data.pathSegments[1], // name
            data.pathSegments[0], // type
            authority
        )
        // getIdentifier returns 0 when nothing matches, so an unknown name throws
        // IllegalStateException rather than returning null.
        check(id != 0) { "Invalid android.resource URI: $data" }
        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$id")
    }

    fun isAndroidResourceUri(data: Uri): Boolean {
        return data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
                !data.authority.isNullOrBlank() &&
                data.pathSegments.size == 2
    }
}
