/*
 * Reads the current year in the default time zone.
 */
package com.garbetix.baselib;

import java.util.Calendar;

public class DateUtil {

    /*当前年份*/
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
