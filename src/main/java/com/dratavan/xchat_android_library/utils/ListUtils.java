/*
 * Tells whether a list is empty by delegating to CollectionUtils.isEmpty.
 */
package com.dratavan.xchat_android_library.utils;

import java.util.List;

public class ListUtils {

    public static boolean isListEmpty(List<?> list) {
        return CollectionUtils.isEmpty(list);
    }
}
