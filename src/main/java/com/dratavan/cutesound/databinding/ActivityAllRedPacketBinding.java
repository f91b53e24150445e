/*
 * Binds the full-screen red packet layout: one click listener is spread over five views, and a
 * sender's avatar and nickname fill the header. setClick and setSender store the value, set their
 * dirty bit and request a rebind; setVariable routes ids 10 and 56 to them. executeBindings copies
 * and clears the bits under the lock. It then reapplies only the groups whose own bit or the
 * full-pass bit is set, so a sender change does not reset the listeners. Views with ids only, such
 * as the go-room button and the list, are exposed for the screen to wire itself.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * The server-wide red packet: the unopened packet with the sender (variable 56) and the open
 * coin, then the detail with the go-room button. The click listener (variable 10) goes on the
 * back area, the close buttons, the open coin and the record button. Bits: 0x1 click, 0x2
 * sender, 0x4 full rebind.
 */
public class ActivityAllRedPacketBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 8 to 13 are found by id, while slots 1 to 6 are the tagged views bound below.
        sViewsWithIds.put(R.id.svga_rain, 8);
        sViewsWithIds.put(R.id.open_layout, 9);
        sViewsWithIds.put(R.id.tv_text, 10);
        sViewsWithIds.put(R.id.detail_layout, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
        sViewsWithIds.put(R.id.go_room, 13);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView closeOpen;
    @NonNull
    public final CircleImageView senderAvatar;
    @NonNull
    public final TextView senderNick;
    @NonNull
    public final ImageView ivOpen;
    @NonNull
    private final ImageView closeDetail;
    @NonNull
    private final TextView recordButton;
    @NonNull
    public final SVGAImageView svgaRain;
    @NonNull
    public final RelativeLayout openLayout;
    @NonNull
    public final TextView tvText;
    @NonNull
    public final LinearLayout detailLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView goRoom;
    @Nullable
    private View.OnClickListener click;
    @Nullable
    private UserInfo sender;
    private long dirtyFlags = -1L;

    public ActivityAllRedPacketBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // No included layouts are passed, so only the tags and this id map locate views.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, null, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeOpen = (ImageView) bindings[1];
        this.closeOpen.setTag(null);
        this.senderAvatar = (CircleImageView) bindings[2];
        this.senderAvatar.setTag(null);
        this.senderNick = (TextView) bindings[3];
        this.senderNick.setTag(null);
        this.ivOpen = (ImageView) bindings[4];
        this.ivOpen.setTag(null);
        this.closeDetail = (ImageView) bindings[5];
        this.closeDetail.setTag(null);
        this.recordButton = (TextView) bindings[6];
        this.recordButton.setTag(null);
        this.svgaRain = (SVGAImageView) bindings[8];
        this.openLayout = (RelativeLayout) bindings[9];
        this.tvText = (TextView) bindings[10];
        this.detailLayout = (LinearLayout) bindings[11];
        this.recyclerView = (RecyclerView) bindings[12];
        this.goRoom = (TextView) bindings[13];
        setRootTag(root);
        // Sets the flags to 0x4 so the first pass applies both the listener and the sender, even
        // while both are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
        } else if (56 == variableId) {
            setSender((UserInfo) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setSender(@Nullable UserInfo sender) {
        this.sender = sender;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // The flags are reset under the lock before the variables are read, so a setter racing
            // with this pass leaves its bit set for the next one.
            dirtyFlags = 0;
        }
        View.OnClickListener clickListener = click;
        UserInfo user = sender;
        // 0x5 is the listener bit plus the full-pass bit.
        if ((flags & 0x5L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
            this.closeOpen.setOnClickListener(clickListener);
            this.ivOpen.setOnClickListener(clickListener);
            this.closeDetail.setOnClickListener(clickListener);
            this.recordButton.setOnClickListener(clickListener);
        }
        // 0x6 is the sender bit plus the full-pass bit. After only setSender the flags are 0x2:
        // 0x2 & 0x5 is zero, so the listeners are left alone, while 0x2 & 0x6 is nonzero, so the
        // header is redrawn.
        if ((flags & 0x6L) != 0) {
            // A null sender passes null for both the avatar URL and the nickname, so the header is
            // emptied rather than left showing the previous sender. How a null URL is drawn is up
            // to ViewAdapter.setAvatarUrl.
            ViewAdapter.setAvatarUrl(this.senderAvatar, user == null ? null : user.getAvatar());
            TextViewBindingAdapter.setText(this.senderNick, user == null ? null : user.getNick());
        }
    }
}
