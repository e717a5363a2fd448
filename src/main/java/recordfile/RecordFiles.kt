package recordfile

import java.io.File

/**
 * Files that audio recordings are written to.
 */
object RecordFiles {

    /**
     * A new recording file in [directory] (made if missing). With [timestamped] each recording
     * gets its own name, record_<millis>.m4a; otherwise the one file record.m4a is reused.
     */
    fun create(directory: String, timestamped: Boolean): File {
        val dir = File(directory)
        dir.mkdirs()
        val name = if (timestamped) "record_${System.currentTimeMillis()}.m4a" else "record.m4a"
        return File(dir, name)
    }
}
