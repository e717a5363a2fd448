/*
 * Shows an in-progress wish-task card. bind sets up two lists: a three-column grid of gifts and a
 * wrapping, centred flexbox of guard slots, each attached to a lazily built adapter whose taps go
 * to the ProgressCallback. bind also records the card width. bindComposite then hides the card for
 * a null composite, or sets a level-based nine-patch background, a subtitle and coloured reward
 * text, and submits the products and a guard list padded to five slots. bind must run before
 * bindComposite, since itemWidth is 0 until then and the background build would fail and return
 * null.
 */
package app.gift3

import branevia.RalmeNoAdapter
import branevia.SendGiftAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.NinePatchDrawable
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.view.recycler.layoutmanager.FlexboxLayoutManagerFixed
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import app.lanravel.binding.UserListBinding
import wg.GridSpacingDecoration

import app.gift.model.Gift
import app.dialog2.ViewBindingObserver
import app.util2.DimensionUtils
import app.gift.RalmeNoDetailRecordComposite
import app.gift.GuardState
import app.decor.UserProfile
import app.util.NinePatchBuilder

class ProgressTaskHolder(callback: ProgressCallback) : ViewBindingObserver<UserListBinding>() {
    /**
     * Card width in pixels, screen width minus 30dp, assigned in bind and used as the background
     * bitmap width.
     */
    private var itemWidth = 0

    /**
     * Receives taps from both lists: gift items from the product grid and users from the guard
     * list.
     */
    interface ProgressCallback {
        fun onUserClick(userProfile: UserProfile)

        fun onGiftClick(gift: Gift)
    }

    /**
     * Built on first use without locking. It is attached in bind and refilled by bindComposite.
     */
    private val productAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SendGiftAdapter {
            callback.onGiftClick(it)
        }
    }

    /**
     * Its items are GuardState values, so guards and empty placeholders share one list.
     */
    private val guardAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RalmeNoAdapter {
            callback.onUserClick(it)
        }
    }

    fun bindComposite(composite: RalmeNoDetailRecordComposite?) {
        if (composite == null) {
            requireBinding().root.isVisible = false
            return
        }
        requireBinding().root.isVisible = true
        val context = requireBinding().root.context
        requireBinding().root.background = createScaledBackground(
            context,
            when (composite.level) {
                0 -> R.drawable.bg_gift_task_in_progress_v1
                1 -> R.drawable.bg_gift_task_in_progress_v2
                else -> R.drawable.bg_gift_task_in_progress_v3
            },
            itemWidth
        )
        // Uses the same split as the background: 0, 1, and every other level.
        requireBinding().subtitleView.text = when (composite.level) {
            0 -> "助力主播达成银色心愿奖励"
            1 -> "助力主播达成金色心愿奖励"
            else -> "助力主播达成铂金心愿奖励"
        }
        // Builds the text from four coloured runs; only the last run depends on the level.
        requireBinding().messageView.text = buildSpannedString {
            // These hex literals are outside Int's range, so Kotlin types them as Long and toInt()
            // is needed to get the ARGB colour int.
            color(0xCCFFFFFF.toInt()) {
                append("主播完成铂金心愿，助力钥匙最多的用户，将获得")
            }
            color(0xCC0CDDF9.toInt()) {
                append("守护TOP称号")
            }
            color(0xCCFFFFFF.toInt()) {
                append(", 并奖励")
            }
            color(0xFFCAA70E.toInt()) {
                append(
                    when (composite.level) {
                        0 -> "银色飘屏"
                        1 -> "金色飘屏"
                        else -> "铂金飘屏"
                    }
                )
            }
        }
        productAdapter.submitList(composite.products)
        // Pads the guards to five slots. With 2 guards, 3 Empty entries are added for 5 items;
        // with 7 guards the value is -2, nothing is added and all 7 are shown.
        val placeholdCount = 5 - composite.guards.size
        val users = buildList {
            for (user in composite.guards) {
                add(GuardState.Guard(user))
            }
            if (placeholdCount > 0) {
                repeat(placeholdCount) {
                    add(GuardState.Empty)
                }
            }
        }
        // The submitted list replaces the previous one, so placeholders from an earlier call do
        // not remain.
        guardAdapter.submitList(users)
    }

    override fun bind(
        binding: UserListBinding,
        lifecycleOwner: LifecycleOwner
    ) {
        super.bind(binding, lifecycleOwner)
        val context = binding.root.context
        itemWidth = DimensionUtils.contextHelper(context).screenWidth - DimensionUtils.dpToPxInt(30)

        binding.recyclerView.run {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // Gifts are laid out three per row.
            layoutManager = GridLayoutManagerFixed(this.context, 3)
            addItemDecoration(
                GridSpacingDecoration
                    .Builder()
                    .setSpacing(DimensionUtils.dpToPxInt(10), DimensionUtils.dpToPxInt(24))
                    .build()
            )
            // Both lists move with their scrolling parent instead of handling nested scrolling
            // themselves.
            isNestedScrollingEnabled = false
            adapter = productAdapter
        }

        binding.userRecyclerView.run {
            (this.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = FlexboxLayoutManagerFixed(this.context).apply {
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.CENTER
            }
            isNestedScrollingEnabled = false
            adapter = guardAdapter
        }
    }

    companion object {
        private fun createScaledBackground(context: Context, backgroundRes: Int, scaleWidth: Int): NinePatchDrawable? {
            return try {
                // Height is half the width. For example, a 990px width gives 495px, and the
                // vertical stretch band then spans pixels 394 to 423 after truncation.
                val scaleHeight = scaleWidth / 2
                val tempBitmap = BitmapFactory.decodeResource(context.resources, backgroundRes)
                val bitmap = Bitmap.createScaledBitmap(tempBitmap, scaleWidth, scaleHeight, true)
                val builder = NinePatchBuilder(context.resources, bitmap)
                // Stretch across the full width and only within a narrow band near the bottom
                builder.addXStretch(0, scaleWidth)
                builder.addYStretch((scaleHeight * 0.79710144f).toInt(), (scaleHeight * 0.85507244f).toInt())
                builder.toDrawable()
            } catch (e: Exception) {
                // A failure at any step, including a zero width, is printed and turns into a null
                // background.
                e.printStackTrace()
                null
            }
        }
    }
}
