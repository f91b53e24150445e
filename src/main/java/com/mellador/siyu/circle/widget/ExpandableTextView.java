package com.mellador.siyu.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feiyan.duoduo.R;

/**
 * A text of a list row that shows its first lines only, with a toggle ("全文" / "收起") when it is longer. The
 * collapsed state of each row is kept in the caller's SparseBooleanArray under the row position, so that
 * recycled rows show the state of their own item. Children: a TextView R.id.expandable_text and the toggle
 * R.id.expand_collapse.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 6;

    private TextView textView;
    private TextView toggleView;
    private SparseBooleanArray collapsedStates;
    private int position;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.expandable_text);
        toggleView = findViewById(R.id.expand_collapse);
        if (toggleView != null) {
            toggleView.setOnClickListener(this);
        }
    }

    public CharSequence getText() {
        return textView == null ? "" : textView.getText();
    }

    public void setText(CharSequence text) {
        setText(text, null, 0);
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStates, int position) {
        this.collapsedStates = collapsedStates;
        this.position = position;
        collapsed = collapsedStates == null || collapsedStates.get(position, true);
        textView.setText(text);
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        // The line count is known once the text has been laid out at the row's width.
        textView.post(this::applyState);
    }

    private void applyState() {
        boolean longText = textView.getLineCount() > COLLAPSED_LINES;
        textView.setMaxLines(collapsed && longText ? COLLAPSED_LINES : Integer.MAX_VALUE);
        if (toggleView != null) {
            toggleView.setVisibility(longText ? VISIBLE : GONE);
            toggleView.setText(collapsed ? "全文" : "收起");
        }
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        if (collapsedStates != null) {
            collapsedStates.put(position, collapsed);
        }
        applyState();
    }
}
