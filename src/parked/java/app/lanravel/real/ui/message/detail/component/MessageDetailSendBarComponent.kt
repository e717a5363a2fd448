/*
 * Runs the message-detail send bar. It switches between the send and audio buttons as the text
 * changes, and forwards typed text, photo picks, gift taps and finished voice recordings to a
 * SendBarCallback. The record panel is gated behind the RECORD_AUDIO permission. bind registers a
 * permission launcher with the activity and then attaches the text watcher and click listeners.
 * The record panel is shown either directly from the audio click, when permission is already held,
 * or from the permission result, when it is granted.
 */
package app.lanravel.real.ui.message.detail.component

import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.media.MessageRecordPanelView.RecordPanelListener
import app.audio.AudioPlayerManager
import contract.RequestPermissionContract
import databinding.MessageDetailSendBarBinding
import li.etc.skycommons.os.PermissionUtils
import li.etc.skycommons.view.KeyboardUtils
import app.decor.UserProfile
import toast.ToastHelper

class MessageDetailSendBarComponent(
    private val activity: ComponentActivity,
    private val callback: SendBarCallback,
) : BaseContract.ComponentBinding<MessageDetailSendBarBinding>() {
    /**
     * Handles the permission request result: a grant opens the record panel, and a denial only
     * shows a toast and leaves the panel closed.
     */
    private val permissionResultCallback = ActivityResultCallback<Boolean> { granted ->
        if (granted) {
            requireBinding().recordPanelView.show()
        } else {
            ToastHelper.show(App.getContext().getString(R.string.permission_denied_audio_message))
        }
    }

    /**
     * Assigned in bind, so the audio button's launch call depends on bind having run first.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    override fun bind(binding: MessageDetailSendBarBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // AndroidX requires registerForActivityResult to be called before the activity reaches
        // STARTED, so bind must happen early in the activity's lifecycle.
        permissionLauncher = activity.registerForActivityResult(RequestPermissionContract(), permissionResultCallback)

        bindTextWatcher()
        bindListeners()
    }

    /**
     * For example, a null user hides the bar, an official user hides it, and any other user shows
     * it.
     */
    fun updateOfficialVisibility(user: UserProfile?) {
        requireBinding().root.isVisible = user != null && !user.isOfficial()
    }

    /**
     * Trims before testing, so whitespace-only input such as "   " counts as empty: the audio
     * button shows and the send button hides. Exactly one of the two is visible after each call.
     */
    fun updateButtonVisibility(editTextValue: String?) {
        val isEmpty = editTextValue?.trim().isNullOrEmpty()
        requireBinding().sendView.isVisible = !isEmpty
        requireBinding().audioView.isVisible = isEmpty
    }

    fun clearInput() {
        requireBinding().editTextView.setText("")
    }

    fun hideInputKeyboard() {
        requireBinding().editTextView.clearFocus()
        KeyboardUtils.hideSoftInput(requireBinding().editTextView, activity.window)
    }

    private fun bindTextWatcher() {
        requireBinding().editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val editTextValue = s?.trim()?.toString() ?: ""
                updateButtonVisibility(editTextValue)
            }
        })
        // Runs once right after the watcher is attached, so the buttons match any text already in
        // the field before the first edit.
        val editTextValue = requireBinding().editTextView.text?.trim()?.toString() ?: ""
        updateButtonVisibility(editTextValue)
    }

    private fun bindListeners() {
        requireBinding().recordPanelView.setCallback(object : RecordPanelListener {
            // Only a finished recording is forwarded to the callback; cancel, stop and failure
            // events are ignored here.
            override fun onRecordFinished(path: String, duration: Long) {
                callback.sendMessageAudioListener(path, duration)
            }

            override fun onRecordCanceled() {}

            override fun onRecordStopped() {}

            // Any current audio playback is stopped as soon as recording begins.
            override fun onRecordStarted() {
                AudioPlayerManager.getInstance().stopPlayback()
            }

            override fun onRecordFailed() {}
        })

        // Sends the trimmed text. This listener does not block empty text itself, but the button
        // is hidden whenever the trimmed text is empty.
        requireBinding().sendView.setOnClickListener {
            val editTextValue = requireBinding().editTextView.text?.trim()?.toString() ?: ""
            callback.sendMessageTextListener(editTextValue)
        }

        requireBinding().photoView.setOnClickListener {
            callback.pickPhotoListener()
        }
        // Consume all touches on the record panel
        requireBinding().recordPanelView.setOnTouchListener { _, _ -> true }
        // Opens the panel at once if permission is already held, otherwise asks for it. In both
        // cases the typed text is cleared and the keyboard closed, and clearing the text makes the
        // watcher show the audio button again.
        requireBinding().audioView.setOnClickListener {
            if (PermissionUtils.hasPermission(App.getContext(), Manifest.permission.RECORD_AUDIO)) {
                requireBinding().recordPanelView.show()
            } else {
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
            clearInput()
            hideInputKeyboard()
        }

        requireBinding().giftView.setOnClickListener {
            callback.sendGiftClickListener()
        }
    }

    interface SendBarCallback {
        val sendMessageTextListener: (String) -> Unit
        val sendMessageAudioListener: (String, Long) -> Unit
        val pickPhotoListener: () -> Unit
        val sendGiftClickListener: () -> Unit
    }
}
