package app.net.request

import java.io.File
import java.io.InputStream

/**
 * Parameters of a query or form request. Plain values go to the query (GET, HEAD, DELETE) or the
 * form body (POST); a file or stream makes the body multipart. A null value is left out.
 */
class FormParams {
    val urlParams = LinkedHashMap<String, String>()
    val fileParams = LinkedHashMap<String, FileParam>()
    val streamParams = LinkedHashMap<String, StreamParam>()

    fun add(key: String, value: Any?) {
        if (value != null) urlParams[key] = value.toString()
    }

    fun put(key: String, value: Any?) = add(key, value)

    operator fun set(key: String, value: Any?) = add(key, value)

    fun putString(key: String, value: String?) = add(key, value)

    fun addString(key: String, value: String?) = add(key, value)

    fun putValue(key: String, value: Any?) = add(key, value)

    fun putInt(key: String, value: Int) = add(key, value)

    fun addInt(key: String, value: Int) = add(key, value)

    fun addLong(key: String, value: Long) = add(key, value)

    fun addFile(key: String, file: File, contentType: String = "application/octet-stream") {
        fileParams[key] = FileParam(file, file.name, contentType)
    }

    class FileParam(val file: File, val customFileName: String, val contentType: String)

    class StreamParam(val inputStream: InputStream, val name: String, val contentType: String)
}
