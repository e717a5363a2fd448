/*
 * Shows a search field in a dialog, sends the trimmed query to SearchApi when Done is tapped, and
 * reduces the response to one SearchResult. Done is enabled only while the field holds text, and
 * the query is checked again before it is sent. A matched user opens LiveUserCardDialog and a
 * matched room opens LiveRoomCardDialog, and this dialog then dismisses itself. No match, or a
 * network error, only shows a toast and leaves the dialog open.
 */
package app.lanravel.real.ui.livehome.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.EditTextDialogBinding
import app.lanravel.real.network.api.SearchApi
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.flow.catchNetworkWithCallback
import app.bitmap.codec.showKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.popup.ToastManager
import app.room.RoomDetail
import app.solvivex.LiveRoomCardDialog
import search.SearchResponse
import app.support.FragmentUtils
import app.support.viewBinding
import app.util.ToastUtils

class LiveSearchDialog : BaseDialogPage(R.layout.dialog_live_search) {

    private val binding: EditTextDialogBinding by viewBinding(EditTextDialogBinding::bind)

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchInput()
        setupClickListeners()
    }

    private fun setupSearchInput() {
        binding.editTextView.apply {
            requestFocus()
            // Focus moves to the field first so that the keyboard, shown against the dialog's own
            // window, types into it.
            showKeyboard(requireDialog().window)

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Text made only of spaces still enables Done, so requestSearch must trim and
                    // reject that case itself.
                    binding.doneView.isEnabled = binding.editTextView.text.isNotEmpty()
                }

            })
        }
    }

    private fun setupClickListeners() {
        binding.cancelView.setOnClickListener {
            dismiss()
        }

        binding.doneView.setOnClickListener {
            requestSearch()
        }
    }

    private fun requestSearch() {
        // Null text becomes an empty string, so the check below covers null, empty and blank
        // input. For example, "  " trims to "" and shows the hint toast.
        val text = binding.editTextView.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            ToastUtils.showMessage(App.context.getString(R.string.live_search_edit_hint))
            return
        }

        // The coroutine is tied to the view lifecycle, so a late response is not collected after
        // the dialog's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // flowOn moves the request and the mapping to IO, while collection stays on the
            // launching dispatcher. Network errors reach the callback as a message shown in a
            // toast.
            SearchApi.search(text).map { response -> toSearchResult(response) }.flowOn(Dispatchers.IO).catchNetworkWithCallback(callback = {
                ToastManager.createBuilder(requireContext(),binding.root,it).postShow()
            }).collect { result ->
                when (result) {
                    is SearchResult.SearchEmpty -> {
                        ToastManager.createBuilder(requireContext(),binding.root,App.context.getString(R.string.live_search_not_results)).postShow()
                    }
                    is SearchResult.SearchRoom -> {
                        val dialog = LiveRoomCardDialog.newInstance(result.liveSearchRoomComposite, false)
                        FragmentUtils.showDialog(dialog, LiveRoomCardDialog::class.java, parentFragmentManager, false)
                        // The card is shown through the parent fragment manager, so it stays up
                        // after this dialog is dismissed.
                        dismiss()
                    }
                    is SearchResult.SearchUser -> {
                        val dialog = LiveUserCardDialog.newInstance(result.user)
                        FragmentUtils.showDialog(dialog, LiveUserCardDialog::class.java, parentFragmentManager, false)
                        dismiss()
                    }
                }
            }
        }
    }

    // The first resolvable user wins, then the first resolvable room.
    private fun toSearchResult(response: SearchResponse): SearchResult {
        // These maps resolve the uuids listed in the pages. If a uuid appears twice, associateBy
        // keeps the later entity.
        val usersByUuid = response.users.associateBy { it.uuid }
        val roomsByUuid = response.rooms.associateBy { it.uuid }
        val livesByUuid = response.lives.associateBy { it.uuid }

        // Page order decides the winner, and uuids with no entry in users are skipped. For
        // example, with page [a, b] and only b in users, b is returned.
        val firstUser = response.userPage.list.firstNotNullOfOrNull { userUuid -> usersByUuid[userUuid] }
        if (firstUser != null) {
            return SearchResult.SearchUser(firstUser)
        }

        val firstRoom = response.roomPage.list.firstNotNullOfOrNull { roomUuid ->
            val room = roomsByUuid[roomUuid] ?: return@firstNotNullOfOrNull null
            // A room still matches when its live is missing or that live's owner is unknown. In
            // that case live or owner is null in RoomDetail.
            val live = livesByUuid[room.currentLiveUuid]
            val owner = usersByUuid[live?.userUuid]
            SearchResult.SearchRoom(RoomDetail(room, live, owner))
        }
        if (firstRoom != null) {
            return firstRoom
        }

        return SearchResult.SearchEmpty
    }
}
