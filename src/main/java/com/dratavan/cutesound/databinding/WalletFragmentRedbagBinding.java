/*
 * Binds the invite-reward layout to two variables: a click listener shared by eight buttons, and a
 * RedPacketInfo whose two counts fill the count text views. Each setter stores its value, ORs its
 * own dirty bit, notifies its variable id and requests a rebind. executeBindings takes and clears
 * the flags under the lock. It then updates only the groups whose own bit, or the full-rebind bit,
 * is set. The marquee and share-code views are only captured here; nothing in this class writes to
 * them.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.marqueeview.MarqueeView;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;

/**
 * The invite-reward screen: the red-packet balance and the number invited (redPacketInfo,
 * variable 42), the invite code, the withdrawal ticker, and the click listener (variable 10) on
 * the withdraw, copy, page and share buttons. Bits: 0x1 click, 0x2 redPacketInfo, 0x4 full rebind.
 */
public class WalletFragmentRedbagBinding extends ViewDataBinding {
    /**
     * Gives the marquee and share-code views fixed slots 11 and 12, looked up by id rather than by
     * tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.marquee_view, 11);
        sViewsWithIds.put(R.id.tv_share_code, 12);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvPacketNum;
    @NonNull
    public final TextView tvInviteNum;
    @NonNull
    public final MarqueeView marqueeView;
    @NonNull
    public final TextView tvShareCode;
    /** Slots 3 to 10: withdraw, copy, the five page rows and share. */
    @NonNull
    private final View[] clickViews = new View[8];
    @Nullable
    private View.OnClickListener click;
    @Nullable
    private RedPacketInfo redPacketInfo;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 0x4.
     */
    private long dirtyFlags = -1L;

    public WalletFragmentRedbagBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: slot 0 is the root, 1 and 2 are the count views, 3 to 10 are the click
        // views, and 11 and 12 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, null, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvPacketNum = (TextView) bindings[1];
        this.tvPacketNum.setTag(null);
        this.tvInviteNum = (TextView) bindings[2];
        this.tvInviteNum.setTag(null);
        // Copies slots 3 to 10 in order. The array length of 8 must match that span, or the index
        // 3 + i would reach slot 11.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i] = (View) bindings[3 + i];
            clickViews[i].setTag(null);
        }
        this.marqueeView = (MarqueeView) bindings[11];
        this.tvShareCode = (TextView) bindings[12];
        setRootTag(root);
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
        } else if (42 == variableId) {
            setRedPacketInfo((RedPacketInfo) variable);
        } else {
            // Any id other than 10 or 42 changes nothing and reports false.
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

    public void setRedPacketInfo(@Nullable RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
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
            dirtyFlags = 0;
        }
        // The mask 0x5 is the click bit plus the full-rebind bit. A click change alone rewires all
        // eight buttons, and a null listener clears them.
        if ((flags & 0x5L) != 0) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        // The mask 0x6 is the redPacketInfo bit plus the full-rebind bit. With no info, the packet
        // count shows "0.0" because the fallback is the double 0.0, and the invite count shows
        // zero.
        if ((flags & 0x6L) != 0) {
            RedPacketInfo info = redPacketInfo;
            TextViewBindingAdapter.setText(this.tvPacketNum, String.valueOf(info == null ? 0.0 : info.getPacketNum()));
            TextViewBindingAdapter.setText(this.tvInviteNum, String.valueOf(info == null ? 0 : info.getInviteNum()));
        }
    }
}
