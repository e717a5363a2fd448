/*
 * Queues analytics events in a local database and uploads them in batches that are
 * gzip-compressed, Base64-encoded and sent by HTTP POST. track hands each event to a background
 * executor. enqueueEvent stores the event and schedules a send on a dedicated HandlerThread,
 * either at once or after a delay that merges bursts of events. On that thread sendData loads a
 * batch, posts it through postData (which follows at most one redirect) and, depending on the
 * result, deletes the batch by its last row id, then repeats. A SHA-1 of the app signing
 * certificate is computed lazily and sent as a request header, and one shared instance is handed
 * out by getOrCreate.
 */
package analytics

import android.content.Context
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Base64
import analytics.screen.AndroidIdValidator.TextLogger
import analytics.screen.AndroidIdValidator.logThrowable
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import app.util2.CodecUtils
import network.isConnected
import li.etc.unicorn.database.UnicornDatabase
import androidx.core.content.pm.PackageInfoCompat
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPOutputStream

/**
 * The constructor is private, so callers get the shared instance through getOrCreate.
 */
class MessageReporter private constructor(private val context: Context) {
    private val queue = MessageQueue()
    /**
     * Computed on the first getSignature call and reused after that, so the package manager is
     * queried once per instance.
     */
    private val signature = lazy { computeSignature(context) }
    /**
     * Holds events whose distinct_id is the text "NULL". When a later event with a real id
     * arrives, they are rewritten with the tracker's base properties before that event is handled.
     */
    private val pendingEvents = Collections.synchronizedList(CopyOnWriteArrayList<JSONObject>())

    fun track(type: String?, eventObject: JSONObject) {
        // Returns at once; the event is stored later on a BackgroundExecutor thread.
        BackgroundExecutor.getExecutor().execute {
            enqueueEvent(eventObject)
        }
    }

    fun requestSend() {
        // Skips the coalescing in sendDelayed: a send message is posted even if a delayed one is
        // already waiting, so sendData may run twice in a row.
        queue.sendNow(MSG_SEND_DATA)
    }

    fun getSignature(): String {
        return signature.value
    }

    inner class MessageQueue {
        private val handler: Handler

        init {
            // Every message runs in turn on this one looper, so sendData and clearAll never
            // overlap with each other.
            val handlerThread = HandlerThread(MessageQueue::class.java.name, 1)
            handlerThread.start()
            handler = MessageHandler(handlerThread.looper)
        }

        @Synchronized
        fun sendNow(id: Int) {
            handler.sendMessage(handler.obtainMessage(id))
        }

        @Synchronized
        fun sendDelayed(id: Int, delayMillis: Long) {
            // While a send message is already queued, later requests add nothing. A burst of
            // events within SEND_DELAY (15000 ms) therefore triggers one upload.
            if (!handler.hasMessages(id)) {
                handler.sendMessageDelayed(handler.obtainMessage(id), delayMillis)
            }
        }

        inner class MessageHandler(looper: Looper) : Handler(looper) {
            override fun handleMessage(msg: Message) {
                val id = msg.what
                if (id == MSG_SEND_DATA) {
                    sendData()
                }
                else if (id == MSG_CLEAR_DATA) {
                    UnicornDatabase.getInstance(context).clearAll()
                }
            }
        }

    }

    private fun enqueueEvent(eventObject: JSONObject) {
        // Compares against the literal string "NULL", not a JSON null; a missing key does not
        // match.
        if ("NULL" == eventObject.getString("distinct_id")) {
            pendingEvents.add(eventObject)
            return
        }
        if (pendingEvents.isNotEmpty()) {
            val tracker = TrackerImpl.getInstance()
            // Held events are flushed only when the tracker is a TrackerImpl; otherwise they stay
            // in the list.
            if (tracker is TrackerImpl) {
                val deviceInfo = tracker.baseProperties
                val list = mutableListOf<String>()
                for (ev in pendingEvents) {
                    // Each held event gets the base properties merged into its properties, and
                    // device_id becomes its distinct_id before it is serialised.
                    ev.getJSONObject("properties").putAll(deviceInfo)
                    ev["distinct_id"] = deviceInfo.getString("device_id")
                    val json = JSON.toJSONString(ev)
                    list.add(json)
                }
                UnicornDatabase.getInstance(context).removeKeys(list)
                list.clear()
                pendingEvents.clear()
            }
        }
        val json = JSON.toJSONString(eventObject)
        TextLogger.warn("enqueueEvent = $json")
        // A negative result from removeKeys triggers an immediate send; any other value only
        // schedules a delayed one.
        val key = UnicornDatabase.getInstance(context).removeKeys(listOf(json))
        if (key < 0) {
            queue.sendNow(MSG_SEND_DATA)
        }
        else {
            queue.sendDelayed(MSG_SEND_DATA, SEND_DELAY)
        }
    }

