package profile

import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.dialog2.ViewBindingObserver
import app.lanravel.binding.GalleryBinding
import kotlinx.coroutines.launch
import profile.edit.SelfInfoEditRepository
import upload.ImageItem

/**
 * The photo section of the self-info editor: the gallery grid, backed by the repository's
 * adapter, and the suggestion cards that open the picker while there is room for more photos.
 * The first photo is the cover.
 */
class GalleryPresenter(private val actions: GalleryActions) :
    ViewBindingObserver<GalleryBinding>() {

    interface GalleryActions {
        /** Opens the crop picker; the picked image comes back through [onImagePicked]. */
        fun onPickImage()

        /** Called after the gallery changed, so the completion score can follow. */
        fun onRefresh()
    }

    private lateinit var repository: SelfInfoEditRepository
    private var lifecycleOwner: LifecycleOwner? = null

    fun bind(
        binding: GalleryBinding,
        lifecycleOwner: LifecycleOwner,
        repository: SelfInfoEditRepository,
    ) {
        super.bind(binding, lifecycleOwner)
        this.repository = repository
        this.lifecycleOwner = lifecycleOwner

        binding.galleryRecyclerView.layoutManager =
            GridLayoutManager(binding.galleryRecyclerView.context, SPAN_COUNT)
        binding.galleryRecyclerView.adapter = repository.galleryAdapter

        // The cover card replaces the first photo; the other cards add one after the last.
        binding.emptyCoverLayout.setOnClickListener { onSuggestionClick(it, asCover = true) }
        listOf(
            binding.emptyFoodLayout,
            binding.emptyLandscapeLayout,
            binding.emptyPetLayout,
            binding.emptyTalentLayout,
            binding.emptyTravelLayout,
        ).forEach { card ->
            card.setOnClickListener { onSuggestionClick(it, asCover = false) }
        }

        refreshViews()
    }

    /**
     * Takes a cropped image into the gallery: as the cover it replaces the first photo (or becomes
     * the first one), otherwise it is appended while fewer than [MAX_COUNT] photos are shown.
     */
    fun onImagePicked(uri: Uri, asCover: Boolean) {
        val adapter = repository.galleryAdapter
        val items = adapter.currentItems().toMutableList()
        val item = ImageItem.fromUri(uri)
        if (asCover && items.isNotEmpty()) {
            items[0] = item
        } else if (items.size < MAX_COUNT) {
            items.add(item)
        } else {
            return
        }
        repository.isPickAsCover = false
        val owner = lifecycleOwner ?: return
        owner.lifecycleScope.launch {
            // The views are refreshed once the adapter holds the new list.
            adapter.submitList(items).join()
            if (hasBinding()) refreshViews()
            actions.onRefresh()
        }
    }

    private fun onSuggestionClick(view: View, asCover: Boolean) {
        repository.isPickAsCover = asCover
        actions.onPickImage()
    }

    private fun refreshViews() {
        val binding = requireBinding()
        val count = repository.galleryAdapter.itemCount
        binding.galleryRecyclerView.isVisible = count > 0
        // The suggestions stay while there is room for another photo.
        binding.emptyLayout.isVisible = count < MAX_COUNT
        binding.galleryProgressView.text = "$count/$MAX_COUNT"
    }

    companion object {
        private const val SPAN_COUNT = 3

        /** Six photos complete the gallery part of the profile score (8 points each). */
        private const val MAX_COUNT = 6
    }
}
