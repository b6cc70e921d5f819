package app.mapping

import android.net.Uri
import request.Options

/**
 * Converts [String]s to [Uri]s.
 *
 * @suppress
 */
class StringUriMapper : Mapper<String, Uri> {

    override fun map(data: String, options: Options): Uri {
        // Any string gives a Uri, because nothing is validated here.
        return Uri.parse(data)
    }
}
