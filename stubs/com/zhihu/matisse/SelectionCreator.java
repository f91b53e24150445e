// Stand-in for Matisse's SelectionCreator (a media picker, not served): the options are not kept, and forResult opens no
// picker, so nothing comes back.
package com.zhihu.matisse;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

public final class SelectionCreator {

    SelectionCreator() {
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        return this;
    }

    /** originalEnable or showSingleMediaType (the callers do not tell which). */
    public SelectionCreator c(boolean enable) {
        return this;
    }

    /** maxOriginalSize or spanCount (the callers do not tell which). */
    public SelectionCreator c(int size) {
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        return this;
    }

    public void forResult(int requestCode) {
    }
}
