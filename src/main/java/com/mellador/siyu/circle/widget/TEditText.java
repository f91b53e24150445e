package com.mellador.siyu.circle.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * The moment editor: a topic picked for the post is inserted at the cursor as highlighted text.
 */
public class TEditText extends AppCompatEditText {

    private static final int TOPIC_COLOR = Color.parseColor("#4A90E2");

    public TEditText(Context context) {
        super(context);
    }

    public TEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inserts the topic (e.g. "#abc#") at the cursor, followed by a space. */
    public void setObject(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, topic + " ");
        editable.setSpan(new ForegroundColorSpan(TOPIC_COLOR), start, start + topic.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + topic.length() + 1);
    }
}
