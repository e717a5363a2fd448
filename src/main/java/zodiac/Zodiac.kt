/*
 * Derives display values from a birth date. getAge counts whole years up to now and returns them
 * as text. getZodiacResId maps month and day to a sign's string resource, which getZodiacName
 * resolves through the app context, falling back to "Error" when no resource comes back.
 */
package zodiac

import app.lanravel.real.App
import app.lanravel.real.R
import java.util.Calendar
import java.util.Date

object Zodiac {

    // 获取年龄
    fun getAge(date: Date): String {
        val birthCalendar = Calendar.getInstance().apply { time = date }
        val currentCalendar = Calendar.getInstance()
        var age = currentCalendar[Calendar.YEAR] - birthCalendar[Calendar.YEAR]
        // Subtracts one if this year's birthday is still ahead, compared by month and day.
        if (currentCalendar[Calendar.MONTH] < birthCalendar[Calendar.MONTH] ||
            (currentCalendar[Calendar.MONTH] == birthCalendar[Calendar.MONTH] &&
                currentCalendar[Calendar.DATE] < birthCalendar[Calendar.DATE])) age--
        return age.toString()
    }

    // 获取星座
    fun getZodiacName(date: Date): String {
        val resId = getZodiacResId(date)
        return if (resId == null || resId == 0) "Error" else App.context.getString(resId)
    }

    fun getZodiacResId(date: Date): Int? {
        val calendar = Calendar.getInstance().apply { time = date }
        val month = calendar[Calendar.MONTH]
        val m = month + 1
        val d = calendar[Calendar.DATE]

        // Each entry is the first day of the next sign within that month, indexed by zero-based
        // month. Days before it keep the sign at the same index, and later days take the next one,
        // with December wrapping to index 0. For example, Jan 15 gives Capricorn, Jan 25 gives
        // Aquarius and Dec 25 gives Capricorn.
        val zodiacDay = arrayListOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
        val zodiacNameArray = arrayListOf(
            R.string.zodiac_capricorn, // 摩羯座
            R.string.zodiac_aquarius,  // 水瓶座
            R.string.zodiac_pisces,    // 双鱼座
            R.string.zodiac_aries,     // 白羊座
            R.string.zodiac_taurus,    // 金牛座
            R.string.zodiac_gemini,    // 双子座
            R.string.zodiac_cancer,    // 巨蟹座
            R.string.zodiac_leo,       // 狮子座
            R.string.zodiac_virgo,     // 处女座
            R.string.zodiac_libra,     // 天秤座
            R.string.zodiac_scorpio,   // 天蝎座
            R.string.zodiac_sagittarius// 射手座
        )

        return when (m) {
            in 1 .. 12 -> { // 只处理 1-12 月
                if (d !in 1 .. 31) return null // 日期超出 1-31 时返回空
                val res = zodiacDay[month]
                if (d < res) zodiacNameArray[month] else zodiacNameArray[if (m == zodiacNameArray.size) 0 else m]
            } else -> null                             // 无效月份
        }
    }
}
