/*
 * Binds a RoomVisitBean to the avatar and nickname of a room-visit row. setRoomVisit stores the
 * bean, sets bit 0x1, notifies id 46 and requests a rebind, while invalidateAll sets 0x2.
 * executeBindings takes and clears the bits under the lock and, when either bit is set, reads
 * avatar and nick from the bean and applies them; a null bean writes null to both views. The tags
 * view and time text are only looked up by id and are never written here.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.im.custom.bean.RoomVisitBean;

public class RoomVisitBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The two views without binding tags get slots 3 and 4; slots 0 to 2 come from binding
        // tags.
        viewIdMap.put(R.id.tags_view, 3);
        viewIdMap.put(R.id.tv_time, 4);
    }

    @NonNull
    public final AvatarView avatar;
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView nickName;

    @Nullable
    private RoomVisitBean roomVisit;

    /**
     * 0x1 means the bean changed and 0x2 means a full rebind. It starts at -1 and the
     * constructor's invalidateAll resets it to 0x2.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final TagsView tagsView;

    @NonNull
    public final TextView timeText;

    public RoomVisitBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots, indices 0 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatar = (AvatarView) bindings[1];
        this.avatar.setTag(null);
        this.tagsView = (TagsView) bindings[3];
        this.timeText = (TextView) bindings[4];
        this.nickName = (TextView) bindings[2];
        this.nickName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 46 is accepted; any other id returns false.
        if (46 == variableId) {
            setRoomVisit((RoomVisitBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRoomVisit(@Nullable RoomVisitBean roomVisit) {
        this.roomVisit = roomVisit;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setRoomVisit call during this pass triggers
        // another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String roomVisitAvatar = null;
        java.lang.String roomVisitNick = null;

        RoomVisitBean roomVisit = this.roomVisit;

        // 0x3 covers both bits, so a new bean and a full rebind do the same work.
        if ((dirtyFlags & 0x3l) != 0) {



            if (roomVisit != null) {
                // read roomVisit.avatar
                roomVisitAvatar = roomVisit.getAvatar();
                // read roomVisit.nick
                roomVisitNick = roomVisit.getNick();
            }
        }
        if ((dirtyFlags & 0x3l) != 0) {

            ViewAdapter.setAvatarUrl(this.avatar, roomVisitAvatar);
            TextViewBindingAdapter.setText(this.nickName, roomVisitNick);
        }
    }
}
