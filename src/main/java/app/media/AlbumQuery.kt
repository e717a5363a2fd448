/*
 * Builds the album list for a media picker from one MediaStore query on the external files table,
 * run on the IO dispatcher. Rows are filtered to images, videos or both, based on the requested
 * MIME types. They are grouped by bucket into per-album counts and headed by a synthetic "All"
 * album that covers every row. Any failure in the query or in cursor handling yields a list
 * holding only an empty "All" album instead of an error.
 */
package app.media

import android.content.ContentResolver
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.album.Album
import picker.media.MimeTypes

internal object AlbumQuery {
    /**
     * The reads below look up columns by position in this array, so reordering it changes which
     * column each variable gets.
     */
    private val albumProjection = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
    )

    suspend fun loadAlbums(
        contentResolver: ContentResolver,
        mimeTypeSet: Set<String>
    ): List<Album> = withContext(Dispatchers.IO) {
        val albums = mutableListOf<Album>()
        var cursor: Cursor? = null
        val queryUri = MediaSelection.QUERY_URI
        val selection: String
        val args: Array<String>
        // An empty mimeTypeSet passes containsAll in the first branch, so it queries images only.
        // A set mixing both kinds, or holding a type in neither group, falls to the combined
        // filter. The SIZE>0 term drops zero-length entries.
        when {
            MimeTypes.TYPE_IMAGE.containsAll(mimeTypeSet) -> {
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0"
                args = MediaSelection.SELECTION_ARGS_IMAGE
            }
            MimeTypes.TYPE_VIDEO.containsAll(mimeTypeSet) -> {
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0"
                args = MediaSelection.SELECTION_ARGS_VIDEO
            }
            else -> {
                selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " +
                        MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " +
                        MediaStore.Files.FileColumns.SIZE + ">0"
                args = MediaSelection.SELECTION_ARGS_IMAGE_AND_VIDEO
            }
        }
        var result: List<Album> = emptyList()
        val cancellationSignal = CancellationSignal()
        try {
            val albumMap = mutableMapOf<String, Album>()
            // From Android R, the selection, args and DATE_TAKEN sort go in a query Bundle. Older
            // releases use the string overload sorted by DATE_ADDED, so album order and covers can
            // differ by platform.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bundle = Bundle()
                bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, args)
                bundle.putString(
                    ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                    MediaStore.Files.FileColumns.DATE_TAKEN + " DESC"
                )
                cursor = contentResolver.query(
                    queryUri,
                    albumProjection,
                    bundle,
                    cancellationSignal
                )
            } else {
                cursor = contentResolver.query(
                    queryUri,
                    albumProjection,
                    selection,
                    args,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC",
                    cancellationSignal
                )
            }
            // A null cursor throws here and lands in the outer catch, which gives the fallback
            // list.
            val resolvedCursor = checkNotNull(cursor)
            while (resolvedCursor.moveToNext()) {
                try {
                    val id =
                        resolvedCursor.getLong(resolvedCursor.getColumnIndexOrThrow(albumProjection[0]))
                    val bucketId =
                        resolvedCursor.getString(resolvedCursor.getColumnIndexOrThrow(albumProjection[1]))
                    val bucketName =
                        resolvedCursor.getString(resolvedCursor.getColumnIndexOrThrow(albumProjection[2]))
                    // The first row seen for a bucket creates its Album with that row's id, and
                    // later rows only bump the count. With rows A, B, A, A the map ends as A=3,
                    // B=1, in first-seen order, since mutableMapOf keeps insertion order.
                    val album = albumMap[bucketId] ?: Album(id, bucketId, bucketName, 0)
                    albumMap[bucketId] = album
                    album.incrementCount()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The "All" album uses the first row as its cover, or -1 when there are no rows.
            var allCoverId = -1L
            // The loop above has consumed the cursor, so this rewinds to the first row, the top of
            // the sort order.
            if (resolvedCursor.moveToFirst()) {
                try {
                    allCoverId =
                        resolvedCursor.getLong(resolvedCursor.getColumnIndexOrThrow(albumProjection[0]))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This total counts every row the query returned, including rows skipped above.
            val count = resolvedCursor.count.toLong()
            val allAlbums = mutableListOf<Album>()
            allAlbums += Album(allCoverId, "-1", "All", count)
            if (albumMap.values.isNotEmpty()) {
                allAlbums += albumMap.values
            }
            result = allAlbums
        } catch (e: Exception) {
            e.printStackTrace()
            // Cancels the signal so any query work still tied to it stops before the fallback is
            // returned.
            if (!cancellationSignal.isCanceled) cancellationSignal.cancel()
            result = listOf(Album(-1, "-1", "All", 0))
        } finally {
            cursor?.close()
        }
        albums += result
        albums
    }
}
