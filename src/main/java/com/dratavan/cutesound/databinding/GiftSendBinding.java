/*
 * Fills the gift-send row from one AllServiceGiftProtocol.DataBean: the sender avatar and nick,
 * the gift image, a count line, the receiver avatar and nick, and the message text. setData stores
 * the bean, raises dirty bit 0, notifies property 14 and schedules a rebind. executeBindings
 * snapshots and clears the flags, reads seven values from the bean and writes them to the views.
 * The count line joins a string resource with the gift number. The give text, both containers and
 * the room id text are located and exposed, but this class does not write to them.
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

public class GiftSendBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only the four views without binding expressions are id-mapped, in slots 8 to 11. Slots 1 to
     * 7 are the seven written views, which mapBindings finds by their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CircleImageView senderAvatar;
    public final RelativeLayout benefactorContainer;
    public final TextView senderNick;
    public final ImageView giftImage;
    public final TextView countText;
    public final TextView giveText;
    @NonNull
    private final LinearLayout rootLayout;
    public final CircleImageView receiverAvatar;
    public final RelativeLayout receiverContainer;
    public final TextView receiverNick;
    public final TextView messageText;
    public final TextView roomIdText;
    @Nullable
    private AllServiceGiftProtocol.DataBean data;
    /**
     * Every bit is set at first so the binding counts as pending until the constructor's
     * invalidateAll sets the flags to 2.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.benefactor_container, 8);
        sViewsWithIds.put(R.id.give_text, 9);
        sViewsWithIds.put(R.id.receiver_container, 10);
        sViewsWithIds.put(R.id.tv_room_id, 11);
    }

    public GiftSendBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // There are 12 slots: the root at 0, the seven bound views at 1 to 7, and the four
        // id-mapped views at 8 to 11.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, sViewsWithIds);
        this.senderAvatar = (CircleImageView) bindings[1];
        // Each view found by its binding tag has the tag cleared once it is stored in a field.
        this.senderAvatar.setTag((Object) null);
        this.benefactorContainer = (RelativeLayout) bindings[8];
        this.senderNick = (TextView) bindings[2];
        this.senderNick.setTag((Object) null);
        this.giftImage = (ImageView) bindings[5];
        this.giftImage.setTag((Object) null);
        this.countText = (TextView) bindings[6];
        this.countText.setTag((Object) null);
        this.giveText = (TextView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.receiverAvatar = (CircleImageView) bindings[3];
        this.receiverAvatar.setTag((Object) null);
        this.receiverContainer = (RelativeLayout) bindings[10];
        this.receiverNick = (TextView) bindings[4];
        this.receiverNick.setTag((Object) null);
        this.messageText = (TextView) bindings[7];
        this.messageText.setTag((Object) null);
        this.roomIdText = (TextView) bindings[11];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 (value 2) requests a full refresh. It falls inside the mask 3 that
            // executeBindings checks.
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
        // Only id 14 routes to setData. Other ids return false, and a value that is not a DataBean
        // makes the cast throw.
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
            // The OR keeps a pending refresh bit. For example, 2 becomes 3, and one pass then
            // covers both causes.
            this.dirtyFlags |= 1L;
        }
        // Tells listeners of property id 14 that the bean changed, before the rebind is queued.
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String dataRecvUserAvatar = null;
        String giftcountTextJavaLangString = null;
        String dataRecvUserNick = null;
        String dataSendUserAvatar = null;
        String dataSendUserNick = null;
        long dirtyFlags = 0;
        String dataGiftUrl = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The count defaults to 0, so with a null bean the count line still shows the resource
        // text followed by "0". The string fields stay null in that case.
        int dataGiftNum = 0;
        AllServiceGiftProtocol.DataBean data = this.data;
        String dataMsg = null;
        // Values are read only when bit 0 or bit 1 is set. Otherwise the pass ends with no view
        // writes.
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
            // Joins the text of R.string.x with the number; a gift number of 5 gives that text
            // followed by "5". The resource is read through countText, so it follows that view's
            // current configuration.
            giftcountTextJavaLangString = this.countText.getResources().getString(R.string.x) + dataGiftNum;
        }
        // This uses the same mask as the read block above, so the views are written exactly when
        // the values were computed.
        if ((dirtyFlags & 3) != 0) {
            ViewAdapter.setAvatarUrl(this.senderAvatar, dataSendUserAvatar);
            TextViewBindingAdapter.setText(this.senderNick, dataSendUserNick);
            ViewAdapter.setNomalUrl(this.giftImage, dataGiftUrl);
            TextViewBindingAdapter.setText(this.countText, giftcountTextJavaLangString);
            ViewAdapter.setAvatarUrl(this.receiverAvatar, dataRecvUserAvatar);
            TextViewBindingAdapter.setText(this.receiverNick, dataRecvUserNick);
            // With a null bean each text view is given null rather than keeping its previous text.
            TextViewBindingAdapter.setText(this.messageText, dataMsg);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
