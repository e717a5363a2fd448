/*
 * A ContentProvider that install registers under the MediaStore authority; it answers every query
 * with one row describing a single PNG image and opens that image's file for any uri. query builds
 * the row and lays it out by the caller's projection, and the older query overload forwards to it.
 * Both openFile and the SIZE column go through file(), which writes the 900 x 1200 PNG to the
 * cache on first use. Inserts, deletes and updates change nothing. install has to run before the
 * code under test reads the media store.
 */
package app.lanravel.real.ui.self

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric

/**
 * The device's photo library as the picker reads it: the media store holding one picture
 * (a 900 x 1200 PNG in one colour), found by its rows and opened by its content uri.
 */
class DevicePhotos : ContentProvider() {
    override fun onCreate() = true

    /**
     * The uri and query arguments are ignored, so every query gets the same single row.
     */
    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor {
        val row = mapOf(
            MediaStore.MediaColumns._ID to 1L, MediaStore.MediaColumns.BUCKET_ID to "camera",
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME to "Camera", MediaStore.MediaColumns.MIME_TYPE to "image/png",
            MediaStore.MediaColumns.WIDTH to 900L, MediaStore.MediaColumns.HEIGHT to 1200L,
            MediaStore.MediaColumns.SIZE to file().length(),
        )
        // A null projection returns every column of the row; a requested column the row lacks gets
        // null.
        val columns = projection ?: row.keys.toTypedArray()
        return MatrixCursor(columns).apply { addRow(columns.map { row[it] }) }
    }

    /**
     * The selection, its arguments and the sort order are dropped, and the call goes to the Bundle
     * overload.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        query(uri, projection, null as Bundle?, null)

    /**
     * The file is opened read-only whatever mode is asked for.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = "image/png"
    /**
     * Nothing can be written: insert returns null, and delete and update report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    /**
     * An existing file is reused, so the SIZE column and openFile see the same bytes; context is
     * non-null once the provider is set up.
     */
    private fun file(): File = File(context!!.cacheDir, "device-photo.png").apply {
        if (!exists()) outputStream().use {
            Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(60, 140, 200)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    companion object {
        fun install() {
            // Creates the provider and attaches it under MediaStore.AUTHORITY, where media store
            // queries resolve to it.
            Robolectric.setupContentProvider(DevicePhotos::class.java, MediaStore.AUTHORITY)
        }
    }
}
