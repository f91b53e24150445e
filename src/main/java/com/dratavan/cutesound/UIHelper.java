package com.dratavan.cutesound;

import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.user.UserInfoModifyActivity;

/**
 * Screen shortcuts shared by several pages.
 */
public final class UIHelper {

    private UIHelper() {
    }

    /** Opens the profile editor, where the user adds photos to their own album. */
    public static void showAddPhoto(BaseActivity activity, long userId) {
        UserInfoModifyActivity.start(activity);
    }
}
