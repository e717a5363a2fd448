package app.badge2

import android.content.Context
import android.net.Uri
import android.view.View
import app.decor.Badge
import app.image.WebUrlBuilder
import app.lanravel.real.R
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import drawee.DraweeView
import hierarchy.HierarchyBuilder
import pipeline.CacheManager
import resize.ResizeOptions
import resource.ResourceUris
import runner.BasePostprocessor
import scale.ScaleTypes
import span.SpannableBuilder

fun SpannableBuilder.bindBadge(context: Context, badge: Badge, targetHeight: Int) {
    // Label badges are 3.5 times as wide as tall; for example, height 20 gives width 70.
    val targetWidth = (targetHeight * 3.5f).toInt()
    val badgePostprocessor = UserBadgeLabelPostprocessor(
        badge.level,
        badge.levelBackgroundColor,
        badge.name,
        badge.backgroundGradientColor,
        badge.borderGradientColor
    )
    val imageUrl = WebUrlBuilder.ImageUrlHelper.fillPattern(badge.imageUuid, targetHeight)
    // A null URL falls back to Uri.EMPTY, so the span is still appended.
    val uri = imageUrl?.let { Uri.parse(it) } ?: Uri.EMPTY
    appendImageSpan(context, uri, targetWidth, targetHeight, badgePostprocessor)
}

fun SpannableBuilder.appendImageSpan(
    context: Context,
    url: Uri,
    targetWidth: Int,
    targetHeight: Int,
    postprocessor: BasePostprocessor? = null
): IntRange {
    // One placeholder character reserves the text that the image span is drawn over.
    val start = length()
    append("E")
    val end = length()

    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(url)
    postprocessor?.let { requestBuilder.postprocessor = it }

    // start and end - 1 are both the index of the single placeholder character.
    appendDraweeSpan(
        context = context,
        hierarchy = HierarchyBuilder.forResources(context.resources).setPlaceholderScaleType(ScaleTypes.PLACEHOLDER).build(),
        controller = CacheManager.controllerBuilder().setImageRequest(requestBuilder.build()).build(),
        start = start,
        end = end - 1,
        dipWidth = targetWidth,
        dipHeight = targetHeight,
        false,
        2
    )
    return IntRange(start, end)
}

/**
 * Square badges use one size for both sides and a postprocessor given only the level and its
 * color.
 */
fun SpannableBuilder.appendLevelBadge(context: Context, badge: Badge, targetSize: Int) {
    val badgePostprocessor = UserBadgeSquarePostprocessor(badge.level, badge.levelBackgroundColor)
    val imageUrl = WebUrlBuilder.ImageUrlHelper.fillPattern(badge.imageUuid, targetSize)
    val uri = imageUrl?.let { Uri.parse(it) } ?: Uri.EMPTY
    appendImageSpan(context, uri, targetSize, targetSize, badgePostprocessor)
}

/**
 * Only level_1 to level_3 show an icon; null or any other value hides the view.
 */
fun SimpleDraweeView.setGuestUserLevelIcon(guestUserLevel: String?) {
    guestUserLevel?.let {
        val resourceId = when (it) {
            "level_1" -> R.drawable.ic_live_honor_guest_user_level_1
            "level_2" -> R.drawable.ic_live_honor_guest_user_level_2
            "level_3" -> R.drawable.ic_live_honor_guest_user_level_3
            else -> {
                setVisibility(View.GONE)
                // This return leaves the whole function, not just the let block, so the view is
                // never made visible.
                return
            }
        }
        setVisibility(View.VISIBLE)
        val uri = ResourceUris.getUriForResourceId(resourceId)
        // Zero sizes skip resize options, so the icon loads at its own size.
        setControllerUri(uri, 0, 0)
    } ?: setVisibility(View.GONE)
}

/**
 * Same level rules as setGuestUserLevelIcon, using the square drawables.
 */
fun SimpleDraweeView.setGuestUserLevelSquareIcon(guestUserLevel: String?) {
    guestUserLevel?.let {
        val resourceId = when (it) {
            "level_1" -> R.drawable.ic_live_honor_guest_user_square_level_1
            "level_2" -> R.drawable.ic_live_honor_guest_user_square_level_2
            "level_3" -> R.drawable.ic_live_honor_guest_user_square_level_3
            else -> {
                setVisibility(View.GONE)
                return
            }
        }
        setVisibility(View.VISIBLE)
        val uri = ResourceUris.getUriForResourceId(resourceId)
        setControllerUri(uri, 0, 0)
    } ?: setVisibility(View.GONE)
}

/**
 * Same level rules as setGuestUserLevelIcon, using the streamer drawables.
 */
fun SimpleDraweeView.setGuestStreamerLevelIcon(guestStreamerLevel: String?) {
    guestStreamerLevel?.let {
        val resourceId = when (it) {
            "level_1" -> R.drawable.ic_live_honor_guest_streamer_level_1
            "level_2" -> R.drawable.ic_live_honor_guest_streamer_level_2
            "level_3" -> R.drawable.ic_live_honor_guest_streamer_level_3
            else -> {
                setVisibility(View.GONE)
                return
            }
        }
        setVisibility(View.VISIBLE)
        val uri = ResourceUris.getUriForResourceId(resourceId)
        setControllerUri(uri, 0, 0)
    } ?: setVisibility(View.GONE)
}

fun SimpleDraweeView.setResourceImage(resourceId: Int) {
    val uri = ResourceUris.getUriForResourceId(resourceId)
    setImageUri(uri)
}

fun SimpleDraweeView.setImageUri(uri: Uri) {
    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri).b()
    val imageRequest = requestBuilder.build()
    setImageRequest(imageRequest)
}

/**
 * Resizing applies only when both width and height are positive; a null or zero value leaves the
 * image unresized.
 */
fun DraweeView<*>.setControllerUri(uri: Uri, width: Int?, height: Int?) {
    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
    width?.let {
        if (it > 0 && height != null && height > 0)
            requestBuilder.resizeOptions = ResizeOptions(it, height)
    }
    val request = requestBuilder.build()
    // This controller is built only to compare its request with the current controller's.
    val newController = CacheManager.controllerBuilder()
        .setAutoPlayAnimations(true)
        .setImageRequest(request)
        .build()
    if (controller?.isSameRequest(newController) == true) {
        // 已是同一请求时不再替换 controller
        return
    }
    // Passing the old controller lets the builder reuse it rather than create a fresh one.
    controller = CacheManager.controllerBuilder()
        .setOldController(controller)
        .setAutoPlayAnimations(true)
        .setImageRequest(request)
        .build()
}

fun DraweeView<*>.setControllerUrl(url: String?, width: Int?, height: Int?) {
    // A null url becomes Uri.EMPTY and still goes through setControllerUri instead of returning
    // early.
    val uri = url?.let { Uri.parse(it) } ?: Uri.EMPTY
    setControllerUri(uri, width, height)
}
