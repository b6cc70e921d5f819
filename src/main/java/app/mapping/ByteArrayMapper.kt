/*
 * Wraps the array without copying, so later changes to the array show through the buffer.
 */
package app.mapping

import request.Options
import java.nio.ByteBuffer

/**
 * Converts [ByteArray]s to [ByteBuffer]s.
 *
 * @suppress
 */
class ByteArrayMapper : Mapper<ByteArray, ByteBuffer> {

    override fun map(data: ByteArray, options: Options): ByteBuffer {
        return ByteBuffer.wrap(data)
    }
}
