/*
 * Pins the text the screens show for counts, prices and zodiac signs. Compact counts use K, M and
 * B, Chinese counts use 万 and 亿, and prices in fen are shown in yuan. Zodiac signs change on their
 * cutoff days.
 */
package app.format

import app.format.NumberFormatter.formatCompact
import app.lanravel.real.R
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zodiac.Zodiac

/**
 * Counts, prices and birthdays as the screens show them.
 */
@RunWith(RobolectricTestRunner::class)
class FormattersTest {

    @Test
    fun compactCountsSwitchUnitsAndRoundHalfUp() {
        // Zero gives an empty string unless zeroEmpty is false.
        assertEquals("", 0L.formatCompact())
        assertEquals("0", 0L.formatCompact(zeroEmpty = false))
        assertEquals("9999", 9_999L.formatCompact())
        // 12 345 becomes 12.345K, and one decimal rounds it to 12.3K; a whole result such as 20K
        // drops the ".0".
        assertEquals("12.3K", 12_345L.formatCompact())
        assertEquals("20K", 20_000L.formatCompact())
        // 1 250 000 stays in K, while 12 450 000 becomes 12.45M, which rounds half up to 12.5M.
        assertEquals("1250K", NumberFormatter.formatCompact(1_250_000L))
        assertEquals("12.5M", 12_450_000L.formatCompact())
        assertEquals("2B", 2_000_000_000L.formatCompact())
    }

    @Test
    fun oneBillionIsShownInBillions() {
        assertEquals("1B", 1_000_000_000L.formatCompact())
    }

    @Test
    fun chineseUnitCountsUseWanAndYi() {
        // Negative counts show as "0".
        assertEquals("0", NumberFormatter.formatWithPattern(-5))
        assertEquals("9999", NumberFormatter.formatWithPattern(9_999))
        assertEquals("12.35万", NumberFormatter.formatWithPattern(123_456))
        // 10 150 is 1.015万, which rounds half up to 1.02万. With the "#" pattern 12.3456万 becomes
        // 12万.
        assertEquals("1.02万", NumberFormatter.formatWithPattern(10_150))
        assertEquals("12万", NumberFormatter.formatWithPattern(123_456, "#"))
        assertEquals("1亿", NumberFormatter.formatWithPattern(100_000_000))
        // Counts of 1000 and more show capped as "999+".
        assertEquals("999+", NumberFormatter.capCount(1_000))
    }

    @Test
    fun pricesInFenAreShownInYuan() {
        // Amounts are in fen: 1 234 fen is 12.34, and trailing zeros go, so 50 is 0.5 and 3 000 is
        // 30.
        assertEquals("12.34", PercentFormatter.formatLongPercent(1_234))
        assertEquals("0.5", 50L.formatLongPercent())
        assertEquals("30", PercentFormatter.formatFloatPercent(3_000f))
    }

    /**
     * clear() zeroes every field first, so the date is midnight of that day in 2000, with the
     * month 0-based as Calendar uses it.
     */
    private fun date(month: Int, day: Int): Date =
        Calendar.getInstance().apply { clear(); set(2000, month, day) }.time

    @Test
    fun zodiacSignsChangeOnTheirCutoffDays() {
        // Capricorn runs to 19 January and Aquarius starts on the 20th. December 22 and August 23
        // are the other two starts checked.
        assertEquals(R.string.zodiac_capricorn, Zodiac.getZodiacResId(date(Calendar.JANUARY, 19)))
        assertEquals(R.string.zodiac_aquarius, Zodiac.getZodiacResId(date(Calendar.JANUARY, 20)))
        assertEquals(R.string.zodiac_sagittarius, Zodiac.getZodiacResId(date(Calendar.DECEMBER, 21)))
        assertEquals(R.string.zodiac_capricorn, Zodiac.getZodiacResId(date(Calendar.DECEMBER, 22)))
        assertEquals(R.string.zodiac_leo, Zodiac.getZodiacResId(date(Calendar.AUGUST, 22)))
        assertEquals(R.string.zodiac_virgo, Zodiac.getZodiacResId(date(Calendar.AUGUST, 23)))
    }
}
