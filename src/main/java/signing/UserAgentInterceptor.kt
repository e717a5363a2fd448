/*
 * Sets the User-Agent header from UserAgentBuilder, replacing any existing value, and leaves the
 * request unchanged when that value is null or empty.
 */
package signing

import device.info.UserAgentBuilder
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val userAgent = UserAgentBuilder.getInstance().userAgent
        val request = chain.request().newBuilder()
        request.apply {
            if (!userAgent.isNullOrEmpty()) {
                // Removing first leaves exactly one User-Agent value.
                removeHeader("User-Agent")
                addHeader("User-Agent", userAgent)
            }
        }
        return chain.proceed(request.build())
    }
}
