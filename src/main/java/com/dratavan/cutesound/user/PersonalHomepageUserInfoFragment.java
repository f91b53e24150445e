/*
 * Shows the personal information tab of a user's homepage. The user id arrives through the
 * fragment arguments. Each time the fragment resumes, or an EventBus update for the same uid
 * arrives, the fragment asks the presenter to load that user's info and details. The presenter
 * answers through the show methods of the view interface, which fill the bio, levels, labels,
 * photos, medals, gift wall and moments sections. Most sections compare the logged-in uid with
 * userId to switch between the owner's view, with edit entry points and "my" titles, and a
 * visitor's view.
 */
package com.dratavan.cutesound.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.donkingliang.labels.LabelsView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UIHelper;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.ui.user.GiftWallAdapter;
import com.dratavan.cutesound.ui.user.ShowPhotoActivity;
import com.dratavan.cutesound.ui.user.UserPhotoAdapter;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.user.adapter.PersonalHomepageCarListAdapter;
import com.dratavan.cutesound.user.adapter.PersonalHomepageMedalListAdapter;
import com.dratavan.cutesound.user.adapter.PersonalHomepageRankListAdapter;
import com.dratavan.cutesound.user.presenter.PersonalHomepageUserInfoPresenter;
import com.dratavan.cutesound.user.view.UserDetailView;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.UserDetail;
import com.dratavan.xchat_android_core.user.bean.UserDetailMedalInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.mellador.siyu.circle.activity.MeCircleActivity;
import com.mellador.siyu.circle.adapter.MyCommentsPhotoAdapter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页个人信息fragment
 */
