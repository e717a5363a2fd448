/*
 * A see-through loading dialog that reads a serialized user, a type and an optional refer string
 * from its arguments, then runs one of two server checks. Each check asks for pending profile
 * requests of one kind on the IO dispatcher. Only when none are pending does it fetch the user's
 * questionnaire result, and it reduces the outcome to code 1, 2 or 3. The collector shows a toast
 * or opens the questionnaire screen, then dismisses the dialog. Instances come from the
 * companion's factory methods, whose argument keys match what onViewCreated reads.
 */
package app.lanravel.real.ui.unlock

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.config.ServiceConfigStore
import app.decor.UserProfile
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.flow.catchNetworkWithCallback
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.network.api.QuestionApi
import app.lanravel.real.ui.secret.question.answer.QuestionAnswerFragment
import app.util.ToastUtils
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

/**
 * 这个页面会触发数据请求。
 */
class UnlockQueryStateDialog : BaseDialogPage(R.layout.dialog_loading) {

    /**
     * No background, zero dim and no blur, so only the loading layout appears over the screen
     * underneath.
     */
    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .setTransparentBackground()
            .setDimAmount(0f)
            .setBlurBehind(false)
            .build()
    }

    /**
     * Uses viewLifecycleOwner, so it must be called only after the view exists, as onViewCreated
     * does. The coroutine is cancelled when the dialog's view is destroyed. It checks requests of
     * kind "secret", and code 2 reports the secret score threshold.
     */
    fun processUnlockSecret(user: UserProfile, refer: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            flow { // 在 IO 线程执行数据访问
                // single() requires the API flow to emit exactly one value. A null response or a
                // null list counts the same as an empty list, meaning nothing is pending.
                val res = ProfileApi.getProfileRequests(user.uuid, "secret").map { it?.requests }.single()
                if (!res.isNullOrEmpty()) { // 存在待处理的申请
                    emit(1)
                } else {
                    // This second request is made only when nothing is pending. A null result
                    // gives code 3 and any non-null result gives code 2.
                    val questionnaireResult =
                        QuestionApi.getQuestionnaireToUserResult(user.uuid).single()
                    if (questionnaireResult == null) {
                        emit(3)
                    } else {
                        emit(2)
                    }
                }
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                    // Without this dismiss, a failed request would leave the loading dialog on
                    // screen.
                    dismiss()
                }.collect {
                    when (it) {
                        1 -> { // 1 存在待处理的申请
                            ToastUtils.showResToast(R.string.unlock_request_pending_message)
                        }

                        2 -> { // 2 不满足积分条件
                            // Fills the required score from the service config into the
                            // unlock_limited_error format string.
                            ToastUtils.showMessage(
                                App.getContext().getString(
                                    R.string.unlock_limited_error,
                                    ServiceConfigStore
                                        .getConstant().unlockSecretQuestionnaireRequiredScore
                                )
                            )
                        }

                        3 -> { // 3 打开问卷
                            QuestionAnswerFragment.launch(
                                requireContext(),
                                user.uuid,
                                refer
                            )
                        }
                    }
                    // Runs after every code, so the loading dialog closes whether a toast was
                    // shown or the questionnaire was opened.
                    dismiss()
                }
        }
    }

    /**
     * Same flow as processUnlockSecret, but it checks requests of kind "chat" and reports the chat
     * score threshold.
     */
    fun processViewChat(user: UserProfile, refer: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            flow { // 在 IO 线程执行数据访问
                val res = ProfileApi.getProfileRequests(user.uuid, "chat").map { it?.requests }.single()
                if (!res.isNullOrEmpty()) { // 存在待处理的申请
                    emit(1)
                } else {
                    val questionnaireResult =
                        QuestionApi.getQuestionnaireToUserResult(user.uuid).single()
                    if (questionnaireResult == null) {
                        emit(3)
                    } else {
                        emit(2)
                    }
                }
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                    dismiss()
                }.collect {
                    when (it) {
                        1 -> { // 1 存在待处理的申请
                            ToastUtils.showResToast(R.string.unlock_request_pending_message)
                        }

                        2 -> { // 2 不满足积分条件
                            ToastUtils.showMessage(
                                App.getContext().getString(
                                    R.string.unlock_limited_error,
                                    ServiceConfigStore
                                        .getConstant().unlockChatQuestionnaireRequiredScore
                                )
                            )
                        }

                        3 -> { // 3 打开问卷
                            QuestionAnswerFragment.launch(
                                requireContext(),
                                user.uuid,
                                refer
                            )
                        }
                    }
                    dismiss()
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A missing user string is parsed as an empty string. Any exception thrown by parsing
        // becomes null and is handled below.
        val user = runCatching {
            JSON.parseObject(
                requireArguments().getString("bundle_user") ?: "",
                UserProfile::class.java
            )
        }.getOrNull()
        // A missing type defaults to 0, the chat path. For example, createViewChat stores 0 and
        // createUnlockSecret stores 1.
        val type = requireArguments().getInt("bundle_type", 0)
        // create() stores "refer" only when it is non-empty. A missing refer is read as an empty
        // string.
        val refer = requireArguments().getString("refer") ?: ""

        when (user) {
            // The return ends setup, so user is known to be non-null in the code below.
            null -> {
                // 参数错误
                dismiss()
                return
            }
        }

        when (type) {
            0 -> {
                processViewChat(
                    user, requireNotNull(refer)
                )
            }

            1 -> {
                processUnlockSecret(
                    user, requireNotNull(refer)
                )
            }

            else -> {
                // Any type other than 0 or 1 sends no request and only shows a fixed message
                // before closing.
                ToastUtils.showMessage("未知类型解锁查询类型")
                dismiss()
            }
        }
    }

    companion object Factory {

        /**
         * The user is stored as a fastjson string under "bundle_user", and onViewCreated parses it
         * back into UserProfile.
         */
        fun create(user: UserProfile?, type: Int, refer: String?): UnlockQueryStateDialog {
            val dialog = UnlockQueryStateDialog()
            val bundle = Bundle()
            bundle.putString("bundle_user", JSON.toJSONString(user))
            bundle.putInt("bundle_type", type)
            if (refer != null && refer.isNotEmpty()) {
                bundle.putString("refer", refer)
            }
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Type 1 selects processUnlockSecret in onViewCreated, and the type 0 used by
         * createViewChat selects processViewChat.
         */
        fun createUnlockSecret(user: UserProfile, refer: String): UnlockQueryStateDialog {
            return create(user, 1, refer)
        }

        fun createViewChat(user: UserProfile, refer: String): UnlockQueryStateDialog {
            return create(user, 0, refer)
        }
    }
}
