/*
 * Drives a chat input bar for live streaming. It enables and tints the send button from the
 * trimmed text, and turns both the keyboard's send action and send clicks into a non-empty message
 * for the callback. It also shows or hides the bar together with the soft keyboard. The callback
 * hears the bar's visibility at bind time and on every show or hide, so its owner can track
 * whether the bar is open.
 */
package app.lanravel.real.ui.live.streaming.chat

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.lanravel.binding.ChatInputBinding2
import li.etc.skycommons.view.KeyboardUtils
import app.util.ToastUtils

@Suppress("DEPRECATED_IDENTITY_EQUALS")
class LiveStreamingInputBarComponent(
    private val window: Window,
    private val callback: InputBarCallback
) : BaseContract.ComponentBinding<ChatInputBinding2>() {

    override fun bind(binding: ChatInputBinding2, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // Reports the starting visibility so the callback begins in step with the view.
        callback.onVisibilityChanged(binding.root.isVisible)
        binding.editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            // Whitespace-only input counts as empty: "  " trims to "", so the button is disabled
            // and greyed.
            override fun afterTextChanged(s: Editable?) {
                updateSendState((s?.toString() ?: "").trim())
                // 发送按钮
                val hasContent = (s?.toString()?.trim() ?: "").isNotEmpty()
                binding.sendView.isEnabled = hasContent
            }
        })
        binding.editView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId === EditorInfo.IME_ACTION_SEND) {
                binding.sendView.performClick()
                true
            } else false
        }
        // 点击背景取消
        binding.root.setOnClickListener {
            hide()
        }
        // 发送
        binding.sendView.setOnClickListener {
            val content = binding.editView.text?.toString()?.trim() ?: ""
            if (content.isEmpty()) {
                ToastUtils.showMessage("说点什么吧～")
                return@setOnClickListener
            }
            // This handler neither clears the field nor hides the bar after sending.
            callback.onSend(content)
        }
        // The watcher only fires on later edits, so existing text is synced here.
        val text = binding.editView.text?.toString()?.trim() ?: ""
        updateSendState(text)
    }

    fun show(prefill: String? = null) {
        requireBinding().root.isVisible = true
        requireBinding().editView.setText(prefill)
        KeyboardUtils.showSoftInput(requireBinding().editView, window)
        // 光标移到文本末尾
        if (!prefill.isNullOrEmpty()) {
            // The prefill length equals the new text length, so this puts the cursor at its end.
            requireBinding().editView.setSelection(prefill.length)
        }
        callback.onVisibilityChanged(requireBinding().root.isVisible)
    }

    fun hide() {
        requireBinding().root.isVisible = false
        callback.onVisibilityChanged(requireBinding().root.isVisible)
        // Clearing the text fires the watcher, which disables the send button before the next
        // show.
        requireBinding().editView.setText("")
        KeyboardUtils.hideSoftInput(requireBinding().editView, window)
    }

    private fun updateSendState(content: String) {
        val enabled = content.isNotEmpty()
        requireBinding().sendView.isEnabled = enabled
        ImageViewCompat.setImageTintList(
            requireBinding().sendView,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireBinding().sendView.context,
                    if (enabled) R.color.on_accent3_daynight
                    else R.color.fade_black_5_daynight
                )
            )
        )
    }

    interface InputBarCallback {
        fun onSend(content: String)
        fun onVisibilityChanged(isVisible: Boolean)
    }
}
