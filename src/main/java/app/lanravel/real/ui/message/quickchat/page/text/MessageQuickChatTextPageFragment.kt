/*
 * Shows the current user's saved quick-chat texts in a list and lets the user add, send or remove
 * them through an input bar. Entries are read from QuickChatDatabase when the view is created, on
 * the empty view's reconnect action, and through a LazyLoadController that onPause and onResume
 * drive. Adding and deleting each write to the database and re-query on the IO dispatcher, then
 * submit the fresh list to the adapter and refresh the empty view. Tapping an entry hands it to
 * the activity-scoped GiftChatViewModel and dismisses the parent DialogFragment.
 */
package app.lanravel.real.ui.message.quickchat.page.text

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bitmap.codec.hideKeyboard
import app.chat.GiftChatViewModel
import app.dialog.AlertDialog
import app.dialog2.TrackedFragment
import app.session.UserSession
import app.support.viewBinding
import app.lanravel.real.R
import app.util.ToastUtils
import app.lanravel.real.database.quickchat.QuickChatDatabase
import app.lanravel.binding.InputBarBinding
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lazyload.LazyLoadController
import kotlin.LazyThreadSafetyMode
import od.EntryListAdapter
import quickchat.data.QuickChatTextEntity

class MessageQuickChatTextPageFragment : TrackedFragment(R.layout.fragment_message_quick_chat_text_page) {

    companion object {
        fun newInstance(): MessageQuickChatTextPageFragment {
            return MessageQuickChatTextPageFragment()
        }
    }

    private val binding by viewBinding(InputBarBinding::bind)

    /**
     * Scoped to the host activity, so the chat screen behind the dialog receives the selected
     * entry.
     */
    private val chatViewModel: GiftChatViewModel by activityViewModels()

    private val entryListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EntryListAdapter(EntryActionListener())
    }



    /**
     * Read once when the fragment is constructed, so a later change of session user is not picked
     * up by this instance.
     */
    private val userUuid = UserSession.instance.currentUser?.uuid ?: ""

    /**
     * Assigned in onCreate; onPause and onResume dereference it and rely on onCreate having run
     * first.
     */
    private lateinit var lazyDataHelper: LazyLoadController


    private fun setUpViews() {
        // The reconnect action re-runs the same load used at startup, so an error state can be
        // retried.
        binding.emptyView.Builder()
            .setReconnectListener {
                loadEntries()
            }
            .attachDelegate()

        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.recyclerView.adapter = entryListAdapter

        binding.editTextView.addTextChangedListener(object : TextWatcher {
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
                // Runs on every edit, keeping the send and clear controls in step with the field's
                // trimmed content.
                updateSendState(s?.toString()?.trim())
            }
        })

        // 初始状态
        updateSendState(binding.editTextView.text.toString().trim())

        // 清除text视图点击
        binding.clearTextView.setOnClickListener {
            // Clearing fires the watcher above, which disables send and hides the clear control.
            binding.editTextView.setText("")
        }
        // 发送文本视图点击
        binding.doneView.setOnClickListener {
            sendText(binding.editTextView.text.toString().trim())
        }
    }

    /**
     * join() waits until the adapter has applied the submitted list, so isEmpty() reflects the new
     * data and not the previous one.
     */
    private fun loadEntries() {
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                QuickChatDatabase.instance.quickChatDao()
                    .getTexts(userUuid)
            }.onSuccess {
                entryListAdapter.submitList(it).join()
                binding.emptyView.showEmptyOrContent(entryListAdapter.isEmpty())
            }.onFailure {
                it.printStackTrace()
                // On failure the current list is left as is; the empty view gets the error with a
                // flag telling whether anything is still shown.
                binding.emptyView.showError(entryListAdapter.isEmpty(), "加载错误")
            }
        }
    }

    fun sendText(text: String) {
        // Callers pass trimmed text, so whitespace-only input also stops here and nothing is
        // stored.
        if (text.isEmpty()) {
            return
        }
        // 将整个数据库操作放入 IO 线程
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Insert and re-query happen in one IO block, so the returned list already
                // contains the new entry.
                val list = withContext(Dispatchers.IO) {
                    val entry = QuickChatTextEntity.create(userUuid, text)
                    val dao = QuickChatDatabase.instance.quickChatDao()
                    dao.insertText(entry)
                    dao.getTexts(userUuid)
                }

                // 更新 UI（在主线程执行）
                entryListAdapter.submitList(list).join()

                binding.emptyView.showEmptyOrContent(entryListAdapter.isEmpty())
                // Scrolls to the first position after the list is replaced, then the field is
                // cleared and the keyboard hidden.
                binding.recyclerView.scrollToPosition(0)
                // 清空输入框
                binding.editTextView.setText("")
                // This is null when the parent is not a DialogFragment or has no dialog.
                val window = (parentFragment as? DialogFragment)?.dialog?.window
                binding.editTextView.hideKeyboard(window)
            } catch (e: Exception) {
                // Cancellation, for example when the view is destroyed, is rethrown so the
                // coroutine ends quietly instead of showing the error toast.
                if (e is CancellationException) throw e
                e.printStackTrace()
                ToastUtils.showResToast(R.string.api_response_failure_unknown_error)
            }
        }
    }

    fun updateSendState(editTextValue: String?) {
        // Null counts as empty, and the value is trimmed again so callers may pass raw text.
        val empty = editTextValue?.trim()?.isEmpty() ?: true
        binding.doneView.isEnabled = !empty
        binding.clearTextView.isVisible = !empty
    }

    /**
     * Deletes by the entry's key, then reloads the whole list instead of removing the row locally;
     * errors are only printed.
     */
    fun deleteEntry(entry: QuickChatTextEntity) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val list = withContext(Dispatchers.IO) {
                    val dao = QuickChatDatabase.instance.quickChatDao()
                    dao.deleteText(entry.key)
                    dao.getTexts(userUuid)
                }
                // 更新列表
                entryListAdapter.submitList(list).join()
                binding.emptyView.showEmptyOrContent(entryListAdapter.isEmpty())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controller keeps loadEntries as its callback for deferred loads triggered from the
        // lifecycle methods below.
        lazyDataHelper = LazyLoadController({
            loadEntries()
        })
    }

    override fun onPause() {
        super.onPause()
        lazyDataHelper.markLazyFetch()
    }

    override fun onResume() {
        super.onResume()
        lazyDataHelper.runDeferredLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        // Loading comes after setUpViews because the result handlers use the empty view and
        // adapter configured there.
        loadEntries()
    }

    inner class EntryActionListener : EntryListAdapter.EntryActionListener {

        override fun onEntryClick(entry: QuickChatTextEntity) {
            // Sends the stored text through the shared view model; the parent dialog is dismissed
            // only if the parent is a DialogFragment.
            chatViewModel.sendQuickChatText(entry)
            (requireParentFragment() as? DialogFragment)?.dismiss()
        }

        override fun onEntryLongClick(entry: QuickChatTextEntity) {
            // Removal needs explicit confirmation; cancel closes the dialog without touching the
            // database.
            AlertDialog.Builder(requireContext())
                .setTitle("确认移除这条文字？")
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(R.string.ok) { _, _ ->
                    deleteEntry(entry)
                }
                .show()
        }


    }


}
