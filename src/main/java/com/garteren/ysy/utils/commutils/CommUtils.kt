/*
 * Date helpers: parse a yyyy-MM-dd string, and compute whole years of age from a birth date
 * against the current clock.
 */
package com.garteren.ysy.utils.commutils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object CommUtils {
    /**
     * 根据年月日得到年龄
     *
     * @param birthDay 出生日期
     * @return 年龄
     */
    fun getAge(birthDay: Date): Int {
        val cal: Calendar = Calendar.getInstance()
        // A birth date in the future yields 0 rather than a negative age.
        if (cal.time.before(birthDay)) {
            return 0
        }
        val yearNow: Int = cal.get(Calendar.YEAR)
        val monthNow: Int = cal.get(Calendar.MONTH)
        val dayOfMonthNow: Int = cal.get(Calendar.DAY_OF_MONTH)
        cal.setTime(birthDay)
        val yearBirth: Int = cal.get(Calendar.YEAR)
        val monthBirth: Int = cal.get(Calendar.MONTH)
        val dayOfMonthBirth: Int = cal.get(Calendar.DAY_OF_MONTH)
        var age: Int = yearNow-yearBirth
        //注意此处，如果相等，月份是不能看出整岁的
        if (monthNow <= monthBirth){
            if (monthNow == monthBirth && dayOfMonthNow >= dayOfMonthBirth){
                //如果当前月份 == 出生月份，当天日期大于或等于出生日期，此时可以算上当前整岁，因此不能减1

            }else{
                //如果当前月份 < 出生月份，或者当前月份 == 出生月份，并且当天日期 < 出生日期，还是不能算整岁，减1
                age--
            }
        }
        return age
    }

    fun parse(strDate: String): Date {
        // A new formatter is built per call; unparseable input makes parse throw ParseException.
        var format = SimpleDateFormat("yyyy-MM-dd")
        return format.parse(strDate)
    }

}
