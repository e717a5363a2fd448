/*
 * Holds the editable parts of live preparation, all nullable and mutable, and lets them cross a
 * Parcel. fromRoom seeds it from a Room, and the getters pick an image id or local Uri out of the
 * chosen background.
 */
package live.model2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.room.Room

/**
 * 直播准备的可编辑数据: 标题、封面和背景
 */
data class LivePrepareEditable(
    var editTitle: String? = null,
    var editCover: LivePrepareCover? = null,
    var editBackground: LivePrepareBackground? = null,
    var imageTarget: String? = null,
) : Parcelable {

    /**
     * Null unless the background is a Preset.
     */
    val backgroundImageUuid: String?
        get() = (editBackground as? LivePrepareBackground.Preset)?.imageUuid

    val selectBackgroundLocalUri: Uri?
        get() = (editBackground as? LivePrepareBackground.Custom)?.localUri

    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order and createFromParcel reads them back by position, so
     * both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(editTitle)
        dest.writeParcelable(editCover, flags)
        dest.writeParcelable(editBackground, flags)
        dest.writeString(imageTarget)
    }

    companion object {
        /**
         * Null or empty cover and background ids become null. A background id becomes a Preset
         * whose name and image id are both that id, so "abc" gives Preset("abc", "abc").
         */
        fun fromRoom(room: Room) : LivePrepareEditable{
            return LivePrepareEditable(
                editTitle = room.name,
                editCover = room.coverUuid?.takeIf { it.isNotEmpty() }?.let { LivePrepareCover.Remote(it) },
                editBackground = room.backgroundImageUuid?.takeIf { it.isNotEmpty() }?.let { LivePrepareBackground.Preset(it, it) },
                imageTarget = null
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LivePrepareEditable> {
            override fun createFromParcel(parcel: Parcel): LivePrepareEditable {
                return LivePrepareEditable(
                    parcel.readString(),
                    parcel.readParcelable(LivePrepareEditable::class.java.classLoader),
                    parcel.readParcelable(LivePrepareEditable::class.java.classLoader),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LivePrepareEditable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
