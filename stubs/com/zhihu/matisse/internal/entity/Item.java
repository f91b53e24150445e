// Stand-in for Matisse's Item (a media picker, not served): one picked file.
package com.zhihu.matisse.internal.entity;

public class Item {
    /** In bytes. */
    public long size;
    /** In milliseconds. */
    public long duration;
}
