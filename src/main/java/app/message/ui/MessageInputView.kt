/*
 * Runs the chat input bar. It switches between the send and record buttons as the text changes,
 * opens the voice record panel after a RECORD_AUDIO check, and forwards send, photo, gift and
 * quick-chat taps to MessageInputCallback. bind installs the text watcher, the click handlers and
 * a permission-result listener. A grant that arrives through AudioRecordPermissionDialog shows
 * audioPanel, the same panel that opens directly when the permission is already held.
 */
package app.message.ui

import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.audio.AudioPlayerManager
import app.bitmap.codec.hideKeyboard
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.session.UserSession
import app.support.PermissionChecker
import app.lanravel.binding.ChatInputBinding
import app.lanravel.real.App
import app.lanravel.real.view.media.MessageRecordPanelView
import androidx.fragment.app.FragmentActivity
import ui.storagepermission.AudioRecordPermissionDialog

class MessageInputView(
    private val activity: FragmentActivity,
    private val callback: MessageInputCallback
) : ViewBindingObserver<ChatInputBinding>() {

    // region Lifecycle

    override fun bind(binding: ChatInputBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        bindTextWatcher()
        bindListeners()

        // Listen for audio permission grant result from dialog
        AudioRecordPermissionDialog.listenForActivityResult(activity) {
            // Permission granted, show the record panel
            binding.audioPanel.show()
        }
    }

    // endregion

    /**
     * 更新输入框 UI 的可见性
     */
    fun updateVisibility(user: UserProfile?) {
        // The bar is hidden for a null user and for official accounts.
        requireBinding().root.isVisible = user != null && !user.isOfficial
    }

    // 更新发送按钮状态
    fun updateSendState(editTextValue: String?) {
        // Whitespace-only text counts as empty, so "  " hides sendView and shows audioView.
        // Exactly one of the two buttons is visible.
        val value = editTextValue?.trim() ?: ""
        val isEmpty = value.isEmpty()
        with(requireBinding()) {
            sendView.isVisible = !isEmpty
            audioView.isVisible = isEmpty
        }
    }

    /**
     * 清空输入框文本
     */
    fun clearInput() {
        requireBinding().editTextView.setText("")
    }

    /**
     * 隐藏键盘并清除输入框焦点
     */
    fun hideKeyboard() {
        with(requireBinding()) {
            editTextView.clearFocus()
            editTextView.hideKeyboard(activity.window)
        }
    }

    /**
     * 绑定文本输入框的监听器，实现发送按钮状态更新
     */
    fun bindTextWatcher() {
        requireBinding().editTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val value = s?.trim()?.toString() ?: ""
                updateSendState(value)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Sets the button state once for any text already in the field, since the watcher only
        // fires on later changes.
        updateSendState(requireBinding().editTextView.text?.trim()?.toString() ?: "")
    }

    /**
     * 初始化输入框的各种监听器
     * - 音频录音面板回调
     * - 发送文字按钮
     * - 发送图片按钮
     * - 语音录制按钮
     * - 礼物按钮
     * - 快捷聊天按钮（仅公会主播显示）
     */
    fun bindListeners(): Unit = with(requireBinding()) {
        audioPanel.callback = object :
            MessageRecordPanelView.RecordPanelCallback {

            override fun onRecordStart() {
                val instance = AudioPlayerManager.getInstance()
                // Stops any playing audio before recording begins.
                instance.stop()
            }

            override fun onRecordCancelled() {
            }

            override fun onRecordLocked() {
            }

            override fun onRecordFinished(filePath: String, duration: Long) {
                // Only a finished recording reaches the callback, with its file path and duration;
                // cancel, lock and error do nothing here.
                callback.sendMessageAudioListener(filePath, duration)
            }

            override fun onRecordError() {
            }

        }

        sendView.setOnClickListener {
            // The text is trimmed before it reaches the callback, and the field is not cleared
            // here.
            callback.sendMessageTextListener(editTextView.text?.trim()?.toString() ?: "")
        }

        pickPhotoView.setOnClickListener {
            callback.pickPhotoListener()
        }

        // 录音面板消费所有触摸事件
        audioPanel.setOnTouchListener { _, _ -> true }

        audioView.setOnClickListener {
            val context = App.context
            val permission = Manifest.permission.RECORD_AUDIO
            // Without RECORD_AUDIO, the dialog is shown and the panel opens later through the
            // listener registered in bind. With the permission, the panel opens at once.
            if (!PermissionChecker.hasPermission(context, permission)) {
                AudioRecordPermissionDialog.showFromActivity(activity)
            } else {
                requireBinding().audioPanel.show()
            }
            // In both cases the field is emptied and the keyboard hidden. The text watcher then
            // sees empty text and keeps audioView shown.
            clearInput()
            hideKeyboard()
        }

        giftView.setOnClickListener {
            callback.sendGiftClickListener()
        }

        // 快捷聊天（仅公会主播可见）
        quickChatView.apply {
            val currentUser = UserSession.instance.currentUser
            val isStreamer = currentUser?.isLiveGuildStreamer
            // Hidden unless isLiveGuildStreamer is exactly true, so a missing user or a null flag
            // also hides it. This is decided once, when bind runs.
            isGone = isStreamer != true
            setOnClickListener {
                callback.quickChatClickListener()
            }
        }

    }


    /**
     * Each member is a function value that the listeners above invoke directly.
     */
    interface MessageInputCallback {
        val sendMessageTextListener: (String) -> Unit
        val pickPhotoListener: () -> Unit
        val sendMessageAudioListener: (String, Long) -> Unit
        val sendGiftClickListener: () -> Unit
        val quickChatClickListener: () -> Unit
    }
}
