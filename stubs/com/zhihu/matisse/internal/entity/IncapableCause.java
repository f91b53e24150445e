// Stand-in for Matisse's IncapableCause (a media picker, not served): why an item can't be picked; the picker never shows it.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {

    public IncapableCause(String message) {
    }
}
