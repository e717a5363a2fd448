/*
 * Models three kinds of live background as a sealed Parcelable hierarchy: a fixed default, a
 * preset remote image, and a custom local image. Each subclass writes its own fields to a Parcel
 * and reads them back in the same order through its companion CREATOR. Every kind exposes a
 * uniqueUuid that identifies the choice.
 */
package live.model2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

// 直播背景
sealed class LivePrepareBackground(open val name: String) : Parcelable {

    /**
     * Default and Custom default this to fixed strings, while Preset defaults it to its imageUuid.
     */
    abstract val uniqueUuid: String

    class Default(override val uniqueUuid: String = "LivePrepareBackground_Default") :
        LivePrepareBackground("默认") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(uniqueUuid)
        }

        companion object CREATOR : Parcelable.Creator<Default> {
            /**
             * The name is not written because the constructor fixes it; the !! throws if the
             * parcel held a null string.
             */
            override fun createFromParcel(parcel: Parcel): Default = Default(parcel.readString()!!)
            override fun newArray(size: Int): Array<Default?> = arrayOfNulls(size)
        }
    }

    class Preset(
        override val name: String,
        val imageUuid: String,
        override val uniqueUuid: String = imageUuid
    ) : LivePrepareBackground(name) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(imageUuid)
            dest.writeString(uniqueUuid)
        }

        companion object CREATOR : Parcelable.Creator<Preset> {
            override fun createFromParcel(parcel: Parcel): Preset = Preset(
                name = parcel.readString()!!,
                imageUuid = parcel.readString()!!,
                uniqueUuid = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Preset?> = arrayOfNulls(size)
        }
    }

    data class Custom(
        var localUri: Uri? = null,
        override val uniqueUuid: String = "LivePrepareBackground_Custom"
    ) : LivePrepareBackground("自定义") {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // localUri may be null; writeParcelable records that, so the read side can get null
            // back.
            dest.writeParcelable(localUri, flags)
            dest.writeString(uniqueUuid)
        }

        companion object CREATOR : Parcelable.Creator<Custom> {
            override fun createFromParcel(parcel: Parcel): Custom = Custom(
                localUri = parcel.readParcelable(Custom::class.java.classLoader),
                uniqueUuid = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Custom?> = arrayOfNulls(size)
        }
    }
}
