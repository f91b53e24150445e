/*
 * Makes the no-data status page; newInstance puts an image and a tip into the arguments, which the
 * shared status page reads when it builds its view.
 */
package com.dratavan.cutesound.common;

import android.os.Bundle;

import com.dratavan.cutesound.R;

/** The no-data status page: an optional image and the given tip. */
public class NoDataFragment extends StatusPageFragment {

    /**
     * A resId of 0 gives no image; a null or empty tip falls back to defaultText().
     */
    public static NoDataFragment newInstance(int resId, CharSequence tip) {
        NoDataFragment fragment = new NoDataFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, resId);
        args.putCharSequence(ARG_TEXT, tip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    CharSequence defaultText() {
        return getString(R.string.status_no_data);
    }
}
