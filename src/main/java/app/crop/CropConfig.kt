/*
 * Holds crop settings that are set through a chainable builder and passed between Android
 * components as a Parcelable; writeToParcel and CropConfigCreator must read and write fields in
 * the same order.
 */
package app.crop

import android.os.Parcel
import android.os.Parcelable

/**
 * 裁剪配置类 - 支持链式调用
 */
data class CropConfig(
    var aspectRatioX: Int = 0,
    var aspectRatioY: Int = 0,
    var maxWidth: Int = 0,
    var minWidth: Int = 0,
    var outputPath: String? = null
) : Parcelable {

    /**
     * 配置构建器类 - 用于构建CropConfig实例
     */
    class CropConfigBuilder {
        /**
         * build() returns this same instance, so later builder calls also change a config already
         * built. For example, withAspectRatio(16, 9).withMaxWidth(1080).build() gives 16, 9, 1080,
         * with minWidth 0 and outputPath null.
         */
        private val config = CropConfig()

        fun withAspectRatio(x: Int, y: Int) = apply {
            config.aspectRatioX = x
            config.aspectRatioY = y
        }

        fun withMaxWidth(width: Int) = apply {
            config.maxWidth = width
        }

        fun build() = config
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(aspectRatioX)
            writeInt(aspectRatioY)
            writeInt(maxWidth)
            writeInt(minWidth)
            writeString(outputPath)
        }
    }

    class CropConfigCreator : Parcelable.Creator<CropConfig> {
        override fun createFromParcel(parcel: Parcel): CropConfig {
            return CropConfig(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CropConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropConfig> = CropConfigCreator()
    }
}
