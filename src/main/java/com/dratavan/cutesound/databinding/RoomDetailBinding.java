/*
 * Shows one RoomInfo on a room detail screen: avatar, title, manager id line and a follow button
 * whose text, color, background and icon all depend on the favorite flag. The constructor finds 27
 * views and calls invalidateAll. setRoomInfo stores the object and sets bit 0x1, and both paths
 * request a rebind. executeBindings takes the flags under the lock. If bit 0x1 or 0x2 is set, it
 * reads four RoomInfo values, derives the follow-state values and writes seven views in one pass.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;

public class RoomDetailBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView adminManager;
    @NonNull
    public final CircleImageView roomAvatar;
    @NonNull
    public final LinearLayout followAndGiftLayout;
    @NonNull
    public final ConstraintLayout visitorsButtonLayout;
    @NonNull
    public final ImageView consortiumManager;
    @NonNull
    public final LabelsView administratorLabels;
    @NonNull
    public final LabelsView hostLabels;
    @NonNull
    public final LinearLayout adminManagerLayout;
    @NonNull
    public final LinearLayout consortiumManagerLayout;
    @NonNull
    public final LinearLayout followLayout;
    @NonNull
    public final LinearLayout giftLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView favoriteIcon;
    @NonNull
    public final RecyclerView consortiumList;
    @NonNull
    public final RecyclerView giftList;
    @NonNull
    public final TextView sectionLabel;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView consortiumTitle;
    @NonNull
    public final TextView emptyAdminText;
    @NonNull
    public final TextView emptyConsortiumText;
    @NonNull
    public final TextView followText;
    @NonNull
    public final TextView followerCountText;
    @NonNull
    public final TextView giftText;
    @NonNull
    public final TextView giftCountText;
    @NonNull
    public final TextView managerIdText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView shareRoomText;

    static {
        // Slots 7 to 26 are found by view id. Slots 1 to 6 are the views that executeBindings
        // writes, and the constructor clears their tags after lookup.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(R.id.tv_share_room, 8);
        sViewsWithIds.put(R.id.cl_follow_and_gift, 9);
        sViewsWithIds.put(R.id.tv_follower_count, 10);
        sViewsWithIds.put(R.id.textView5, 11);
        sViewsWithIds.put(R.id.tv_gift_count, 12);
        sViewsWithIds.put(R.id.tv_gift, 13);
        sViewsWithIds.put(R.id.labels_host, 14);
        sViewsWithIds.put(R.id.ll_admin_manager, 15);
        sViewsWithIds.put(R.id.tv_empty_admin, 16);
        sViewsWithIds.put(R.id.labels_administrator, 17);
        sViewsWithIds.put(R.id.admin_manager, 18);
        sViewsWithIds.put(R.id.ll_consortium_manager, 19);
        sViewsWithIds.put(R.id.tv_consortium_title, 20);
        sViewsWithIds.put(R.id.tv_empty_consortium, 21);
        sViewsWithIds.put(R.id.rv_consortium, 22);
        sViewsWithIds.put(R.id.consortium_manager, 23);
        sViewsWithIds.put(R.id.cl_visitors_btn, 24);
        sViewsWithIds.put(R.id.ll_gift, 25);
        sViewsWithIds.put(R.id.rv_gift_list, 26);
    }

    /**
     * Bit 0x1 means roomInfo changed and 0x2 means rebind everything. The all-ones start value is
     * replaced with 0x2 by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;

    public RoomDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 27 slots, indexes 0 to 26, with the root layout in slot 0.
        Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.adminManager = (ImageView) bindings[18];
        // roomAvatar, followLayout, favoriteIcon, followText, managerIdText and titleText (slots 1
        // to 6) are the only views executeBindings writes. The rest are exposed for other code to
        // drive.
        this.roomAvatar = (CircleImageView) bindings[1];
        this.roomAvatar.setTag(null);
        this.followAndGiftLayout = (LinearLayout) bindings[9];
        this.visitorsButtonLayout = (ConstraintLayout) bindings[24];
        this.consortiumManager = (ImageView) bindings[23];
        this.administratorLabels = (LabelsView) bindings[17];
        this.hostLabels = (LabelsView) bindings[14];
        this.adminManagerLayout = (LinearLayout) bindings[15];
        this.consortiumManagerLayout = (LinearLayout) bindings[19];
        this.followLayout = (LinearLayout) bindings[4];
        this.followLayout.setTag(null);
        this.giftLayout = (LinearLayout) bindings[25];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.favoriteIcon = (ImageView) bindings[5];
        this.favoriteIcon.setTag(null);
        this.consortiumList = (RecyclerView) bindings[22];
        this.giftList = (RecyclerView) bindings[26];
        this.sectionLabel = (TextView) bindings[11];
        this.titleBar = (TitleBar) bindings[7];
        this.consortiumTitle = (TextView) bindings[20];
        this.emptyAdminText = (TextView) bindings[16];
        this.emptyConsortiumText = (TextView) bindings[21];
        this.followText = (TextView) bindings[6];
        this.followText.setTag(null);
        this.followerCountText = (TextView) bindings[10];
        this.giftText = (TextView) bindings[13];
        this.giftCountText = (TextView) bindings[12];
        this.managerIdText = (TextView) bindings[3];
        this.managerIdText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.shareRoomText = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting with 0x2 is enough, because 0x2 alone makes executeBindings rewrite
            // every bound view.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 44 is accepted. An object that is not a RoomInfo makes the cast throw
        // ClassCastException, while null passes through.
        if (44 == variableId) {
            setRoomInfo((RoomInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Nullable
    private RoomInfo roomInfo;

    public void setRoomInfo(@Nullable RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        synchronized (this) {
            // OR-ing keeps a pending 0x2 so a full invalidation is not reduced to a partial one.
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // The super constructor was given 0 observed fields, so nothing registers a field for
        // change reports and this always answers false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen together so a setRoomInfo call during this pass marks new
            // work instead of being cleared.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults are what binds when roomInfo is null: not followed, number 0, no avatar,
        // no title.
        String followTextString = null;
        String managerIdString = null;
        boolean roomInfoFavorite = false;
        long roomInfoErbanNo = 0L;
        String roomInfoAvatar = null;
        Drawable followLayoutBackground = null;
        RoomInfo roomInfo = this.roomInfo;
        int followTextColor = 0;
        int favoriteIconVisibility = 0;
        String roomInfoTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // Worked case with roomInfo null: favorite stays false, so the text is room_follow in
            // white on bg_room_follow, the icon is VISIBLE, and the manager line is
            // room_manager_id formatted with 0.
            if (roomInfo != null) {
                // read roomInfo.favorite
                roomInfoFavorite = roomInfo.isFavorite();
                // read roomInfo.erbanNo
                roomInfoErbanNo = roomInfo.getErbanNo();
                // read roomInfo.avatar
                roomInfoAvatar = roomInfo.getAvatar();
                // read roomInfo.title
                roomInfoTitle = roomInfo.getTitle();
            }
            // The extra bits are set only on the local copy: 0x8, 0x20, 0x80 and 0x200 when
            // followed, 0x4, 0x10, 0x40 and 0x100 when not. this.dirtyFlags stays zero.
            if ((dirtyFlags & 0x3L) != 0) {
                if (roomInfoFavorite) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }


            // read roomInfo.favorite ? @string/room_unfollow : @string/room_follow
            followTextString = roomInfoFavorite ? followText.getResources().getString(R.string.room_unfollow) : followText.getResources().getString(R.string.room_follow);
            // read roomInfo.favorite ? View.GONE : View.VISIBLE
            favoriteIconVisibility = roomInfoFavorite ? View.GONE : View.VISIBLE;
            // read roomInfo.favorite ? @color/color_bfbfbf : @color/white
            followTextColor = roomInfoFavorite ? getColorFromResource(followText, R.color.color_bfbfbf) : getColorFromResource(followText, R.color.white);
            // read roomInfo.favorite ? @drawable/bg_room_unfollow : @drawable/bg_room_follow
            followLayoutBackground = roomInfoFavorite ? getDrawableFromResource(followLayout, R.drawable.bg_room_unfollow) : getDrawableFromResource(followLayout, R.drawable.bg_room_follow);
            // read String.format(@string/room_manager_id, roomInfo.erbanNo)
            managerIdString = String.format(managerIdText.getResources().getString(R.string.room_manager_id), roomInfoErbanNo);
        }

        // Views are written only in a pass where the values above were computed. If neither bit is
        // set, both blocks are skipped and the views stay as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            // The avatar string goes to ViewAdapter.setKtvRoundCover even when it is null.
            ViewAdapter.setKtvRoundCover(this.roomAvatar, roomInfoAvatar);
            ViewBindingAdapter.setBackground(this.followLayout, followLayoutBackground);
            // Worked case with favorite true: the icon becomes GONE and followText shows
            // room_unfollow in color_bfbfbf on bg_room_unfollow.
            this.favoriteIcon.setVisibility(favoriteIconVisibility);
            TextViewBindingAdapter.setText(this.followText, followTextString);
            this.followText.setTextColor(followTextColor);
            TextViewBindingAdapter.setText(this.managerIdText, managerIdString);
            TextViewBindingAdapter.setText(this.titleText, roomInfoTitle);
        }
    }
}
