package com.dratavan.cutesound.common;

import com.dratavan.cutesound.R;

/** The loading status page: a spinner and "loading". */
public class LoadingFragment extends StatusPageFragment {

    @Override
    CharSequence defaultText() {
        return getString(R.string.status_loading);
    }

    @Override
    boolean showsProgress() {
        return true;
    }
}
