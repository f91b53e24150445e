/*
 * Builds a status page view in code from the fragment's arguments: an image resource id and a
 * text. Subclasses give the fallback text and say whether a spinner replaces the image. A tap on
 * any part of the page goes to the listener set through setLoadListener.
 */
package com.dratavan.cutesound.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A status page shown over a screen's content (see BaseActivity.showLoading and the like): an
 * optional image, an optional spinner and a text, centred; a tap calls the load listener.
 */
abstract class StatusPageFragment extends Fragment {

    /**
     * Argument keys shared with the subclasses' newInstance factories.
     */
    static final String ARG_IMAGE = "image";
    static final String ARG_TEXT = "text";

    /**
     * Read at tap time, so it may be set before or after the view exists; it lives only in this
     * instance, not in the arguments.
     */
    private View.OnClickListener loadListener;

    public void setLoadListener(View.OnClickListener loadListener) {
        this.loadListener = loadListener;
    }

    /** The text shown when the arguments give none. */
    abstract CharSequence defaultText();

    boolean showsProgress() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // A clickable layout takes the touches, so they do not reach the content beneath the page.
        layout.setClickable(true);
        // Without arguments an empty bundle is read, which gives image 0 (no image) and no text.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int image = args.getInt(ARG_IMAGE);
        // The spinner wins over the image: a page whose showsProgress() is true never shows its
        // image.
        if (showsProgress()) {
            layout.addView(new ProgressBar(inflater.getContext()));
        } else if (image != 0) {
            android.widget.ImageView imageView = new android.widget.ImageView(inflater.getContext());
            imageView.setImageResource(image);
            layout.addView(imageView);
        }
        TextView text = new TextView(inflater.getContext());
        text.setId(android.R.id.text1);
        text.setGravity(Gravity.CENTER);
        CharSequence tip = args.getCharSequence(ARG_TEXT);
        text.setText(TextUtils.isEmpty(tip) ? defaultText() : tip);
        layout.addView(text);
        layout.setOnClickListener(v -> {
            if (loadListener != null) {
                loadListener.onClick(v);
            }
        });
        return layout;
    }
}
