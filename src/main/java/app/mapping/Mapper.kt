package app.mapping

import request.Options

/**
 * A general interface for mapping data objects of type [T] to other data objects (e.g. a [T] to a [String] to use as a key).
 *
 * @suppress
 */
fun interface Mapper<T : Any, out V : Any> {

    /** Convert [data] to a value or return null if the value cannot be converted. */
    fun map(data: T, options: Options): V?
}
