/*
 * Formats money amounts by handing them unchanged to AccountUtils.formatNumber.
 */
package com.dratavan.xchat_android_library.utils;

public class FormatUtils {

    public static String formatAmount(double amount) {
        return AccountUtils.formatNumber(amount);
    }
}
