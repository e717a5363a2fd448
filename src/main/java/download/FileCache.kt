package download

import app.lanravel.real.App
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.lastOrNull
import net.eldatra.DownloadClient
import net.eldatra.FetchResult

class FileCache {
    // Shared by every FileCache, so two players fetching the same file (a gift's effect and the
    // magic background it gives) wait for one download instead of both writing its temp file.
    val inProgress: MutableSet<String> get() = downloading

    private companion object {
        val downloading: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())
    }

    /**
     * On any exception the partial file is deleted and null returned, so a half-written file never
     * passes the exists() check in resolve.
     */
    suspend fun copyAsset(assetsPath: String, file: File, dispatcher: CoroutineDispatcher): File? = withContext(dispatcher) {
        try {
            App.getContext().assets.open(assetsPath).use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            return@withContext null
        }
        file
    }

    /**
     * Yields the flow's last emission, or null if it emits nothing or throws; resolve treats
     * anything but FetchResult.Success as an error.
     */
    suspend fun downloadUrl(url: String, file: File, dispatcher: CoroutineDispatcher): FetchResult? = withContext(dispatcher) {
        try {
            DownloadClient.download(url, file).lastOrNull()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    sealed interface DownloadState {
        data object Downloading : DownloadState
        data object Error : DownloadState
        data class Success(val file: File) : DownloadState
    }

    suspend fun resolve(cacheKey: String, url: String, file: File, dispatcher: CoroutineDispatcher): DownloadState {
        // add returns false when the key is already held, so a concurrent caller gets Downloading
        // without touching the file.
        if (!inProgress.add(cacheKey)) {
            return DownloadState.Downloading
        }
        if (file.exists()) {
            // An existing file releases the key this call just took.
            inProgress.remove(cacheKey)
            return DownloadState.Success(file)
        }
        // The key is released however this ends, a cancelled download included.
        return try { when {
            url.startsWith("assets://") -> {
                val assetPath = url.substring("assets://".length)
                copyAsset(assetPath, file, dispatcher)?.let {
                    DownloadState.Success(it)
                } ?: DownloadState.Error
            }
            url.startsWith("http://") || url.startsWith("https://") -> {
                val fetchResult = downloadUrl(url, file, dispatcher)
                if (fetchResult is FetchResult.Success) {
                    DownloadState.Success(fetchResult.file)
                }else{
                    DownloadState.Error
                }
            }
            else -> DownloadState.Error
        } } finally {
            inProgress.remove(cacheKey)
        }
    }

    suspend fun downloadWithRetry(url: String?, targetFile: File?, dispatcher: CoroutineDispatcher = Dispatchers.IO): File? {
        if (url.isNullOrEmpty() || targetFile == null) return null
        // Only the name is used, so same-named files in different directories share one key and
        // wait on each other.
        val key = targetFile.name
        // Poll while another caller is still fetching the same file
        while (true) {
            when (val state = resolve(key, url, targetFile, dispatcher)) {
                DownloadState.Downloading -> {
                    kotlinx.coroutines.delay(100)
                }
                DownloadState.Error -> {
                    // Throws if the caller was cancelled during the fetch, so a cancelled caller
                    // gets no result.
                    currentCoroutineContext().ensureActive()
                    return null
                }
                is DownloadState.Success -> {
                    currentCoroutineContext().ensureActive()
                    return state.file
                }
            }
        }
    }
}
