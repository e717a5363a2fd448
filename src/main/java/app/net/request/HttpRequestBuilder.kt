/*
 * Turns a URL plus optional FormParams into OkHttp Request objects for GET, HEAD, form POST, and
 * JSON-bodied POST, PUT, PATCH and DELETE. Callers get an instance only through
 * RequestFactory.createBuilder, may call setParams, and then call one terminal method; params are
 * read when that method runs, so setParams must come first. GET, HEAD and plain DELETE put
 * urlParams into the query string through urlWithParams. postForm instead puts them into the body
 * through bodyFor, which picks url-encoded or multipart. The JSON methods share buildRequest and
 * ignore params. StreamRequestBody lets an InputStream be sent as one multipart part.
 */
package app.net.request

import java.io.IOException
import java.io.InputStream
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.Source
import okio.source

/**
 * 请求构建器 Get Post Json等请求类型
 *
 * @param url 地址
 */
class HttpRequestBuilder private constructor(val url: String) {

    /**
     * Null until setParams is called; urlWithParams and bodyFor both treat null as having no
     * parameters.
     */
    private var params: FormParams? = null

    /**
     * Get请求，不包含 header头 或者 body体
     */
    fun get() = RequestFactory.urlWithParams(url, params).let {
        // The query-expanded URL from urlWithParams is the only input, and the GET carries no
        // body.
        Request.Builder()
            .url(it)
            .get()
            .build()
    }

    /**
     * HEAD uses the same query expansion as get, so one parameter set gives identical URLs for
     * both.
     */
    fun headRequest() = RequestFactory.urlWithParams(url, params).let {
        Request.Builder()
            .url(it)
            .head()
            .build()
    }

    /**
     * 使用表单提交，无文件或流时 ContentType为 x-www-form-urlencoded，否则为 multipart
     */
    fun postForm() = Request.Builder()
        .url(url)
        .post(RequestFactory.bodyFor(params))
        .build()

    /**
     * 使用json提交
     * @param json json字符串
     */
    fun postWithBody(json: String?) = buildRequest(json, "POST")

    /**
     * Delete 请求，传环境参数
     */
    fun deleteRequest() = Request.Builder()
        .url(RequestFactory.urlWithParams(url, params))
        .delete()
        .build()

    /**
     * Delete 请求，body 塞 json
     */
    fun deleteWithBody(json: String?) = buildRequest(json, "DELETE")

    /**
     * Patch 请求，body 塞 json
     */
    fun patchWithBody(json: String?) = buildRequest(json, "PATCH")

    /**
     * Put 请求，body 塞 json
     */
    fun putWithBody(json: String?) = buildRequest(json, "PUT")

    /**
     * 设置环境参数
     *
     * @param params 环境参数
     */
    fun setParams(params: FormParams?): HttpRequestBuilder {
        // Replaces any earlier params rather than merging them; passing null clears them.
        this.params = params
        // Returns this so the call can be chained into get, postForm or another terminal method.
        return this
    }

    /**
     * 建立一个请求
     * @param json json字符串
     * @param method 请求方法
     */
    private fun buildRequest(json: String?, method: String) = (
            if (!json.isNullOrEmpty()) {
                // A null or empty string falls back to the literal "{}", so the request always has
                // a JSON body; for example, postWithBody(null) sends the two bytes "{}".
                json.toRequestBody("application/json; charset=utf-8".toMediaType())
            } else {
                "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
            }
            ).let {
            // Removing before adding leaves exactly one content-type header on this builder,
            // matching the media type of the body.
            Request.Builder()
                .url(url)
                .method(method, it)
                .removeHeader("content-type")
                .addHeader("content-type", "application/json; charset=utf-8") //设置消息头
                .build()
        }

