package com.mellador.siyu.circle.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text whose topics ("#topic#") are highlighted and clickable: a tap on a topic goes to the tag listener with
 * the topic text, hashes included; a tap elsewhere is an ordinary click of the view.
 */
public class TTextView extends AppCompatTextView {

    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");
    private static final int TOPIC_COLOR = Color.parseColor("#4A90E2");

    private OnTagClickListener tagClickListener;
    private SpanClickMovementMethod movementMethod;

    public TTextView(Context context) {
        super(context);
    }

    public TTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickListner(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (TextUtils.isEmpty(text) || !TOPIC.matcher(text).find()) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = TOPIC.matcher(text);
        while (matcher.find()) {
            final String topic = matcher.group();
            spannable.setSpan(new ColoredClickableSpan(TOPIC_COLOR) {
                @Override
                public void onClick(View widget) {
                    if (tagClickListener != null) {
                        tagClickListener.onClick(topic);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (movementMethod == null) {
            movementMethod = new SpanClickMovementMethod(TOPIC_COLOR, Color.TRANSPARENT);
        }
        setMovementMethod(movementMethod);
        super.setText(spannable, BufferType.SPANNABLE);
    }

    @Override
    public boolean performClick() {
        // A tap on a topic was handled by its span: the click of the whole text is skipped.
        if (movementMethod != null && !movementMethod.shouldPassClick()) {
            return true;
        }
        return super.performClick();
    }

    public interface OnTagClickListener {
        void onClick(String tag);
    }
}
