package files

import android.content.Context
import java.io.File

/**
 * File helpers for the app's cache and file directories.
 */
object FileCleaner {

    /**
     * Puts an empty ".nomedia" file in [dir], so the media scanner skips it.
     */
    fun addNoMedia(dir: File) {
        try {
            File(dir, ".nomedia").createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The external directory when [external] and it is mounted, else the internal one.
     */
    fun getFileDirectory(context: Context, type: String?, external: Boolean): File {
        val dir = if (external) context.getExternalFilesDir(type) else null
        return dir ?: context.filesDir
    }

    fun getCacheDirectory(context: Context, external: Boolean): File {
        val dir = if (external) context.externalCacheDir else null
        return dir ?: context.cacheDir
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    fun delete(file: File?): Boolean = file != null && file.deleteRecursively()

    /**
     * Deletes what [file] is; the same as [delete], for upload leftovers.
     */
    fun clean(file: File?): Boolean = delete(file)

    /**
     * Bytes taken by a file, or by all files below a directory.
     */
    fun size(file: File): Long = file.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /**
     * The file's text, or null when it does not exist or can't be read.
     */
    fun readText(file: File): String? = try {
        if (file.exists()) file.readText() else null
    } catch (e: Exception) {
        null
    }

    fun writeText(text: String, file: File) {
        try {
            file.parentFile?.mkdirs()
            file.writeText(text)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
