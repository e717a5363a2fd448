/*
 * Parcelable holder of the two lazy-load flags, compared by value. Both flags default to true,
 * which makes the first deferred run a first load. The flags are written to the parcel as ints in
 * a fixed order and read back in that same order.
 */
package lazyload

import android.os.Parcel
import android.os.Parcelable

class LazyStateData(
    var isLazyFetch: Boolean = true,
    var noResult: Boolean = true
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LazyStateData) return false

        if (isLazyFetch != other.isLazyFetch) return false
        return noResult == other.noResult
    }

    /**
     * The result is 0 to 32; both true gives 31 * 1 + 1 = 32.
     */
    override fun hashCode(): Int {
        var result = if (isLazyFetch) 1 else 0
        result = 31 * result + if (noResult) 1 else 0
        return result
    }

    override fun toString(): String {
        return "LazyStateData(isLazyFetch=$isLazyFetch, noResult=$noResult)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(if (isLazyFetch) 1 else 0)
            writeInt(if (noResult) 1 else 0)
        }
    }

    class LazyStateDataCreator : Parcelable.Creator<LazyStateData> {
        override fun createFromParcel(source: Parcel): LazyStateData {
            // Kotlin evaluates arguments left to right, so the first readInt fills isLazyFetch,
            // matching the write order. Any nonzero int reads as true.
            return LazyStateData(source.readInt() != 0, source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<out LazyStateData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LazyStateData> = LazyStateDataCreator()
    }
}
