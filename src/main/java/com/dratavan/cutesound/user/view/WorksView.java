/*
 * Lets a presenter pass a list of works to the screen, with a flag marking refresh loads, and
 * toggle the empty state.
 */
package com.dratavan.cutesound.user.view;

import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.dratavan.xchat_android_library.base.BaseMvpView;

import java.util.List;

public interface WorksView extends BaseMvpView {

    void showWorks(List<PersonalHomepageWorksListInfo> worksList, boolean isRefresh);

    void showEmpty(boolean isEmpty);

}
