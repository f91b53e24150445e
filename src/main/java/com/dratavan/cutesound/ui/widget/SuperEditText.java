/*
 * Wraps an EditText and an eye icon, inflated from a layout, into one password field whose hint
 * and hint color come from XML attributes. Tapping the icon switches between hidden and visible
 * password text. getText and getEditText give callers the entered value and the inner field.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratavan.cutesound.R;

public class SuperEditText extends FrameLayout {

    private EditText editText;
    private String  hint = "";
    @ColorInt
    private int     hintTextColor;
    private ImageView imageView;

    public SuperEditText(@NonNull Context context) {
        this(context, null);
    }

    public SuperEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index: 0 is the hint and 1 is the hint color, which defaults to
        // #BFBFBF. init runs only after both are read because it applies them to the inflated
        // EditText.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperEditText, 0, 0);
        hint = typedArray.getString(0);
        hintTextColor = typedArray.getColor(1, Color.parseColor("#BFBFBF"));
        typedArray.recycle();

        init();
    }

    /**
     * Sets numeric password input. The eye toggle recognises only the text-password type, so the
     * first tap after this switches to hidden text password, not to visible digits.
     */
    public void setIntegerType() {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public EditText getEditText() {
        return editText;
    }

    private void init() {
        inflate(getContext(), R.layout.layout_edit_eyes, this);
        editText = (EditText) findViewById(R.id.edit);
        imageView = (ImageView) findViewById(R.id.iv_eyes);
        editText.setHint(hint);
        editText.setHintTextColor(hintTextColor);
        imageView.setOnClickListener(v -> {
            // This must match the hidden text-password type exactly. Any other type, including the
            // visible one, falls to the else branch and becomes hidden.
            if (editText.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                imageView.setImageResource(R.drawable.ic_eyes_open);
            } else {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                imageView.setImageResource(R.drawable.ic_eyes_close);
            }
            // Changing the input type can move the cursor, so this puts it back at the end of the
            // text.
            editText.setSelection(editText.getText().length());
        });
    }

    public String getText() {
        return editText.getText().toString();
    }
}
