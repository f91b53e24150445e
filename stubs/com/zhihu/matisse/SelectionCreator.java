// Stand-in for Matisse's SelectionCreator (a media picker, not served): the options are not kept, and forResult opens no
// picker, so nothing comes back.
package com.zhihu.matisse;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

public final class SelectionCreator {

    SelectionCreator() {
    }

    /** countable */
    public SelectionCreator a(boolean countable) {
        return this;
    }

    /** theme */
    public SelectionCreator a(int themeId) {
        return this;
    }

    /** imageEngine */
    public SelectionCreator a(ImageEngine imageEngine) {
        return this;
    }

    /** capture */
    public SelectionCreator b(boolean enable) {
        return this;
    }

    /** maxSelectable */
    public SelectionCreator b(int maxSelectable) {
        return this;
    }

    /** originalEnable */
    public SelectionCreator c(boolean enable) {
        return this;
    }

    /** maxOriginalSize */
    public SelectionCreator c(int size) {
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        return this;
    }

    /** forResult */
    public void d(int requestCode) {
    }
}
