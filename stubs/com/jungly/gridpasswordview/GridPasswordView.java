// Stand-in for GridPasswordView (com.jungly, not served): a row of digit boxes fed by one hidden input; its length is
// android:maxLength (6 without it).
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {

    private final EditText input;
    private final TextView[] boxes;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library sizes the row with its gpvPasswordLength attribute, also 6 by default, and
        // reads its other gpv attributes for colours and text; this stub reads none of them.
        int length = attrs == null ? 6
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setCursorVisible(false);
        input.setBackground(null);
        input.setTextColor(0);
        addView(input, new LayoutParams(1, 1));
        boxes = new TextView[length];
        int gap = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(gap / 2, 0xFF999999);
            box.setBackground(frame);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = lp.rightMargin = gap;
            addView(box, lp);
            boxes[i] = box;
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < boxes.length; i++) {
                    // Each box shows the typed digit as is; the library masks it with a dot by
                    // default.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                    if (s.length() == boxes.length) {
                        listener.onInputFinish(s.toString());
                    }
                }
            }
        });
        setOnClickListener(v -> forceInputViewGetFocus());
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** Focuses the input and opens the keyboard. */
    public void forceInputViewGetFocus() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
