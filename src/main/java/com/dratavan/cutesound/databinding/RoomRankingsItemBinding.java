/*
 * Fills one room-ranking row from a RoomRankingsInfo: the avatar, the charm, nameplate and wealth
 * tags, gender, guest card, nickname and a formatted amount. setRoomRankingsInfo or setVariable
 * stores the info, sets a dirty bit and requests a rebind. executeBindings then reads all fields
 * at once, derives the amount text and tag inputs, and pushes them through ViewAdapter and
 * TextViewBindingAdapter. The index text, checkbox and inner LinearLayout are located by id and
 * exposed as fields, but no binding here writes to them. mDirtyFlags is the shared state, guarded
 * by the instance lock.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.room.bean.RoomRankingsInfo;
import com.dratavan.xchat_android_core.user.bean.GuestCardInfo;
import com.dratavan.xchat_android_core.user.bean.UserGuestCardInfo;
import com.dratavan.xchat_android_core.utils.StringUtils;

public class RoomRankingsItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views are found by id rather than by binding tag. The numbers are their slots in
        // the array from mapBindings, placed after the tagged views in slots 0 to 4.
        sViewsWithIds.put(R.id.tv_index, 5);
        sViewsWithIds.put(R.id.checkbox, 6);
        sViewsWithIds.put(R.id.linearLayout, 7);
    }

    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final TagsView levelTagsView;
    @NonNull
    public final TagsView userTagsView;
    @NonNull
    public final TextView indexView;
    @NonNull
    public final TextView amountView;
    // 0x1: bound ranking changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    @Nullable
    private RoomRankingsInfo roomRankingsInfo;

    public RoomRankingsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has eight slots: 0 root, 1 avatar, 2 user tags, 3 level tags, 4 amount, and 5
        // to 7 the views located by id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.avatarView = (AvatarView) bindings[1];
        this.avatarView.setTag(null);
        // The views located by id (checkbox, layout, index) are left with their tags. Only the
        // tagged views have their tags cleared.
        this.checkBox = (CheckBox) bindings[6];
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.linearLayout = (LinearLayout) bindings[7];
        this.levelTagsView = (TagsView) bindings[3];
        this.levelTagsView.setTag(null);
        this.userTagsView = (TagsView) bindings[2];
        this.userTagsView.setTag(null);
        this.indexView = (TextView) bindings[5];
        this.amountView = (TextView) bindings[4];
        this.amountView.setTag(null);
        setRootTag(root);
        // Marks the row dirty so it is bound once even before any ranking info is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 45 is accepted. Any other id returns false and nothing changes.
        if (45 == variableId) {
            setRoomRankingsInfo((RoomRankingsInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRoomRankingsInfo(@Nullable RoomRankingsInfo RoomRankingsInfo) {
        this.roomRankingsInfo = RoomRankingsInfo;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapping the flags to 0 under the lock means a setter during binding leaves a new
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String nickRoomRankingsInfoNick = null;
        long roomRankingsInfoAmount = 0;
        int roomRankingsInfoGender = 0;
        String avatarRoomRankingsInfoAvatar = null;
        String roomRankingsInfoNameplatePic = null;
        UserLevelVo roomRankingsInfoUserLevelVo = null;
        String amountStringFormat = null;
        GuestCardInfo userGuestCardAndGuestCardNull = null;
        UserGuestCardInfo roomRankingsInfoUserGuestCard = null;
        RoomRankingsInfo roomRankingsInfo = this.roomRankingsInfo;
        int androidColorColor_1E2126 = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // With null info every value keeps its default: amount 0, gender 0, and null strings
            // and objects. formatCirclePlazaGiftCount sits outside this check, so it still formats
            // an amount of 0.
            if (roomRankingsInfo != null) {
                // read roomRankingsInfo.amount
                roomRankingsInfoAmount = roomRankingsInfo.getAmount();
                // read roomRankingsInfo.userLevelVo
                roomRankingsInfoUserLevelVo = roomRankingsInfo.getUserLevelVo();
                // read roomRankingsInfo.nick
                nickRoomRankingsInfoNick = roomRankingsInfo.getNick();
                // read roomRankingsInfo.avatar
                avatarRoomRankingsInfoAvatar = roomRankingsInfo.getAvatar();
                // read roomRankingsInfo.userGuestCard
                roomRankingsInfoUserGuestCard = roomRankingsInfo.getUserGuestCard();
                // read roomRankingsInfo.nameplatePic
                roomRankingsInfoNameplatePic = roomRankingsInfo.getNameplatePic();
                // read roomRankingsInfo.gender
                roomRankingsInfoGender = roomRankingsInfo.getGender();
            }

            // read StringUtils.formatCirclePlazaGiftCount(roomRankingsInfo.amount)
            amountStringFormat = StringUtils.formatCirclePlazaGiftCount(roomRankingsInfoAmount);

            // The guest card sits two levels deep. A null userGuestCard, or null info, leaves it
            // null, so setGuestCard receives null instead of a big-image URL.
            if (roomRankingsInfoUserGuestCard != null) {
                // read roomRankingsInfo.userGuestCard.guestCard
                userGuestCardAndGuestCardNull = roomRankingsInfoUserGuestCard.getGuestCard();
            }

            // read userTagsView.getColorFromResource(R.color.color_1E2126)
            androidColorColor_1E2126 = getColorFromResource(userTagsView, R.color.color_1E2126);
        }

        // All eight adapter calls run together whenever either dirty bit is set. Nothing tracks
        // fields one by one, so any change redraws the whole row.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatarView, avatarRoomRankingsInfoAvatar);
            // levelTagsView gets three inputs in turn: charm URL, nameplate picture, then wealth
            // URL. A null UserLevelVo gives null for both charm and wealth.
            ViewAdapter.setCharm(this.levelTagsView, (roomRankingsInfoUserLevelVo != null) ? (roomRankingsInfoUserLevelVo.getCharmUrl()) : (null));
            ViewAdapter.setNamePlate(this.levelTagsView, roomRankingsInfoNameplatePic);
            ViewAdapter.setWealth(this.levelTagsView, (roomRankingsInfoUserLevelVo != null) ? (roomRankingsInfoUserLevelVo.getWealthUrl()) : (null));
            // userTagsView gets gender, the guest card image and the name. The name color is
            // looked up from resources on every bind.
            ViewAdapter.setGender(this.userTagsView, roomRankingsInfoGender);
            ViewAdapter.setGuestCard(this.userTagsView, (userGuestCardAndGuestCardNull != null) ? (userGuestCardAndGuestCardNull.getBigImg()) : (null));
            ViewAdapter.setUserName(this.userTagsView, nickRoomRankingsInfoNick, androidColorColor_1E2126);
            TextViewBindingAdapter.setText(this.amountView, amountStringFormat);
        }
    }

    /**
     * No observable fields are tracked, so edits to the info object itself show only after
     * setRoomRankingsInfo is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
