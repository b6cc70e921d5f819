/*
 * Turns an HttpUrl into its string form, so this mapping never returns null.
 */
package app.mapping

import request.Options
import okhttp3.HttpUrl

/**
 * Converts [HttpUrl]s into [String]s.
 *
 * @suppress
 */
class HttpUrlMapper : Mapper<HttpUrl, String> {

    override fun map(data: HttpUrl, options: Options): String {
        return data.toString()
    }
}
