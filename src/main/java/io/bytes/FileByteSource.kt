/*
 * Exposes a file as a ByteSource, created only through the of and ofNullable factories, with
 * equality and hashing taken from the file.
 */
package io.bytes

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.jvm.JvmStatic

class FileByteSource private constructor(val file: File) : ByteSource {

    @Throws(IOException::class)
    override fun open(): InputStream {
        // Each call opens a new stream that the caller must close; a missing file throws
        // FileNotFoundException.
        return FileInputStream(file)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is FileByteSource) {
            return false
        }
        // Equality follows File.equals on the path, consistent with hashCode.
        return file == other.file
    }

    override fun hashCode(): Int {
        return file.hashCode()
    }

    /**
     * {@inheritDoc}
     * <p> This method delegates to `file.length()`.
     */
    override fun size(): Long {
        return file.length()
    }

    companion object {
        /** Returns an immutable `ByteSource` for reading the contents of the given `file`.  */
        @JvmStatic
        @JvmName("of")
        fun of(file: File): FileByteSource {
            return FileByteSource(file)
        }

        @JvmStatic
        @JvmName("ofNullable")
        fun ofNullable(file: File?): FileByteSource? {
            // A null file yields null instead of a source.
            return file?.let { of(it) }
        }
    }
}
