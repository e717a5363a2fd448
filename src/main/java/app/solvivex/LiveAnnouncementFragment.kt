/*
 * Lets the host edit a live room's announcement in a dialog and save it to the server. On view
 * creation the page reads the session facade from LiveService, fills the input with the room's
 * current announcement and opens the keyboard. The send view is enabled only while the trimmed
 * input is non-empty. Sending calls LiveRoomApi.updateAnnouncement and shows a loading view in
 * place of the send view. A returned room is written back to the facade before the dialog closes,
 * while a network error restores the send view and shows a toast.
 */
package app.solvivex

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.bitmap.codec.showKeyboard
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.flow.catchNetworkWithCallback
import app.support.viewBinding
import app.lanravel.binding.CommentInputBinding
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveRoomApi
import app.lanravel.real.ui.live.service.LiveService
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import liveroom2.LiveSessionFacade

/**
 * 直播声明
 */
class LiveAnnouncementFragment : BaseDialogPage(R.layout.fragment_live_announcement) {

    private val binding by viewBinding(CommentInputBinding::bind)
    /**
     * Read once in onViewCreated; null leaves the input empty and makes send clicks do nothing.
     */
    private var streamingRepository: LiveSessionFacade? = null

    companion object {
        fun createInstance(
        ): LiveAnnouncementFragment {
            return LiveAnnouncementFragment()
        }
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before the two calls below, since both read this field.
        streamingRepository =
            LiveService.instance.streamingRepository
        initAnnouncementInput()
        bindSendButton()
    }

    private fun initAnnouncementInput() {
        val viewModel = streamingRepository
        binding.editText.run {
            if (viewModel != null) {
                val announcement = viewModel.liveComposite.room.announcement
                if (!announcement.isNullOrEmpty()) {
                    // The cursor is moved to the end so the host continues typing after the
                    // existing announcement.
                    setText(announcement)
                    setSelection(announcement.length)
                }
            }
            requestFocus()
            showKeyboard(requireDialog().window)
            // The watcher is added after setText, so the prefilled text does not trigger it.
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    binding.sendView.isEnabled =
                        (s?.toString()?.trim() ?: "").isNotEmpty()
                }
            })
        }
    }

    private fun bindSendButton() {
        // Needed because the watcher has not yet fired for the prefilled text; without this an
        // existing announcement would leave send in its default state.
        binding.sendView.isEnabled =
            binding.editText.text?.toString()?.trim().orEmpty().isNotEmpty()
        binding.sendView.setOnClickListener(::onSendClicked)
    }

    private fun onSendClicked(view: View) {
        val repository = streamingRepository ?: return
        val text = binding.editText.text?.toString()?.trim().orEmpty()
        if (text.isNotEmpty()) {
            // The room uuid is asserted non-null, so a null uuid throws here instead of sending.
            val roomUuid = repository.liveComposite.room.uuid!!
            sendAnnouncement(text, roomUuid)
        }
    }

    private fun sendAnnouncement(content: String, roomUuid: String) {
        // Tied to the view lifecycle, so collection is cancelled if the view is destroyed
        // mid-request.
        viewLifecycleOwner.lifecycleScope.launch {
            // The send view stays hidden until the error callback restores it or the dialog
            // closes, so it cannot be tapped again during the request.
            binding.sendView.isVisible = false
            binding.loadingView.isVisible = true
            LiveRoomApi.updateAnnouncement(roomUuid, content)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback(callback = {
                    binding.sendView.isVisible = true
                    binding.loadingView.isVisible = false
                    ToastUtils.showMessage(it)
                })
                .collect { room ->
                    streamingRepository?.updateRoom(room)
                    // Dismissed only after the facade holds the server's updated room.
                    dismiss()
                }
        }
    }
}
