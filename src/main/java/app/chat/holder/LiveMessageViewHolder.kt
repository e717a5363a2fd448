/*
 * Binds a chat row that shares a live room into one of two layouts that have the same set of
 * views. The constructor takes the matching views from whichever binding it gets, and the
 * companion factories are the only place that inflates those bindings. `bind` always fills in the
 * time row. It then either clears the live views and returns, when there is no sender, or fills in
 * the host, cover, title, action button, type label and click handlers. Holders are recycled, so
 * every branch resets the state that an earlier bind may have left behind. `tintWithStateList`
 * gives the label icons their tint without changing the shared resource drawable.
 */
package app.chat.holder

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.viewbinding.ViewBinding
import androidx.core.graphics.drawable.DrawableCompat
import android.graphics.drawable.Drawable
import app.gift.view.GiftMessageRow
import app.image.WebUrlBuilder.ImageUrlHelper
import app.lanravel.real.App
import app.lanravel.real.R
import app.util2.DimensionUtils
import app.util3.formatRelative
import com.facebook.drawee.view.SimpleDraweeView
import app.lanravel.binding.LiveMessageLeftBinding
import app.lanravel.binding.MessageLiveCardBinding
import java.util.Date
import li.etc.skywidget.button.SkyStateButton
import li.etc.skywidget.cardlayout.CardFrameLayout
import track.LiveTracker

class LiveMessageViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Each view property below picks the same-named view from either binding type, and any other
     * binding makes construction throw IllegalArgumentException.
     */
    val timeView: TextView = when (binding) {
        is LiveMessageLeftBinding -> binding.timeView
        is MessageLiveCardBinding -> binding.timeView
        else -> throw IllegalArgumentException()
    }
    val contentLayout: CardFrameLayout = when (binding) {
        is LiveMessageLeftBinding -> binding.contentLayout
        is MessageLiveCardBinding -> binding.contentLayout
        else -> throw IllegalArgumentException()
    }
    val liveUserLayout: View = when (binding) {
        is LiveMessageLeftBinding -> binding.liveUserLayout
        is MessageLiveCardBinding -> binding.liveUserLayout
        else -> throw IllegalArgumentException()
    }
    val avatarView: SimpleDraweeView = when (binding) {
        is LiveMessageLeftBinding -> binding.avatarView
        is MessageLiveCardBinding -> binding.avatarView
        else -> throw IllegalArgumentException()
    }
    val nameView: TextView = when (binding) {
        is LiveMessageLeftBinding -> binding.nameView
        is MessageLiveCardBinding -> binding.nameView
        else -> throw IllegalArgumentException()
    }
    val iconView: AppCompatImageView = when (binding) {
        is LiveMessageLeftBinding -> binding.iconView
        is MessageLiveCardBinding -> binding.iconView
        else -> throw IllegalArgumentException()
    }
    val titleView: TextView = when (binding) {
        is LiveMessageLeftBinding -> binding.titleView
        is MessageLiveCardBinding -> binding.titleView
        else -> throw IllegalArgumentException()
    }
    val liveActionView: SkyStateButton = when (binding) {
        is LiveMessageLeftBinding -> binding.liveActionView
        is MessageLiveCardBinding -> binding.liveActionView
        else -> throw IllegalArgumentException()
    }
    val coverView: SimpleDraweeView = when (binding) {
        is LiveMessageLeftBinding -> binding.coverView
        is MessageLiveCardBinding -> binding.coverView
        else -> throw IllegalArgumentException()
    }
    val labelView: SkyStateButton = when (binding) {
        is LiveMessageLeftBinding -> binding.labelView
        is MessageLiveCardBinding -> binding.labelView
        else -> throw IllegalArgumentException()
    }

    /**
     * These pixel sizes are worked out once per holder and passed as the requested width when
     * image URLs are built.
     */
    val avatarSizePx = DimensionUtils.dpToPxInt(40)
    val coverSizePx = DimensionUtils.dpToPxInt(250)
    /**
     * One animated drawable per holder, reused across binds and started or stopped to match the
     * live state; `create` can return null, so every use is null-safe.
     */
    val animatedIcon: AnimatedVectorDrawableCompat? =
        AnimatedVectorDrawableCompat.create(itemView.context, R.drawable.ic_live_animated_20)

    /**
     * Every listener and visibility is set again on each call, because a recycled holder still
     * carries the previous row's state.
     */
    fun bind(messageComposite: GiftMessageRow, callBack: MessageAdapter.MessageActionCallback?) {
        val message = messageComposite.user
        timeView.text = Date(message.createTime).formatRelative()
        timeView.visibility = if (messageComposite.isTimeVisible) View.VISIBLE else View.GONE
        // Without a sender, binding stops after the time row once the live views and listeners
        // left by an earlier bind are cleared.
        val liveComposite = messageComposite.sender ?: run {
            liveUserLayout.visibility = View.GONE
            // The cast to String? selects the String overload, because a bare null would be
            // ambiguous between the Uri and String versions.
            coverView.setImageURI(null as String?)
            titleView.text = null
            liveActionView.setOnClickListener(null)
            contentLayout.setOnClickListener(null)
            // Deleting by long press must still work when there is no sender, so this listener is
            // set before returning.
            itemView.setOnLongClickListener {
                callBack?.onDeleteLongClick?.invoke(message.uuid)
                true
            }
            return
        }
        val live = liveComposite.room
        val liveExtra = liveComposite.live
        val user = liveComposite.user
        // When there is no user, the avatar and name keep their old values but stay hidden.
        liveUserLayout.visibility = if (user != null) View.VISIBLE else View.GONE
        user?.let {
            avatarView.setImageURI(
                ImageUrlHelper.buildUrlForWidth(
                    it.avatarUuid,
                    avatarSizePx
                )
            )
            nameView.text = it.name
        }
        // Only the third color argument differs, and a "pk" play mode gets transparent there as
        // well.
        if (liveExtra?.playMode == "pk") {
            contentLayout.changeColor(
                android.R.color.transparent,
                null,
                android.R.color.transparent
            )
        } else {
            contentLayout.changeColor(
                android.R.color.transparent,
                null,
                R.color.fade_black_20_daynight
            )
        }
        // The cover URL is built for a width of 250dp in pixels, the same way the avatar uses
        // 40dp.
        coverView.setImageURI(ImageUrlHelper.buildUrlForWidth(live.coverUuid, coverSizePx))
        titleView.text = live.name
        // A null `isEnded` counts as not ended, so `isEnded` = null enables the button, while
        // `isEnded` = true or a missing `liveExtra` disables it.
        if (liveExtra != null && liveExtra.isEnded != true) {
            iconView.visibility = View.VISIBLE
            // The drawable is attached before `start` so that the animation runs on the view being
            // shown.
            iconView.setImageDrawable(animatedIcon)
            animatedIcon?.start()
            liveActionView.isEnabled = true
            liveActionView.text = "邀请你一起语聊"
            // `liveExtra` is smart-cast to non-null here, so the click always passes a uuid.
            liveActionView.setOnClickListener {
                callBack?.onLiveClick?.invoke(liveExtra.uuid)
            }
        } else {
            iconView.visibility = View.GONE
            iconView.setImageDrawable(null)
            // Stopping and detaching the icon keeps a recycled row for an ended live room from
            // still animating.
            animatedIcon?.stop()
            liveActionView.isEnabled = false
            liveActionView.text = "语聊已结束"
            liveActionView.setOnClickListener(null)
        }
        // The play mode picks the label first; otherwise the live type decides it
        when (liveExtra?.playMode) {
            "pk" -> {
                labelView.visibility = View.VISIBLE
                labelView.text = App.context.getText(R.string.live_type_pk)
                labelView.setIcon1(drawable = 
                    ContextCompat.getDrawable(labelView.context, R.drawable.ic_live_type_pk),
                    DimensionUtils.dpToPxInt(22),
                    DimensionUtils.dpToPxInt(22)
                )
            }
            "game" -> {
                // The "game" mode shows a label only when a game round is present, and its text is
                // the game's own name.
                val gameRound = liveComposite.gameRoundComposite
                if (gameRound != null) {
                    labelView.visibility = View.VISIBLE
                    labelView.text = gameRound.game.name
                    labelView.setIcon1(drawable = 
                        ContextCompat.getDrawable(labelView.context, R.drawable.ic_live_type_game),
                        DimensionUtils.dpToPxInt(15),
                        DimensionUtils.dpToPxInt(15)
                    )
                } else {
                    labelView.visibility = View.GONE
                }
            }
            "hat_fight" -> {
                labelView.visibility = View.VISIBLE
                labelView.text = App.context.getText(R.string.live_hat_fight)
                labelView.setIcon1(drawable = 
                    tintWithStateList(
                        ContextCompat.getDrawable(
                            labelView.context,
                            R.drawable.ic_live_type_hat
                        ),
                        ColorStateList.valueOf(0xCC0ED4FF.toInt())
                    ),
                    DimensionUtils.dpToPxInt(15),
                    DimensionUtils.dpToPxInt(15)
                )
            }
            else -> {
                // The type is read only when the play mode matched none of the cases above,
                // including when `liveExtra` is null.
                when (liveExtra?.type) {
                    "chat_room" -> {
                        labelView.visibility = View.VISIBLE
                        labelView.text = App.context.getText(R.string.live_type_chat_room)
                        labelView.setIcon1(drawable = 
                            tintWithStateList(
                                ContextCompat.getDrawable(
                                    labelView.context,
                                    R.drawable.ic_live_type_chat_room
                                ),
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        labelView.context,
                                        R.color.on_accent3_daynight
                                    )
                                )
                            ),
                            DimensionUtils.dpToPxInt(15),
                            DimensionUtils.dpToPxInt(15)
                        )
                    }
                    "radio" -> {
                        labelView.visibility = View.VISIBLE
                        labelView.text = App.context.getText(R.string.live_type_radio)
                        labelView.setIcon1(drawable = 
                            tintWithStateList(
                                ContextCompat.getDrawable(
                                    labelView.context,
                                    R.drawable.ic_live_type_radio
                                ),
                                ColorStateList.valueOf(0xFFFF33BA.toInt())
                            ),
                            DimensionUtils.dpToPxInt(15),
                            DimensionUtils.dpToPxInt(15)
                        )
                    }
                    else -> {
                        // An unknown or null type hides the label, so text and icon left from an
                        // earlier bind are not shown.
                        labelView.visibility = View.GONE
                    }
                }
            }
        }
        // The listener is always set, but the click does nothing when `liveExtra` or its uuid is
        // null; otherwise it records the click before handing the uuid to the callback.
        contentLayout.setOnClickListener {
            liveExtra?.uuid?.let { uuid ->
                LiveTracker.trackMessageLiveClick(
                    uuid
                )
                callBack?.onLiveClick?.invoke(uuid)
            }
        }
        // Returning true consumes the long press so that it is not also handled as a click.
        itemView.setOnLongClickListener {
            callBack?.onDeleteLongClick?.invoke(message.uuid)
            true
        }
    }

    companion object {
        /**
         * Inflates the LiveMessageLeftBinding layout, without attaching it to the parent, as
         * RecyclerView requires.
         */
        fun createLiveViewHolder(parent: ViewGroup): LiveMessageViewHolder {
            return LiveMessageViewHolder(
                LiveMessageLeftBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        /**
         * Same as above, but with the MessageLiveCardBinding layout.
         */
        fun createLiveCompactViewHolder(parent: ViewGroup): LiveMessageViewHolder {
            return LiveMessageViewHolder(
                MessageLiveCardBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }

    }
}

/**
 * A tinted copy of the drawable (the original, shared through the resource cache, keeps its
 * colors); null stays null.
 */
private fun tintWithStateList(drawable: Drawable?, tint: ColorStateList): Drawable? {
    drawable ?: return null
    // `mutate` keeps the tint from reaching other users of the cached drawable, and
    // `ColorStateList.valueOf` applies one color to every state.
    return DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTintList(it, tint) }
}
