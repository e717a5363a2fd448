/*
 * Builds the gift wall explanation dialog. It lays out four tip strings from resources as separate
 * paragraphs with a hanging indent, inside the app's alert dialog with a title and a close button.
 * buildWallText appends each tip and styles just that range with a fresh span set from
 * createSpans. It separates tips with a shrunken blank line. onCreateDialog uses the result as the
 * dialog message.
 */
package app.live.gift

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import app.dialog.AlertDialog
import app.dialog.DialogBuilder
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.solvivex.LineHeightSpanFactory
import app.lanravel.real.App
import app.lanravel.real.R
import app.util2.DimensionUtils

class GiftWallDialog : BaseDialogPage() {


    /**
     * Every span uses SPAN_MARK_MARK, so text appended later at a span's end stays outside it.
     * That lets each paragraph be styled right after it is appended, without the styling spreading
     * into the next separator or tip.
     */
    private fun buildWallText(): SpannedString {
        val builder = SpannableStringBuilder()
        // A new span array is made for each paragraph because setting an already-attached span
        // object only moves it. Reusing one set would leave only the last tip styled.
        val spans = createSpans()

        val start = builder.length
        builder.append(App.context.getString(R.string.live_gift_wall_tip_1))
        val end = builder.length
        for (span in spans) {
            builder.setSpan(span, start, end, Spannable.SPAN_MARK_MARK)
        }

        // The two newlines between tips are drawn at a fifth of the text size, which gives a small
        // gap instead of a full empty line.
        val relativeSizeSpan = RelativeSizeSpan(0.2f)
        val start2 = builder.length
        builder.append("\n").append("\n")
        val end2 = builder.length
        builder.setSpan(relativeSizeSpan, start2, end2, Spannable.SPAN_MARK_MARK)

        val spans2 = createSpans()

        val start3 = builder.length
        builder.append(App.context.getString(R.string.live_gift_wall_tip_2))
        val end3 = builder.length
        for (span in spans2) {
            builder.setSpan(span, start3, end3, Spannable.SPAN_MARK_MARK)
        }

        val relativeSizeSpan2 = RelativeSizeSpan(0.2f)
        val start4 = builder.length
        builder.append("\n").append("\n")
        val end4 = builder.length
        builder.setSpan(relativeSizeSpan2, start4, end4, Spannable.SPAN_MARK_MARK)



        val spans3 = createSpans()

        val start5 = builder.length
        builder.append(App.context.getString(R.string.live_gift_wall_tip_3))
        val end5 = builder.length
        for (span in spans3) {
            builder.setSpan(span, start5, end5, Spannable.SPAN_MARK_MARK)
        }

        val relativeSizeSpan3 = RelativeSizeSpan(0.2f)
        val start6 = builder.length
        builder.append("\n").append("\n")
        val end6 = builder.length
        builder.setSpan(relativeSizeSpan3, start6, end6, Spannable.SPAN_MARK_MARK)



        val spans4 = createSpans()

        val start7 = builder.length
        builder.append(App.context.getString(R.string.live_gift_wall_tip_4))
        val end7 = builder.length
        for (span in spans4) {
            builder.setSpan(span, start7, end7, Spannable.SPAN_MARK_MARK)
        }

        return SpannedString(builder)
    }

    private fun createSpans(): Array<Any> {
        val spans: Array<Any>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The first line starts at the margin and wrapped lines are indented 17sp. Before Q,
            // only this margin span is applied and line height is left unchanged.
            val leadingMarginSpan = LeadingMarginSpan.Standard(0, DimensionUtils.spToPxInt(17))
            val lineHeightSpan = LineHeightSpanFactory.createStandard(DimensionUtils.dpToPxInt(24))
            spans = arrayOf(leadingMarginSpan, lineHeightSpan)
        } else {
            spans = arrayOf(LeadingMarginSpan.Standard(0, DimensionUtils.spToPxInt(17)))
        }
        return spans
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    override fun getTheme(): Int {
           return R.style.theme_dialog_alert
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: DialogBuilder<AlertDialog> = AlertDialog.Builder(context)
        builder.setTitle("礼物墙说明")
        val text = buildWallText()
        builder.setMessage(text).setShowCloseButton(true)
        return builder.getDialog()?:throw  NullPointerException("")
    }

}
