/*
 * Date formatting helpers that turn a Date into a display string chosen by locale. formatRelative
 * builds one Calendar for the date and one for now, then tests the cases in order (other year,
 * same day, yesterday, tomorrow, same week) and returns on the first match, falling back to a
 * month-day pattern. The Calendar comparison helpers compare against the current time when passed
 * null. When the language is Chinese, the code uses fixed Chinese labels and weekdayNames; any
 * other language gets English words and SimpleDateFormat month and weekday names.
 */
package app.util3

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.formatDate(pattern: String, locale: Locale = Locale.getDefault()): String {
    // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
    // calls or threads.
    return SimpleDateFormat(pattern, locale).format(this)
}

/**
 * 中文星期名称数组
 */
val weekdayNames = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

/**
 * 判断是否是同一周
 */
fun Calendar.isSameWeek(comparedCalendar: Calendar? = null): Boolean {
    // A null argument means comparison against the current time.
    val cpCalendar = comparedCalendar ?: Calendar.getInstance()
    // Year, month and WEEK_OF_MONTH must all agree, so two dates in the same seven-day week but in
    // different months do not match.
    return get(Calendar.YEAR) == cpCalendar.get(Calendar.YEAR) && get(Calendar.MONTH) == cpCalendar.get(Calendar.MONTH) &&
            get(Calendar.WEEK_OF_MONTH) == cpCalendar.get(Calendar.WEEK_OF_MONTH)
}

/**
 * 判断是否是同一年
 */
fun Calendar.isSameYear(comparedCalendar: Calendar? = null): Boolean {
    val cpCalendar = comparedCalendar ?: Calendar.getInstance()
    return get(Calendar.YEAR) == cpCalendar.get(Calendar.YEAR)
}

/**
 * 判断是否是同一天
 */
fun Calendar.isSameDay(comparedCalendar: Calendar? = null): Boolean {
    val cpCalendar = comparedCalendar ?: Calendar.getInstance()
    return get(Calendar.YEAR) == cpCalendar.get(Calendar.YEAR) && get(Calendar.MONTH) == cpCalendar.get(Calendar.MONTH) &&
            get(Calendar.DAY_OF_MONTH) == cpCalendar.get(Calendar.DAY_OF_MONTH)
}

/**
 * 判断是否是明天
 */
fun Calendar.isTomorrow(comparedCalendar: Calendar? = null): Boolean {
    val cpCalendar = comparedCalendar ?: Calendar.getInstance()
    // Only day-of-month numbers within the same year and month are compared: the 31st against the
    // 30th matches, the 1st of next month against the 31st does not.
    return get(Calendar.YEAR) == cpCalendar.get(Calendar.YEAR) && get(Calendar.MONTH) == cpCalendar.get(Calendar.MONTH) &&
            get(Calendar.DAY_OF_MONTH) == cpCalendar.get(Calendar.DAY_OF_MONTH) + 1
}

/**
 * 判断是否是昨天
 */
fun Calendar.isYesterday(comparedCalendar: Calendar? = null): Boolean {
    val cpCalendar = comparedCalendar ?: Calendar.getInstance()
    // The receiver is the earlier day: its day-of-month plus 1 must equal the compared day, in the
    // same year and month.
    return get(Calendar.YEAR) == cpCalendar.get(Calendar.YEAR) && get(Calendar.MONTH) == cpCalendar.get(Calendar.MONTH) &&
            get(Calendar.DAY_OF_MONTH) + 1 == cpCalendar.get(Calendar.DAY_OF_MONTH)
}

/**
 * 格式化日期为相对时间的显示方式
 * @param locale 区域设置，用于国际化支持
 */
