/*
 * Fills one circle post row from a MeCircleBean. This covers the poster's avatar, headwear, online
 * marker, name, gender, level and nameplate tags, and the post text, time, order tag and order
 * text. It also sets the visit, comment, gift and like counts and the follow button. setBean or
 * setVariable stores the bean and sets dirty bit 0x1, while invalidateAll sets 0x2.
 * executeBindings snapshots and clears the flags under the binding's lock, reads the bean and its
 * nested user, room, nameplate and level objects, derives strings, colors and drawables, then
 * writes them all to the views in one batch. Views found only by layout id are exposed as fields,
 * and executeBindings never writes to them.
 */
package com.dratavan.cutesound.databinding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;
import com.mellador.siyu.circle.widget.CanClickRecyclerView;
import com.mellador.siyu.circle.widget.ExpandableTextView;
import com.mellador.siyu.circle.widget.TTextView;

public class CircleItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ExpandableTextView contentText;
    @NonNull
    public final TextView expandCollapseText;
    @NonNull
    public final TTextView titleText;
    @NonNull
    public final FrameLayout commentLayout;
    @NonNull
    public final FrameLayout giftLayout;
    @NonNull
    public final FrameLayout stateLayout;
    @NonNull
    public final FrameLayout thumbLayout;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView stateIcon;
    @NonNull
    public final RelativeLayout avatarLayout;
    @NonNull
    public final LinearLayout orderLayout;
    @NonNull
    public final LinearLayout userInfoLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView commentCountText;
    @NonNull
    private final TagsView genderView;
    @NonNull
    private final TagsView tagsView;
    @NonNull
    private final TextView timeText;
    @NonNull
    private final TextView orderTagText;
    @NonNull
    private final TextView receOrderText;
    @NonNull
    private final TextView visitsText;
    @NonNull
    public final CanClickRecyclerView recyclerView;
    @NonNull
    public final TextView attentionButton;
    @NonNull
    public final TextView chatText;
    @NonNull
    public final TextView giftCountText;
    @NonNull
    public final TextView stateText;
    @NonNull
    public final TextView thumbsText;
    @NonNull
    public final TextView videoTimeText;
    @NonNull
    public final ImageView videoCover;
    /**
     * Starts at -1, so every bit is set and the first pass refreshes all views; after that, 0x1
     * marks a new bean and 0x2 a full invalidation.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private MeCircleBean circleBean;

    static {
        viewIds.put(R.id.ll_avatar, 13);
        viewIds.put(R.id.ll_user_info, 14);
        viewIds.put(R.id.fl_state, 15);
        viewIds.put(R.id.iv_state, 16);
        viewIds.put(R.id.tv_state, 17);
        viewIds.put(R.id.tv_chat, 18);
        viewIds.put(R.id.expand, 19);
        viewIds.put(R.id.expand_collapse, 20);
        viewIds.put(R.id.recycler_view, 21);
        viewIds.put(R.id.cv_item_video, 22);
        viewIds.put(R.id.video_cover, 23);
        viewIds.put(R.id.iv_play_video, 24);
        viewIds.put(R.id.ll_order, 25);
        viewIds.put(R.id.tv_time, 26);
        viewIds.put(R.id.fl_comment, 27);
        viewIds.put(R.id.fl_thumb, 28);
        viewIds.put(R.id.fl_gift, 29);
        viewIds.put(R.id.iv_more, 30);
    }

    public CircleItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Thirty-one slots: 0 is the root, 1 to 12 take bean data, and 13 to 30 are the id-mapped
        // views.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, includes, viewIds);
        this.avatarView = (AvatarView) bindings[1];
        this.avatarView.setTag(null);
        this.cardView = (CardView) bindings[22];
        this.contentText = (ExpandableTextView) bindings[19];
        this.expandCollapseText = (TextView) bindings[20];
        this.titleText = (TTextView) bindings[6];
        this.titleText.setTag(null);
        this.commentLayout = (FrameLayout) bindings[27];
        this.giftLayout = (FrameLayout) bindings[29];
        this.stateLayout = (FrameLayout) bindings[15];
        this.thumbLayout = (FrameLayout) bindings[28];
        this.moreIcon = (ImageView) bindings[30];
        this.playIcon = (ImageView) bindings[24];
        this.stateIcon = (ImageView) bindings[16];
        this.avatarLayout = (RelativeLayout) bindings[13];
        this.orderLayout = (LinearLayout) bindings[25];
        this.userInfoLayout = (LinearLayout) bindings[14];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commentCountText = (TextView) bindings[10];
        this.commentCountText.setTag(null);
        this.genderView = (TagsView) bindings[2];
        this.genderView.setTag(null);
        this.tagsView = (TagsView) bindings[3];
        this.tagsView.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.orderTagText = (TextView) bindings[7];
        this.orderTagText.setTag(null);
        this.receOrderText = (TextView) bindings[8];
        this.receOrderText.setTag(null);
        this.visitsText = (TextView) bindings[9];
        this.visitsText.setTag(null);
        this.recyclerView = (CanClickRecyclerView) bindings[21];
        this.attentionButton = (TextView) bindings[5];
        this.attentionButton.setTag(null);
        this.chatText = (TextView) bindings[18];
        this.giftCountText = (TextView) bindings[12];
        this.giftCountText.setTag(null);
        this.stateText = (TextView) bindings[17];
        this.thumbsText = (TextView) bindings[11];
        this.thumbsText.setTag(null);
        this.videoTimeText = (TextView) bindings[26];
        this.videoCover = (ImageView) bindings[23];
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 alone passes the 0x3 test in executeBindings, which rewrites every bound
            // view.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 13 is the id this binding answers to; a value passed under any other id is ignored and
        // false is returned.
        if (13 == variableId) {
            setBean((MeCircleBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(@Nullable MeCircleBean Bean) {
        this.circleBean = Bean;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Property 13 is announced at once, but the views change only when the scheduled
        // executeBindings pass runs.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so a change inside an already set bean is not picked
        // up until setBean or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock, so a setBean that arrives during this pass sets a
            // new bit and schedules another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        MeCircleBean bean = circleBean;
        long userInRoomUid = 0;
        int isPermitRoom = 0;
        java.lang.String stringValueOfCircleBeanCommentCount = null;
        HeadWearInfo userHeadwear = null;
        int userGender = 0;
        java.lang.String userAvatar = null;
        java.lang.String userNick = null;
        java.lang.String userLevelVoCharmUrl = null;
        java.lang.String userNamePlatePic = null;
        java.lang.String userLevelVoWealthUrl = null;
        java.lang.String beanText = null;
        long circleBeanCreateAt = 0;
        java.lang.String beanOrderTag = null;
        java.lang.String beanReceOrder = null;
        long beanVisits = 0;
        Drawable attentionBackground = null;
        java.lang.String attentionText = null;
        int attentionTextColor = 0;
        java.lang.String giftCountString = null;
        Drawable thumbsDrawable = null;
        long circleBeanThumbsup = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            long circleBeanCommentCount = 0;
            long beanGiftVal = 0;
            UserInfo userInfo = null;
            int beanIsThumbsup = 0;
            // A null bean leaves every value at null or 0, and the user block below then also sees
            // a null user.
            if (bean != null) {
                // read Bean.giftVal
                beanGiftVal = bean.getGiftVal();
                // read Bean.isThumbsup
                beanIsThumbsup = bean.getIsThumbsup();
                // read Bean.me
                userInfo = bean.getMe();
                // read Bean.visits
                beanVisits = bean.getVisits();
                // read Bean.receOrder
                beanReceOrder = bean.getReceOrder();
                // read Bean.orderTag
                beanOrderTag = bean.getOrderTag();
                // read Bean.createAt
                circleBeanCreateAt = bean.getCreateAt();
                // read Bean.thumbsup
                circleBeanThumbsup = bean.getThumbsup();
                // read Bean.commentCount
                circleBeanCommentCount = bean.getCommentCount();
                // read Bean.text
                beanText = bean.getText();
            }

            // The gift value always goes through the shared formatter; a null bean passes 0.
            giftCountString = StringUtils.formatCirclePlazaGiftCount(beanGiftVal);
            // read Bean.isThumbsup == 0
            boolean notThumbsup = beanIsThumbsup == 0;
            // read String.valueOf(Bean.commentCount)
            stringValueOfCircleBeanCommentCount = java.lang.String.valueOf(circleBeanCommentCount);
            // These bits record which thumbs-up branch this pass took; they are set on the local
            // snapshot, so the shared field stays cleared.
            if ((dirtyFlags & 0x3L) != 0) {
                if (notThumbsup) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // Defaults for the nested user objects; each stays null (or 0 for userLike) when the
            // object that holds it is missing.
            int userLike = 0;
            UserInRoomInfo userInRoom = null;
            UserNamePlateInfo userNamePlate = null;
            UserLevelVo userLevelVo = null;
            if (userInfo != null) {
                // read Bean.me.userInRoom
                userInRoom = userInfo.getUserInRoom();
                // read Bean.me.gender
                userGender = userInfo.getGender();
                // read Bean.me.userHeadwear
                userHeadwear = userInfo.getUserHeadwear();
                // read Bean.me.userNamePlate
                userNamePlate = userInfo.getUserNamePlate();
                // read Bean.me.avatar
                userAvatar = userInfo.getAvatar();
                // read Bean.me.userLevelVo
                userLevelVo = userInfo.getUserLevelVo();
                // read Bean.me.isLike
                userLike = userInfo.getIsLike();
                // read Bean.me.nick
                userNick = userInfo.getNick();
            }
            // Any isThumbsup other than 0 counts as liked. A value of 0 shows ic_circle_like_2,
            // and 1 or any other value shows ic_circle_liked.
            thumbsDrawable = notThumbsup ? getDrawableFromResource(this.thumbsText, R.drawable.ic_circle_like_2)
                    : getDrawableFromResource(this.thumbsText, R.drawable.ic_circle_liked);
            // read Bean.me.isLike == 1
            boolean userLiked = userLike == 1;
            // userLiked needs isLike to be exactly 1, so 0, 2 or a missing user all take the
            // not-followed branch; the bits set here record that choice on the local snapshot.
            if ((dirtyFlags & 0x3L) != 0) {
                if (userLiked) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                }
            }
            // Without room info, uid and isPermitRoom stay 0 and are still passed to setOnline.
            if (userInRoom != null) {
                // read Bean.me.userInRoom.isPermitRoom
                isPermitRoom = userInRoom.getIsPermitRoom();
                // read Bean.me.userInRoom.uid
                userInRoomUid = userInRoom.getUid();
            }
            // A missing nameplate or level object leaves its URL null, and that null still reaches
            // the tag adapters.
            if (userNamePlate != null) {
                // read Bean.me.userNamePlate.pic
                userNamePlatePic = userNamePlate.getPic();
            }
            if (userLevelVo != null) {
                // read Bean.me.userLevelVo.charmUrl
                userLevelVoCharmUrl = userLevelVo.getCharmUrl();
                // read Bean.me.userLevelVo.wealthUrl
                userLevelVoWealthUrl = userLevelVo.getWealthUrl();
            }
            // Strings, colors and drawables are resolved through the attention button itself.
            // Example: isLike 1 gives label_had_attention in white on shape_gray_round, and isLike
            // 0 gives label_attention in appColor on shape_stroke_pink_20dp.
            Resources resources = this.attentionButton.getResources();
            attentionText = userLiked ? resources.getString(R.string.label_had_attention)
                    : resources.getString(R.string.label_attention);
            attentionTextColor = userLiked ? getColorFromResource(this.attentionButton, R.color.white)
                    : getColorFromResource(this.attentionButton, R.color.appColor);
            attentionBackground = userLiked ? getDrawableFromResource(this.attentionButton, R.drawable.shape_gray_round)
                    : getDrawableFromResource(this.attentionButton, R.drawable.shape_stroke_pink_20dp);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Every bound view is rewritten whenever 0x1 or 0x2 is set; no view is updated on its
            // own.
            ViewAdapter.setAvatarUrl(this.avatarView, userAvatar);
            // The avatar view gets three adapter calls in a row: image URL, headwear, then online
            // state from the room uid and permit flag.
            ViewAdapter.headWearUrl(this.avatarView, userHeadwear);
            ViewAdapter.setOnline(this.avatarView, userInRoomUid, isPermitRoom);
            TextViewBindingAdapter.setText(this.titleText, beanText);
            // The comment count is shown as plain decimal text, so 37 becomes "37" and a null bean
            // shows "0".
            TextViewBindingAdapter.setText(this.commentCountText, stringValueOfCircleBeanCommentCount);
            // The gender tags view also carries the nickname, drawn in color_262626; the second
            // tags view carries the charm, nameplate and wealth images.
            ViewAdapter.setGender(this.genderView, userGender);
            ViewAdapter.setUserName(this.genderView, userNick, getColorFromResource(this.genderView, R.color.color_262626));
            ViewAdapter.setCharm(this.tagsView, userLevelVoCharmUrl);
            ViewAdapter.setNamePlate(this.tagsView, userNamePlatePic);
            ViewAdapter.setWealth(this.tagsView, userLevelVoWealthUrl);
            // Time, visit count and like count are formatted by CircleBindingAdapters; the
            // trailing 1 and 2 are passed through unchanged.
            CircleBindingAdapters.bindTime(this.timeText, circleBeanCreateAt);
            TextViewBindingAdapter.setText(this.orderTagText, beanOrderTag);
            TextViewBindingAdapter.setText(this.receOrderText, beanReceOrder);
            CircleBindingAdapters.bindVisitCount(this.visitsText, beanVisits, 1);
            ViewBindingAdapter.setBackground(this.attentionButton, attentionBackground);
            TextViewBindingAdapter.setText(this.attentionButton, attentionText);
            // The text color goes straight onto the view rather than through an adapter.
            this.attentionButton.setTextColor(attentionTextColor);
            TextViewBindingAdapter.setText(this.giftCountText, giftCountString);
            // The like icon is attached as a left drawable before the count text is written.
            TextViewBindingAdapter.setDrawableLeft(this.thumbsText, thumbsDrawable);
            CircleBindingAdapters.bindLikeCount(this.thumbsText, circleBeanThumbsup, 2);
        }
    }
}
