package app.imageview

import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * One image for the large image viewer: where it loads from (a uri, with an optional thumbnail
 * shown first), its size, and the screen rect of the view it was opened from, which the viewer's
 * enter and exit transitions start from and return to.
 */
class ImageInfo(
    val uri: Uri?,
    val thumbnailUri: Uri?,
    val width: Int,
    val height: Int,
    val rect: Rect?
) : Parcelable {

    class Builder {
        private var uri: Uri? = null
        private var thumbnailUri: Uri? = null
        private var width = 0
        private var height = 0
        private var rect: Rect? = null

        fun setUri(uri: Uri?) = apply { this.uri = uri }

        fun uri(uri: Uri?) = setUri(uri)

        fun setUrl(url: String?) = apply { uri = url?.let(Uri::parse) }

        fun url(url: String?) = setUrl(url)

        fun setOriginUrl(url: String?) = setUrl(url)

        fun setThumbnailUrl(url: String?) = apply { thumbnailUri = url?.let(Uri::parse) }

        fun setSize(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        /** Records where [view] is on screen now. */
        fun setView(view: View?) = apply {
            rect = view?.let {
                val location = IntArray(2)
                it.getLocationOnScreen(location)
                Rect(location[0], location[1], location[0] + it.width, location[1] + it.height)
            }
        }

        fun view(view: View?) = setView(view)

        fun setSourceView(view: View?) = setView(view)

        fun build() = ImageInfo(uri, thumbnailUri, width, height, rect)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeParcelable(thumbnailUri, flags)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeParcelable(rect, flags)
    }

    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel) = ImageInfo(
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readParcelable(Rect::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<ImageInfo?> = arrayOfNulls(size)
    }
}
