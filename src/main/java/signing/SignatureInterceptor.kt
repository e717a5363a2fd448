/*
 * Signs each outgoing request by hashing a canonical form of the method, the encoded path, the
 * sorted query, a timestamp line and the body's SHA-256 hex. That hash, the timestamp and the app
 * certificate's SHA-1 hex form a string passed to T.mc together with the host check result. The
 * returned bytes go into the Authorization header as lowercase hex, next to an X-Imperio-Timestamp
 * header.
 */
package signing

import android.content.Context
import android.content.pm.Signature
import android.net.Uri
import app.lanravel.real.App
import app.util2.CodecUtils
import compat.PackageSignatures
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale
import li.etc.c.p.T
import okio.Buffer
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.EMPTY_REQUEST

class SignatureInterceptor : Interceptor {
    /**
     * Computed on the first request and then reused; it is an empty string when no certificate can
     * be read.
     */
    private val packageSignature: String by lazy {
        SignatureHelper.getAppSignatureHex(App.getContext())
    }
    private val hostMatcher: (String) -> Boolean = ApiHostMatcher
    override fun intercept(chain: Interceptor.Chain): Response {
        // The same string goes into the canonical request, the string to sign and the header, so
        // all three must match.
        val t = System.currentTimeMillis().toString()
        val request = chain.request()
        // A DELETE carrying OkHttp's shared empty body is treated as having no body
        val requestBody = if (request.method == "DELETE" && request.body == EMPTY_REQUEST) {
            null
        } else {
            request.body
        }
        val data: String
        val body: RequestBody? = if (requestBody != null) {
            val mediaType = requestBody.contentType()
            // The body is buffered in full and rebuilt from these bytes with its original content
            // type, so the body sent is exactly the body that was hashed.
            val bytes = SignatureHelper.readBodyBytes(requestBody)
            data = Locale.ENGLISH.run { CodecUtils.sha256HexBytes(bytes).lowercase(this) }
            bytes.toRequestBody(mediaType)
        } else {
            // A request without a body still contributes a hash line, namely the SHA-256 of the
            // empty string.
            data = Locale.ENGLISH.run { CodecUtils.sha256Hex("").lowercase(this) }
            null
        }
        val location = request.method
        val e = SignatureHelper.encodePath(request.url.pathSegments)
        val c = SignatureHelper.sortedQuery(request.url.query)
        val e1 = Locale.ENGLISH.run { "x-imperio-timestamp".lowercase(this) }
        // For example, GET /a?k=v at time 123 yields "GET\n/a\nk=v\nx-imperio-timestamp:123\n"
        // followed by the body hash.
        val location1 = location.plus("\n")
            .plus(e)
            .plus("\n")
            .plus(c)
            .plus("\n")
            .plus(e1)
            .plus(":")
            .plus(t)
            .plus("\n")
            .plus(data)
        val packageSignature = packageSignature
        val canonicalRequest = Locale.ENGLISH.run {
            CodecUtils.sha256Hex(location1).lowercase(this)
        }
        val location2 = "SKY1"
            .plus("\n")
            .plus(t)
            .plus("\n")
            .plus(packageSignature)
            .plus("\n")
            .plus(canonicalRequest)
        // Signed in native code
        val locationIs =
            T.mc(hostMatcher.invoke(request.url.host), location2.toByteArray())
        val connectionSpec = CodecUtils.toHex(locationIs).lowercase(Locale.ENGLISH)
        val newBuilder = chain.request().newBuilder()
        newBuilder.addHeader("X-Imperio-Timestamp", t)
        newBuilder.addHeader("Authorization", "SKY1 Credential=10001, Signature=$connectionSpec")
        // This swaps in the rebuilt byte body, or null when there was no body or a DELETE used the
        // empty body.
        newBuilder.method(request.method, body)
        return chain.proceed(newBuilder.build())
    }

    object SignatureHelper {
        /**
         * Takes the SHA-1 hex of the first certificate only; any exception while reading it gives
         * an empty list and therefore "".
         */
        fun getAppSignatureHex(appContext: Context): String {
            val signatures =
                try {
                    PackageSignatures.getSignatures(
                        appContext.packageManager,
                        "app.lanravel.real"
                    )
                } catch (e: Exception) {
                    emptyList<Signature>()
                }
            return signatures.firstOrNull()?.toByteArray()?.let { CodecUtils.sha1Hex(it) } ?: ""
        }

        /**
         * Exceptions other than IOException are wrapped, so OkHttp sees an IOException.
         */
        fun readBodyBytes(requestBody: RequestBody) = try {
            Buffer().apply {
                requestBody.writeTo(this)
            }.readByteArray()
        } catch (e: Exception) {
            // A body that fails to write fails the request.
            throw e as? IOException ?: IOException(e)
        }

        /**
         * Each segment is split at its first '='; a segment without one gets an empty value. Pairs
         * are sorted by key and then by value, then encoded. For example, "b=2&a==x" gives
         * "a=%253Dx&b=2", because "=x" encodes to "%3Dx" and then becomes "%253Dx".
         */
        fun sortedQuery(query: String?): String {
            if (query.isNullOrEmpty()) {
                return ""
            }
            val value = mutableListOf<Pair<String, String>>()
            var index = 0
            // The '<=' makes a trailing '&' add an empty pair: "a=1&" yields "=&a=1".
            while (index <= query.length) {
                var i = query.indexOf('&', index)
                if (i == -1) {
                    i = query.length
                }
                val j = query.indexOf('=', index)
                // The '=' search can run past this segment's '&', so j > i means this segment has
                // no '='.
                if (j == -1 || j > i) {
                    val substring = query.substring(index, i)
                    value.add(substring to "")
                } else {
                    val s2 = query.substring(index, j)
                    val s1 = query.substring(j + 1, i)
                    value.add(s2 to s1)
                }
                index = i + 1
            }
            value.sortWith(compareBy<Pair<String, String>> { it.first }.thenBy { it.second })
            val builder = StringBuilder()
            value.forEachIndexed { i, pair ->
                if (i > 0) builder.append('&')
                try {
                    val key = Uri.encode(pair.first)
                    val v = Uri.encode(pair.second)
                    builder.append(key)
                    builder.append("=")
                    builder.append(v.replace("%3D", "%253D"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return builder.toString()
        }

        /**
         * URLEncoder form-encodes, so a space becomes '+'. An empty list gives "" and a root path
         * [""] gives "/".
         */
        fun encodePath(list: List<String>): String {
            val builder = StringBuilder()
            list.forEach { s ->
                builder.append("/").append(URLEncoder.encode(s, "UTF-8"))
            }
            return builder.toString()
        }
    }

    object ApiHostMatcher : (String) -> Boolean {
        override fun invoke(host: String): Boolean {
            // Only this exact host makes the first argument to T.mc true.
            return host == "gateway.backend.example"
        }
    }
}
