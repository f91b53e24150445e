/*
 * Binds the room screen's inflated layout to typed view fields and keeps one click listener
 * applied to tvNoble, ivFirst and ivSecond. The constructor resolves every view once through
 * mapBindings, wraps four ViewStubs in proxies and schedules a first pass. Setters store
 * variables, and the click listener's setter also ORs a dirty bit and requests a rebind.
 * executeBindings then takes and clears the flags under the object lock, reapplies the listener
 * when its bit or the full-invalidation bit is set, and runs pending bindings on every stub whose
 * layout has been inflated.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.widget.BottomView;
import com.dratavan.cutesound.avroom.widget.MessageView;
import com.dratavan.cutesound.avroom.widget.MicroView;
import com.dratavan.cutesound.ui.widget.Banner;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class AvRoomBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout ids to slots 4 through 14 of the bindings array; slots 0 to 3 are filled from
     * the layout's binding tags, which is why only rlRoot, ivFirst, ivSecond and tvNoble have
     * their tags cleared in the constructor.
     */
    @Nullable
    private static final SparseIntArray    viewIdMap      = new SparseIntArray();
    @NonNull
    public final Banner          banner;
    @NonNull
    public final BottomView      bottomView;
    @NonNull
    public final EditText        inputEdit;
    @NonNull
    public final FrameLayout     flInputLayout;
    @NonNull
    public final TextView        tvNoble;
    @NonNull
    public final ImageView       ivFirst;
    @NonNull
    public final ImageView       ivSecond;
    @NonNull
    public final LinearLayout    llInput;
    @NonNull
    public final MessageView     messageView;
    @NonNull
    public final MicroView       microView;
    @NonNull
    public final RelativeLayout  rlRoot;
    @NonNull
    public final ViewStubProxy      nobleWelcomeStub;
    @NonNull
    public final ViewStubProxy      blindDateStub;
    @NonNull
    public final ViewStubProxy      musicPlayerStub;
    @NonNull
    public final ViewStubProxy      pkStub;
    /**
     * Stored by setMessage and setAttachment only; executeBindings never reads these two fields,
     * and their setters set no dirty bit, so neither schedules a view update.
     */
    @Nullable
    private      ChatRoomMessage    message;
    @Nullable
    private      View.OnClickListener clickListener;
    @Nullable
    private      CustomAttachment   attachment;

    /**
     * Pending-change bits, guarded by synchronized(this): 0x8 marks full invalidation and 0x2 a
     * new click listener. The initial -1 is replaced by 0x8 when the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.micro_view, 4);
        viewIdMap.put(R.id.message_view, 5);
        viewIdMap.put(R.id.vs_avroom_noble_welcome, 6);
        viewIdMap.put(R.id.bottom_view, 7);
        viewIdMap.put(R.id.banner_game, 8);
        viewIdMap.put(R.id.vs_music_player, 9);
        viewIdMap.put(R.id.vs_blind_date, 10);
        viewIdMap.put(R.id.vs_pk, 11);
        viewIdMap.put(R.id.input_layout, 12);
        viewIdMap.put(R.id.ll_input, 13);
        viewIdMap.put(R.id.input_edit, 14);
    }

    public AvRoomBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once into 15 slots; the size must exceed the highest index read
        // below (14), or the array access fails.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includedLayouts, viewIdMap);
        banner = (Banner) bindings[8];
        bottomView = (BottomView) bindings[7];
        inputEdit = (EditText) bindings[14];
        flInputLayout = (FrameLayout) bindings[12];
        tvNoble = (TextView) bindings[3];
        this.tvNoble.setTag((Object) null);
        ivFirst = (ImageView) bindings[1];
        this.ivFirst.setTag((Object) null);
        ivSecond = (ImageView) bindings[2];
        this.ivSecond.setTag((Object) null);
        llInput = (LinearLayout) bindings[13];
        messageView = (MessageView) bindings[5];
        microView = (MicroView) bindings[4];
        rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag((Object) null);
        Object viewStub = bindings[6];
        // Each proxy wraps its ViewStub, and setContainingBinding links it back so executeBindings
        // can reach a child binding once the stub is inflated.
        nobleWelcomeStub = new ViewStubProxy((ViewStub) viewStub);
        this.nobleWelcomeStub.setContainingBinding(this);

        viewStub = bindings[10];
        blindDateStub = new ViewStubProxy((ViewStub) viewStub);
        this.blindDateStub.setContainingBinding(this);
        viewStub = bindings[9];
        musicPlayerStub = new ViewStubProxy((ViewStub) viewStub);
        this.musicPlayerStub.setContainingBinding(this);
        viewStub = bindings[11];
        pkStub = new ViewStubProxy((ViewStub) viewStub);
        this.pkStub.setContainingBinding(this);
        // The first pass is scheduled even with no listener set, so the three views start with a
        // null click listener.
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x2 is dropped; 0x8 alone still passes the 0xA
            // mask in executeBindings.
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 9 sets the message, 10 the click listener and 3 the attachment.
     * Any other id returns false, and b is never changed, so each handled id returns true.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean b = true;
        if (9 == variableId) {
            this.setMessage((ChatRoomMessage) variable);
        } else if (10 == variableId) {
            this.setClickListener((View.OnClickListener) variable);
        } else {
            if (3 != variableId) {
                return false;
            }
            this.setAttachment((CustomAttachment) variable);
        }
        return b;
    }

    public void setMessage(@Nullable final ChatRoomMessage message) {
        this.message = message;
    }

    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setAttachment(@Nullable final CustomAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and zeroes the flags in one locked step, so a setter that runs during this
            // pass sets fresh bits and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final View.OnClickListener clickListener = this.clickListener;
        // Example: flags are 0x8 after construction and 0x8|0x2 = 0xA after setClickListener;
        // either value ANDed with 0xA is nonzero, so the listener is reapplied, even when it is
        // null.
        final long listenerChanged = dirtyFlags & 0xAL;
        if (listenerChanged != 0L) {
            this.tvNoble.setOnClickListener(clickListener);
            this.ivFirst.setOnClickListener(clickListener);
            this.ivSecond.setOnClickListener(clickListener);
        }
        // getBinding returns null until the stub has been inflated, so only inflated child layouts
        // are refreshed, and only after this binding's own views.
        ViewDataBinding binding = this.nobleWelcomeStub.getBinding();
        if (binding != null) {
            executeBindingsOn(binding);
        }
        binding = this.blindDateStub.getBinding();
        if (binding != null) {
            executeBindingsOn(binding);
        }
        binding = this.musicPlayerStub.getBinding();
        if (binding != null) {
            executeBindingsOn(binding);
        }
        binding = this.pkStub.getBinding();
        if (binding != null) {
            executeBindingsOn(binding);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (it passes 0), so no field change can
        // request a rebind.
        return false;
    }
}
