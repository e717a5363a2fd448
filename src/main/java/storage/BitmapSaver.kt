package storage

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Writes bitmaps to files.
 */
object BitmapSaver {

    /**
     * Compresses [bitmap] into the file at [path] (its folders are created) and returns that file.
     */
    fun save(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, path: String): File {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(format, quality, it) }
        return file
    }
}
