/*
 * Holds five long values, for a photo part and a video part, as an immutable media3 metadata
 * entry. Entries compare and hash by value and can cross process boundaries through Parcel.
 * Android rebuilds an entry through CREATOR, which calls the private Parcel constructor. That
 * constructor must read fields in the same order writeToParcel writes them.
 */
package app.bratavio;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;

public final class BrataVioMetadata implements Metadata.Entry {
    /**
     * Parcelable needs a public static CREATOR field, or unparcelling this entry fails.
     */
    public static final Parcelable.Creator<BrataVioMetadata> CREATOR = new MetadataCreator();
    public final long photoPresentationTimestampUs;
    public final long photoSize;
    public final long photoStartPosition;
    public final long videoSize;
    public final long videoStartPosition;

    public static class MetadataCreator implements Parcelable.Creator<BrataVioMetadata> {
        public BrataVioMetadata createFromParcel(Parcel parcel) {
            return new BrataVioMetadata(parcel);
        }

        public BrataVioMetadata[] newArray(int size) {
            return new BrataVioMetadata[size];
        }
    }

    /**
     * Arguments come in photoStartPosition, photoSize, timestamp, videoStartPosition, videoSize
     * order, which differs from the field declaration order, so callers must follow this parameter
     * order.
     */
    public BrataVioMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    /**
     * These three overrides only forward to the Metadata.Entry interface defaults, so the entry
     * adds nothing to MediaMetadata and exposes no wrapped format or bytes of its own.
     */
    public void populateMediaMetadata(MediaMetadata.Builder builder) {
        Metadata.Entry.super.populateMediaMetadata(builder);
    }

    public Format getWrappedMetadataFormat() {
        return Metadata.Entry.super.getWrappedMetadataFormat();
    }

    public byte[] getWrappedMetadataBytes() {
        return Metadata.Entry.super.getWrappedMetadataBytes();
    }

    /**
     * No file descriptors are written, so there are no special content flags.
     */
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is used rather than instanceof, so only another BrataVioMetadata
        // can be equal.
        if (obj == null || BrataVioMetadata.class != obj.getClass()) {
            return false;
        }
        BrataVioMetadata brataVioMetadata = (BrataVioMetadata) obj;
        if (this.photoStartPosition != brataVioMetadata.photoStartPosition || this.photoSize != brataVioMetadata.photoSize || this.photoPresentationTimestampUs != brataVioMetadata.photoPresentationTimestampUs || this.videoStartPosition != brataVioMetadata.videoStartPosition || this.videoSize != brataVioMetadata.videoSize) {
            return false;
        }
        return true;
    }

    /**
     * A 31-multiplier hash seeded with 17 (527 = 17 * 31) folds the fields in the same order
     * equals checks them, so equal entries always hash alike; int overflow simply wraps.
     */
    public int hashCode() {
        return ((((((((527 + Long.hashCode(this.photoStartPosition)) * 31) + Long.hashCode(this.photoSize)) * 31) + Long.hashCode(this.photoPresentationTimestampUs)) * 31) + Long.hashCode(this.videoStartPosition)) * 31) + Long.hashCode(this.videoSize);
    }

    public String toString() {
        long photoStartPosition = this.photoStartPosition;
        long photoSize = this.photoSize;
        long photoPresentationTimestampUs = this.photoPresentationTimestampUs;
        long videoStartPosition = this.videoStartPosition;
        long videoSize = this.videoSize;
        // 191 is only a starting capacity, and StringBuilder grows past it when the numbers are
        // long.
        StringBuilder sb = new StringBuilder(191);
        sb.append("Motion photo metadata: photoStartPosition=");
        sb.append(photoStartPosition);
        sb.append(", photoSize=");
        sb.append(photoSize);
        sb.append(", photoPresentationTimestampUs=");
        sb.append(photoPresentationTimestampUs);
        sb.append(", videoStartPosition=");
        sb.append(videoStartPosition);
        sb.append(", videoSize=");
        sb.append(videoSize);
        return sb.toString();
    }

    /**
     * Fields are written as photo start, photo size, timestamp, video start, video size. The
     * Parcel constructor reads in exactly this order, so reordering only one side scrambles the
     * values.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.photoStartPosition);
        parcel.writeLong(this.photoSize);
        parcel.writeLong(this.photoPresentationTimestampUs);
        parcel.writeLong(this.videoStartPosition);
        parcel.writeLong(this.videoSize);
    }

    /**
     * Only CREATOR calls this constructor.
     */
    private BrataVioMetadata(Parcel parcel) {
        this.photoStartPosition = parcel.readLong();
        this.photoSize = parcel.readLong();
        this.photoPresentationTimestampUs = parcel.readLong();
        this.videoStartPosition = parcel.readLong();
        this.videoSize = parcel.readLong();
    }
}
