/*
 * Provides a null-tolerant emptiness test and a separator join for text.
 */
package com.dratavan.xchat_android_library.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        // Null and zero length both count as empty; a text of only spaces does not.
        return text == null || text.length() == 0;
    }

    /** The items' texts with the separator between them: [1, 2, 3] and "," give "1,2,3". */
    public static String join(Iterable<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        // The flag puts the separator only between items, so an empty iterable gives "".
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(separator);
            }
            // append(Object) writes a null item as "null".
            builder.append(item);
            first = false;
        }
        return builder.toString();
    }
}
