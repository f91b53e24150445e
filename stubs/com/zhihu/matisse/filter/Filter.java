// Stand-in for Matisse's Filter (a media picker, not served).
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    protected abstract Set<MimeType> constraintTypes();

    /** Null accepts the item. */
    public abstract IncapableCause filter(Context context, Item item);
}
