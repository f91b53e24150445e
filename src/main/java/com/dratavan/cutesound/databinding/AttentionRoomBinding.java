/*
 * Binds one AttentionRoomInfo to a row of views. setRoomInfo stores the info, marks bit 0x1 of
 * pendingFlags and requests a rebind. executeBindings then reads the stored info once, builds the
 * id, online-count and owner labels, and writes them to the views along with the avatar URL and
 * the validity flag. pendingFlags is the state shared by the setters, invalidateAll,
 * hasPendingBindings and executeBindings, and each of those reads or writes it only while
 * synchronized on the binding. The constructor maps every view before it calls invalidateAll, so
 * the first bind finds all view fields assigned.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.widget.SliddingView;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.RectRoundImageView;
import com.dratavan.xchat_android_core.room.bean.AttentionRoomInfo;

public class AttentionRoomBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView liveIcon;
    @NonNull
    private final SliddingView sliddingView;
    @NonNull
    private final RectRoundImageView avatarImage;
    @NonNull
    public final RelativeLayout leftLayout;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView onlineNumText;
    @NonNull
    public final TextView ownerText;
    @NonNull
    public final TextView nickText;
    @Nullable
    private AttentionRoomInfo roomInfo;
    @Nullable
    private View.OnClickListener clickListener;
    /**
     * Dirty bits: 0x1 means roomInfo changed and 0x4 means everything must be rebound, and
     * executeBindings reacts to either through the mask 0x5. It starts at -1, so
     * hasPendingBindings already reports true before invalidateAll runs.
     */
    private long pendingFlags;
    
    public AttentionRoomBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.pendingFlags = -1L;
        // Collects the 10 bound views into an array. Slots 7, 8 and 9 come from the ids in
        // viewIds, and the rest are found by their binding tags, which the setTag(null) calls
        // below clear.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 10, AttentionRoomBinding.includes, AttentionRoomBinding.viewIds);
        this.leftIcon = (ImageView)mapBindings[6];
        this.leftIcon.setTag((Object)null);
        // liveIcon, leftLayout and cancelText are found by id, so their tags are left as they are.
        this.liveIcon = (ImageView)mapBindings[8];
        (this.sliddingView = (SliddingView)mapBindings[0]).setTag((Object)null);
        (this.avatarImage = (RectRoundImageView)mapBindings[1]).setTag((Object)null);
        this.leftLayout = (RelativeLayout)mapBindings[7];
        this.cancelText = (TextView)mapBindings[9];
        this.titleText = (TextView)mapBindings[3];
        this.titleText.setTag((Object)null);
        this.onlineNumText = (TextView)mapBindings[5];
        this.onlineNumText.setTag((Object)null);
        this.ownerText = (TextView)mapBindings[2];
        this.ownerText.setTag((Object)null);
        this.nickText = (TextView)mapBindings[4];
        this.nickText.setTag((Object)null);
        this.setRootTag(root);
        // Schedules the first bind, so the views get the null-roomInfo defaults before any info is
        // set.
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing the initial -1 with the single full-rebind bit
            // that the 0x5 mask in executeBindings recognises.
            this.pendingFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object userData) {
        // Id 44 routes to setRoomInfo and id 10 to setClickListener. Any other id returns false,
        // so the caller knows this layout has no such variable; an object of the wrong type for a
        // matched id throws ClassCastException.
        if (44 == variableId) {
            this.setRoomInfo((AttentionRoomInfo)userData);
        }
        else {
            if (10 != variableId) {
                return false;
            }
            this.setClickListener((View.OnClickListener)userData);
        }
        return true;
    }
    
    public void setRoomInfo(@Nullable final AttentionRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        synchronized (this) {
            this.pendingFlags |= 0x1L;
        }
        // Notifies observers with the same id 44 that setVariable accepts, then asks for a rebind
        // that will see bit 0x1.
        this.notifyPropertyChanged(44);
        super.requestRebind();
    }
    
    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        // Only stores the listener: it sets no flag and requests no rebind, and executeBindings
        // does not read this field.
        this.clickListener = clickListener;
    }
    
    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            // Takes and clears the flags in one locked step, so a setter that runs during the bind
            // marks the binding dirty again instead of being lost.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        final AttentionRoomInfo roomInfo = this.roomInfo;
        final long changed = pendingFlags & 0x5L;
        int erbanNo = 0;
        boolean valid = false;
        String avatar = null;
        String roomTitle = null;
        String idLabel = null;
        String onlineNumLabel = null;
        String ownerLabel = null;
        if (changed != 0L) {
            int onlineNum = 0;
            String nick = null;
            // With roomInfo null the defaults stand: erbanNo 0, onlineNum 0, nick null and valid
            // false.
            if (roomInfo != null) {
                erbanNo = roomInfo.getErbanNo();
                avatar = roomInfo.getAvatar();
                roomTitle = roomInfo.getTitle();
                valid = roomInfo.isValid();
                onlineNum = roomInfo.getOnlineNum();
                nick = roomInfo.getNick();
            }
            // Appends the number to a resource string, so erbanNo 1234 gives that string followed
            // by 1234. A null nick likewise ends the owner label with the text "null", because
            // Java string concatenation turns null into "null".
            idLabel = this.titleText.getResources().getString(R.string.me_user_id_null) + erbanNo;
            onlineNumLabel = String.valueOf(onlineNum);
            ownerLabel = this.nickText.getResources().getString(R.string.room_owner_hint) + nick;
        }
        // Views are written only when bit 0x1 or 0x4 was pending. ownerText receives the title,
        // nickText the owner label and titleText the id label.
        if (changed != 0L) {
            ViewAdapter.setAvatarUrl(this.leftIcon, valid);
            ViewAdapter.setNomalUrl(this.avatarImage, avatar);
            TextViewBindingAdapter.setText((TextView)this.titleText, (CharSequence)idLabel);
            TextViewBindingAdapter.setText((TextView)this.onlineNumText, (CharSequence)onlineNumLabel);
            TextViewBindingAdapter.setText((TextView)this.ownerText, (CharSequence)roomTitle);
            TextViewBindingAdapter.setText((TextView)this.nickText, (CharSequence)ownerLabel);
        }
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The constructor registers no observable fields (it passes 0), so there is never a field
        // change to react to.
        return false;
    }
    
    static {
        includes = null;
        (viewIds = new SparseIntArray()).put(R.id.rl_left, 7);
        AttentionRoomBinding.viewIds.put(R.id.live, 8);
        AttentionRoomBinding.viewIds.put(R.id.tv_cancel, 9);
    }
}
