// Stand-in for android.viewbinding.ViewBinding (the data-binding runtime's base interface; its artifact is not served).
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