    /**
     * Named companion holding the shared helpers; createBuilder is its only public member and the
     * only way to construct the class, because the constructor is private.
     */
    companion object RequestFactory {

        /**
         * 包装URL参数
         *
         * @param params 参数
         */
        private fun urlWithParams(url: String, params: FormParams?): HttpUrl {
            // 转化原有地址成为OkHttps的HttpUrl
            var urlBuilder: HttpUrl = url.toHttpUrl()
            // If params is null or urlParams is empty, the URL comes back exactly as parsed;
            // toHttpUrl has already thrown IllegalArgumentException for a malformed URL before
            // this check.
            if (params != null && params.urlParams.isNotEmpty()) {
                // 首先判断参数非空
                // 然后使用HttpUrl自带的参数添加构建器
                val httpBuilder = urlBuilder.newBuilder()
                for (entry in params.urlParams.entries) {
                    // 对于每一个参数都添加
                    httpBuilder.addQueryParameter(
                        entry.key,
                        entry.value
                    )
                }
                // 替换原有的Uri
                urlBuilder = httpBuilder.build()
            }
            return urlBuilder
        }

        /**
         * 将参数包装进入Body
         *
         * @param params 参数
         */
        private fun bodyFor(params: FormParams?): RequestBody {
            if (params == null) {
                // A null params still yields an empty url-encoded form body, so the POST always
                // has a body.
                return FormBody.Builder().build()
            }
            // Multipart is chosen as soon as fileParams or streamParams has an entry; urlParams go
            // out url-encoded only when both are empty.
            return if (params.fileParams.isEmpty() && params.streamParams.isEmpty()) formBody(
                params
            ) else multipartBody(params)
        }

        /**
         * Form 表单
         */
        private fun formBody(params: FormParams): RequestBody {
            val formBody = FormBody.Builder()
            // FormBody encodes each key and value and sets the content type to
            // application/x-www-form-urlencoded.
            for (entry in params.urlParams.entries) {
                // 对于每一个entry都添加到参数
                formBody.add(entry.key, entry.value)
            }
            // 返回表单请求体
            return formBody.build()
        }

        /**
         * MultiPart 表单
         */
        private fun multipartBody(params: FormParams): RequestBody {
            // Parts are added in a fixed order: plain fields, then files, then streams, and they
            // appear in the body in that order.
            val multiPartBody = MultipartBody.Builder()
            // 对于MultiPart表单，需要使用setType方法，否则组件不认为这是一个MultiPart表单
            multiPartBody.setType(MultipartBody.FORM)
            // 首先添加参数
            for (entry in params.urlParams.entries) {
                multiPartBody.addFormDataPart(entry.key, entry.value)
            }
            // 然后添加文件
            for (entry in params.fileParams.entries) {
                // 取出对应的键和值
                // 取出FormParams里预封装的对应信息
                val k = entry.key
                // The key becomes the part name, and the value supplies the file name, the file
                // and a content-type string; toMediaType throws IllegalArgumentException if that
                // string is not a valid media type.
                val v = entry.value

                // 添加名字、文件名、文件体
                multiPartBody.addFormDataPart(k, v.customFileName,
                    v.file.asRequestBody(v.contentType.toMediaType())
                )
            }

            // 最后添加流
            for (entry in params.streamParams.entries) {
                val k = entry.key
                // The stream is only wrapped here; its bytes are copied when OkHttp calls writeTo
                // on the body.
                val v = entry.value

                // 流的话，直接实现一个RequestBody，把流塞进去
                multiPartBody.addFormDataPart(
                    k,
                    v.name,
                    StreamRequestBody(
                        v.contentType.toMediaType(),
                        v.inputStream
                    )
                )
            }

            return multiPartBody.build()
        }

        /**
         * 创建一个新的Builder，url用
         *
         * @param url url
         */
        fun createBuilder(url: String): HttpRequestBuilder {
            return HttpRequestBuilder(url)
        }
    }

    /**
     * 自定义的流类型RequestBody
     *
     * @param mediaType 媒体类型
     * @param inputStream 输入流
     */
    class StreamRequestBody(
        private val mediaType: MediaType,
        private val inputStream: InputStream
    ) : RequestBody() {

        override fun contentType(): MediaType?  {
            return mediaType;
        }

        /**
         * The length of a stream is not known in advance, so -1 is reported.
         */
        override fun contentLength(): Long {
            // Because this part reports -1, the whole multipart body also reports an unknown
            // length.
            return -1L;
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            // Closing the Okio source in finally also closes the wrapped InputStream, whether
            // writeAll completes or throws.
            var source: Source? = null;
            try {
                // 使用Okio的source方法，将输入流绑定为Okio的Source
                source = inputStream.source();
                // 然后把这个数据放入到Sink里
                sink.writeAll(source);
            } finally {
                // 结束时，关闭source
                if (source != null) {
                    source.closeQuietly();
                }
            }
        }
    }
}
