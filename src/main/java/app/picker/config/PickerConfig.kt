/*
 * Carries the picker settings as an immutable Parcelable so they can travel as an Intent extra.
 * Builder collects values with defaults and, in build, reconciles related flags before creating
 * the config. writeToParcel and PickerConfigCreator must use the same field order and encodings,
 * because the parcel holds no field names.
 */
package app.picker.config

import android.os.Parcel
import android.os.Parcelable
import picker.media.MimeTypes

data class PickerConfig(
    val mimeTypeSet: Set<String>,
    val enableCameraDirectory: String? = null,
    val enablePreview: Boolean,
    val spanCount: Int = 3,
    val multiSelectCount: Int = 1,
    val pageSize: Int = 60,
    val enableMultiSelect: Boolean,
    val confirmText: String? = null,
    val minWidth: Int = 0,
    val minHeight: Int = 0
) : Parcelable {

    /**
     * Nothing written here is a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // The set is written as a count followed by each string, and createFromParcel reads it
        // back with repeat.
        writeInt(mimeTypeSet.size)
        for (type in mimeTypeSet) {
            writeString(type)
        }
        writeString(enableCameraDirectory)
        // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
        writeInt(if (enablePreview) 1 else 0)
        writeInt(spanCount)
        writeInt(multiSelectCount)
        writeInt(pageSize)
        writeInt(if (enableMultiSelect) 1 else 0)
        writeString(confirmText)
        writeInt(minWidth)
        writeInt(minHeight)
    }

    /**
     * 构建器
     */
    class Builder {

        /**
         * 要选择的类型，默认IMAGE_LITE
         */
        private var mimeTypeSet: Set<String> = MimeTypes.TYPE_IMAGE_LITE

        /**
         * 是否启用相机，path 不为null则为true
         */
        private var enableCameraDirectory: String? = null

        /**
         * 是否启用选择后预览，默认false，关闭预览。单选则隐藏图片预览按钮。多选则显示确定并发送按钮
         */
        private var enablePreview: Boolean = false

        /**
         * 显示列表宽度
         */
        private var spanCount: Int = 3

        /**
         * 是否启用多选，默认false单选
         */
        private var enableMultiSelect: Boolean = false

        /**
         * 最多可选择数量
         */
        private var multiSelectCount: Int = 1

        /**
         * 每次加载数量
         */
        private var pageSize: Int = 60

        /**
         * 确定按钮文本
         */
        private var confirmText: String? = null

        /**
         * 最小宽度
         */
        private var minWidth: Int = 0

        /**
         * 最小高度
         */
        private var minHeight: Int = 0

        /**
         * 文件类型集合
         */
        fun setMimeTypeSet(mimeTypes: Set<String>) = apply {
            this.mimeTypeSet = mimeTypes
        }

        /**
         * 是否启动多选
         */
        fun setMultiSelectCount(count: Int) = apply {
            // Any call turns multi-select on, even with a count of 1; the count is stored as given
            // without a range check.
            this.enableMultiSelect = true
            this.multiSelectCount = count
        }

        /**
         * 是否开启预览
         * 单选 false 内部关闭预览;
         * 多选 false 内部开启预览;
         */
        fun setEnablePreview() = apply {
            // There is no call that turns preview back off, and build may still override this
            // value.
            this.enablePreview = true
        }

        /**
         * 构建PickConfig
         */
        fun build(): PickerConfig {
            // Multi-select forces preview on and drops the camera directory; for example,
            // setMultiSelectCount(9) without setEnablePreview still gives enablePreview = true and
            // enableCameraDirectory = null.
            if (enableMultiSelect) {
                enablePreview = true
                enableCameraDirectory = null
            }
            // Runs after the multi-select rule, so it only matters for single selection: a camera
            // directory turns preview off.
            if (enableCameraDirectory != null) {
                enablePreview = false
            }
            // Arguments are positional here, so their order must follow the constructor
            // parameters.
            return PickerConfig(
                mimeTypeSet,
                enableCameraDirectory,
                enablePreview,
                spanCount,
                multiSelectCount,
                pageSize,
                enableMultiSelect,
                confirmText,
                minWidth,
                minHeight
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickerConfig> = PickerConfigCreator()
    }

    class PickerConfigCreator : Parcelable.Creator<PickerConfig> {
        override fun createFromParcel(parcel: Parcel): PickerConfig = parcel.run {

            // Null strings are skipped, so the set can end up smaller than the count, but the loop
            // still reads count entries so later fields stay aligned.
            val mimeTypeSize = readInt()
            val mimeTypeSet = mutableSetOf<String>()
            repeat(mimeTypeSize) {
                readString()?.let { type ->
                    mimeTypeSet.add(type)
                }
            }

            // Kotlin evaluates named arguments in the order written, so each read happens in the
            // same order writeToParcel wrote the fields.
            PickerConfig(
                mimeTypeSet = mimeTypeSet,
                enableCameraDirectory = readString(),
                enablePreview = readInt() != 0,
                spanCount = readInt(),
                multiSelectCount = readInt(),
                pageSize = readInt(),
                enableMultiSelect = readInt() != 0,
                confirmText = readString(),
                minWidth = readInt(),
                minHeight = readInt()
            )
        }

        override fun newArray(size: Int): Array<PickerConfig?> {
            return arrayOfNulls(size)
        }

    }

}