fun Date.formatRelative(enableTimeAgo: Boolean = false, locale: Locale = Locale.getDefault()): String {
    val dateTime = this.time

    // Inside apply, plain this is the Calendar, so this@formatRelative is needed to reach the
    // Date.
    val dateCalendar = Calendar.getInstance().apply { time = this@formatRelative }
    val currentTimeCalendar = Calendar.getInstance()

    // Other years are handled first, so every later case only sees dates in the current year.
    if (!dateCalendar.isSameYear(currentTimeCalendar)) {
        //显示"yyyy-MM-dd HH:mm";
        return if (locale.language == Locale.CHINESE.language) {
            // 中文日期格式
            formatDate("yyyy-MM-dd HH:mm", locale)
        } else {
            // 英文日期格式
            formatDate("MMM dd, yyyy HH:mm", locale)
        }
    } else if (dateCalendar.isSameDay(currentTimeCalendar)) {
        if (enableTimeAgo) {
            // Current seconds are narrowed to Int; the date's seconds stay Long until the
            // difference is narrowed back to Int.
            val timeSecondNow = (currentTimeCalendar.timeInMillis / 1000).toInt()
            val timeSecond = dateTime / 1000
            val timeSpan = (timeSecondNow - timeSecond).toInt()
            // A date at or after now gives a span of zero or less and reads as just now.
            if (timeSpan <= 0) {
                return if (locale.language == Locale.CHINESE.language) "刚刚" else "just now"
            } else if (timeSpan <= 60) {
                return if (locale.language == Locale.CHINESE.language) {
                    "$timeSpan 秒前"
                } else {
                    if (timeSpan <= 1) "$timeSpan second ago" else "$timeSpan seconds ago"
                }
            } else if (timeSpan <= 3600) {
                // Integer division truncates, e.g. 90 s gives 1 minute and 119 s still gives 1.
                val minuteSpan: Int = timeSpan / 60
                return if (locale.language == Locale.CHINESE.language) {
                    "$minuteSpan 分钟前"
                } else {
                    if (minuteSpan <= 1) "$minuteSpan minute ago" else "$minuteSpan minutes ago"
                }
            } else if (timeSpan <= 86400) {
                // E.g. 7200 s gives 2 hours and 10799 s still gives 2.
                val hourSpan: Int = timeSpan / 3600
                return if (locale.language == Locale.CHINESE.language) {
                    "$hourSpan 小时前"
                } else {
                    if (hourSpan <= 1) "$hourSpan hour ago" else "$hourSpan hours ago"
                }
            }
        }
        // Reached when time-ago is off or when no span range matched.
        return formatDate("HH:mm", locale)
    } else if (dateCalendar.isYesterday(currentTimeCalendar)) {
        return if (locale.language == Locale.CHINESE.language) {
            "昨天 " + formatDate("HH:mm", locale)
        } else {
            "Yesterday, " + formatDate("HH:mm", locale)
        }
    } else if (dateCalendar.isTomorrow(currentTimeCalendar)) {
        return if (locale.language == Locale.CHINESE.language) {
            "明天 " + formatDate("HH:mm", locale)
        } else {
            "Tomorrow, " + formatDate("HH:mm", locale)
        }
    } else if (dateCalendar.isSameWeek(currentTimeCalendar)) {
        return if (locale.language == Locale.CHINESE.language) {
            // The name comes from the date's own Calendar, not from today's.
            val dayOfWeek = dateCalendar.weekdayName(locale)
            "$dayOfWeek ${formatDate("HH:mm", locale)}"
        } else {
            formatDate("EEEE, HH:mm", locale)
        }
    }
    // Same year but none of the nearer cases matched, so the year is left out.
    return if (locale.language == Locale.CHINESE.language) {
        formatDate("MM-dd HH:mm", locale)
    } else {
        formatDate("MMMM dd, HH:mm", locale)
    }
}

/**
 * Same-day dates show elapsed seconds, minutes or hours instead of HH:mm.
 */
fun Date.formatTimeAgo(locale: Locale = Locale.getDefault()): String {
    return formatRelative(true, locale)
}

/**
 * 获取星期名称
 * @param locale 区域设置
 */
fun Calendar.weekdayName(locale: Locale): String {
    return if (locale.language == Locale.CHINESE.language) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives indexes 0
        // to 6 with Sunday at 0.
        weekdayNames[get(Calendar.DAY_OF_WEEK) - 1]
    } else {
        // A null display name becomes an empty string.
        getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale) ?: ""
    }
}

/**
 * 格式化短日期
 * @param locale 区域设置
 */
fun Date.formatShortDate(locale: Locale = Locale.getDefault()): String {
    // Date only, with no time part.
    return if (locale.language == Locale.CHINESE.language) {
        formatDate("yyyy.MM.dd", locale)
    } else {
        formatDate("MMM dd, yyyy", locale)
    }
}
