/*
 * Lists the current user's saved quick-chat audio clips and lets the user record, caption, delete
 * and send them. A recording panel hands a finished file to addRecordedAudio, and the edit dialog
 * returns text through a fragment result. Every insert, delete or text change runs on the IO
 * dispatcher, then re-reads the user's full audio list from the database and gives it to the
 * adapter. Loads happen in onViewCreated, from the empty view's retry action, and after onResume
 * through the lazy-load controller. All queries and writes use the user id captured when the
 * fragment is constructed.
 */
package app.lanravel.real.ui.message.quickchat.page.audio

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.database.quickchat.QuickChatDatabase
import app.lanravel.binding.RecordPanelBinding
import app.lanravel.real.view.media.MessageRecordPanelView
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.audio.AudioPlayerManager
import app.audio.PlaybackEvents
import audionote.NoteListAdapter
import app.dialog2.TrackedFragment
import app.chat.GiftChatViewModel
import app.config.CacheDirectories
import app.dialog.AlertDialog
import files.FileCleaner
import flows.collectIn
import java.io.File
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lazyload.LazyLoadController
import ui.storagepermission.AudioRecordPermissionDialog
import quickchat.data.QuickChatAudioEntity
import quicknote.QuickChatNoteUpdateDialog
import app.session.UserSession
import app.support.FragmentUtils
import app.support.PermissionChecker
import app.support.viewBinding
import kotlin.LazyThreadSafetyMode

