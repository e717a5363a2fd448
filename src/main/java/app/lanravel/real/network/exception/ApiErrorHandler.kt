/*
 * Turns a failed request's throwable into a message string and, for some server codes, into an
 * event posted on the resumed activity's UserEventViewModel. Each public constructor runs the
 * whole dispatch at once, so an instance is used only for its side effects. HTTP failures split
 * into response errors, whose body may hold a code payload, and network errors, while
 * ApiResponseException is mapped by its type. Codes that post a view-model event yield an empty
 * message, which is still handed to the callbacks.
 */
package app.lanravel.real.network.exception

import android.content.Context

import androidx.lifecycle.ViewModelProvider

import app.config2.Banner
import app.dialog2.UserEventViewModel
import app.session.NetworkMonitor
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseActivity

import com.alibaba.fastjson.JSON

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import li.etc.skyhttpclient.exception.HttpException

/**
 * Maps API and HTTP exceptions to user-facing messages and dispatches global events
 * to the view model of the resumed activity.
 * [onMessage] / [onMessageWithCode] are for custom handling beyond the defaults.
 */
class ApiErrorHandler private constructor() {

    /**
     * At most one of these is set, depending on the constructor used; with neither, messages are
     * dropped and only view-model events take effect.
     */
    private var onMessage: ((String) -> Unit)? = null
    private var onMessageWithCode: ((String, Int) -> Unit)? = null

    constructor(throwable: Throwable) : this() {
        dispatchThrowable(throwable)
    }

    constructor(throwable: Throwable, callback: ((String) -> Unit)) : this() {
        // Assigned before dispatch so the callback is in place when the message is produced.
        this.onMessage = callback
        dispatchThrowable(throwable)
    }

    constructor(throwable: Throwable, callback2: ((String, Int) -> Unit)) : this() {
        this.onMessageWithCode = callback2
        dispatchThrowable(throwable)
    }

    private fun dispatchThrowable(throwable: Throwable) {
        // A CancellationException, which also covers coroutine cancellation, gives no callback;
        // any other unknown throwable reports its own message or a fixed default.
        when (throwable) {
            is HttpException -> handleHttpException(throwable)
            is ApiResponseException -> handleApiResponseException(throwable)
            is CancellationException -> Unit
            else -> notifyMessage(throwable.message ?: "异常错误")
        }
    }

    /**
     * Reports code -1 when no code is known; network errors use -2 instead, so a code callback can
     * tell them apart.
     */
    private fun notifyMessage(message: String) {
        onMessage?.invoke(message)
        onMessageWithCode?.invoke(message, -1)
    }

    private fun notifyWithCode(message: String, code: Int) {
        onMessage?.invoke(message)
        onMessageWithCode?.invoke(message, code)
    }

    /**
     * Only TYPE_SERVER_ERROR goes through handleApiException; unlisted types such as
     * TYPE_PARAMS_ERROR get a fixed fallback text.
     */
    private fun handleApiResponseException(apiException: ApiResponseException) {
        val message = when (apiException.type) {
            ApiResponseException.TYPE_API_DATA_NULL -> app.getString(R.string.api_response_success_parse_null)
            ApiResponseException.TYPE_RESPONSE_BODY_NULL -> app.getString(R.string.api_response_success_parse_null)
            ApiResponseException.TYPE_RESPONSE_TIMEOUT -> app.getString(R.string.api_response_success_timeout)
            ApiResponseException.TYPE_RESPONSE_IO_ERROR -> app.getString(R.string.api_response_success_parse_error)
            ApiResponseException.TYPE_SERVER_ERROR -> handleApiException(apiException)
            else -> "服务出错了(未知错误)"
        }
        // For factory-made types other than server errors and dataNull, this code is
        // UNKNOWN_API_CODE (-1).
        notifyWithCode(message, apiException.code)
    }

    private fun handleHttpException(httpException: HttpException) {
        // Only types 20 and 10 are handled; any other type gives no callback at all.
        when (httpException.type) {
            // response error: the body may carry an api error payload
            20 -> {
                // A parse failure or a body without an integer "code" field leaves this null, so a
                // plain-text error page falls through to the generic text with the HTTP status
                // code.
                val apiException = httpException.responseBody?.let { json ->
                    runCatching {
                        JSON.parseObject(json)
                    }.getOrNull()?.let { jo ->
                        jo.getInteger("code")?.let { code ->
                            ApiResponseException.failureCodeException(
                                code,
                                jo.getString("message"),
                                jo.getString("data")
                            )
                        }
                    }
                }
                if (apiException != null) {
                    notifyWithCode(handleApiException(apiException), apiException.code)
                } else {
                    notifyMessage(
                        app.getString(
                            R.string.api_response_failure_parse_error,
                            httpException.code
                        )
                    )
                }
            }

            // network error
            10 -> {
                // Order matters: being offline wins over the cause, so a host lookup failure while
                // offline reads as no network, not unknown host.
                val message = when {
                    !NetworkMonitor.instance.isConnected ->
                        app.getString(R.string.api_response_failure_no_network)

                    httpException.cause is UnknownHostException ->
                        app.getString(R.string.api_response_failure_unknown_host)

                    httpException.cause is SocketTimeoutException ->
                        app.getString(R.string.api_response_failure_timeout)

                    else -> app.getString(R.string.api_response_failure_unknown_error)
                }
                notifyWithCode(message, -2)
            }
        }
    }

    /**
     * Returns the text to show; codes 1, 2, 3, 4, 7 and 8 instead post an event and return an
     * empty string. If the resumed activity is not a BaseActivity, the event is dropped silently.
     */
    private fun handleApiException(apiException: ApiResponseException): String {
        return when (apiException.code) {
            1 -> {
                // The server message wins; null or empty falls back to the maintenance string.
                val banner = apiException.message.orEmpty().ifEmpty {
                    app.getString(R.string.api_maintenance)
                }
                findViewModel()?.postServerMaintenance(banner)
                ""
            }

            2 -> {
                val rawJson = apiException.rawData.orEmpty()
                // Parsing into Banner only checks the data is valid; the raw string is what gets
                // posted, and invalid data posts nothing.
                val action = try {
                    JSON.parseObject(rawJson, Banner::class.java)
                } catch (e: Exception) {
                    null
                }
                if (action != null) {
                    findViewModel()?.postActionRequired(rawJson)
                }
                ""
            }

            3 -> {
                findViewModel()?.postLoginRequired()
                ""
            }

            4 -> {
                val banner = apiException.message.orEmpty().ifEmpty {
                    app.getString(R.string.ticket_expire_message)
                }
                findViewModel()?.postTicketExpired(banner)
                ""
            }

            7 -> {
                findViewModel()?.postRechargeKeyDialog()
                ""
            }

            8 -> {
                findViewModel()?.postFaceVerify()
                ""
            }

            else -> {
                // Any other code shows the server message, or a generic unknown text when it is
                // null or empty.
                apiException.message.orEmpty().ifEmpty {
                    app.getString(R.string.api_response_unknown)
                }
            }
        }
    }

    /**
     * Read on each access, not cached.
     */
    private val app: Context
        get() = App.getContext()

    companion object {
        // ViewModelProvider returns the activity-scoped instance, creating it on first request, so
        // separate handlers share one UserEventViewModel per activity.
        private fun findViewModel(): UserEventViewModel? {
            val activity = App.getResumeActivity()
            return if (activity is BaseActivity) {
                ViewModelProvider(activity)[UserEventViewModel::class.java]
            } else {
                null
            }
        }
    }
}
