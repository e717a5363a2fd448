/*
 * Builds Bundles from key-value pairs by checking each value's runtime type and calling the
 * matching typed put method. bundleOf sizes the Bundle to the pair count and walks the pairs in
 * order, so a repeated key keeps its last value. Branch order matters: primitives, Bundle,
 * CharSequence and Parcelable are tried before the general Serializable case. Arrays are sorted by
 * their reflected component type, and IBinder, Size and SizeF go through compat helpers. Any other
 * type throws IllegalArgumentException naming the key.
 */
package app.compat

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Helpers that allow constructing [Bundle]s more
 * idiomatically in Kotlin.
 *
 * E.g. `bundleOf("A" to 1, "B" to false)` is equivalent to the following code:
 * ```
 * Bundle(2).apply {
 *     putInt("A", 1)
 *     putBoolean("B", false)
 * }
 * ```
 */
fun emptyBundle(): Bundle = Bundle(0)

fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    for ((key, value) in pairs) {
        when (value) {
            // A null of any intended type is stored through putString, so the key is present with
            // a null value.
            null -> putString(key, null)
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Double -> putDouble(key, value)
            is Float -> putFloat(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Short -> putShort(key, value)
            is Bundle -> putBundle(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Parcelable -> putParcelable(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is CharArray -> putCharArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is ShortArray -> putShortArray(key, value)

            is Array<*> -> {
                // The runtime component type is used because generic element types are erased, so
                // an Array<Any> holding only strings has component Object and reaches the
                // exception below.
                val componentType = value::class.java.componentType!!
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    Parcelable::class.java.isAssignableFrom(componentType) -> {
                        putParcelableArray(key, value as Array<Parcelable>)
                    }
                    // String is tested before CharSequence so that String arrays get the more
                    // specific putStringArray.
                    String::class.java.isAssignableFrom(componentType) -> {
                        putStringArray(key, value as Array<String>)
                    }
                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        putCharSequenceArray(key, value as Array<CharSequence>)
                    }
                    // An array of Serializable elements is stored whole as a single Serializable
                    // value, not element by element.
                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        putSerializable(key, value)
                    }
                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueType for key \"$key\"")
                    }
                }
            }

            is Serializable -> putSerializable(key, value)

            is android.os.IBinder -> {
                // This branch comes after the Serializable check, so an IBinder that also
                // implements Serializable is stored as Serializable.
                BundleBinderCompat.putBinder(this, key, value)
            }

            is android.util.Size -> {
                SizeBundleCompat.putSize(this, key, value)
            }

            is android.util.SizeF -> {
                SizeBundleCompat.putSizeF(this, key, value)
            }

            else -> {
                // The message names both the offending class and the key, so a failing pair can be
                // found among many.
                val valueType = value::class.java.canonicalName
                throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
            }
        }
    }
}
