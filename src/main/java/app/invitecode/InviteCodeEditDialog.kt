/*
 * Shows a dialog for entering an invite code, optionally pre-filled from text passed in the
 * arguments. onViewCreated reads the argument into inviteCode, then initInput fills and focuses
 * the field, then bindListeners wires the buttons. A watcher keeps the field reduced to its
 * bracketed text and enables the done button only while the trimmed input is non-empty. Submitting
 * sends the code with UserApi.userInviter. On success it opens the message threads deep link and
 * closes; on a network error it shows a toast and stays open.
 */
package app.invitecode

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.showKeyboard
import app.dialog2.CoordinatorDialog.DialogConfig
import app.dialog2.CoordinatorDialog.DialogConfig.DialogConfigBuilder
import app.dialog2.BaseDialogPage
import app.flow.catchNetworkWithCallback
import app.popup.ToastManager
import app.session.DeepLinkRouter
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.real.network.api.UserApi
import app.util.AppUtils
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.lanravel.binding.EditTextDialogBinding2

/**
 * 填写邀请码的对话框。
 */
class InviteCodeEditDialog : BaseDialogPage(R.layout.dialog_invite_code_edit) {
    private val binding by viewBinding(EditTextDialogBinding2::bind)

    /**
     * Text from the arguments, or "" when newInstance was given null or empty text.
     */
    private var inviteCode: String = ""

    override fun createBuilder(): DialogConfig {
        // A config from a builder with no options set.
        return DialogConfigBuilder().build()
    }

    fun initInput() {
        val editText = binding.editText

        // 如果带有复制文本，则填充文本
        val text = AppUtils.extractBracketText(inviteCode)
        // Pre-fills only when the extraction finds non-empty text, and puts the cursor at the end.
        if (!text.isNullOrEmpty()) {
            binding.editText.setText(text)
            binding.editText.setSelection(text.length)
        }
        editText.requestFocus()
        // Focus is requested first so the keyboard opens for this field, using the dialog's
        // window.
        editText.showKeyboard(requireDialog().window)

        // 监听输入框内容变化
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(input: Editable?) {
                // When extraction finds bracketed text, setText replaces the field, and this
                // callback runs again with the new content.
                val value = input?.trim()?.toString().orEmpty()
                val text = AppUtils.extractBracketText(value)
                if (!text.isNullOrEmpty()) {
                    editText.setText(text)
                    editText.setSelection(text.length)
                }
                // The watcher is added after the pre-fill, so the pre-fill alone does not run this
                // check. The button follows the trimmed raw input, not the extracted text.
                binding.doneView.isEnabled = value.isNotEmpty()
            }

            // Unused by this watcher, but required by the TextWatcher interface.
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    private fun bindListeners() {
        binding.cancelView.setOnClickListener {
            dismiss()
        }
        binding.doneView.setOnClickListener {
            submitInviteCode()
        }
    }

    /**
     * 提交邀请码
     */
    fun submitInviteCode() {
        val value = binding.editText.text?.trim()?.toString().orEmpty()
        // Blank input shows a prompt and closes the dialog rather than keeping it open.
        if (value.isEmpty()) {
            ToastUtils.showMessage("请填入邀请码")
            dismiss()
            return
        }
        // The request is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi.userInviter(value)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    // Errors are reported in a toast anchored to the dialog root, and the dialog
                    // stays open for another attempt.
                    ToastManager.createBuilder(requireContext(), binding.root, it).postShow()
                }
                .collect {
                    // Each emitted result opens the message threads and closes the dialog.
                    DeepLinkRouter.handleDeepLink(requireContext(), DeepLinkRouter.UriBuilder.buildMessageThreadsUri())
                    dismiss()
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before initInput, which reads inviteCode.
        inviteCode = requireArguments().getString(BUNDLE_KEY_TEXT).orEmpty()
        initInput()
        bindListeners()
    }

    companion object {
        private const val BUNDLE_KEY_TEXT = "bundle_text"

        /**
         * 创建输入对话框
         *
         * @param text 要复制的文本
         * @return 输入对话框实例
         */
        fun newInstance(text: String?): InviteCodeEditDialog {
            // The bundle is always set, even when empty, so requireArguments in onViewCreated does
            // not throw for a null text.
            return InviteCodeEditDialog().apply {
                arguments = Bundle().apply {
                    if (!text.isNullOrEmpty()) {
                        putString(BUNDLE_KEY_TEXT, text)
                    }
                }
            }
        }

    }
}
