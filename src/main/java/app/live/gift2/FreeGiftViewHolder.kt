/*
 * Binds one free-gift backpack entry into a list row: thumbnail, name, count badge, coloured tag
 * chips, a selection highlight, and an action button that counts down seconds before it accepts a
 * claim click. bind fills the static views, then calls bindTags, setSelectedState and
 * bindCountdown in that order. The countdown runs as a coroutine in the view tree's lifecycle
 * scope, or in UiScope when no owner is found. Its job is stored on the root view under
 * R.id.free_gift_job, so the next bind cancels the old timer before starting a new one. The
 * selected field remembers the last highlight, so repeated identical updates skip recolouring.
 */
package app.live.gift2

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.flow.TimerFlows
import compat.ColorCompat
import app.gift.model.GiftTag
import app.image.WebUrlBuilder.ImageUrlHelper
import app.imageload.ViewJobCanceller
import app.span.TagSpan
import app.lanravel.binding.FreeGiftBackpackItemBinding
import app.lanravel.real.R
import live.gift.model.BackpackItem
import app.util2.DimensionUtils
import coroutine.UiScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class FreeGiftViewHolder(
    val binding: FreeGiftBackpackItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * The adapter's onCreateViewHolder creates every free-gift row through this shared Factory
         * instance.
         */
        val factory = Factory()
    }

    class Factory {
        fun create(parent: ViewGroup): FreeGiftViewHolder {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            return FreeGiftViewHolder(FreeGiftBackpackItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    private var selected: Boolean = false
    /**
     * The 60dp size is converted to pixels once per holder and passed to the URL builder, so the
     * requested thumbnail matches the view size.
     */
    private val imageSizePx: Int = DimensionUtils.dpToPxInt(60)

    fun bind(model: BackpackItem.FreeGift, isSelect: Boolean, receiveFreeGift: (String) -> Unit) {
        val gift = model.gift
        binding.imageView.setImageURI(
            ImageUrlHelper.buildSnappedUrl(gift.thumbImageUuid, imageSizePx),
        )
        binding.nameView.text = gift.name
        binding.avatarView.isVisible = gift.isTypeFlying()
        // A zero or negative count hides the badge. A count of 3 shows "x3".
        if (model.currentCount > 0) {
            binding.countView.text = "x${model.currentCount}"
            binding.countView.isVisible = true
        } else {
            binding.countView.isVisible = false
        }
        bindTags(gift.tags)
        setSelectedState(isSelect)
        bindCountdown(model, receiveFreeGift)
    }

    fun bindTags(tags: List<GiftTag>) {
        // Tags are laid out in reverse order, each with its own TagSpan, and a single space
        // separates them but none follows the last. For tags [A, B] the text is "B A", with B's
        // span on offsets 0–1 and A's on 2–3.
        binding.tagSpanTextView.setText(SpannedString(SpannableStringBuilder().apply {
            tags.reversed().forEachIndexed { index, tag ->
                val length = this.length
                append(tag.text)
                setSpan(TagSpan(tag.textColor, tag.backgroundColor), length, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                if (index < tags.size - 1) {
                    append(" ")
                }
            }
        }), TextView.BufferType.SPANNABLE)
    }

    fun bindCountdown(model: BackpackItem.FreeGift, receiveFreeGift: (String) -> Unit) {
        // A recycled row may still have a running timer from its previous item. Cancelling it
        // stops old emissions from overwriting this item's label or listener.
        ViewJobCanceller.getOrCreate(binding.root, R.id.free_gift_job).cancelJob()
        // With no free gift left, the label is dimmed and clicks are removed.
        if (!model.hasRestFreeGift) {
            binding.actionView.text = "领取"
            binding.actionView.setTextColor(ColorCompat.getColor(binding.actionView.context, R.color.fade_white_30))
            binding.actionView.setOnClickListener(null)
            return
        }
        binding.actionView.setTextColor(ColorCompat.getColor(binding.actionView.context, R.color.white))
        // The wait has already elapsed, so the claim listener is installed immediately and no
        // timer is started.
        if (model.getRestSecond() <= 0) {
            binding.actionView.text = "领取"
            binding.actionView.setOnClickListener { receiveFreeGift(model.gift.uuid) }
            return
        }
        val lifecycleOwner = binding.root.findViewTreeLifecycleOwner()
        // If the view is not attached under a lifecycle owner, UiScope is used instead.
        val scope = lifecycleOwner?.lifecycleScope ?: UiScope
        // The initial seconds are shown before the first emission, so the row never briefly shows
        // the previous item's text.
        binding.actionView.text = "${model.getRestSecond()}s"
        val job = scope.launch {
            // The timer flow runs on IO through flowOn, while collection stays in the launching
            // scope. catch swallows errors, leaving the last shown label in place.
            TimerFlows.countdownFlow(model.getRestSecond())
                .flowOn(Dispatchers.IO)
                .catch { }
                .collect {
                    // A non-positive tick enables the claim. A positive tick shows "Ns" and clears
                    // the listener, so taps during the countdown do nothing.
                    if (it <= 0) {
                        binding.actionView.text = "领取"
                        binding.actionView.setOnClickListener { receiveFreeGift(model.gift.uuid) }
                    } else {
                        binding.actionView.text = "${it}s"
                        binding.actionView.setOnClickListener(null)
                    }
                }
        }
        // The job is stored so the next bindCountdown on this root can cancel it.
        ViewJobCanceller.getOrCreate(binding.root, R.id.free_gift_job).setJob(job)
    }

    fun setSelectedState(isSelected: Boolean) {
        // selected starts false, so binding an unselected row the first time changes nothing here.
        if (selected == isSelected) {
            return
        }
        selected = isSelected
        binding.root.isSelected = isSelected
        if (isSelected) {
            // Selected rows get a translucent black fill with a faint white stroke. Unselected
            // rows are fully transparent.
            binding.root.changeColor(R.color.fade_black_50, strokeColorRes = R.color.fade_white_20)
        } else {
            binding.root.changeColor(android.R.color.transparent, strokeColorRes = android.R.color.transparent)
        }
    }
}
