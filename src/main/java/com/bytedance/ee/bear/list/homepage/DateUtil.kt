/*
 * Classifies a millisecond timestamp against the current clock and turns it into a relative label
 * for display. formatRelativeTime tries the buckets in order (last minute, last hour, same
 * calendar day, yesterday, same year, older), and the first match picks a string resource or a
 * SimpleDateFormat pattern, with English getting its own patterns. Each helper reads the clock
 * separately, so results depend on when they are called.
 */
package com.bytedance.ee.bear.list.homepage

import android.content.Context
import android.text.TextUtils
import com.bytedance.ee.bear.list.R
import com.bytedance.ee.bear.util.UIHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * True when fewer than 60,000 ms have passed: 59,999 ms ago is true, 60,000 is false. A future
     * time gives a negative difference and also counts.
     */
    fun isWithinLastMinute(time: Long): Boolean {
        return Date().time - time < 1000L * 60

    }

    fun isWithinLastHour(time: Long): Boolean {
        return Date().time - time < 1000L * 60 * 60
    }

    /**
     * Compares yyyyMMdd strings in the default time zone, so 23:59 and 00:01 the next day differ
     * although only two minutes apart.
     */
    fun isSameDay(time: Long): Boolean {
        val s1 = SimpleDateFormat("yyyyMMdd").format(time)
        val s2 = SimpleDateFormat("yyyyMMdd").format(Date())
        return s1 == s2
    }

    fun isYesterday(time: Long): Boolean {
        val calendarToDisplay = Calendar.getInstance()
        calendarToDisplay.time = Date()

        val calendarTime = Calendar.getInstance()
        calendarTime.time = Date(time)

        // Day-of-year is compared only inside the same year; for example, day 120 against day 119
        // gives 1.
        if (calendarToDisplay.get(Calendar.YEAR) == calendarTime.get(Calendar.YEAR)) {
            val today = calendarToDisplay.get(Calendar.DAY_OF_YEAR)
            val dayOfTime = calendarTime.get(Calendar.DAY_OF_YEAR)
            if (today - dayOfTime == 1) {
                return true
            }
        }
        return false
    }

    fun isSameYear(time: Long): Boolean {
        val s1 = SimpleDateFormat("yyyy").format(time)
        val s2 = SimpleDateFormat("yyyy").format(Date())
        return s1 == s2
    }

    /*
    相对时间
    刚刚 / Just now（1分钟内）
    X分钟前 / X mins ago（1小时内）
    X小时前 / X hours ago（今天）
    昨天 HH:mm（昨天）
    MM-dd HH:mm / At HH:mm, MMM dd（当年）
    yyyy-MM-dd / MM/dd/yyyy（非今年）
    */
    fun formatRelativeTime(context: Context, time: Long, language: String): String {
        // Order matters: each later bucket is reached only after the earlier ones fail, so the
        // minutes label is at least 1 and the hours label at least 1.
        return if (isWithinLastMinute(time)) {
            context.getString(R.string.Doc_Facade_JustNow)
        } else {
            if (isWithinLastHour(time)) {
                val diff = Date().time - time
                // The whole-minute count (125,000 ms gives 2) serves both as the plural quantity
                // and as the format argument.
                context.resources.getQuantityString(R.plurals.Doc_Facade_MinsAgo, (diff / (1000L * 60)).toInt(), diff / (1000L * 60))
            } else {
                if (isSameDay(time)) {
                    val diff = Date().time - time
                    // Integer division truncates, so 3 h 59 min ago shows 3 hours.
                    context.resources.getQuantityString(R.plurals.Doc_Facade_HoursAgo, (diff / (1000L * 60 * 60)).toInt(), diff / (1000L * 60 * 60))
                } else {
                    if (isYesterday(time)) {
                        // Fills the "time" placeholder of the yesterday string with the HH:mm
                        // time.
                        UIHelper.formatString(context, R.string.Doc_List_YesterdaywithSpace, "time",
                                SimpleDateFormat("HH:mm").format(time))
                    } else {
                        if (isSameYear(time)) {
                            // Only an exact match on "en" counts as English; a code like "en-US"
                            // takes the other pattern.
                            if (isEnglish(language)) {
                                context.getString(R.string.Doc_Facade_At) + " " + SimpleDateFormat("HH:mm, MMM dd").format(time)
                            } else {
                                "${SimpleDateFormat("MM-dd HH:mm").format(time)}"
                            }
                        } else {
                            if (isEnglish(language)) {
                                SimpleDateFormat("MM/dd/yyyy").format(time)
                            } else {
                                "${SimpleDateFormat("yyyy-MM-dd").format(time)}"
                            }
                        }
                    }
                }
            }
        }
    }

    private fun isEnglish(lanCode: String): Boolean {
        return TextUtils.equals(lanCode, Locale.ENGLISH.language)
    }
}
