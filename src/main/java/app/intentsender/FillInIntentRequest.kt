/*
 * Bundles an IntentSender with an optional fill-in Intent and a flag mask and values, so the set
 * can be passed through a Parcel. Callers either call the constructor directly or go through
 * Builder, which holds defaults of null and zero until its setters replace them. The Parcel
 * constructor and writeToParcel must agree on field order: sender, fill-in intent, mask, then
 * values. CREATOR rebuilds instances through that Parcel constructor.
 */
package app.intentsender

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
class FillInIntentRequest(val intentSender: IntentSender,
                          val fillInIntent: Intent? = null,
                          val flagsMask: Int = 0,
                          val flagsValues: Int = 0) : Parcelable {

    /**
     * Setters return the same Builder so calls can be chained before build(), and any setter left
     * uncalled keeps its null or zero default.
     */
    class Builder(private val intentSender: IntentSender) {
        /**
         * Only the PendingIntent's IntentSender is kept; the PendingIntent itself is not stored.
         */
        constructor(pendingIntent: PendingIntent) : this(pendingIntent.intentSender)

        private var fillInIntent: Intent? = null
        private var flagsMask: Int = 0
        private var flagsValues: Int = 0

        fun build() = FillInIntentRequest(
                intentSender,
                fillInIntent,
                flagsMask,
                flagsValues)

        fun setFillInIntent(fillInIntent: Intent?) = apply {
            this.fillInIntent = fillInIntent
        }

        /**
         * Arguments come values first, then mask, the opposite of the main constructor's order,
         * e.g. setFlags(4, 6) gives flagsMask 6 and flagsValues 4.
         */
        fun setFlags(values: Int, mask: Int) = apply {
            this.flagsValues = values
            this.flagsMask = mask
        }
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; the sender is asserted non-null
     * and throws if the parcel held null, while the fill-in intent may come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(IntentSender::class.java.classLoader)!!,
            parcel.readParcelable(Intent::class.java.classLoader),
            parcel.readInt(),
            parcel.readInt()
    )

    /**
     * Write order here must stay in step with the Parcel constructor above, or fields would be
     * read into the wrong slots.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeParcelable(intentSender, flags)
        writeParcelable(fillInIntent, flags)
        writeInt(flagsMask)
        writeInt(flagsValues)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FillInIntentRequest> = object : Parcelable.Creator<FillInIntentRequest> {

            override fun createFromParcel(inParcel: Parcel) = FillInIntentRequest(inParcel)

            override fun newArray(size: Int) = arrayOfNulls<FillInIntentRequest>(size)
        }
    }

    override fun describeContents() = 0
}
