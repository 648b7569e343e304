/*
 * Text, number and date helpers; isEmpty treats null and whitespace-only text as empty, and
 * StrToInt gives 0 for null or non-numeric text.
 */
package com.yc.basis.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(TextView view) {
        return isEmpty(view.getText().toString());
    }

    /** Rounded to two decimals: 1.456 gives 1.46. */
    public static double roundDouble(double value) {
        return Math.round(value * 100) / 100.0;
    }

    public static String timeToData(Long time, String pattern) {
        // A new formatter per call, in the default locale and time zone; a null time fails on
        // unboxing.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** The number in the text, or 0 when it holds none. */
    public static int StrToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
