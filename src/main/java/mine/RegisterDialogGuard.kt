/*
 * Decides which registration-guide dialog a fragment shows: a questionnaire, a secret form or a
 * profile editor. launchPrompts counts its calls in a shared AtomicInteger, so no dialog can
 * appear before the tenth call, and the counter returns to 0 whenever a dialog is shown. The
 * questionnaire comes first, then the secret form, then the editor. Each dialog is also gated by
 * login within 30 days, no close within 24 hours (timestamps in KvStore), a per-gender show-count
 * limit and, for the questionnaire and the secret form, data fetched from the network. The
 * companion exposes two KvStore-backed guide flags.
 */
package mine

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.network.api.QuestionApi
import app.lanravel.real.network.api.UserApi
import app.flow.catchNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import recommend.dialog.RecommendQuestionnaireDialog
import recommend.dialog.RecommendQuestionnaireFreeVipDialog
import recommend.dialog.RecommendSecretDialog
import recommend.dialog.RecommendSelfEditorDialog
import app.session.KvStore
import app.session.UserSession
import app.support.FragmentUtils
import secret.UserSecret

class RegisterDialogGuard {

    /**
     * Counts launchPrompts calls since a dialog was last shown; incremented inside each launched
     * coroutine and set to 0 after any dialog appears.
     */
    private val shownCount = AtomicInteger(0)

    /**
     * 检查是否满足弹出追踪调查问卷对话框的条件
     */
    private fun isQuestionnaireDue(): Boolean {
        val closeTimestamp = KvStore.getLong("register_questionnaire_close_dialog_timestamp")
        val dialogCount = KvStore.getInt("register_questionnaire_dialog_count")
        return isLoggedInRecently()
                && !isClosedRecently(closeTimestamp)
                && isWithinGenderLimit(dialogCount)
    }

    /**
     * 检查是否满足弹出填写秘密对话框的条件
     */
    private fun isSecretDue(): Boolean {
        val closeTimestamp = KvStore.getLong("register_secret_close_dialog_timestamp")
        val dialogCount = KvStore.getInt("register_secret_show_dialog_count")
        return isLoggedInRecently()
                && !isClosedRecently(closeTimestamp)
                && isWithinGenderLimit(dialogCount)
    }

    /**
     * 检查是否满足弹出编辑资料对话框的条件
     */
    private fun isSelfEditorDue(): Boolean {
        val user = UserSession.instance.currentUser
        // Once progress reaches 100 the editor is never due; a null user goes on, but
        // isWithinGenderLimit then returns false, so it is still not due.
        if (user != null && user.progress() >= 100) return false // 已完成资料编辑
        val closeTimestamp = KvStore.getLong("register_self_editor_close_dialog_timestamp")
        val dialogCount = KvStore.getInt("register_self_editor_dialog_count")
        return isLoggedInRecently()
                && !isClosedRecently(closeTimestamp)
                && isWithinGenderLimit(dialogCount)
    }

