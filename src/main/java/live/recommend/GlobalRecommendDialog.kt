/*
 * Shows a recommended live room as a dimmed dialog card on a transparent background. The card is
 * built from a LiveComposite that newInstance stores as JSON in the fragment arguments.
 * onViewCreated parses that JSON back, logs an exposure, fills in the cover, the host name with
 * age, the room name and a mode label, then wires up the buttons; if parsing fails, the dialog
 * dismisses at once. Tapping the card or the play button logs a click, opens LiveActivity with the
 * same composite and dismisses. Both dismiss overrides record the current uptime in
 * RecommendChecker.recommendCheckTimestamp.
 */
package live.recommend

import app.bitmap.codec.tint
import android.app.Dialog
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.image.WebUrlBuilder
import textspan.BorderStyle
import app.support.viewBinding
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.LiveGiftCardBinding
import app.lanravel.real.ui.live.LiveActivity
import app.util2.DimensionUtils
import com.alibaba.fastjson.JSON
import live.model2.LiveComposite
import track.LiveTracker
import zodiac.Zodiac
import java.util.Date

class GlobalRecommendDialog : BaseDialogPage(R.layout.dialog_live_global_recomend) {


    companion object {
        /**
         * The keys written here must match the ones read in onViewCreated. The referrer is stored
         * as given, while the composite travels as a JSON string and is rebuilt with fastjson.
         */
        fun newInstance(liveComposite: LiveComposite, refer: String): GlobalRecommendDialog {
            val dialog = GlobalRecommendDialog()
            val bundle = Bundle().apply {
                putString("bundle_json", JSON.toJSONString(liveComposite))
                putString("bundle_extra_data", refer)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    private val binding: LiveGiftCardBinding by viewBinding(LiveGiftCardBinding::bind)

    /**
     * Set from the arguments in onViewCreated so that click tracking in onPlayClicked reports the
     * same referrer as the exposure event; it stays empty until then.
     */
    private var refer = ""

    override fun createBuilder(): CoordinatorDialog.DialogConfig {

        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .setDimAmount(0.5f)
            .setTransparentBackground()
            .build()
    }

    /**
     * This hook and the dismiss override both record the uptime, so the timestamp is set through
     * either dismissal path.
     */
    override fun onDialogDismiss(dialog: Dialog) {
        RecommendChecker.recommendCheckTimestamp = SystemClock.uptimeMillis()
        super.onDialogDismiss(dialog)
    }

    override fun getTheme(): Int {
        return R.style.theme_dialog_alert
    }

    override fun dismiss() {
        RecommendChecker.recommendCheckTimestamp = SystemClock.uptimeMillis()
        super.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Any exception while reading or parsing the arguments yields null instead of propagating.
        val it = try {
            requireArguments().getString("bundle_json").let { json ->
                JSON.parseObject(json, LiveComposite::class.java)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        // With no composite there is nothing to show, so the dialog closes before any view is
        // bound or any event is tracked.
        if (it == null) {
            dismiss()
            return
        }
        this.refer = requireArguments().getString("bundle_extra_data") ?: ""

        LiveTracker.trackGlobalRecommendExposure(it.live.uuid, refer)
        // The cover is requested at the card width, which is the screen width minus 40dp; on a
        // 1080px screen at density 3 that is 1080 − 120 = 960px.
        val pagerWidth = DimensionUtils.contextHelper(binding.root.context).screenWidth - DimensionUtils.dpToPxInt(
            40
        )

        binding.coverView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(
                it.room.coverUuid,
                pagerWidth
            )
        )

        binding.closeView.setOnClickListener(::onCloseClicked)
        // Tapping anywhere on the card acts like the play button.
        binding.root.setOnClickListener(::onRootClicked)

        val drawable = AnimatedVectorDrawableCompat.create(binding.root.context, R.drawable.ic_live_animated_20)

        binding.iconView.setImageDrawable(drawable)
        // create can return null, and the safe call then skips starting the animation.
        drawable?.start()

        val host = it.host

        val nameView = binding.nameView
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(host.name)
        // The birthday is passed to Date as a number; when it is absent, only the name is shown.
        val birthday = host.birthday?.let { Date(it) }
        if (birthday != null) {
            spannableStringBuilder.append(" ")
            val style = BorderStyle(
                BorderStyle.TextStyleConfig.TextStyleBuilder()
                    .withTextSize(DimensionUtils.spToPxInt(18))
                    .withTextColor(0xccffffff.toInt())
                    .withTypeface(
ResourcesCompat.getFont(nameView.context, R.font.montserrat_medium))
                    .build()
            )
            // The span covers only the age text. For example, the name "Ann" plus a space gives
            // start 4, and an age of "25" is styled from 4 to 6.
            val start = spannableStringBuilder.length
            spannableStringBuilder.append(Zodiac.getAge(birthday))
            spannableStringBuilder.setSpan(
                style, start, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Copying into an immutable SpannedString means the view keeps this text even if the
        // builder changes.
        nameView.text = SpannedString(spannableStringBuilder)
        val roomName = it.room.name
        val descView: TextView = binding.descView
        // A null or empty room name hides the description instead of leaving a blank line.
        if (roomName.isNullOrEmpty()) {
            descView.isVisible = false
        } else {
            descView.isVisible = true
            descView.text = roomName
        }

        val labelView = binding.labelView
        // playMode is checked before the live type. In game mode, the label is hidden when there
        // is no game round composite to name it.
        when (it.live.playMode) {
            "pk" -> {
                labelView.isVisible = true
                labelView.text = App.context.getText(R.string.live_type_pk)
                // The PK icon is drawn at 22dp, larger than the 15dp icons used for the other
                // modes.
                labelView.setIcon1(ContextCompat.getDrawable(labelView.context, R.drawable.ic_live_type_pk), DimensionUtils.dpToPxInt(22), DimensionUtils.dpToPxInt(22), null)
            }

            "game" -> {
                val gameRoundComposite = it.gameRoundComposite
                if (gameRoundComposite != null) {
                    labelView.isVisible = true
                    labelView.text = gameRoundComposite.game.name
                    labelView.setIcon1(ContextCompat.getDrawable(labelView.context, R.drawable.ic_live_type_game), DimensionUtils.dpToPxInt(15), DimensionUtils.dpToPxInt(15))
                } else {
                    labelView.isVisible = false
                }
            }

            "hat_fight" -> {
                labelView.isVisible = true
                labelView.text = App.context.getText(R.string.live_hat_fight)
                labelView.setIcon1(ContextCompat.getDrawable(labelView.context, R.drawable.ic_live_type_hat)
                        .tint(0xcc0ed4ff.toInt()), DimensionUtils.dpToPxInt(15), DimensionUtils.dpToPxInt(15))
            }

            // Missing or other play modes are labelled by the live type
            else -> {
                when (it.live.type) {
                    "chat_room" -> {
                        labelView.isVisible = true
                        labelView.text = App.context.getText(R.string.live_type_chat_room)
                        labelView.setIcon1(ContextCompat.getDrawable(labelView.context, R.drawable.ic_live_type_chat_room)
                                .tint(
                                    ContextCompat.getColor(labelView.context, R.color.on_accent3_daynight)
                                ), DimensionUtils.dpToPxInt(15), DimensionUtils.dpToPxInt(15))
                    }

                    "radio" -> {
                        labelView.isVisible = true
                        labelView.text = App.context.getText(R.string.live_type_radio)
                        labelView.setIcon1(ContextCompat.getDrawable(labelView.context, R.drawable.ic_live_type_radio)
                                .tint(
                                    0xffff3356.toInt()
                                ), DimensionUtils.dpToPxInt(15), DimensionUtils.dpToPxInt(15))
                    }

                    else -> {
                        // Types other than chat_room and radio get no label.
                        labelView.isVisible = false
                    }
                }
            }
        }

        // The listener captures the parsed composite, so play opens exactly the room that was
        // shown.
        binding.doneView.setOnClickListener { view ->
            onPlayClicked(it, view)
        }

    }

    private fun onPlayClicked(
        liveComposite: LiveComposite,
        view: View
    ) {
        // Tracking runs before navigation, and the dismiss that follows also records the recommend
        // timestamp.
        LiveTracker.trackGlobalRecommendClick(liveComposite.live.uuid, refer)
        LiveActivity.openWithComposite(
            requireContext(),
            liveComposite
        )
        this.dismiss()
    }

    private fun onCloseClicked(it: View) {
        dismiss()
    }

    private fun onRootClicked(it: View) {
        binding.doneView.performClick()
    }
}
