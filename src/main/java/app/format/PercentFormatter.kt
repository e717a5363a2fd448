package app.format

import java.text.DecimalFormat

/**
 * The value is divided by 100 before formatting, so 1234 gives "12.34" and 50 gives "0.5".
 */
fun Float.formatFloatPercent(): String = DecimalFormat("0.##").format(this / 100.0)

fun Long.formatLongPercent(): String = DecimalFormat("0.##").format(this / 100.0)

/**
 * The same formats, for callers that go through the object.
 */
object PercentFormatter {

    @JvmStatic
    fun formatFloatPercent(value: Float): String = value.formatFloatPercent()

    @JvmStatic
    fun formatLongPercent(value: Long): String = value.formatLongPercent()
}