@CreatePresenter(PersonalHomepageUserInfoPresenter.class)
public class PersonalHomepageUserInfoFragment
        extends BaseMvpFragment<UserDetailView, PersonalHomepageUserInfoPresenter>
        implements PersonalHomepageCarListAdapter.CarSendListener, UserDetailView {

    @BindView(R.id.photo_data_layout)
    FrameLayout mPhotoDataLayout;

    /**
     * A spacer at the bottom of the page; initiate() hides it for the owner and shows it for
     * visitors.
     */
    @BindView(R.id.bottom_view)
    View bottomPlaceholderView;

    /**
     * 主播圈
     **/
    @BindView(R.id.ll_circle_container)
    LinearLayout mLlCircleContainer;
    /**
     * A horizontal list of moment pictures, given a new adapter on every showMoment call.
     */
    @BindView(R.id.rv_circle)
    RecyclerView mRvCircle;
    /**
     * Shows the moment count in full-width parentheses, or empty text when the count is zero or
     * less.
     */
    @BindView(R.id.tv_circle_count)
    TextView mTvCircleCount;

    @BindView(R.id.tv_circle_hint)
    TextView mTvCircleHint;


    /**
     * Clicking this opens the guard rank web page for userId.
     */
    @BindView(R.id.rank_container)
    LinearLayout mRankContainer;
    @BindView(R.id.rank_recycler_view)
    RecyclerView mRankRecyclerView;
    @BindView(R.id.rank_no_data_hint)
    TextView mRankNoDataHint;

    /**
     * Clicking this opens the medal page; see onSetListener for the pair of uids passed.
     */
    @BindView(R.id.medal_container)
    LinearLayout mMedalContainer;
    @BindView(R.id.medal_recycler_view)
    RecyclerView mMedalRecyclerView;
    @BindView(R.id.medal_no_data_hint)
    TextView mMedalNoDataHint;

    /**
     * A title holding the medal count, worded as "my" or "TA" depending on whether the viewer owns
     * the page.
     */
    @BindView(R.id.medalNum)
    TextView mMedalCountView;

    /**
     * 兴趣爱好标签
     */
    @BindView(R.id.hobby_flowLabel)
    LabelsView hobbyLabelView;
    /**
     * 性格特征标签容器
     */
    @BindView(R.id.personality_label)
    LinearLayout personalityLabel;
    /**
     * 兴趣爱好标签容器
     */
    @BindView(R.id.hobby_label)
    LinearLayout hobbyLabel;
    /**
     * 性格特征标签
     */
    @BindView(R.id.personality_flowLabel)
    LabelsView personalityLabelView;
    /**
     * 用户详细信息
     */
    @BindView(R.id.tv_personal_desc)
    TextView mPhotoUserDesc;
    /**
     * 照片列表
     */
    @BindView(R.id.photo_recycler_view)
    RecyclerView mPhotoRecyclerView;
    /**
     * 照片空提示
     */
    @BindView(R.id.photo_no_data_hint)
    TextView mPhotoNoDataHint;
    /**
     * 等级图片
     */
    @BindView(R.id.iv_level_weath)
    ImageView mLevelWeathImage;
    @BindView(R.id.iv_level_charm)
    ImageView mLevelCharmImage;

    /**
     * Both adapters are created with no data in initiate(); showMedals later writes into
     * medalAdapter, so it relies on initiate() having run first.
     */
    private PersonalHomepageRankListAdapter rankAdapter;
    private PersonalHomepageMedalListAdapter medalAdapter;

    /**
     * 该个人主页用户的id
     */
    private long userId;
    /**
     * The label arrows are shown only to the owner, because only the owner gets label click
     * handlers.
     */
    @BindView(R.id.hobby_arrow)
    ImageView hobbyArrow;
    @BindView(R.id.personality_arrow)
    ImageView personalityArrow;

    /**
     * The gift wall grid has four columns; see showGiftWall for how its list is padded.
     */
    @BindView(R.id.rv_gift)
    RecyclerView mGiftRecyclerView;
    @BindView(R.id.tv_gift_nodata_hint)
    TextView mGiftNoDataHint;
    @BindView(R.id.tv_gift_num)
    TextView mGiftNum;

    /**
     * Built in initiate() with a null list and refilled by each showGiftWall call.
     */
    private GiftWallAdapter giftWallAdapter;

    /**
     * Arguments survive the system recreating the fragment, unlike constructor parameters, so the
     * id is put there and read back in onAttach.
     */
    public static PersonalHomepageUserInfoFragment newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        PersonalHomepageUserInfoFragment fragment = new PersonalHomepageUserInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, userId keeps its default of 0.
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_user_info;
    }

    @Override
    public void onFindViews() {
        // Connects this fragment to the presenter as its view, so load results come back through
        // the show methods.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {
        // Owner and visitor both open the moments page for userId, with the boolean telling the
        // page which case it is. Only the owner's click is logged as a statistics event.
        mLlCircleContainer.setOnClickListener(view -> {
            if (AuthModel.get().getCurrentUid() == userId) {
                MeCircleActivity.start(mContext, String.valueOf(userId), true);
                StatisticManager.Instance().onEvent("Page_Mine_HomeDynamic","我的-主页-个人动态");
            } else {
                MeCircleActivity.start(mContext, String.valueOf(userId), false);
            }
        });
        // The rank page address is the web base URL with userId appended as the uid query value.
        mRankContainer.setOnClickListener(view -> CommonWebViewActivity.start(mContext,
                UriProvider.JAVA_WEB_URL + "/bibi/modules/guardRank/index.html?uid=" + userId));

        // Both branches pass the logged-in uid first and userId second, because in the first
        // branch the two are equal.
        mMedalContainer.setOnClickListener(view -> {
            if (userId == AuthModel.get().getCurrentUid()) {
                PersonalMedalActivity.start(getActivity(), userId, userId);
            } else {
                PersonalMedalActivity.start(getActivity(), AuthModel.get().getCurrentUid(), userId);
            }
        });
    }

    @Override
    public void initiate() {
        // Label editing is wired only on the owner's own page. Visitors get no click handler, and
        // their arrows are made INVISIBLE rather than GONE, so the row keeps its layout space.
        if (AuthModel.get().getCurrentUid() == userId) {
            hobbyLabel.setOnClickListener(view -> MyLabelsActivity.start(getActivity(), 100, 1));
            personalityLabel.setOnClickListener(view -> MyLabelsActivity.start(getActivity(), 200, 2));
            personalityArrow.setVisibility(View.VISIBLE);
            hobbyArrow.setVisibility(View.VISIBLE);
        } else {
            personalityArrow.setVisibility(View.INVISIBLE);
            hobbyArrow.setVisibility(View.INVISIBLE);
        }

        mRvCircle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRankRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rankAdapter = new PersonalHomepageRankListAdapter(R.layout.item_personal_homepage_rank, null);
        mRankRecyclerView.setAdapter(rankAdapter);

        mMedalRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        medalAdapter = new PersonalHomepageMedalListAdapter(R.layout.item_personal_homepage_medal, null);
        mMedalRecyclerView.setAdapter(medalAdapter);

        // Nested scrolling is turned off so the grid moves with the enclosing page instead of
        // scrolling on its own.
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mGiftRecyclerView.setNestedScrollingEnabled(false);
        giftWallAdapter = new GiftWallAdapter(mContext);
        giftWallAdapter.setGiftWallInfoList(null);
        mGiftRecyclerView.setAdapter(giftWallAdapter);

        if (AuthModel.get().getCurrentUid() == userId) {
            bottomPlaceholderView.setVisibility(View.GONE);
        } else {
            bottomPlaceholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so user info events reach this fragment
        // for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void finishLoading() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the photo, label or medal screens shows fresh
        // data.
        loadUserData(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes two separate requests, one for basic info and one for the detail parts; each result
     * arrives through its own show callbacks.
     */
    private void loadUserData(long userId) {
        getMvpPresenter().loadUserInfo(userId);
        getMvpPresenter().loadUserDetail(userId);
    }

    /**
     * Delivered on the main thread, so the handler may touch views; updates for any other uid are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == this.userId) {
            loadUserData(this.userId);
        }
    }

    @Override
    public void onSendClick() {
        DecorationStoreActivity.start(mContext, userId);
    }

    @Override
    public void showBio(String bio) {
        mPhotoUserDesc.setText(bio);
    }

    @Override
    public void showLevel(UserLevelVo level) {
        // Each image is loaded only when a level object arrives; a null level leaves the previous
        // images as they were.
        if (level != null) {
            ImageLoadUtils.loadImage(mContext, level.getWeathLarge(), mLevelWeathImage);
        }
        if (level != null) {
            ImageLoadUtils.loadImage(mContext, level.getCharmLarge(), mLevelCharmImage);
        }
    }

    @Override
    public void showLabels(List<UserDetail.PersonLabelListBean> personLabelList, List<UserDetail.HobbyLabelListBean> hobbyLabelList) {
        // Each label shows the name of its bean.
        personalityLabelView.setLabels(personLabelList, (label, position, data) -> data.getName());
        hobbyLabelView.setLabels(hobbyLabelList, (label, position, data) -> data.getName());
    }

    @Override
    public void showPhotos(RealmList<UserPhoto> photos) {
        // Copies the photos into a plain ArrayList, which both the adapter and the photo viewer
        // intent use.
        ArrayList<UserPhoto> photoList = new ArrayList<>();
        if (photos != null) {
            photoList.addAll(photos);
        }
        UserPhotoAdapter userPhotoAdapter = new UserPhotoAdapter(photoList, 0);
        mPhotoRecyclerView.setAdapter(userPhotoAdapter);
        // The owner always sees the list, even with no photos, while a visitor with no photos sees
        // the empty hint instead.
        if (AuthModel.get().getCurrentUid() == userId) {
            userPhotoAdapter.setSelf(true);
            mPhotoNoDataHint.setVisibility(View.GONE);
            mPhotoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            userPhotoAdapter.setSelf(false);
            if (photoList.size() == 0) {
                mPhotoNoDataHint.setVisibility(View.VISIBLE);
                mPhotoRecyclerView.setVisibility(View.GONE);
            } else {
                mPhotoNoDataHint.setVisibility(View.GONE);
                mPhotoRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        // A tap opens the viewer at the tapped position with the whole list; the add action opens
        // the add-photo flow for userId.
        userPhotoAdapter.setImageClickListener(new UserPhotoAdapter.ImageClickListener() {
            @Override
            public void click(int position, UserPhoto p) {
                try {
                    Intent intent = new Intent(mContext, ShowPhotoActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("photoList", photoList);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }

            @Override
            public void addClick() {
                UIHelper.showAddPhoto(getBaseActivity(), userId);
            }
        });
    }

    @Override
    public void showMedals(int medalCount, @Nullable List<UserDetailMedalInfo> userDetailMedalInfos) {
        // %s formats the int medalCount as the plain number; for example, 3 gives "TA的勋章（3）".
        String titleFormat = "TA的勋章（%s）";
        if (AuthModel.get().getCurrentUid() == userId) {
            titleFormat = "我的勋章（%s）";
        }
        mMedalCountView.setText(String.format(titleFormat, medalCount));
        // A null or empty list hides the list, shows the hint and clears the adapter, so medals
        // from an earlier load do not remain.
        if (userDetailMedalInfos == null || userDetailMedalInfos.size() == 0) {
            mMedalRecyclerView.setVisibility(View.GONE);
            mMedalNoDataHint.setVisibility(View.VISIBLE);
            medalAdapter.setNewData(null);
        } else {
            mMedalRecyclerView.setVisibility(View.VISIBLE);
            mMedalNoDataHint.setVisibility(View.GONE);
            medalAdapter.setNewData(userDetailMedalInfos);
        }
    }

    @Override
    public void showGiftWall(List<GiftWallInfo> giftWallInfos) {
        String titleFormat = "TA获得的礼物（%d）";
        if (AuthModel.get().getCurrentUid() == userId) {
            titleFormat = "我获得的礼物（%d）";
        }
        // A null list becomes an empty one, so the loop and padding below need no null checks; a
        // non-null list passed in is changed in place.
        if (giftWallInfos == null) {
            giftWallInfos = new ArrayList<>();
        }
        // Every item's received count is summed before unlit items are removed, so the title total
        // includes gifts not shown in the grid. For example, a lit item with 3 and an unlit item
        // with 2 give a total of 5 and one shown item.
        int giftCount = 0;
        Iterator<GiftWallInfo> iterator = giftWallInfos.iterator();
        while (iterator.hasNext()) {
            GiftWallInfo info = iterator.next();
            giftCount += info.getReciveCount();
            if (!info.isLightUp()) {
                iterator.remove();
            }
        }

        // Locale.CHINA fixes how %d prints the number, whatever the device locale is.
        mGiftNum.setText(String.format(Locale.CHINA, titleFormat, giftCount));
        // The empty hint depends on the summed total, not on how many lit items remain.
        if (giftCount == 0) {
            mGiftNoDataHint.setVisibility(View.VISIBLE);
            mGiftRecyclerView.setVisibility(View.GONE);
        } else {
            mGiftNoDataHint.setVisibility(View.GONE);
            mGiftRecyclerView.setVisibility(View.VISIBLE);
        }

        // Padding applies only above 8 items. The loop adds empty items from size % 4 up to 3,
        // then the more item is appended. With 10 items, 10 % 4 = 2, so one empty makes 11 and the
        // more item makes 12. With 11 items no empties are added and the more item makes 12. With
        // 12 items, three empties plus the more item give 16, a new full row.
        int size = giftWallInfos.size();
        if (size > 8) {
            // pad the last row so the "more" item ends it
            for (int i = size % 4; i < 3; i++) {
                GiftWallInfo emptyGiftWallInfo = new GiftWallInfo();
                // ID_EMPTY and ID_DROP are set only here, never from loaded data.
                emptyGiftWallInfo.setGiftId(GiftWallAdapter.ID_EMPTY);
                giftWallInfos.add(emptyGiftWallInfo);
            }

            GiftWallInfo moreGiftWallInfo = new GiftWallInfo();
            moreGiftWallInfo.setGiftId(GiftWallAdapter.ID_DROP);
            giftWallInfos.add(moreGiftWallInfo);
        }
        giftWallAdapter.setGiftWallInfoList(giftWallInfos);
    }


    @Override
    public void showMoment(UserDetail.UserDetailMomentVoBean userDetailMomentVo) {

        // A null moment object returns before touching any view, leaving the section as it was.
        if (userDetailMomentVo == null) {
            return;
        }
        mRvCircle.setVisibility(View.VISIBLE);
        mTvCircleCount.setVisibility(View.VISIBLE);
        int momentsCount = userDetailMomentVo.getMomentsCount();

        // The count text is set only when above zero; otherwise it is cleared.
        if (momentsCount > 0) {
            mTvCircleCount.setText(String.format("（%s）", momentsCount));
        } else {
            mTvCircleCount.setText("");
        }

        // A new adapter is made on every call and set before the URL check, so an empty URL list
        // still replaces earlier pictures with an empty list.
        MyCommentsPhotoAdapter commentsPhotoAdapter = new MyCommentsPhotoAdapter();
        // Tapping any picture opens the same moments page as the container click, but without the
        // statistics event.
        commentsPhotoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (AuthModel.get().getCurrentUid() == userId) {
                MeCircleActivity.start(mContext, String.valueOf(userId), true);
            } else {
                MeCircleActivity.start(mContext, String.valueOf(userId), false);
            }
        });

        mRvCircle.setAdapter(commentsPhotoAdapter);
        List<String> momentUrls = userDetailMomentVo.getMomentUrls();

        if (momentUrls == null || momentUrls.isEmpty()) {
            return;
        }

        commentsPhotoAdapter.setNewData(momentUrls);
    }

    @Override
    public void showFamily(FamilyInfo familyInfo) {

    }


    public void onAnchorUpdate(UserInfoMarker pair) {

    }
}
