/*
 * Shows a two-column grid of works for the user id it was created with, passing the isLike flag to
 * every load through PersonalHomepageVoiceListPresenter. The first page loads only when the view
 * exists and the fragment is visible to the user. Two flags track these states, and loadIfReady
 * resets them after it loads. Results return through the WorksView callbacks showWorks and
 * showEmpty, which hand them to an RVDelegate that handles paging and the empty view. In liked
 * mode, tapping an item with status 5 lets the profile owner unlike and remove it, and the new
 * count goes to an optional listener.
 */
package com.dratavan.cutesound.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.ui.utils.RVDelegate;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.GridSpacingItemDecoration;
import com.dratavan.cutesound.user.adapter.PersonalHomepageVoiceListAdapter;
import com.dratavan.cutesound.user.presenter.PersonalHomepageVoiceListPresenter;
import com.dratavan.cutesound.user.view.WorksView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(PersonalHomepageVoiceListPresenter.class)
public class PersonalHomepageVoiceListFragment extends BaseMvpFragment<WorksView, PersonalHomepageVoiceListPresenter> implements WorksView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private long userId;
    private boolean isLike = false;
    private RVDelegate<PersonalHomepageWorksListInfo> listDelegate;

    /**
     * Both flags must be true before the first page loads. Each is set by its own lifecycle
     * callback, and those callbacks can arrive in either order.
     */
    private boolean viewCreated = false;
    private boolean userVisible = false;

    /**
     * The arguments go into a Bundle so that they survive fragment recreation, and onAttach reads
     * them back under the same keys.
     */
    public static PersonalHomepageVoiceListFragment newInstance(long userId, boolean isLike) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        bundle.putBoolean("isLike",isLike);
        PersonalHomepageVoiceListFragment fragment = new PersonalHomepageVoiceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
            isLike = getArguments().getBoolean("isLike");
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            loadIfReady();
        }
    }

    /**
     * Clears both flags after loading, so each pairing of view creation and visibility gives one
     * load. For example, if the view is created and then becomes visible, the page loads once. A
     * later visible hint on its own does nothing until onViewCreated sets its flag again.
     */
    private void loadIfReady() {
        if (viewCreated && userVisible) {
            loadFirstPage();
            viewCreated = false;
            userVisible = false;
        }
    }

    private void loadFirstPage() {
        // When offline, no request is sent and the list keeps its current content, but the scroll
        // to the top still runs.
        if (NetworkUtil.isNetAvailable(mContext)) {
            getMvpPresenter().loadWorks(userId, isLike,true);
        }

        mRecyclerView.scrollToPosition(0);
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_voice_list;
    }

    @Override
    public void onFindViews() {
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {

        // Two columns with spacing 10, matching the span count of the GridLayoutManager below.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(mContext, 2, 10));

        PersonalHomepageVoiceListAdapter adapter = new PersonalHomepageVoiceListAdapter(mContext, R.layout.item_personal_homepage_voice_list, null);
        // The delegate pages in steps of 15 and is given the code-built empty view from
        // createEmptyView.
        listDelegate = new RVDelegate.Builder<PersonalHomepageWorksListInfo>()
                .setAdapter(adapter)
                .setRecyclerView(mRecyclerView)
                .setEmptyView(createEmptyView())
                .setLayoutManager(new GridLayoutManager(mContext, 2))
                .setPageSize(15)
                .build();

        // Clicks act only in liked mode and only on items with status 5. The profile owner gets a
        // confirm dialog, and any other viewer gets a toast saying the work does not exist.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            PersonalHomepageWorksListInfo item = adapter.getItem(position);
            if (item != null && isLike){
                if (AuthModel.get().getCurrentUid() == userId){
                    if (item.getStatus() == 5){
                        confirmRemoveWork(position,item);
                    }
                }else {
                    if (item.getStatus() == 5){
                        ToastUtils.show("该作品不存在。");
                    }
                }
            }
        });
        // Load-more requests ask for the next page with the refresh flag set to false.
        adapter.setOnLoadMoreListener(() -> {
            getMvpPresenter().loadWorks(userId, isLike,false);
        },mRecyclerView);
    }

    /**
     * The position is the one captured at click time. On OK, the presenter's likeWork is called
     * with the item id, and the row is removed locally without waiting for a result.
     */
    private void confirmRemoveWork(int position,PersonalHomepageWorksListInfo item) {
        getDialogManager().showOkCancelDialog("此作品不存在，是否取消点赞？", true, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                getMvpPresenter().likeWork(item.getId());

                // The count sent to the listener is read from the adapter after the removal.
                listDelegate.getAdapter().remove(position);
                if (countListener != null){
                    countListener.onCountChanged(listDelegate.getAdapter().getItemCount());
                }
            }
        });
    }

    /**
     * Built in code rather than inflated: grey, bold, centred text at full width, with 100dp of
     * padding above and below.
     */
    private View createEmptyView() {
        TextView emptyText = new TextView(mContext);
        emptyText.setText("暂无内容");
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextColor(Color.parseColor("#999999"));
        emptyText.setTypeface(Typeface.DEFAULT_BOLD);
        emptyText.setPadding(0, ScreenUtil.dip2px(100), 0, ScreenUtil.dip2px(100));
        emptyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return emptyText;
    }

    @Override
    public void showWorks(List<PersonalHomepageWorksListInfo> worksList, boolean refresh) {
        // A null list becomes an empty one, so the delegate is never handed null.
        if (worksList == null){
            worksList = new ArrayList<>();
        }

        listDelegate.loadData(worksList, refresh);
    }

    @Override
    public void showEmpty(boolean refresh) {
        // Both error and empty results go to loadErr with the same refresh flag.
        listDelegate.loadErr(refresh);
    }

    public void setCountListener(ItemCountListener listener){
        countListener = listener;
    }

    /**
     * Optional. It stays null until setCountListener is called, and it is read only after a
     * confirmed removal.
     */
    private ItemCountListener countListener;

    public interface ItemCountListener{
        void onCountChanged(int count);
    }
}
