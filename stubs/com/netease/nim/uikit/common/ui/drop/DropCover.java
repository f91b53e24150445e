// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The full-screen layer a dragged unread badge is drawn on; the stand-in draws nothing. */
public class DropCover extends View {

    public interface IDropCompletedListener {
        void onCompleted(Object id, boolean explosive);
    }

    public DropCover(Context context) {
        super(context);
    }

    public DropCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