    class PendingBatch(var lastId: Long, var json: String)

    /**
     * Joins the data of the rows from loadByType(50) into one JSON array string. lastId is the id
     * of the final row, which sendData uses for deletion. Returns null on an empty list or on any
     * exception, and that ends sendData's loop.
     */
    fun loadPendingBatch(): PendingBatch? {
        try {
            val jsonArray = JSONArray()
            val list = UnicornDatabase.getInstance(context).loadByType(50)
            if (!list.isNullOrEmpty()) {
                val lastId = list.last().id
                for (e in list) {
                    val obj = JSON.parseObject(e.data)
                    jsonArray.add(obj)
                }
                val json = jsonArray.toJSONString()
                return PendingBatch(lastId, json)
            }
            return null
        }
        catch (e: Exception) {
            logThrowable(e)
            return null
        }
    }

    fun isRetryableCode(httpCode: Int): Boolean {
        // For example, 400 gives true, while 403, 404 and 503 give false. In sendData, true
        // deletes the batch and keeps sending; false keeps the rows stored and stops.
        return httpCode != 404 && httpCode != 403 && (httpCode < 500 || httpCode >= 600)
    }

    @Throws(Exception::class)
    fun compressEncode(rawMessage: String?): String {
        // An empty string is rejected too, not only null.
        if (rawMessage.isNullOrEmpty()) {
            throw NullPointerException("rawMessage == null")
        }
        val out = ByteArrayOutputStream()
        // use closes the GZIP stream, which writes its trailer, before out is read; reading
        // earlier would give an incomplete stream.
        GZIPOutputStream(out).use { gzipOut -> gzipOut.write(rawMessage.toByteArray()) }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    fun sendData() {
        val url = TrackerImpl.getInstance().serverUrl
        // Returns without touching the database when no server URL is set or there is no
        // connection, so rows wait for a later send.
        if (url == null || url.isEmpty()) {
            return
        }
        val connectivity = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (!isConnected(if (connectivity is ConnectivityManager) connectivity else null)) {
            return
        }
        // The starting value 100 only lets the loop begin. After that, remaining is the count
        // returned by deleteById, and the loop ends when it is 0.
        var remaining = 100
        var lastSendId: Long? = null
        var lastSendSuccess: Boolean? = null
        while (remaining > 0) {
            val pendingBatch = loadPendingBatch()
            if (pendingBatch == null) {
                return
            }
            TextLogger.debug("MessageReporter sendData = " + pendingBatch.json)
            val sendId = pendingBatch.lastId
            // 刚发过，没删除，又正好发生了重复发生的错误
            if (lastSendId != null && sendId == lastSendId && lastSendSuccess == true) {
                TextLogger.info("MessageReporter sendData id 重复！ = $sendId")
                UnicornDatabase.getInstance(context).clearAll()
                return
            }

            // Only a successful delete refreshes the count and keeps the loop going
            remaining = 0
            var shouldContinue = true
            try {
                // A compression failure becomes a RetryException. That leaves shouldContinue true,
                // so the batch is deleted as if it had been sent.
                val compress = try {
                    compressEncode(pendingBatch.json)
                }
                catch (e: Exception) {
                    throw RetryException()
                }
                postData(url, compress, false)
            }
            catch (e: RetryException) {
                logThrowable(e)
            }
            catch (e: HttpErrorException) {
                logThrowable(e)
                // For an HTTP error, 403, 404 and 5xx keep the rows and stop; any other code
                // deletes the batch and goes on.
                shouldContinue = isRetryableCode(e.httpCode)
            }
            catch (e: ConnectionException) {
                logThrowable(e)
                shouldContinue = false
            }
            catch (e: Exception) {
                logThrowable(e)
                shouldContinue = false
            }
            finally {
                if (shouldContinue) {
                    remaining = UnicornDatabase.getInstance(context).deleteById(sendId)
                    TextLogger.info("MessageReporter sendData 完成 ，删除数据，剩余 = $remaining, 检查要不要继续发送")
                }
                // Stored for both outcomes, so the next pass checks duplicates against this
                // attempt.
                lastSendId = sendId
                lastSendSuccess = shouldContinue
            }
        }
    }

    @Throws(HttpErrorException::class, ConnectionException::class)
    fun postData(path: String?, data: String?, isRedirects: Boolean) {
        val connection: HttpURLConnection
        try {
            connection = with(URL(path).openConnection()) { this as HttpURLConnection }
        }
        catch (e: Exception) {
            throw ConnectionException(e)
        }

        // Swallows errors, so cleanup in finally cannot replace the exception already being
        // thrown.
        fun disconnect() {
            try {
                connection.disconnect()
            }
            catch (e: Exception) {
            }
        }

        try {
            // Redirects are handled by hand below, so the same POST body can be sent again to the
            // new location.
            connection.instanceFollowRedirects = false
            connection.addRequestProperty("User-Agent", "Unicorn")
            connection.addRequestProperty("Connection", "close")
            connection.setRequestProperty("Signature", getSignature())

            // Should set before connecting,
            // or else will throw "Already connected" exception
            val builder = Uri.Builder()
            if (!data.isNullOrEmpty()) {
                // crc is the Kotlin String.hashCode of the Base64 payload written as decimal text,
                // so it can be negative.
                builder.appendQueryParameter("crc", data.hashCode().toString())
            }
            builder.appendQueryParameter("gzip", "1")
            builder.appendQueryParameter("data_list", data)
            // encodedQuery holds the percent-encoded form, so the '+', '/' and '=' characters of
            // Base64 reach the server unchanged.
            val query = builder.build().encodedQuery
            if (query == null || query.isEmpty()) {
                return
            }
            val postBytes = query.toByteArray()
            // Sends a Content-Length header and streams the body without buffering it inside the
            // connection.
            connection.setFixedLengthStreamingMode(postBytes.size)
            connection.doOutput = true
            connection.requestMethod = "POST"
            val os = connection.outputStream
            os.use {
                BufferedOutputStream(os).use { writer ->
                    writer.write(postBytes)
                }
            }
            val responseCode = connection.responseCode
            // Only the first request follows a redirect
            if (!isRedirects && isRedirectStatus(responseCode)) {
                val url1 = findRedirectUrl(connection, path)
                if (url1 != null && !url1.isEmpty()) {
                    disconnect()
                    // isRedirects is true here, so a second redirect status fails the 2xx check
                    // below and raises HttpErrorException.
                    postData(url1, data, true)
                    return
                }
            }
            TextLogger.debug("MessageReporter sendHttpRequest responseCode = $responseCode")
            if (responseCode < 200 || responseCode >= 300) {
                throw HttpErrorException("Http Error", responseCode)
            }
        }
        catch (e: HttpErrorException) {
            // Rethrown as it is, so the catch below does not wrap it and sendData can read
            // httpCode.
            throw e
        }
        catch (e: Exception) {
            throw ConnectionException(e)
        }
        finally {
            disconnect()
        }
    }

    class RetryException : Exception()

    class ConnectionException(cause: Exception?) : Exception(cause)

    /**
     * httpCode carries the status that sendData passes to isRetryableCode.
     */
    class HttpErrorException(message: String?, var httpCode: Int) : Exception(message)

    companion object ReporterHelper {
        const val SEND_DELAY: Long = 15000
        const val MSG_SEND_DATA: Int = 0x1
        const val MSG_CLEAR_DATA: Int = 0x2

        @Volatile
        private var instance: MessageReporter? = null
        /**
         * Double-checked locking; the volatile field makes a fully built instance visible to other
         * threads. Only the context from the first call is kept.
         */
        fun getOrCreate(appContext: Context): MessageReporter {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = MessageReporter(appContext)
                    }
                }
            }
            return instance!!
        }

        /**
         * Returns the SHA-1 hex of the first signing certificate, or "unknown" when there is none
         * or the lookup throws.
         */
        fun computeSignature(appContext: Context): String {
            val signatures: List<Signature>
            signatures = try {
                PackageInfoCompat.getSignatures(appContext.packageManager, appContext.packageName)
            }
            catch (e: Exception) {
                listOf()
            }
            if (signatures.isNotEmpty()) {
                return CodecUtils.sha1Hex(signatures[0].toByteArray())
            }
            return "unknown"
        }

        fun isRedirectStatus(responseCode: Int): Boolean {
            // Only these three codes are followed; every other 3xx is treated as an HTTP error.
            return responseCode == 301 || responseCode == 302 || responseCode == 307
        }

        @Throws(MalformedURLException::class)
        fun findRedirectUrl(connection: HttpURLConnection, requestUrl: String?): String? {
            var location = connection.getHeaderField("Location")
            if (location == null || location.isEmpty()) {
                location = connection.getHeaderField("location")
            }
            if (location == null || location.isEmpty()) {
                return null
            }
            if (!location.startsWith("http://") && !location.startsWith("https://")) {
                val kUrl = URL(requestUrl)
                location = kUrl.protocol + "://" + kUrl.host + location
            }
            return location
        }
    }
}
