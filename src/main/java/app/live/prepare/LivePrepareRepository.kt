/*
 * Keeps the live-preparation form in one parcelable LivePrepareEditable, which the delegating
 * properties read and write, and saves it through a SavedStateRegistry. restoreState must be
 * called with the registry so that saveState is wired in and any saved form replaces the default.
 * Background images come from a JSON file cache first and the network second, and a changed
 * network list rewrites the cache. A cover is loaded as a bitmap, written as a JPEG to the upload
 * cache and uploaded, and callers get back its uuid.
 */
package app.live.prepare

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

import app.bitmap.flow.BitmapFlows
import files.FileCleaner
import storage.BitmapSaver
import app.config.CacheDirectories
import background.BackgroundImage
import androidx.savedstate.SavedStateRegistry
import app.lanravel.real.App
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.ResourceApi
import image.LocalImageBean
import media.Image

import com.alibaba.fastjson.JSON

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.withContext

import live.model2.LivePrepareBackground
import live.model2.LivePrepareCover
import live.model2.LivePrepareEditable

/**
 * 直播准备仓库基类。
 *
 * 集中处理直播准备页的表单缓存、背景图缓存和封面上传；创建接口由子类提供。
 */
abstract class LivePrepareRepository : SavedStateRegistry.SavedStateProvider {
    /**
     * All form state lives here, and the properties below read or change this object, so replacing
     * it through liveEditable or restoreState swaps every field at once.
     */
    private var editable = LivePrepareEditable()

    var liveEditable: LivePrepareEditable
        get() = editable
        set(value) {
            this.editable = value
        }

    var editBackground: LivePrepareBackground?
        get() = editable.editBackground
        set(value) {
            editable.editBackground = value
        }

    var editCover: LivePrepareCover?
        get() = editable.editCover
        set(value) {
            editable.editCover = value
        }

    var editTitle: String?
        get() = editable.editTitle
        set(value) {
            editable.editTitle = value
        }

    var imageTarget: String?
        get() = editable.imageTarget
        set(value) {
            editable.imageTarget = value
        }

    /**
     * Registering before consuming means later saves include this provider; the registry rejects a
     * second registration under the same key, so call this once per registry. With no saved bundle
     * the current form is kept.
     */
    fun restoreState(stateRegistry: SavedStateRegistry) {
        stateRegistry.registerSavedStateProvider(PROVIDER_SAVED, this)
        val bundle = stateRegistry.consumeRestoredStateForKey(PROVIDER_SAVED)

        bundle?.getParcelable<LivePrepareEditable>(BUNDLE_EXTRA_DATA)?.let { editable = it }
    }

    override fun saveState(): Bundle {
        return Bundle().apply {
            putParcelable(BUNDLE_EXTRA_DATA, editable)
        }
    }

    /**
     * Only title and cover are required; a null background or image target still counts as
     * complete, and an empty title does not.
     */
    val formDataCompleted: Boolean
        get() = !editTitle.isNullOrEmpty() && editCover != null

    /**
     * Emits at most twice: the cache if it is non-empty, then a fresh list only when it differs.
     * With no usable cache it emits the network result once, which is null when the API flow
     * yields no items or several, and network errors reach the collector.
     */
    fun backgroundImagesFlow(): Flow<List<BackgroundImage>?> = flow {
        val localImages = fetchBackgroundImages()
        if (localImages.isNullOrEmpty()) {
            val freshImages = LiveApi.fetchBackgroundImageFlow().singleOrNull()
            if (freshImages != null) {
                saveBackgroundImages(freshImages)
            }
            emit(freshImages)
            return@flow
        }
        emit(localImages)

        // A failed refresh leaves the cached images in place.
        val changedImages = runCatching {
            val freshImages = LiveApi.fetchBackgroundImageFlow().singleOrNull()
            // Compares the joined string forms, so two lists whose elements print the same in the
            // same order count as unchanged, and nothing is rewritten.
            if (freshImages != null && localImages.joinToString(",") != freshImages.joinToString(",")) {
                saveBackgroundImages(freshImages)
                freshImages
            } else {
                null
            }
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        if (changedImages != null) {
            emit(changedImages)
        }
    }

    /**
     * Throws if the bitmap or upload flow completes empty or emits more than once, because both
     * use single.
     */
    suspend fun uploadCover(localUri: Uri, usage: String): String {
        val bitmap = BitmapFlows.loadFlow(context = App.context, imageUri = localUri).single()
        val bitmapPath = BitmapSaver.save(
            bitmap = bitmap,
            format = Bitmap.CompressFormat.JPEG,
            quality = 100,
            path = CacheDirectories.ExternalCache.ImageCache.getNewUpload().absolutePath
        )
        val uploadData = LocalImageBean(bitmapPath.absolutePath, bitmap.width, bitmap.height)
        val image = ResourceApi.uploadImage(uploadData, usage).single()
        return image.uuid
    }

    abstract suspend fun createLive(title: String, editCover: LivePrepareCover): Flow<Any>

    /**
     * A missing file or unparseable JSON gives null, which backgroundImagesFlow treats like an
     * empty cache and answers from the network.
     */
    private suspend fun fetchBackgroundImages(): List<BackgroundImage>? {
        return withContext(Dispatchers.IO) {
            runCatching {
                JSON.parseArray(
                    FileCleaner.readText(CacheDirectories.InternalCache.ApiCache.getLiveBackgroundImages()),
                    BackgroundImage::class.java
                )
            }.getOrNull()
        }
    }

    /**
     * Overwrites the file that fetchBackgroundImages reads, so the next collection starts from
     * this list.
     */
    private fun saveBackgroundImages(backgroundImages: List<BackgroundImage>) {
        val dump = JSON.toJSONString(backgroundImages)
        FileCleaner.writeText(dump, CacheDirectories.InternalCache.ApiCache.getLiveBackgroundImages())

    }

    private companion object {
        private const val PROVIDER_SAVED = "LivePrepareRepository.provider_saved"
        private const val BUNDLE_EXTRA_DATA = "bundle_extra_data"
    }
}
