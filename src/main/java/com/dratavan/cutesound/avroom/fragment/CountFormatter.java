/*
 * Formats a count for display: below 10000 it is the plain number, otherwise count/10000 rounded
 * half-up to one decimal plus "W", so 12345 gives "1.2W".
 */
package com.dratavan.cutesound.avroom.fragment;

import java.math.BigDecimal;

public class CountFormatter {

    public static String formatCount(long count) {
        String countStr;
        if (count >= 10000) {
            BigDecimal b = new BigDecimal(count / 10000d);
            double format = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            countStr = String.valueOf(format) + "W";
        }else {
            countStr = String.valueOf(count);
        }
        return countStr;
    }
}
