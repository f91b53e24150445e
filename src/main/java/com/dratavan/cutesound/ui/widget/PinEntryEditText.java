/*
 * A numeric edit text in password style; the four-digit limit is added only when the layout gives
 * no android:maxLength.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * The entry of a numeric PIN (4 digits unless the layout sets maxLength), hidden as typed.
 */
public class PinEntryEditText extends AppCompatEditText {

    private static final int DEFAULT_LENGTH = 4;

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The superclass constructor already applies android:maxLength from the layout, and
        // setFilters replaces every filter, so the default is set only when that attribute is
        // missing to keep the layout's own limit.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "maxLength") == null) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(DEFAULT_LENGTH)});
        }
    }
}
