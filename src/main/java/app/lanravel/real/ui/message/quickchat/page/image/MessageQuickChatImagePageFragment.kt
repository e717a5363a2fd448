/*
 * Shows the current user's saved quick-chat images in a three-column grid and keeps that grid in
 * step with QuickChatDatabase. Tapping an image hands it to the activity-scoped GiftChatViewModel
 * to send. Long-pressing asks for confirmation and then deletes both the row and its file. The add
 * button opens a picker that copies each chosen image into a new cache file and inserts a row for
 * it. Every change re-reads the whole list for userUuid, submits it to the shared adapter, waits
 * for that to finish and then switches the empty view.
 */
package app.lanravel.real.ui.message.quickchat.page.image

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.database.quickchat.QuickChatDatabase
import app.lanravel.binding.RecyclerPageBinding
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.dialog2.TrackedFragment
import app.chat.GiftChatViewModel
import app.config.CacheDirectories
import app.dialog.AlertDialog
import app.entity.list.EntityAdapter
import files.FileCleaner
import java.io.File
import kotlin.LazyThreadSafetyMode
import kotlin.lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lazyload.LazyLoadController
import app.badge2.ImageTypeProvider
import app.badge2.PickerMultipleHelper
import quickchat.data.QuickChatImageEntity
import app.session.UserSession
import app.support.viewBinding

class MessageQuickChatImagePageFragment :
    TrackedFragment(R.layout.fragment_message_quick_chat_image_page) {
    private val binding by viewBinding(RecyclerPageBinding::bind)
    private val viewModel: GiftChatViewModel by activityViewModels()
    /**
     * Built on first access and held by the fragment rather than the view, so a recreated view
     * reattaches the same adapter.
     */
    private val adapter: EntityAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EntityAdapter(ImageActionListener())
    }
    private lateinit var lazyDataHelper: LazyLoadController

    private inner class ImageActionListener :
        EntityAdapter.EntityClickListener {
        override fun onEntityClicked(entity: QuickChatImageEntity) {
            // The image is sent first, then the enclosing page is closed, but only when the parent
            // fragment is a DialogFragment; for any other parent the safe cast yields null and
            // nothing is dismissed.
            viewModel.sendQuickChatImage(entity)
            (requireParentFragment() as? DialogFragment)?.dismiss()
        }

        override fun onEntityLongClicked(entity: QuickChatImageEntity) {
            AlertDialog.Builder(requireContext())
                .setTitle("确认移除这张图片？")
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(R.string.ok) { _, _ -> onRemoveConfirmed(entity) }
                .show()
        }

        private fun onRemoveConfirmed(entity: QuickChatImageEntity) {
            deleteEntity(entity)
        }
    }

    companion object Factory {
        fun createInstance(): MessageQuickChatImagePageFragment {
            return MessageQuickChatImagePageFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loadImages is the action this helper runs; onDestroyView marks it and onResume asks it
        // to run, so it is tied to the view being recreated.
        lazyDataHelper = LazyLoadController(
            firstLoadAction = { loadImages() }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyDataHelper.markLazyFetch()
    }

    override fun onResume() {
        super.onResume()
        lazyDataHelper.runDeferredLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupEmptyView()
        setupAddButton()
        loadImages()
    }

    private fun setupEmptyView() {
        binding.emptyView.let { emptyView ->
            emptyView.Builder()
                .setReconnectListener { loadImages() }
                .attachDelegate()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = GridLayoutManagerFixed(requireContext(), 3)
            adapter = this@MessageQuickChatImagePageFragment.adapter
        }
    }

    private fun setupAddButton() {
        binding.doneView.setOnClickListener(::onAddClick)
    }

    /**
     * Read once when the fragment is constructed, so every later query and insert uses the user
     * who was current then, or the fallback if there was none.
     */
    private val userUuid: String = UserSession.getInstance().currentUser?.uuid ?: ""

    /**
     * Created with the fragment; the picker's callback forwards the chosen URIs to importUris.
     */
    private val imagePicker = PickerMultipleHelper(this) { uris ->
        importUris(uris)
    }

    private fun onAddClick(view: View) {
        val imageTypeBuilder = ImageTypeProvider.newImageTypeBuilder()
            .setMultiSelectCount(9)
        imagePicker.launchPicker(imageTypeBuilder.build())
    }

    private fun loadImages() {
        // The coroutine belongs to the view lifecycle and is cancelled if the view is destroyed.
        // Unlike import and delete, the DAO call is not moved to Dispatchers.IO here.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                QuickChatDatabase.getInstance().quickChatDao().getImages(userUuid)
            }.onFailure {
                it.printStackTrace()
                // The error state is passed whether the adapter is still empty, so a failed reload
                // can leave earlier items in view.
                binding.emptyView.showError(adapter.isEmpty(), "加载错误")
            }.onSuccess {
                // join waits until the adapter has applied the list, so isEmpty reflects the new
                // data.
                adapter.submitEntities(it.toMutableList()).join()
                binding.emptyView.showEmptyOrContent(adapter.isEmpty())
            }
        }
    }

    private fun importUris(uris: List<Uri>) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // An empty pick returns before any database or file work.
                if (uris.isEmpty()) {
                    return@launch
                }
                val images = withContext(Dispatchers.IO) {
                    val db = QuickChatDatabase.getInstance().quickChatDao()
                    for (uri in uris) {
                        // Each URI has its own try, so one unreadable image is logged and skipped
                        // while the rest are still imported.
                        try {
                            val newFile = CacheDirectories.ExternalFile.ImageFiles.getNewQuickImage()
                            App.context.contentResolver.openInputStream(uri)?.use {
                                newFile.outputStream().use { os ->
                                    it.copyTo(os)
                                }
                            }
                            val imageEntity = QuickChatImageEntity.create(userUuid, newFile.absolutePath)
                            db.insertImage(imageEntity)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The full list is re-read after all inserts, so the grid shows stored rows
                    // rather than only the new ones.
                    db.getImages(userUuid)
                }
                adapter.submitEntities(images.toMutableList()).join()
                binding.emptyView.showEmptyOrContent(adapter.isEmpty())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun deleteEntity(entity: QuickChatImageEntity) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val images = withContext(Dispatchers.IO) {
                    val db = QuickChatDatabase.getInstance().quickChatDao()
                    // The row is removed before its file, and the list is re-read afterwards so
                    // the grid drops the entry.
                    db.deleteImage(entity.key)
                    FileCleaner.delete(File(entity.imageFilePath))
                    db.getImages(userUuid)
                }
                adapter.submitEntities(images.toMutableList()).join()
                binding.emptyView.showEmptyOrContent(adapter.isEmpty())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
