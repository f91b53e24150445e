/*
 * Makes the reload status page; its text comes from a string id kept in the arguments, because
 * this factory never sets the text argument.
 */
package com.dratavan.cutesound.common;

import android.os.Bundle;

import com.dratavan.cutesound.R;

/** The reload status page: an optional image and text; a tap reloads. */
public class ReloadFragment extends StatusPageFragment {

    public static ReloadFragment newInstance(int resId, int stringId) {
        ReloadFragment fragment = new ReloadFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE, resId);
        args.putInt("textId", stringId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    CharSequence defaultText() {
        // Missing arguments or an id of 0 both fall back to the generic reload string.
        int textId = getArguments() == null ? 0 : getArguments().getInt("textId");
        return getString(textId != 0 ? textId : R.string.status_reload);
    }
}
