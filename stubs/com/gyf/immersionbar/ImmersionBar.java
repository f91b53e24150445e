// Stand-in for ImmersionBar (com.gyf.immersionbar; only an AndroidX build is served): lays the window out under a
// transparent status bar.
package com.gyf.immersionbar;

import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersionBar {

    private final Window window;

    private ImmersionBar(Window window) {
        this.window = window;
    }

    /** A dialog fragment's own window once it has one, else the activity's. */
    public static ImmersionBar with(Fragment fragment) {
        Window window = null;
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
            window = ((DialogFragment) fragment).getDialog().getWindow();
        } else if (fragment.getActivity() != null) {
            window = fragment.getActivity().getWindow();
        }
        return new ImmersionBar(window);
    }

    public void init() {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Nothing is held between calls. */
    public void destroy() {
    }
}
