/*
 * Abstracts something whose bytes can be streamed and whose length is known.
 */
package io.bytes

import java.io.IOException
import java.io.InputStream

interface ByteSource {
    @Throws(IOException::class)
    fun open(): InputStream
    fun size(): Long
}
