/*
 * Builds Fresco image spans for badges in rich text, and binds image URIs or drawable resources to
 * Drawee views. The badge helpers work out a size and a postprocessor from a Badge, turn the
 * pattern URL into a Uri, and pass everything to appendImageSpan. The SimpleDraweeView helpers map
 * a level string to a drawable and load it through setControllerUri. setControllerUri keeps the
 * current controller when the request is unchanged.
 */
package app.badge2

import android.content.Context
import android.net.Uri
import android.view.View
import app.decor.Badge
import app.image.WebUrlBuilder
import app.lanravel.real.R
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.view.DraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.BasePostprocessor

/**
 * The badge is a wide label whose width is 3.5 times the height: a targetHeight of 20 gives a 70
 * px width. The postprocessor draws the level, name and colours onto the fetched image.
 */
fun DraweeSpanStringBuilder.bindBadge(context: Context, badge: Badge, targetHeight: Int) {
    val targetWidth = (targetHeight * 3.5f).toInt()
    val badgePostprocessor = UserBadgeLabelPostprocessor(
        badge.level,
        badge.levelBackgroundColor,
        badge.name,
        badge.backgroundGradientColor,
        badge.borderGradientColor
    )
    val imageUrl = WebUrlBuilder.ImageUrlHelper.fillPattern(badge.imageUuid, targetHeight)
    // A null pattern result falls back to Uri.EMPTY instead of failing.
    val uri = imageUrl?.let { Uri.parse(it) } ?: Uri.EMPTY
    appendImageSpan(context, uri, targetWidth, targetHeight, badgePostprocessor)
}

/**
 * Adds one placeholder character and attaches an image span to it, so the image takes that
 * character's place in the text.
 */
fun DraweeSpanStringBuilder.appendImageSpan(
    context: Context,
    url: Uri,
    targetWidth: Int,
    targetHeight: Int,
    postprocessor: BasePostprocessor? = null
): IntRange {
    val start = length
    append("E")
    // The span covers only the one appended character (start to end - 1). The returned IntRange
    // runs from start to end inclusive, so its last value is one past the placeholder.
    val end = length

    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(url)
    // The postprocessor is set only when one is given, so a plain image request stays unprocessed.
    postprocessor?.let { requestBuilder.postprocessor = it }

    setImageSpan(
        context,
        GenericDraweeHierarchyBuilder.newInstance(context.resources)
            .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE).build(),
        Fresco.newDraweeControllerBuilder().setImageRequest(requestBuilder.build()).build(),
        start,
        end - 1,
        targetWidth,
        targetHeight,
        false,
        2
    )
    return IntRange(start, end)
}

/**
 * Square variant: width and height are both targetSize, and only the level and its background
 * colour are drawn.
 */
fun DraweeSpanStringBuilder.appendLevelBadge(context: Context, badge: Badge, targetSize: Int) {
    val badgePostprocessor = UserBadgeSquarePostprocessor(badge.level, badge.levelBackgroundColor)
    val imageUrl = WebUrlBuilder.ImageUrlHelper.fillPattern(badge.imageUuid, targetSize)
    val uri = imageUrl?.let { Uri.parse(it) } ?: Uri.EMPTY
    appendImageSpan(context, uri, targetSize, targetSize, badgePostprocessor)
}

fun SimpleDraweeView.setGuestUserLevelIcon(guestUserLevel: String?) {
    // A null level, or any string other than "level_1".."level_3", hides the view. The `return`
    // inside the else branch leaves the whole function, because `let` is inline, so the code after
    // the `when` runs only for known levels.
    guestUserLevel?.let {
        val resourceId = when (it) {
            "level_1" -> R.drawable.ic_live_honor_guest_user_level_1
            "level_2" -> R.drawable.ic_live_honor_guest_user_level_2
            "level_3" -> R.drawable.ic_live_honor_guest_user_level_3
            else -> {
                setVisibility(View.GONE)
                return
            }
        }
        setVisibility(View.VISIBLE)
        val uri = UriUtil.getUriForResourceId(resourceId)
        // Width and height of 0 skip resizing, so the drawable loads at its own size.
        setControllerUri(uri, 0, 0)
    } ?: setVisibility(View.GONE)
}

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
        val uri = UriUtil.getUriForResourceId(resourceId)
        setControllerUri(uri, 0, 0)
    } ?: setVisibility(View.GONE)
}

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
        val uri = UriUtil.getUriForResourceId(resourceId)
        setControllerUri(uri, 0, 0)
    } ?: setVisibility(View.GONE)
}

fun SimpleDraweeView.setResourceImage(resourceId: Int) {
    val uri = UriUtil.getUriForResourceId(resourceId)
    setImageUri(uri)
}

/**
 * Unlike setControllerUri, this sets the request directly, with no auto-play of animations and no
 * check for an identical request.
 */
fun SimpleDraweeView.setImageUri(uri: Uri) {
    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
    val imageRequest = requestBuilder.build()
    setImageRequest(imageRequest)
}

/**
 * Resize options apply only when both width and height are present and above zero. For example,
 * (100, null) or (0, 50) loads the image unresized.
 */
fun DraweeView<*>.setControllerUri(uri: Uri, width: Int?, height: Int?) {
    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
    width?.let {
        if (it > 0 && height != null && height > 0)
            requestBuilder.resizeOptions = ResizeOptions(it, height)
    }
    val request = requestBuilder.build()
    // This controller exists only for the comparison below and is never attached.
    val newController = Fresco.newDraweeControllerBuilder()
        .setAutoPlayAnimations(true)
        .setImageRequest(request)
        .build()
    if (controller?.isSameImageRequest(newController) == true) {
        // 已是同一请求时不再替换 controller
        return
    }
    // Passing the old controller lets Fresco reuse it instead of creating a fresh one for each
    // bind.
    controller = Fresco.newDraweeControllerBuilder()
        .setOldController(controller)
        .setAutoPlayAnimations(true)
        .setImageRequest(request)
        .build()
}

fun DraweeView<*>.setControllerUrl(url: String?, width: Int?, height: Int?) {
    // A null url loads Uri.EMPTY, which replaces the previous image request.
    val uri = url?.let { Uri.parse(it) } ?: Uri.EMPTY
    setControllerUri(uri, width, height)
}
