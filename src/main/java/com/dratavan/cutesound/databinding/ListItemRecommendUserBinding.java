/*
 * setItem stores the user, sets bit 0x1 and requests a pass. executeBindings copies and clears the
 * flags under a lock. When either the item bit or the full-rebind bit is set, it pushes the user's
 * avatar URL and nick into the two bound views through ViewAdapter.setAvatarUrl and
 * TextViewBindingAdapter.setText.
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
import com.dratavan.cutesound.ui.widget.VisitorStateButtonView;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * One recommended user: variable 56 is the UserInfo, whose avatar (binding_1) and nick
 * (binding_2) are bound; the follow button and the room tag are id-only views.
 */
public class ListItemRecommendUserBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Only slots 3 and 4 come from ids. Slots 1 and 2 carry bindings and are found by their
        // layout tags, which the constructor clears.
        viewIdMap.put(R.id.btn_attention, 3);
        viewIdMap.put(R.id.tv_room_tag, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final VisitorStateButtonView btnAttention;
    @NonNull
    public final TextView tvRoomTag;
    @Nullable
    private UserInfo item;
    /** 0x1: the item changed; 0x2: full rebind. */
    private long dirtyFlags = -1L;

    public ListItemRecommendUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0, avatar and nick at 1 and 2, then the id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivAvatar = (ImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.tvNick = (TextView) bindings[2];
        this.tvNick.setTag(null);
        this.btnAttention = (VisitorStateButtonView) bindings[3];
        this.tvRoomTag = (TextView) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (56 == variableId) {
            setItem((UserInfo) variable);
            return true;
        }
        return false;
    }

    /**
     * The field is written before the flag is set, so the requested pass sees this user.
     * notifyPropertyChanged(56) reports the change under the same id that setVariable accepts.
     */
    public void setItem(@Nullable UserInfo item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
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
        long dirtyFlags;
        // Copying and clearing under the lock means a setItem call during the pass sets a fresh
        // bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UserInfo item = this.item;
        String avatar = null;
        String nick = null;
        // With a null item both values stay null and are still pushed, so the row shows no nick
        // and setAvatarUrl gets a null URL. For example, setItem(null) gives flags 0x1; 0x1 & 0x3
        // is nonzero, so both setters run with null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                avatar = item.getAvatar();
                nick = item.getNick();
            }
            ViewAdapter.setAvatarUrl(this.ivAvatar, avatar);
            TextViewBindingAdapter.setText(this.tvNick, nick);
        }
    }
}
