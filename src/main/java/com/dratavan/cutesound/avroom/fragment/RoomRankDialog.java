/*
 * A dialog fragment shows a room ranking screen as four ViewPager tabs: an OnlineUserFragment,
 * then RoomRankRoomInsideDataFragment pages for sub-types 0, 1 and 2. onCreateView binds the
 * layout, makes this class the click listener and builds the pages. ImmersionBar is set up in
 * onActivityCreated and torn down in onStop. onStart captures the dialog window once and gives it
 * RightAnimation, and onStop switches it to alphaAnimation. show adds the fragment only when no
 * fragment with that tag exists yet.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gyf.immersionbar.ImmersionBar;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.RoomRankHeaderBinding;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间排行榜
 *
 */
public class RoomRankDialog extends DialogFragment implements View.OnClickListener {
    private RoomRankHeaderBinding binding;
    /**
     * The order must match the fragments added in setupPages, because index i labels page i.
     */
    private final String[] tabTitles = {"在线用户", "魅力周榜", "财富总榜","火力榜"};
    private List<Fragment> fragments = new ArrayList<>();

    private Window window;
    private Dialog dialog;

    public static RoomRankDialog newInstance() {
        return new RoomRankDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_room_rank, container));
        binding.setClickListener(this);
        setupPages();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is paired with the destroy call in onStop, so the bar setup lasts only while the
        // dialog is started.
        ImmersionBar.with(this).init();
    }

    @Override
    public void onStop() {
        super.onStop();
        ImmersionBar.with(this).destroy();
        if (window != null) {
            // From here on the window uses alphaAnimation instead of the RightAnimation set in
            // onStart.
            window.setWindowAnimations(R.style.alphaAnimation);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This block runs only on the first start. Later starts of the same instance skip it, so
        // the window keeps the alphaAnimation set by onStop.
        if (dialog == null) {
            dialog = getDialog();
            dialog.setCanceledOnTouchOutside(true);
            window = dialog.getWindow();
            window.setWindowAnimations(R.style.RightAnimation);
        }

    }

    private void setupPages() {

        fragments.add(new OnlineUserFragment());
        fragments.add(RoomRankRoomInsideDataFragment.newInstanceForSubType(0));
        fragments.add(RoomRankRoomInsideDataFragment.newInstanceForSubType(1));
        fragments.add(RoomRankRoomInsideDataFragment.newInstanceForSubType(2));

        TabPagerAdapter rankPageAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        binding.rankPager.setAdapter(rankPageAdapter);
        // A limit equal to the page count (4) keeps every tab's fragment alive while the user
        // swipes.
        binding.rankPager.setOffscreenPageLimit(fragments.size());
        binding.rankTabLayout.setViewPager(binding.rankPager, tabTitles);
        // The event is logged each time the pages are built, which is each time the view is
        // created.
        StatisticManager.Instance().onEvent("Btn_Room_Rank",
                "直播间-房内排行榜");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.tv_guest_desc:
                StatisticManager.Instance().onEvent("Page_Room_RankVip",
                        "直播间-房内排行榜-贵宾卡");
                // The guest description page is opened in the shared web view activity, after its
                // statistics event is logged.
                CommonWebViewActivity.start(getActivity(), UriProvider.getGuestDesc());
                break;
            default:
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The tag lookup prevents a second copy when show is called repeatedly, and
        // commitAllowingStateLoss avoids an exception after the host has saved its state.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }
}
