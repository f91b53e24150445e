/*
 * Fills one list item from a MeCircleBean and attaches a click listener to one text view.
 * setMeCircle and setClickListener each store their value, set their own dirty bit (1 or 2) and
 * request a rebind, and setVariable routes two ids to them. executeBindings takes the bits, walks
 * the bean and its nested user, room, name-plate and level objects with null checks, and passes
 * the results to ViewAdapter, CircleBindingAdapters and TextViewBindingAdapter. A missing bean or
 * nested object leaves its values at null or zero, so the views are still bound, only with empty
 * values.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInRoomInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;
import com.mellador.siyu.circle.widget.CanClickRecyclerView;
import com.mellador.siyu.circle.widget.TTextView;

public class MeCircleItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slots 10 to 16 are found by id and are only exposed as fields. Slots 0 to 9 are the
        // tag-found views that executeBindings writes to.
        viewIdMap.put(R.id.ll_user_info, 10);
        viewIdMap.put(R.id.recycler_view, 11);
        viewIdMap.put(R.id.cv_item_video, 12);
        viewIdMap.put(R.id.video_cover, 13);
        viewIdMap.put(R.id.iv_play_video, 14);
        viewIdMap.put(R.id.ll_order, 15);
        viewIdMap.put(R.id.tv_time, 16);
    }

    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final CardView videoCard;
    @NonNull
    public final TTextView contentText;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final LinearLayout orderLayout;
    @NonNull
    public final LinearLayout userInfoLayout;
    @NonNull
    public final CanClickRecyclerView commentList;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final ImageView videoCover;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TagsView userTags;
    @NonNull
    private final TagsView badgeTags;
    @NonNull
    private final TextView createTimeText;
    @NonNull
    private final TextView orderTagText;
    @NonNull
    private final TextView receOrderText;
    @NonNull
    private final TextView visitsText;
    @Nullable
    private MeCircleBean meCircle;
    @Nullable
    private View.OnClickListener clickListener;
    private long dirtyFlags = -1L;

    public MeCircleItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 17 slots cover indices 0 to 16.
        Object[] bindings = mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap);
        this.avatarView = (AvatarView) bindings[1];
        this.avatarView.setTag(null);
        this.videoCard = (CardView) bindings[12];
        this.contentText = (TTextView) bindings[6];
        this.contentText.setTag(null);
        this.playIcon = (ImageView) bindings[14];
        this.orderLayout = (LinearLayout) bindings[15];
        this.userInfoLayout = (LinearLayout) bindings[10];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userTags = (TagsView) bindings[2];
        this.userTags.setTag(null);
        this.badgeTags = (TagsView) bindings[3];
        this.badgeTags.setTag(null);
        this.createTimeText = (TextView) bindings[4];
        this.createTimeText.setTag(null);
        this.orderTagText = (TextView) bindings[7];
        this.orderTagText.setTag(null);
        this.receOrderText = (TextView) bindings[8];
        this.receOrderText.setTag(null);
        this.visitsText = (TextView) bindings[9];
        this.visitsText.setTag(null);
        this.commentList = (CanClickRecyclerView) bindings[11];
        this.actionText = (TextView) bindings[5];
        this.actionText.setTag(null);
        this.timeText = (TextView) bindings[16];
        this.videoCover = (ImageView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 forces a full rebind. Masks 5 and 6 in executeBindings both include it, so the
            // bean views and the listener are both applied.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 13 takes the bean and id 10 the listener. Any other id returns false, and a value of
        // the wrong type throws ClassCastException at its cast.
        switch (variableId) {
            case 13:
                setMeCircle((MeCircleBean) variable);
                return true;
            case 10:
                setClickListener((View.OnClickListener) variable);
                return true;
        }
        return false;
    }

    public void setMeCircle(@Nullable MeCircleBean meCircle) {
        this.meCircle = meCircle;
        synchronized (this) {
            // Bit 1 falls only in mask 5, so a new bean rebinds the content views and leaves the
            // listener alone.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 2 falls only in mask 6, so a new listener does not reload the avatar or the
            // texts.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setter that runs during this pass
        // schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MeCircleBean meCircle = this.meCircle;
        String namePlatePic = null;
        View.OnClickListener clickListener = this.clickListener;
        String orderTag = null;
        long visitCount = 0;//浏览次数
        String avatarUrl = null;
        String nick = null;
        String charmUrl = null;
        String wealthUrl = null;
        String text = null;
        String receOrder = null;
        UserNamePlateInfo namePlateInfo = null;
        // userId and isPermitRoom stay 0 when the user has no room info, and setOnline receives
        // those zeros.
        long userId = 0;
        int isPermitRoom = 0;
        UserInRoomInfo userInRoomInfo = null;
        HeadWearInfo headWearInfo = null;
        long createTime = 0; //发布时间
        int gender = 0;
        // Mask 5 is bit 1 (bean set) or bit 4 (full rebind).
        if ((dirtyFlags & 5) != 0) {
            UserInfo me = null;
            UserLevelVo userLevelVo = null;
            // Each level is read only when its parent is non-null. Because me, userInRoomInfo,
            // namePlateInfo and userLevelVo start as null, a null bean skips every later read.
            if (meCircle != null) {
                orderTag = meCircle.getOrderTag();
                visitCount = meCircle.getVisits();
                receOrder = meCircle.getReceOrder();
                text = meCircle.getText();
                createTime = meCircle.getCreateAt();
                me = meCircle.getMe();
            }
            if (me != null) {
                avatarUrl = me.getAvatar();
                gender = me.getGender();
                headWearInfo = me.getUserHeadwear();
                namePlateInfo = me.getUserNamePlate();
                nick = me.getNick();
                userLevelVo = me.getUserLevelVo();
                userInRoomInfo = me.getUserInRoom();
            }
            if (userInRoomInfo != null) {
                isPermitRoom = userInRoomInfo.getIsPermitRoom();
                userId = userInRoomInfo.getUid();
            }
            if (namePlateInfo != null) {
                namePlatePic = namePlateInfo.getPic();
            }
            if (userLevelVo != null) {
                charmUrl = userLevelVo.getCharmUrl();
                wealthUrl = userLevelVo.getWealthUrl();
            }
        }
        // All bean-derived views are rebound together even if only one value changed, because a
        // single bit stands for the whole bean.
        if ((dirtyFlags & 5) != 0) {
            ViewAdapter.setAvatarUrl(this.avatarView, avatarUrl);
            ViewAdapter.headWearUrl(this.avatarView, headWearInfo);
            // Uses the uid read from the room info, not an id from the user object.
            ViewAdapter.setOnline(this.avatarView, userId, isPermitRoom);
            TextViewBindingAdapter.setText(this.contentText, text);
            ViewAdapter.setGender(this.userTags, gender);
            // The name colour is resolved from resources on every pass through this block.
            ViewAdapter.setUserName(this.userTags, nick, getColorFromResource(this.userTags, R.color.color_262626));
            ViewAdapter.setNamePlate(this.badgeTags, namePlatePic);
            ViewAdapter.setCharm(this.badgeTags, charmUrl);
            ViewAdapter.setWealth(this.badgeTags, wealthUrl);
            // The raw createAt value is passed through, and bindTime alone decides how it is
            // shown.
            CircleBindingAdapters.bindTime(this.createTimeText, createTime);
            TextViewBindingAdapter.setText(this.orderTagText, orderTag);
            TextViewBindingAdapter.setText(this.receOrderText, receOrder);
            CircleBindingAdapters.bindVisitCount(this.visitsText, visitCount, 1);
        }
        // Mask 6 is bit 2 (listener set) or bit 4 (full rebind). A null listener replaces any
        // earlier one, so the view stops reacting to clicks.
        if ((dirtyFlags & 6) != 0) {
            this.actionText.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable slots, so bean changes are seen only through
        // setMeCircle.
        return false;
    }
}
