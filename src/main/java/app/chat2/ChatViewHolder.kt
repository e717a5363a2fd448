/*
 * Renders one live-chat message row, whose root view is the text view that shows it.
 * createViewHolder inflates the row, then bindChat first applies the bubble background and text
 * colour and then builds the rich text. The message's elements are appended in list order into a
 * DraweeSpanStringBuilder, and their clicks go to an optional MessageAdapter.Callback. A
 * companion-level default bubble bitmap is decoded once and shared by all holders, serving both as
 * the background when no bubble is given and as the placeholder while a bubble image loads.
 */
package app.chat2

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.tools.drawableloader.DrawableLoader
import app.lanravel.real.tools.drawableloader.ImageRequest2
import app.lanravel.real.tools.drawableloader.setViewDrawable
import ui.clickspan.ClickSpanTouchListener
import app.bitmap.codec.ColorParser
import app.lanravel.binding.LiveChatItemBinding
import app.image.WebUrlBuilder.ImageUrlHelper
import app.imageload.BitmapDrawableTransformer
import app.richtext.BubbleStyle
import app.richtext.LiveEvent
import app.richtext.RichTextElement
import app.session.UserSession
import com.facebook.drawee.span.DraweeSpanStringBuilder
import app.decor.UserProfile
import app.util2.DimensionUtils

class ChatViewHolder(
        private val binding: LiveChatItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs once per holder, so every later bind reuses the same touch listener; span clicks depend
     * on it instead of the default text-view handling.
     */
    init {
        // 禁用默认高亮
        binding.root.highlightColor = Color.TRANSPARENT
        // 使用自定义的触摸事件处理
        binding.root.setOnTouchListener(ClickSpanTouchListener())
    }


    fun bindBubble(bubble: BubbleStyle?) {
        // Without a bubble style, no image is requested: text goes white and the shared default
        // bubble is applied directly.
        if (bubble == null) {
            binding.root.setTextColor(Color.WHITE)
            val defaultDrawable = createBubbleDrawable(binding.root.context)
            binding.root.setViewDrawable(defaultDrawable)
            return
        }

        // 设置文字颜色
        val textColor = ColorParser.parseColor(bubble.textColor).takeIf { it != 0 } ?: Color.WHITE
        binding.root.setTextColor(textColor)

        binding.root.apply {
            val url = ImageUrlHelper.buildUrl(bubble.imageUuid)
            // The default bubble is set as the placeholder, so the row keeps a background until
            // the remote bubble image arrives.
            DrawableLoader.load(
                    ImageRequest2.Builder()
                            .setUri(url)
                            .setTarget(this)
                            .setPlaceholderDrawable(createBubbleDrawable(binding.root.context))
                            .setBitmapOptions(
                                    BitmapFactory.Options().apply {
                                        // With a 480 source density on a 320dpi screen, bitmaps
                                        // are scaled by 320/480, so a 96px-wide image decodes to
                                        // 64px.
                                        inScaled = true // 按密度缩放
                                        inDensity = 480 // 假设原始图是480dpi
                                        inTargetDensity =
                                                resources.displayMetrics.densityDpi // 设备屏幕dpi
                                    }
                                            )
                            .setDrawableTransform(
                                    BitmapDrawableTransformer(binding.root.context))
                            .build()
                          )
        }

    }

    fun bindChat(
            chat: LiveEvent.LiveChatText,
            callback: MessageAdapter.Callback?
                ) {
        // The bubble is bound before the text, so colour and background from a recycled row are
        // replaced before new content shows.
        bindBubble(chat.bubble)
        binding.root.apply {
            // A fresh builder is made on each bind and set wholesale, so spans from the row's
            // previous message are not carried over.
            val builder = DraweeSpanStringBuilder()
            builder.apply {
                // Elements are appended in list order; any element type not matched below is
                // silently skipped.
                chat.list.forEach { element ->
                    when (element) {
                        is RichTextElement.LabelElement   -> {
                            append(element.toSpannable())
                        }
                        is RichTextElement.TextElement    -> {
                            append(element.toSpannable())
                        }
                        is RichTextElement.ImageElement   -> {
                            append(element.toSpannable())
                        }
                        is RichTextElement.UserElement    -> {
                            // The name comes from getUserDisplayName; with a null callback the
                            // safe call makes the click a no-op.
                            element.appendUser(
                                    this@apply,
                                    { user -> getUserDisplayName(user) },
                                    { user -> callback?.onUserClicked(user) }
                                              )
                        }
                        is RichTextElement.UserBadgeElement -> {
                            // Badges are sized at 28dp in mini mode and 16dp otherwise, converted
                            // to pixels before appending.
                            element.appendBadge(
                                    this@apply,
                                    binding.root.context,
                                    DimensionUtils.dpToPxInt(if (element.miniMode) 28 else 16),
                                    { imageUuid ->
                                        callback?.onImageClicked(imageUuid)
                                    }
                                               )
                        }
                        is RichTextElement.ActionElement  -> {
                            // The message's uniqueUid is passed with the action, so the callback
                            // can tell which message the click came from.
                            append(
                                    element.toSpannable { action ->
                                        callback?.onElementClicked(chat.uniqueUid, action)
                                    }
                                  )
                        }
                        is RichTextElement.DeeplinkElement -> {
                            append(element.toSpannable { url ->
                                callback?.onUrlClicked(url)
                            })
                        }
                        else                              -> {
                        }
                    }
                }
            }
            this.setDraweeSpanStringBuilder(builder)
        }
    }

    companion object {

        /**
         * The lazy initializer is unsynchronized, so it assumes access from a single thread; the
         * bitmap is then shared by every holder for the rest of the process.
         */
        private val defaultBubbleBitmap by lazy(LazyThreadSafetyMode.NONE) {
            BitmapFactory.decodeResource(
                    App.context.resources,
                    R.drawable.bg_live_chat_default,
                    BitmapFactory.Options().apply {
                        inScaled = true // 按密度缩放
                        inDensity = 480 // 假设原始图是480dpi
                        inTargetDensity =
                                App.context.resources.displayMetrics.densityDpi // 设备屏幕dpi

                    }
                                               )
        }

        /**
         * Inflated with attachToRoot false because RecyclerView attaches the item view itself.
         */
        fun createViewHolder(parent: ViewGroup): ChatViewHolder {
            val binding =
                    LiveChatItemBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                                               )
            return ChatViewHolder(binding)
        }

        /**
         * The signed-in user is shown as "我" by uuid match; any other user needs a non-null name,
         * or the !! throws.
         */
        fun getUserDisplayName(user: UserProfile) = run {
            if (user.uuid == UserSession.instance.currentUser?.uuid) {
                "我"
            } else {
                user.name!!
            }
        }
    }

    /**
     * Wraps the shared default bitmap through the transformer on each call; the bitmap itself is
     * decoded only once.
     */
    fun createBubbleDrawable(context: Context): Drawable {
        return BitmapDrawableTransformer(context).transform(
                defaultBubbleBitmap
                                                           )
    }
}