    /**
     * 检查是否在24小时内已关闭过对话框
     */
    private fun isClosedRecently(closeTimestamp: Long): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        val interval = currentTimestamp - closeTimestamp
        // 24 hours is 86,400,000 ms, which fits in Int; a close 23 h ago gives 82,800,000, which
        // counts as recent, so the dialog is not due. A future timestamp gives a negative interval
        // and also counts as recent.
        return interval < 24 * 60 * 60 * 1000
    }

    /**
     * 检查对话框计数是否在按性别区分的限制范围内
     */
    private fun isWithinGenderLimit(dialogCount: Int): Boolean {
        // Male allows stored counts 0 through 5, female 0 through 10; a null user or any other
        // gender makes every dialog not due.
        return when (UserSession.instance.currentUser?.gender) {
            "male" -> dialogCount <= 5
            "female" -> dialogCount <= 10
            else -> false
        }
    }

    /**
     * 检查用户是否在30天内登录过
     */
    private fun isLoggedInRecently(): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        val userSession = UserSession.instance
        // 30L makes the product Long: 2,592,000,000 ms would exceed Int's maximum of
        // 2,147,483,647.
        return currentTimestamp - userSession.loginUserTimestamp < 30L * 24 * 60 * 60 * 1000
    }

    /**
     * 按规则依次尝试弹出注册引导对话框
     */
    fun launchPrompts(fragment: Fragment) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // The first call makes the counter 1; calls 1 to 9 always fall into the branch below
            // and return without a dialog.
            shownCount.incrementAndGet()

            // 控制展示频次：至少调用 9 次以上才会开始考虑弹窗
            if (shownCount.get() <= 9 || !isQuestionnaireDue()) {
                if (shownCount.get() > 9) {
                    if (isSecretDue() && !isQuestionnaireDue()) {
                        // The secret dialog appears only if the server returns no secret or an
                        // incomplete one. The return after it means a due secret check blocks the
                        // editor even when the fetched secret is already complete.
                        UserApi.selfSecret()
                            .flowOn(Dispatchers.IO)
                            .catchNetwork()
                            .collect { userSecret ->
                                if (userSecret != null && userSecret.isEditCompleted) return@collect
                                FragmentUtils.showDialog(
                                    RecommendSecretDialog(),
                                    RecommendSecretDialog::class.java,
                                    fragment.parentFragmentManager,
                                    false
                                )
                                shownCount.set(0)
                            }
                        return@launch
                    }
                    // The editor is considered only when the secret form is not due, and it needs
                    // no network call.
                    if (isSelfEditorDue() &&
                        !isQuestionnaireDue() &&
                        !isSecretDue()) {
                        FragmentUtils.showDialog(
                            RecommendSelfEditorDialog(),
                            RecommendSelfEditorDialog::class.java,
                            fragment.parentFragmentManager,
                            false
                        )
                        shownCount.set(0)
                    }
                }
                return@launch
            }

            QuestionApi.questionCount()
                .flowOn(Dispatchers.IO)
                .catchNetwork()
                .collect { count ->
                    if (UserSession.instance.currentUser?.hasReceivedVip == true) {
                        when {
                            count in 0..2 -> {
                                FragmentUtils.showDialog(
                                    RecommendQuestionnaireDialog.newInstance(true),
                                    RecommendQuestionnaireDialog::class.java,
                                    fragment.parentFragmentManager,
                                    false
                                )
                                shownCount.set(0)
                            }

                            count in 3..4 -> {
                                FragmentUtils.showDialog(
                                    RecommendQuestionnaireDialog.newInstance(false),
                                    RecommendQuestionnaireDialog::class.java,
                                    fragment.parentFragmentManager,
                                    false
                                )
                                shownCount.set(0)
                            }
                        }
                    } else {
                        if (count < 3) {
                            FragmentUtils.showDialog(
                                RecommendQuestionnaireFreeVipDialog(),
                                RecommendQuestionnaireFreeVipDialog::class.java,
                                fragment.parentFragmentManager,
                                false
                            )
                            shownCount.set(0)
                        }
                    }
                }
        }
    }

    companion object {
        /**
         * Both guide flags are read from and written to KvStore on every access under fixed keys;
         * nothing is cached here.
         */
        var cardGuideContentScroll: Boolean
            get() = KvStore.getBoolean("recommend_guide_content_scroll")
            set(value) {
                KvStore.putBoolean("recommend_guide_content_scroll", value)
            }

        var cardGuidePageScroll: Boolean
            get() = KvStore.getBoolean("recommend_guide_page_scroll")
            set(value) {
                KvStore.putBoolean("recommend_guide_page_scroll", value)
            }
    }
}

/**
 * A secret counts as completed once every item is filled in: hobby, marital status, a size, house,
 * car, at least one private image and the private audio.
 */
private val UserSecret.isEditCompleted: Boolean
    get() = specialHobby != null &&
        maritalStatus != null &&
        (maleSize != null || !femaleSize.isNullOrEmpty()) &&
        house != null &&
        car != null &&
        !images.isNullOrEmpty() &&
        privateAudio != null
