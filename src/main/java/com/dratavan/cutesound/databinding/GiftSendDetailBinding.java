/*
 * Fills the gift-send detail view from one AllServiceGiftProtocol.DataBean: the sender avatar and
 * nick, the gift image, the message, a count line, and the receiver avatar and nick. The close
 * button, give icon, room id icon and both containers are found by id and exposed without being
 * written. Data reaches the views in two steps: setData stores the bean, raises bit 0, notifies
 * property 14 and queues a rebind, and executeBindings later snapshots the flags and copies seven
 * values into the views. invalidateAll uses bit 1, so a first pass runs even before any bean is
 * set.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public class GiftSendDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The five id-mapped views sit in slots 8 to 12. The seven views that receive data occupy
     * slots 1 to 7 and are matched by binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CircleImageView senderAvatar;
    public final RelativeLayout benefactorContainer;
    public final TextView senderNick;
    public final ImageView closeButton;
    public final ImageView giftImage;
    public final TextView messageText;
    public final TextView countText;
    public final ImageView giveIcon;
    public final CircleImageView receiverAvatar;
    public final RelativeLayout receiverContainer;
    public final TextView receiverNick;
    public final LinearLayout rootLayout;
    public final ImageView roomIdIcon;
    @Nullable
    private AllServiceGiftProtocol.DataBean data;
    /**
     * Every bit is set until the constructor's invalidateAll replaces it with 2, so the binding
     * counts as pending from the start.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.gift_close, 8);
        sViewsWithIds.put(R.id.benefactor_container, 9);
        sViewsWithIds.put(R.id.give_text, 10);
        sViewsWithIds.put(R.id.receiver_container, 11);
        sViewsWithIds.put(R.id.tv_room_id, 12);
    }

    public GiftSendDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The length 13 covers the root, seven tagged views and five id-mapped views. Each cast
        // below must match the view type the layout puts in that slot.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, sViewsWithIds);
        this.senderAvatar = (CircleImageView) bindings[1];
        // A tag is cleared only on views that mapBindings found by tag: the root and slots 1 to 7.
        this.senderAvatar.setTag((Object) null);
        this.benefactorContainer = (RelativeLayout) bindings[9];
        this.senderNick = (TextView) bindings[2];
        this.senderNick.setTag((Object) null);
        this.closeButton = (ImageView) bindings[8];
        this.giftImage = (ImageView) bindings[5];
        this.giftImage.setTag((Object) null);
        this.messageText = (TextView) bindings[7];
        this.messageText.setTag((Object) null);
        this.countText = (TextView) bindings[6];
        this.countText.setTag((Object) null);
        this.giveIcon = (ImageView) bindings[10];
        this.receiverAvatar = (CircleImageView) bindings[3];
        this.receiverAvatar.setTag((Object) null);
        this.receiverContainer = (RelativeLayout) bindings[11];
        this.receiverNick = (TextView) bindings[4];
        this.receiverNick.setTag((Object) null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.roomIdIcon = (ImageView) bindings[12];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 is the refresh bit. The data bit is 1, and executeBindings acts when
            // either is set.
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
        // Returns false without side effects for ids other than 14. For id 14, a value that is not
        // a DataBean throws ClassCastException.
        if (14 != variableId) {
            variableSet = false;
        } else {
            this.setData((AllServiceGiftProtocol.DataBean) value);
        }
        return variableSet;
    }

    public void setData(@Nullable AllServiceGiftProtocol.DataBean data) {
        this.data = data;
        synchronized (this) {
            // OR-ing keeps an earlier refresh request: flags of 2 become 3, and 3 & 3 is non-zero,
            // so a single pass handles both.
            this.dirtyFlags |= 1L;
        }
        // Observers of property id 14 are told before the rebind is queued, so they see the change
        // ahead of the view update.
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String dataMsg = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The number defaults to 0 and the strings to null, so a null bean still produces a full
        // update: empty data and a count line ending in "0".
        int dataGiftNum = 0;
        AllServiceGiftProtocol.DataBean data = this.data;
        String dataGiftUrl = null;
        String giftcountTextJavaLangString = null;
        String dataSendUserAvatar = null;
        String dataRecvUserNick = null;
        String dataSendUserNick = null;
        String dataRecvUserAvatar = null;
        // Nothing is read from the bean unless bit 0 or bit 1 was set in the snapshot.
        if ((dirtyFlags & 3) != 0) {
            if (data != null) {
                dataGiftNum = data.getGiftNum();
                dataGiftUrl = data.getGiftUrl();
                dataMsg = data.getMsg();
                dataRecvUserNick = data.getRecvUserNick();
                dataSendUserAvatar = data.getSendUserAvatar();
                dataSendUserNick = data.getSendUserNick();
                dataRecvUserAvatar = data.getRecvUserAvatar();
            }
            // The count text is the R.string.x text followed by the number; with a gift number of
            // 12 the line ends in "12".
            giftcountTextJavaLangString = this.countText.getResources().getString(R.string.x) + dataGiftNum;
        }
        // The write block uses the same mask as the read block, so stale defaults are never
        // written without a reason.
        if ((dirtyFlags & 3) != 0) {
            ViewAdapter.setAvatarUrl(this.senderAvatar, dataSendUserAvatar);
            TextViewBindingAdapter.setText(this.senderNick, dataSendUserNick);
            ViewAdapter.setNomalUrl(this.giftImage, dataGiftUrl);
            TextViewBindingAdapter.setText(this.messageText, dataMsg);
            TextViewBindingAdapter.setText(this.countText, giftcountTextJavaLangString);
            ViewAdapter.setAvatarUrl(this.receiverAvatar, dataRecvUserAvatar);
            // The receiver nick is set last. Order has no effect here, as each call targets a
            // different view.
            TextViewBindingAdapter.setText(this.receiverNick, dataRecvUserNick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
