/*
 * Shows a one-button alert with a title and a three-paragraph tip message built as styled text.
 * buildTipText joins three string resources. Each paragraph gets its own hanging-indent spans from
 * createSpans, and the paragraphs are separated by shrunken blank lines. onCreateDialog then
 * places the result in an AlertDialog under the alert dialog theme.
 */
package app.solvivex

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.text.style.RelativeSizeSpan
import app.lanravel.real.App
import app.lanravel.real.R
import app.dialog.AlertDialog
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.util2.DimensionUtils

class LiveAdminTipDialog : BaseDialogPage() {

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .build()
    }

    fun buildTipText(): SpannedString {
        val builder = SpannableStringBuilder()
        // Appends two newlines scaled to 0.2 of the text size, so the gap between paragraphs is a
        // small fraction of a full blank line.
        fun link2() {
            val span = RelativeSizeSpan(0.2f)
            val start = builder.length
            builder.append("\n")
                .append("\n")
            builder.setSpan(span, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        fun append2(text: String) {
            // A span object holds only one range in a Spannable, and setting it again moves it, so
            // each paragraph needs a fresh set from createSpans.
            val spans2 = createSpans().copyOf()
            val start = builder.length
            builder.append(text)
            for (span in spans2) {
                builder.setSpan(span, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        append2(App.context.getString(R.string.live_admin_tip_1))
        link2()
        append2(App.context.getString(R.string.live_admin_tip_2))
        link2()
        append2(App.context.getString(R.string.live_admin_tip_3))
        return SpannedString(builder)
    }

    /**
     * The first line of each paragraph has no indent and the following lines are indented by 17sp.
     * The fixed 24dp line height is added only from Android Q, where LineHeightSpan.Standard
     * exists.
     */
    fun createSpans(): Array<Any> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        arrayOf(
            LeadingMarginSpan.Standard(0, DimensionUtils.spToPxInt(17)),
            LineHeightSpan.Standard(DimensionUtils.dpToPxInt(24))
        )
    } else {
        arrayOf(
            LeadingMarginSpan.Standard(0, DimensionUtils.spToPxInt(17))
        )
    }

    override fun getTheme(): Int {
        return R.style.theme_dialog_alert
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(context)
            .apply {
                setTitle(App.context.getString(R.string.live_admin_tip_title))
                setMessage(buildTipText())
                setPositiveButton(App.context.getText(R.string.i_know)) { dialog, which ->
                    onOkClick(dialog, which)
                }
            }
            .create()!!
    }

    companion object {

        private fun onOkClick(dialog: DialogInterface, which: Int) {}

    }

}
