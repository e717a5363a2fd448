/*
 * Shows a dialog with a user's avatar and a title formatted with a score, and lets the viewer
 * close it or open a chat with that user. newInstance stores the profile as a JSON string plus the
 * score in the arguments, and onViewCreated reads both back under the same keys before bindContent
 * fills the views and wires the buttons. If the profile cannot be parsed, the dialog dismisses
 * itself before any binding.
 */
package we

import android.os.Bundle
import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.unlock.UnlockChatNavigator
import com.alibaba.fastjson.JSON
import app.lanravel.binding.AvatarDialogBinding2
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.image.WebUrlBuilder
import app.decor.UserProfile
import app.util2.DimensionUtils
import app.support.viewBinding

class QuestionResultAllowChatDialog : BaseDialogPage(R.layout.dialog_question_result_allow_chat) {
    companion object {
        fun newInstance(user: UserProfile, score: Int) = QuestionResultAllowChatDialog().apply {
            arguments = Bundle().apply {
                putString("bundle_user", JSON.toJSONString(user))
                putInt("BUNDLE_SCORE", score)
            }
        }
    }

    val binding: AvatarDialogBinding2 by viewBinding(AvatarDialogBinding2::bind)

    lateinit var targetUser: UserProfile
    private var score: Int = 0

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A parse exception and a null result both end here; the early return keeps bindContent
        // and the click handlers from reading the uninitialised targetUser.
        targetUser = runCatching {
            JSON.parseObject(
                requireArguments().getString("bundle_user") ?: "",
                UserProfile::class.java
            )
        }.getOrNull() ?: run {
            dismiss()
            return
        }
        // An absent score reads as 0.
        score = requireArguments().getInt("BUNDLE_SCORE", 0)
        bindContent()
    }
    private fun bindContent() {
        binding.titleView.text = getString(R.string.question_matching_by_chat_title_format, score)
        // The avatar is requested at a width of 100dp converted to pixels for the current screen
        // density.
        val avatarUrl = WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(targetUser.avatarUuid, DimensionUtils.dpToPxInt(100))
        binding.avatarView.setImageURI(avatarUrl)
        binding.negativeButton.setOnClickListener { onCloseClick(it) }
        binding.positiveButton.setOnClickListener { onUnlockClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onUnlockClick(view: View) {
        // The chat is opened before the dialog dismisses itself, while requireActivity still has
        // an activity to return.
        UnlockChatNavigator.openChat(requireActivity(), targetUser)
        dismiss()
    }
}
