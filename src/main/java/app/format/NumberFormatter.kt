/*
 * Shortens counts for display, either with K/M/B suffixes or with Chinese 万/亿 units, rounding half
 * up before formatting.
 */
package app.format

object NumberFormatter {
    /**
     * Values up to 9999 stay exact. Above that the value is scaled and kept to one decimal, and
     * "#.#" drops a trailing zero: 12345 gives "12.3K" and 20000 gives "20K". With zeroEmpty, zero
     * and negatives become "".
     */
    fun Long.formatCompact(zeroEmpty: Boolean = true): String {

        val (baseNum, suffix) = when {

            this <= 0L -> return if (zeroEmpty) "" else "0"
            this < 10000L -> return this.toString()
            this < 10000000L -> this / 1000.0 to "K"
            this < 1000000000L -> this / 1000000.0 to "M"
            else -> this / 1000000000.0 to "B"

        }

        val rounded = java.math.BigDecimal.valueOf(baseNum)
            .setScale(1, java.math.RoundingMode.HALF_UP)
            .toDouble()
        val formatter = java.text.DecimalFormat("#.#")
        return formatter.format(rounded) + suffix
    }

    /**
     * The same as [formatCompact] on the number, for callers that pass it in.
     */
    fun formatCompact(number: Long): String = number.formatCompact()

    /**
     * Scales by 10^4 or 10^8 and rounds to two decimals before applying the pattern, so 123456
     * gives "12.35万". Zero and negatives always give "0".
     */
    fun formatWithPattern(number: Long, pattern: String = "#.##"): String {
        val (baseNum, suffix) = when {
            number <= 0L -> return "0"
            number < 10000L -> return number.toString()
            number < 100000000L -> number / 10000.0 to "万"
            else -> number / 100000000.0 to "亿"
        }

        val rounded = java.math.BigDecimal.valueOf(baseNum)
            .setScale(2, java.math.RoundingMode.HALF_UP)
            .toDouble()
        return java.text.DecimalFormat(pattern).format(rounded) + suffix
    }
    /**
     * Counts above the cap show the cap with a plus, so 1000 gives "999+".
     */
    fun capCount(count: Int, maxCount: Int = 999): String {
        return if (count > maxCount) "$maxCount+" else count.toString()
    }


}
