// Stand-in for EasyPopup (com.zyyoona7.lib, not served), under its real name: the same popup as class `a`.
package com.zyyoona7.lib;

import android.content.Context;

public class EasyPopup extends a<EasyPopup> {

    public EasyPopup(Context context) {
        super(context);
    }
}
