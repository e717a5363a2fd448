/*
 * Shows the leaderboard rules in a bottom sheet. `onDialogCreated` styles the sheet container with
 * a solid background rounded only at the top and sets up transparent system bars. `onViewCreated`
 * fills in the four numbered rule paragraphs, and `getTheme` supplies the transparent dialog
 * theme.
 */
package app.lanravel.real.ui.live.streaming.alvovan

import app.support.WindowUtils
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import app.lanravel.real.R
import app.dialog2.BottomSheetPage
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util2.DimensionUtils
import layoutbinding.DialogLiveHonorGuestLeaderboardTipsBinding
import android.graphics.drawable.GradientDrawable
import app.support.viewBinding

class LeaderboardTipsDialog : BottomSheetPage(R.layout.dialog_live_honor_guest_leaderboard_tips) {

    val binding by viewBinding(DialogLiveHonorGuestLeaderboardTipsBinding::bind)

    companion object {
        fun newInstance(): LeaderboardTipsDialog = LeaderboardTipsDialog()
    }

    override fun onDialogCreated(dialog: BottomSheetDialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // If the sheet container is not found, both the background and the system-bar setup are
        // skipped.
        val bottomSheet = dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet)
            ?: return

        // Round only the top corners of the sheet
        val cornerSize = DimensionUtils.dpToPx(24f)
        val drawable = GradientDrawable().apply {
            setColor(-13679916)
            // `GradientDrawable` reads the array as four x/y radius pairs in the order top-left,
            // top-right, bottom-right, bottom-left. The first four values give 24dp top corners
            // and the zeros leave the bottom square.
            setCornerRadii(floatArrayOf(cornerSize, cornerSize, cornerSize, cornerSize, 0f, 0f, 0f, 0f))
        }
        bottomSheet.background = drawable
        // The status bar is made transparent with light-status-bar icons turned off.
        WindowUtils.setupSystemBars(dialog.window, statusBarColor = Color.TRANSPARENT, lightStatusBar = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Each rule is separated from the next by "\n\n", which leaves a blank line between
            // paragraphs.
            tipsText.text = buildSpannedString {
                append("1.用户和主播建立专宠关系后，按照每日和主播新增的专宠积分进行排名，赠送普通礼物1钥匙=10专宠积分，赠送「贵宾卡」1钥匙=12专宠积分")
                append("\n\n")
                append("2.日榜仅展示前10位，且前十均有机会双人头像框和气泡奖励")
                append("\n\n")
                append("3.每日零点结榜，结榜后奖励将在几分钟后发放至装扮背包内")
                append("\n\n")
                append("4.本次活动最终解释权归nimbus所有")
            }
        }
    }

    override fun getTheme(): Int = R.style.theme_bottom_sheet_dialog_transparent

}