class MessageQuickChatAudioPageFragment :
    TrackedFragment(R.layout.fragment_message_quick_chat_audio_page) {

    /**
     * Bound to the fragment's view, so it is only usable between onViewCreated and the view's
     * destruction.
     */
    private val binding by viewBinding(RecordPanelBinding::bind)
    /**
     * Scoped to the host activity, so sending a clip goes through the same view model other
     * screens of that activity use.
     */
    private val viewModel: GiftChatViewModel by activityViewModels()

    /**
     * Created once per fragment instance, not per view, and touched only on the main thread. After
     * a view is recreated it is re-attached and refreshed by loadPage.
     */
    private val adapter: NoteListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        NoteListAdapter(EntityActionListener())
    }

    /**
     * Read once at construction. If no user is signed in it falls back to an empty string, and it
     * is not re-read while this instance lives.
     */
    private val currentUserUuid = UserSession.getInstance().currentUser?.uuid ?: ""

    /**
     * Set in onCreate, before onPause and onResume, which both use it.
     */
    private lateinit var lazyDataHelper: LazyLoadController

    companion object {
        fun newInstance() = MessageQuickChatAudioPageFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controller is given loadPage as the load it may rerun later.
        lazyDataHelper = LazyLoadController({ loadPage() })
    }

    override fun onPause() {
        super.onPause()
        // Pairs with runDeferredLoad in onResume. Whether a reload actually happens is decided by
        // the controller.
        lazyDataHelper.markLazyFetch()
    }

    override fun onStop() {
        super.onStop()
        // Hides the recording panel whenever the page stops being visible.
        binding.audioPanel.changeVisibility(View.INVISIBLE)
    }

    override fun onResume() {
        super.onResume()

        lazyDataHelper.runDeferredLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The recycler view and adapter are set up and listeners registered before the first
        // loadPage submits a list.
        initRecyclerView()
        initEmptyView()
        initListeners()
        observeStateEvents()
        registerNoteResultListener()
        loadPage()
    }

    // ---------------- UI Setup
    // ----------------------------------------------------------------

    private fun initEmptyView() {
        val builder = binding.emptyView.Builder()
        // Retry from the error or empty state simply reruns the full load.
        builder.setReconnectListener { loadPage() }.attachDelegate()
    }

    private fun initRecyclerView() {
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            adapter = this@MessageQuickChatAudioPageFragment.adapter
        }
    }

    private fun initListeners() {
        // When the permission dialog reports back, the panel is opened.
        AudioRecordPermissionDialog.listenForResult(this) {
            binding.audioPanel.show()
        }

        binding.doneView.setOnClickListener {
            // The permission is checked on every tap, because the user can revoke it at any time.
            if (!PermissionChecker.hasPermission(
                    App.context,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                AudioRecordPermissionDialog.showFromFragment(this)
            } else {
                binding.audioPanel.show()
            }
        }

        binding.audioPanel.apply {
            // 触摸录音操作的时候，拦截 触摸，防止穿透到底部页面
            setOnTouchListener { _, _ -> true }

            callback = object : MessageRecordPanelView.RecordPanelCallback {
                // Cancelling or starting a recording needs no change here.
                override fun onRecordCancelled() {
                }

                override fun onPanelClosed() {
                    binding.doneView.visibility = View.VISIBLE
                    // Closing the panel also stops any clip that is still playing.
                    AudioPlayerManager.getInstance().stop()
                }

                override fun onPanelOpened() {
                    binding.doneView.visibility = View.VISIBLE
                }

                override fun onRecordStart() {
                }

                override fun onRecordFinished(path: String, duration: Long) {
                    // これからファイルを追加する
                    this@MessageQuickChatAudioPageFragment.addRecordedAudio(path, duration)
                    // The done button is shown again once a recording has been handed off.
                    binding.doneView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun registerNoteResultListener() {
        // Registered on parentFragmentManager because onEditClick shows the edit dialog on that
        // same manager. It is tied to the view lifecycle, so it ends when the view is destroyed. A
        // missing code reads as 0 and missing text as empty.
        parentFragmentManager.setFragmentResultListener(
            "MessageQuickChatNoteTextUpdateDialog.request_key",
            viewLifecycleOwner
        ) { _, bundle ->
            val code = bundle.getLong("bundle_code")
            val text = bundle.getString("bundle_text") ?: ""
            updateEntityText(code, text)
        }
    }

    private fun observeStateEvents() {
        // Each playback state event calls selectAllItems on the adapter. Events are collected
        // while the fragment is at least CREATED.
        PlaybackEvents.stateEvent.collectIn(
            this,
            Lifecycle.State.CREATED
        ) {
            adapter.selectAllItems()
        }
    }

    // ---------------- Data Loading ----------------------------------------------------------

    private fun loadPage() {
        // Runs in the view's lifecycle scope, so the load is cancelled if the view is destroyed
        // mid-query.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                val db = QuickChatDatabase.getInstance()
                val dao = db.quickChatDao()
                dao.getAudios(currentUserUuid)
            }.onFailure {
                it.printStackTrace()
                // isEmpty is passed so that a list already on screen stays visible instead of
                // being replaced by the error state.
                binding.emptyView.showError(adapter.isEmpty(), "加载错误")
            }.onSuccess {
                val noteEntities = it
                // join waits until the new list is applied, so isEmpty below reflects the new
                // contents rather than the old ones.
                adapter.submitList(noteEntities).join()
                binding.emptyView.showEmptyOrContent(adapter.isEmpty())
            }
        }
    }

    /**
     * c is the recorder's file path and d the duration, which is stored unchanged in the new
     * entity.
     */
    private fun addRecordedAudio(c: String, d: Long) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val newEntities = withContext(Dispatchers.IO) {
                    // 次に保存するための新規ファイルを作る
                    val file =
                        CacheDirectories.ExternalFile.AudioFiles.getNewQuickAudio()

                    // 録音ファイルをコピーする
                    val uri = Uri.fromFile(File(c))
                    // The recording is copied into a fresh file from CacheDirectories, and that
                    // copy's path is what gets stored.
                    App.context.contentResolver.openInputStream(uri)?.use { input ->
                        file.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }

                    val db = QuickChatDatabase.getInstance()
                    val dao = db.quickChatDao()

                    // 新規音声エンティティをデータベースに保存する
                    val audioEntity = QuickChatAudioEntity.create(
                        currentUserUuid,
                        file.absolutePath,
                        d,
                        ""
                    )
                    // After the insert, the whole list for the user is re-read, and that list
                    // replaces the adapter contents.
                    dao.insertAudio(audioEntity)

                    // 保存后重新查询数据
                    return@withContext dao.getAudios(currentUserUuid)
                }

                adapter.submitList(newEntities).join()
                // 各种显示状态的时候需要更新此UI
                binding.emptyView.showEmptyOrContent(adapter.isEmpty())
            } catch (e: Exception) {
                // On failure the error is only logged and the list on screen is left unchanged.
                e.printStackTrace()
            }
        }
    }

    private fun removeEntity(entity: QuickChatAudioEntity) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val newEntities = withContext(Dispatchers.IO) {
                    // The audio file is deleted first, then the database row by its key, and then
                    // the list is re-queried.
                    FileCleaner.delete(File(entity.audioFilePath))
                    // データベースから削除
                    val db = QuickChatDatabase.getInstance()
                    val dao = db.quickChatDao()
                    dao.deleteAudio(entity.key)
                    // results
                    return@withContext dao.getAudios(currentUserUuid)
                }

                adapter.submitList(newEntities).join()
                // 更新状態に応じた表示現UIの更新
                binding.emptyView.showEmptyOrContent(adapter.isEmpty())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun updateEntityText(key: Long, text: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val newEntities = withContext(Dispatchers.IO) {
                    // データベースのテキストを更新
                    val db = QuickChatDatabase.getInstance()
                    val dao = db.quickChatDao()
                    // The row count does not change here, so the list is submitted without join
                    // and the empty view is not updated.
                    dao.updateAudioNote(key, text)
                    // results
                    return@withContext dao.getAudios(currentUserUuid)
                }
                // サブミ結果
                adapter.submitList(newEntities)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // --------- Adapter Action Listener
    // ----------------------------------------------------------------------------------

    inner class EntityActionListener : NoteListAdapter.NoteActionCallback {

        override fun onEditClick(entity: QuickChatAudioEntity) {
            // The dialog gets the entity key, and its result comes back through
            // registerNoteResultListener as bundle_code.
            FragmentUtils.showDialog(
                QuickChatNoteUpdateDialog.newInstance(entity.key),
                QuickChatNoteUpdateDialog::class.java,
                parentFragmentManager,
                false
            )
        }

        override fun onItemClick(entity: QuickChatAudioEntity) {
            // The clip is sent through the shared view model. The hosting dialog is closed only
            // when the parent fragment is a DialogFragment.
            viewModel.sendQuickChatAudio(entity)

            // クリックするときに閉じて
            val dialog = parentFragment
            if (dialog is DialogFragment) {
                dialog.dismiss()
            }
        }

        override fun onItemLongClick(entity: QuickChatAudioEntity) {
            // A long press asks for confirmation first, and only the positive button calls
            // removeEntity.
            AlertDialog
                .Builder(requireContext())
                .setTitle("确认移除这条语音？")
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(R.string.ok) { _, _ ->
                    removeEntity(entity)
                }
                .show()
        }
    }
}
