/*
 * A load runs in three steps. First the target gets the placeholder at once. Then a cache hit,
 * keyed by the uri string, answers before anything is launched. Otherwise a coroutine on UiScope
 * decodes on the IO dispatcher and reports back in UiScope. The cache stores ConstantState, not
 * Drawable, so each hit gets a fresh drawable through newDrawable. The launched job is handed to
 * targets that are AbstractDrawableTarget, so such a target holds the job of its running load.
 */
package app.lanravel.real.tools.drawableloader

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.LruCache
import app.imageload.AbstractDrawableTarget
import app.lanravel.real.App
import app.net.request.HttpRequestBuilder
import coroutine.UiScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.eldatra.SkyHttpClient

/**
 * Loads the image of an [ImageRequest2] into its target: the placeholder first, then the image
 * decoded with the request's options and turned into a drawable, or the error drawable. Loaded
 * drawables are kept in memory by uri until [clearMemoryCache].
 */
object DrawableLoader {
    /**
     * LruCache without a sizeOf override counts entries, so at most 64 uris are kept and the least
     * recently used one is dropped first.
     */
    private val memoryCache = LruCache<String, Drawable.ConstantState>(64)

    fun load(request: ImageRequest2) {
        val target = request.target
        target?.onStart(request.placeholderDrawable)
        val key = request.uri.toString()
        // A hit returns before any coroutine starts, so no job is set on the target.
        memoryCache.get(key)?.let {
            target?.onSuccess(it.newDrawable())
            return
        }
        val job = UiScope.launch {
            val drawable = try {
                withContext(Dispatchers.IO) { decode(request) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (drawable == null) {
                target?.onError(request.errorDrawable)
            } else {
                // A drawable with no constant state is still shown but is not cached.
                drawable.constantState?.let { memoryCache.put(key, it) }
                target?.onSuccess(drawable)
            }
        }
        (target as? AbstractDrawableTarget<*>)?.setJob(job)
    }

    fun clearMemoryCache() {
        memoryCache.evictAll()
    }

    private suspend fun decode(request: ImageRequest2): Drawable? {
        val uri = request.uri
        val bytes = when (uri.scheme) {
            "http", "https" -> SkyHttpClient.request(HttpRequestBuilder.createBuilder(uri.toString()).get())
                .single().use { it.body?.bytes() }
            // A uri without a scheme yields no bytes, so decode returns null and the target gets
            // the error drawable.
            null -> null
            else -> App.context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } ?: return null
        // decodeByteArray returns null for bytes it cannot decode, which also leads to the error
        // drawable.
        var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, request.bitmapOptions) ?: return null
        request.bitmapTransform?.let { bitmap = it.transform(bitmap) }
        // When a drawableTransform exists, its result is used; if it returns null, a plain
        // BitmapDrawable of the bitmap is used instead.
        return request.drawableTransform?.transform(bitmap) ?: BitmapDrawable(App.context.resources, bitmap)
    }
}
