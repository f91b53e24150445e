package com.dratavan.cutesound.common;

import com.dratavan.cutesound.R;

/** The network-error status page; a tap reloads. */
public class NetworkErrorFragment extends StatusPageFragment {

    @Override
    CharSequence defaultText() {
        return getString(R.string.status_network_error);
    }
}
