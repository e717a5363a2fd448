package app.image

import app.badge2.setControllerUrl
import app.config.ServiceConfigStore
import app.config.UrlConfig
import app.net.request.HttpRequestBuilder
import app.util2.DimensionUtils
import device.info.UserAgentBuilder
import com.facebook.drawee.view.SimpleDraweeView

import java.util.regex.Pattern
import kotlin.math.abs

/**
 * Builds API, web and image URLs.
 *
 * Domains come from [UrlConfig].
 */
object WebUrlBuilder {

    /**
     * Returns the URL unchanged.
     */
    fun normalizeUrl(url: String): String {
        return url
    }

    // ═══════════════════════════════════════════════════════════
    // Core builders
    // ═══════════════════════════════════════════════════════════

    /**
     * Builds a request for the trimmed path.
     *
     * URL: `https://{apiDomain}{path}`
     */
    fun parsePath(path: String): HttpRequestBuilder {
        return HttpRequestBuilder.createBuilder(buildSecureUrl(path.trim()))
    }

    fun buildSecureUrl(path: String): String {
        return normalizeUrl("https://" + UrlConfig.apiDomain + path)
    }

    fun buildWebUrl(path: String? = null): String {
        // A null path gives the bare web domain.
        return "https://" + UrlConfig.WEB_DOMAIN + (path ?: "")
    }

    // ═══════════════════════════════════════════════════════════
    // Image URL helper
    // ═══════════════════════════════════════════════════════════

    /**
     * Builds image URLs by filling the `{uuid}`, `{width}` and `{format}`
     * placeholders of a configured URL pattern.
     */
    object ImageUrlHelper {

        private val SIZE_XS = DimensionUtils.dpToPxInt(40)

        private val SIZE_S = DimensionUtils.dpToPxInt(60)

        private val SIZE_M = DimensionUtils.dpToPxInt(90)

        private val SIZE_L = DimensionUtils.dpToPxInt(120)

        private var imageUrlPatternCache: String? = null

        /**
         * Picks one of the configured patterns by the device's unique id.
         */
        @Synchronized
        fun selectUrlPattern(): String {
            val patterns = ServiceConfigStore.instance.constant.imageUrlPattern
            val n = patterns.size
            // With no patterns, fillPattern returns an empty string for any non-empty uuid.
            if (n == 0) return ""
            val id = UserAgentBuilder.getInstance().uniqueId ?: ""
            // abs is applied after the modulo because a negative hash gives a remainder from
            // -(n-1) to 0. The same id always picks the same pattern.
            val idx = abs(id.hashCode() % n)
            return patterns[idx] ?: ""
        }

        fun getImageUrlPattern(): String {
            // Chosen once and reused, so config changes take effect only after clearCachedPattern.
            var urlPattern = imageUrlPatternCache
            if (null != urlPattern) return urlPattern
            urlPattern = selectUrlPattern()
            imageUrlPatternCache = urlPattern
            return urlPattern
        }

        fun buildUrl(imageUuid: String?, format: String = "webp"): String? {
            return fillPattern(imageUuid, 108, format)
        }

        /**
         * Image URL for the given width in jpeg format.
         */
        fun buildJpegUrl(imageUuid: String?, width: Int): String? {
            return fillPattern(imageUuid, width, "jpeg")
        }

        /**
         * Image URL for the cover size.
         */
        fun buildCoverUrl(imageUuid: String?): String? {
            return fillPattern(imageUuid, COVER_SIZE)
        }

        /**
         * Rounds the width up to the nearest avatar size bucket.
         */
        fun roundAvatarWidth(width: Int): Int {
            return when {
                // If dpToPxInt gives 2 px per dp, 100 maps to 140 and 300 stays 300.
                width <= AVATAR_SIZE_S -> AVATAR_SIZE_S
                width <= AVATAR_SIZE_M -> AVATAR_SIZE_M
                width <= AVATAR_SIZE_L -> AVATAR_SIZE_L
                else -> width
            }
        }

        private val AVATAR_SIZE_S = DimensionUtils.dpToPxInt(42)

        private val AVATAR_SIZE_M = DimensionUtils.dpToPxInt(70)

        private val AVATAR_SIZE_L = DimensionUtils.dpToPxInt(120)

        private val COVER_SIZE = DimensionUtils.dpToPxInt(312)

        fun buildUrlForWidth(
            imageUuid: String?,
            width: Int,
            format: String = "webp"
        ): String? {
            return fillPattern(imageUuid, roundAvatarWidth(width), format)
        }
        fun fillPattern(imageUuid: String?, width: Int, format: String = "webp"): String? {
            // A null or empty uuid gives null, never a URL with an empty segment.
            if (imageUuid.isNullOrEmpty()) return null
            val sb = StringBuffer()
            try {
                val matcher =
                    PLACEHOLDER_PATTERN.matcher(getImageUrlPattern())
                var index = 0
                // Placeholders are filled by position, not by name. The pattern must list uuid,
                // width and format in that order. Any fourth match is copied unchanged by
                // appendTail.
                while (matcher.find()) {
                    when (index++) {
                        // appendReplacement treats $ and backslash in the value as group syntax.
                        // If it throws, the text built so far is returned.
                        0 -> matcher.appendReplacement(sb, imageUuid)
                        1 -> matcher.appendReplacement(sb, width.toString())
                        2 -> matcher.appendReplacement(sb, format)
                    }
                }
                matcher.appendTail(sb)
            } catch (e:Exception){
            }
            return sb.toString()
        }

        /**
         * Rounds the width up to the nearest standard size bucket.
         */
        fun snapToBucket(width: Int): Int {
            // If dpToPxInt gives 2 px per dp, 100 becomes 120 and 250 stays 250.
            return when {
                width <= SIZE_XS -> SIZE_XS
                width <= SIZE_S -> SIZE_S
                width <= SIZE_M -> SIZE_M
                width <= SIZE_L -> SIZE_L
                else -> width
            }
        }

        /**
         * Like [buildUrl] but snaps width up to the nearest standard bucket.
         */
        fun buildSnappedUrl(imageUuid: String?, width: Int, format: String = "webp"): String? {
            return fillPattern(imageUuid, snapToBucket(width), format)
        }

        /**
         * Picks a size bucket for the width with a 20% tolerance
         * and scales it by 1.2.
         */

        fun bucketForWidth(width: Int): Int {
            // At 2 px per dp, widths up to 96 pick SIZE_XS and return 96. Anything above 216 is
            // capped at SIZE_L and returns 288.
            val rounded = when {
                width <= SIZE_XS * 1.2f -> SIZE_XS
                width <= SIZE_S * 1.2f -> SIZE_S
                width <= SIZE_M * 1.2f -> SIZE_M
                else -> SIZE_L
            }
            return (rounded * 1.2f).toInt()
        }


        fun clearCachedPattern() {
            imageUrlPatternCache = null
        }

        private val PLACEHOLDER_PATTERN: Pattern =
            Pattern.compile("\\{uuid\\}|\\{width\\}|\\{format\\}")

        fun loadImageInto(view: SimpleDraweeView, imageUuid: String?, width: Int) {
            // The URL uses the bucketed width, but the view is sized to the requested width.
            val url = fillPattern(imageUuid, bucketForWidth(width), "webp")
            view.setControllerUrl(url, width, width)
        }

    }
}
