/*
 * Shows one gift broadcast entry from an AllServiceGiftProtocol.DataBean: the sender avatar and
 * nick, the gift image and the receiver avatar. setData stores the bean, raises dirty bit 0,
 * notifies property 14 and schedules a rebind. executeBindings then snapshots and clears the
 * flags, reads four strings from the bean and pushes them into the views through ViewAdapter and
 * TextViewBindingAdapter. The other views, such as the receiver nick, gift number and room text,
 * are only located and exposed as fields, and this class never writes to them.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public class GiftNoticeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only views without a binding expression are listed here, in slots 5 to 14. Slots 1 to 4 hold
     * the four written views, which mapBindings finds by their binding tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CircleImageView senderAvatar;
    public final RelativeLayout benefactorContainer;
    public final TextView senderNick;
    public final ImageView giftImage;
    public final TextView giftNumber;
    public final ImageView rightIcon;
    public final LinearLayout noticeContainer;
    public final CircleImageView receiverAvatar;
    public final RelativeLayout receiverContainer;
    public final TextView receiverNick;
    public final FrameLayout rootView;
    public final TextView inText;
    public final TextView roomText;
    public final TextView contentText;
    public final TextView subText;
    @Nullable
    private AllServiceGiftProtocol.DataBean data;
    /**
     * Starting at -1 sets every bit, so the binding counts as pending before its first pass. The
     * constructor's invalidateAll replaces this with 2.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.mRootView, 5);
        sViewsWithIds.put(R.id.tv_notice, 6);
        sViewsWithIds.put(R.id.benefactor_container, 7);
        sViewsWithIds.put(R.id.tv_in, 8);
        sViewsWithIds.put(R.id.tv_room, 9);
        sViewsWithIds.put(R.id.tv_text, 10);
        sViewsWithIds.put(R.id.receiver_container, 11);
        sViewsWithIds.put(R.id.receiver_nick, 12);
        sViewsWithIds.put(R.id.gift_number, 13);
        sViewsWithIds.put(R.id.iv_right, 14);
    }

    public GiftNoticeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are 15 slots: the root at 0, the four bound views at 1 to 4, and the ten id-mapped
        // views at 5 to 14.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, includedLayouts, sViewsWithIds);
        this.senderAvatar = (CircleImageView) bindings[1];
        // Each view found by its binding tag has that tag cleared after mapping: the root and the
        // four bound views, but not the id-mapped ones.
        this.senderAvatar.setTag((Object) null);
        this.benefactorContainer = (RelativeLayout) bindings[7];
        this.senderNick = (TextView) bindings[2];
        this.senderNick.setTag((Object) null);
        this.giftImage = (ImageView) bindings[4];
        this.giftImage.setTag((Object) null);
        this.giftNumber = (TextView) bindings[13];
        this.rightIcon = (ImageView) bindings[14];
        this.noticeContainer = (LinearLayout) bindings[5];
        this.receiverAvatar = (CircleImageView) bindings[3];
        this.receiverAvatar.setTag((Object) null);
        this.receiverContainer = (RelativeLayout) bindings[11];
        this.receiverNick = (TextView) bindings[12];
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag((Object) null);
        this.inText = (TextView) bindings[8];
        this.roomText = (TextView) bindings[9];
        this.contentText = (TextView) bindings[6];
        this.subText = (TextView) bindings[10];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (value 2) means a full refresh. executeBindings tests the flags against mask
            // 3, so either this bit or the data bit triggers the same update.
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
        // Only variable id 14 is handled. The value must be a DataBean or the cast throws a
        // ClassCastException. For any other id nothing changes and false tells the caller the
        // value was not taken.
        if (14 != variableId) {
            variableSet = false;
        } else {
            this.setData((AllServiceGiftProtocol.DataBean) value);
        }
        return variableSet;
    }

    public void setData(@Nullable AllServiceGiftProtocol.DataBean data) {
        // The field is set before the flag is raised, so the rebind that the flag triggers reads
        // the new bean.
        this.data = data;
        synchronized (this) {
            // OR keeps any bit already pending. For example, after invalidateAll the flags are 2,
            // and setData makes them 3; 3 & 3 is non-zero, so one pass serves both.
            this.dirtyFlags |= 1L;
        }
        // Notifies listeners registered for property id 14 that the bound value changed.
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AllServiceGiftProtocol.DataBean data = this.data;
        String dataGiftUrl = null;
        String dataSendUserAvatar = null;
        String dataSendUserNick = null;
        String dataRecvUserAvatar = null;
        // With a null bean the four strings stay null. The views are still written below with
        // those nulls rather than being skipped.
        if ((dirtyFlags & 3) != 0 && data != null) {
            dataGiftUrl = data.getGiftUrl();
            dataSendUserAvatar = data.getSendUserAvatar();
            dataSendUserNick = data.getSendUserNick();
            dataRecvUserAvatar = data.getRecvUserAvatar();
        }
        // A single write block serves both a first-time invalidation and a data change, since both
        // fall inside mask 3.
        if ((dirtyFlags & 3) != 0) {
            ViewAdapter.setAvatarUrl(this.senderAvatar, dataSendUserAvatar);
            TextViewBindingAdapter.setText(this.senderNick, dataSendUserNick);
            ViewAdapter.setNomalUrl(this.giftImage, dataGiftUrl);
            ViewAdapter.setAvatarUrl(this.receiverAvatar, dataRecvUserAvatar);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
