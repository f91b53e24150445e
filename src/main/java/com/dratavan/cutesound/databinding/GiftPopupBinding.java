/*
 * Holds references to the gift popup's views: sender and receiver avatars, nicks and containers, a
 * close icon, a trailer image, the message area, a delay text and a room icon. All of them are
 * found by id in the constructor and exposed as public fields. A DataBean can be handed in through
 * setVariable or setData, but setData only stores it: it raises no dirty bit and requests no
 * rebind. executeBindings reads no data and only clears the flags, so any content shown in these
 * views is written by code that uses the fields, not by this binding.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public class GiftPopupBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CircleImageView benefactorAvatar;
    public final RelativeLayout benefactorContainer;
    public final TextView benefactorNick;
    public final ImageView giftClose;
    public final LinearLayout giftMessage;
    public final ImageView trailerImage;
    public final RelativeLayout userInfo;
    public final CircleImageView receiverAvatar;
    public final RelativeLayout receiverContainer;
    public final TextView receiverNick;
    public final RelativeLayout rootLayout;
    public final TextView delayTimeText;
    public final ImageView roomIdView;
    @Nullable
    private AllServiceGiftProtocol.DataBean data;
    /**
     * Every bit is set at first so the binding counts as pending; the constructor's invalidateAll
     * narrows this to 2.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.gift_close, 1);
        sViewsWithIds.put(R.id.iv_img_trailer, 2);
        sViewsWithIds.put(R.id.mUserinfo, 3);
        sViewsWithIds.put(R.id.benefactor_container, 4);
        sViewsWithIds.put(R.id.benefactor_avatar, 5);
        sViewsWithIds.put(R.id.benefactor_nick, 6);
        sViewsWithIds.put(R.id.receiver_container, 7);
        sViewsWithIds.put(R.id.receiver_avatar, 8);
        sViewsWithIds.put(R.id.receiver_nick, 9);
        sViewsWithIds.put(R.id.gift_message, 10);
        sViewsWithIds.put(R.id.tv_delay_time, 11);
        sViewsWithIds.put(R.id.tv_room_id, 12);
    }

    public GiftPopupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are 13 slots: the root plus the twelve id-mapped views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, sViewsWithIds);
        this.benefactorAvatar = (CircleImageView) bindings[5];
        this.benefactorContainer = (RelativeLayout) bindings[4];
        this.benefactorNick = (TextView) bindings[6];
        this.giftClose = (ImageView) bindings[1];
        this.giftMessage = (LinearLayout) bindings[10];
        this.trailerImage = (ImageView) bindings[2];
        this.userInfo = (RelativeLayout) bindings[3];
        this.receiverAvatar = (CircleImageView) bindings[8];
        this.receiverContainer = (RelativeLayout) bindings[7];
        this.receiverNick = (TextView) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's binding tag is cleared, as no other view was found by tag.
        this.rootLayout.setTag((Object) null);
        this.delayTimeText = (TextView) bindings[11];
        this.roomIdView = (ImageView) bindings[12];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Raises bit 1 (value 2) and schedules a pass. That pass only clears the flag again.
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Only variable id 14 is accepted; any other id returns false and leaves the stored bean
        // unchanged. A value that is not a DataBean makes the cast throw.
        if (14 != variableId) {
            variableSet = false;
        } else {
            this.setData((AllServiceGiftProtocol.DataBean) value);
        }
        return variableSet;
    }

    public void setData(@Nullable AllServiceGiftProtocol.DataBean data) {
        // Only the field changes here. The flags stay as they are, and no pass is scheduled by
        // this call.
        this.data = data;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Resetting to 0 makes hasPendingBindings return false. No view is written in this
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
