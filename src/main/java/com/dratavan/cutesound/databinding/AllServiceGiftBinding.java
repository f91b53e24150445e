/*
 * Binds one DataBean into the server-wide gift banner and exposes the enter-room view. The
 * constructor maps five slots, clears the tags on the root and the three bound views, and requests
 * a first pass. setDataBean stores the bean, raises bit 0x1 and requests a rebind; invalidateAll
 * replaces the flags with 0x2. executeBindings takes and clears the flags under the lock. When
 * either bit is set, it reads both nicks and the gift URL from the bean and writes all three into
 * their views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * Binds one DataBean into the server-wide gift banner: sender nick, gift image and receiver nick.
 * The enter-room button is reached by id.
 */
public class AllServiceGiftBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout rootLayout;
    public final TextView senderNick;
    public final ImageView giftImage;
    public final TextView receiverNick;
    public final TextView enterRoom;
    @Nullable
    private AllServiceGiftProtocol.DataBean dataBean;
    /**
     * 0x1: the DataBean changed; 0x2: full rebind. The -1 start marks everything dirty until the
     * first pass.
     */
    private long dirtyFlags = -1L;

    static {
        // Slots 1 to 3 are the bound views, found by their binding_ tags.
        sViewsWithIds.put(R.id.enter_room, 4);
    }

    public AllServiceGiftBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 to 3 found by tag and 4 from the enter_room id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.senderNick = (TextView) bindings[1];
        this.senderNick.setTag((Object) null);
        this.giftImage = (ImageView) bindings[2];
        this.giftImage.setTag((Object) null);
        this.receiverNick = (TextView) bindings[3];
        this.receiverNick.setTag((Object) null);
        // The enter-room view is found by id, so its tag is not cleared.
        this.enterRoom = (TextView) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Any id other than 14 is refused and leaves the flags alone.
        if (14 != variableId) {
            return false;
        }
        this.setDataBean((AllServiceGiftProtocol.DataBean) value);
        return true;
    }

    public void setDataBean(@Nullable AllServiceGiftProtocol.DataBean dataBean) {
        this.dataBean = dataBean;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroed inside the same lock that read it, so a setDataBean during the pass raises a
            // new bit and asks for another pass.
            this.dirtyFlags = 0;
        }
        AllServiceGiftProtocol.DataBean data = this.dataBean;
        String sendUserNick = null;
        String giftUrl = null;
        String recvUserNick = null;
        // All three values stay null when the bean is null, so a null bean blanks both nicks and
        // passes a null URL to the image setter.
        if ((dirtyFlags & 3) != 0 && data != null) {
            sendUserNick = data.getSendUserNick();
            giftUrl = data.getGiftUrl();
            recvUserNick = data.getRecvUserNick();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.senderNick, sendUserNick);
            // The gift image goes through ViewAdapter.setNomalUrl instead of a platform adapter,
            // with the URL exactly as read above, null included.
            ViewAdapter.setNomalUrl(this.giftImage, giftUrl);
            TextViewBindingAdapter.setText(this.receiverNick, recvUserNick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
