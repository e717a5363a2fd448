/*
 * Models the live cover as either a remote image id or a local image Uri, both Parcelable, each
 * written and read back by its own CREATOR.
 */
package live.model2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

// 直播封面
sealed class LivePrepareCover : Parcelable {

    // 远端图片资源ID
    data class Remote(var imageUuid: String) : LivePrepareCover() {
        override fun describeContents(): Int = 0
        /**
         * Only the image id is written; the read side expects it to be non-null.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(imageUuid)
        }

        companion object CREATOR : Parcelable.Creator<Remote> {
            override fun createFromParcel(parcel: Parcel): Remote = Remote(
                imageUuid = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Remote?> = arrayOfNulls(size)
        }
    }

    // 本地图片资源URI
    data class Local(var localCoverUri: Uri) : LivePrepareCover() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(localCoverUri, flags)
        }

        companion object CREATOR : Parcelable.Creator<Local> {
            /**
             * The !! throws if the Uri read back is null, so localCoverUri must be non-null when
             * written.
             */
            override fun createFromParcel(parcel: Parcel): Local = Local(
                localCoverUri = parcel.readParcelable(Local::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<Local?> = arrayOfNulls(size)
        }
    }
}
