/*
 * Builds the home entertainment page as a tab strip over a ViewPager whose pages come from a tab
 * list. initiate calls loadTabs, which picks the tab list and creates or reuses one child fragment
 * per tab. It then hands the fragments and the tab names, in the same order, to the pager adapter
 * and to the tab indicator. Tabs of type 4 and 5 get RecommendFragment and FunHotFragment with
 * their tab index, and those fragments load at once only when that index is 0. The RoomView
 * callbacks show and hide a progress dialog and open a room.
 */
package com.dratavan.cutesound.home.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.EntertainBinding;
import com.dratavan.cutesound.room.view.FunRoomTabFragment;
import com.dratavan.cutesound.room.view.RoomView;
import com.dratavan.xchat_android_core.home.HomeModel;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.fragment_entertain)
public class EntertainFragment extends BaseVmFragment<EntertainBinding, BaseViewModel> implements View.OnClickListener,RoomView {

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    public void initiate() {
        loadTabs();
        StatisticManager.Instance().onEvent("Page_Home_Fun", "首页-娱乐");
    }

    @Override
    public void onSetListener() {

    }

    /**
     * 加载标签
     */
    private void loadTabs() {
        ArrayList<TabInfo> tabInfoList = HomeModel.get().getTabInfoList();
        // Falls back to the built-in default tabs when the model's list is null or empty, so the
        // pager still gets tabs to build from.
        if (CollectionUtils.isEmpty(tabInfoList)) {
            tabInfoList = TabInfo.getMsTabDefaultList();
        }
        // When the config's check flag is on, the check-version list replaces whatever was picked
        // above, including a non-empty server list.
        if (BasicConfig.INSTANCE.isCheck()) {
            tabInfoList = TabInfo.getTabCheckVersion();
        }
        List<Fragment> fragments = new ArrayList<>();
        // If the child fragment manager already holds fragments, as after this fragment's view is
        // rebuilt, those are reused instead of creating a second set. Their order then comes from
        // the manager, not from tabInfoList.
        if(getChildFragmentManager().getFragments()!=null && getChildFragmentManager().getFragments().size()!=0){
            fragments = getChildFragmentManager().getFragments();
        }else {
            // Builds one page per tab in list order, so page i matches name i from getTabNames.
            // Type 4 and 5 pages receive i as their position, and every other type gets a
            // FunRoomTabFragment keyed by the tab id.
            for (int i = 0; i < tabInfoList.size(); i++) {
                TabInfo info = tabInfoList.get(i);
                switch (info.getType()) {
                    case 4: {
                        RecommendFragment fragment = RecommendFragment.newInstance(i);
                        fragments.add(fragment);
                    }
                    break;
                    case 5:{
                        FunHotFragment fragment = FunHotFragment.newInstance(i);
                        fragments.add(fragment);
                    }
                    break;
                    default: {
                        fragments.add(FunRoomTabFragment.newInstance(info.getId()));
                    }
                    break;
                }
            }
        }
        getBinding().viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, getTabNames(tabInfoList)));
        // Keeps every page alive offscreen, so switching tabs does not recreate them.
        getBinding().viewPager.setOffscreenPageLimit(fragments.size());
        getBinding().tabIndicator.setViewPager(getBinding().viewPager, getTabNames(tabInfoList));
    }

    /**
     * Returns the names in list order, so index i names the page built for tab i.
     */
    private String[] getTabNames(List<TabInfo> tabInfos) {
        List<String> tabs = new ArrayList<>();
        for (TabInfo tabInfo : tabInfos) {
            tabs.add(tabInfo.getName());
        }
        return tabs.toArray(new String[tabs.size()]);
    }

    @Override
    public void showLoading(String room_id) {
        getDialogManager().showProgressDialog(getActivity(), room_id);
    }

    @Override
    public void hideLoading() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void openRoom(long room_id) {
        // Opens the room through AVRoomActivity.start4 with the given id and a fixed third
        // argument of 1.
        AVRoomActivity.start4(getActivity(), room_id, 1);
    }
}
