/*
 * Holds a root LinearLayout and its RecyclerView together with a HomeRoom list variable. The flag
 * handling matches the other bindings, with bit 0x2 marking a full rebind, but executeBindings
 * only clears the flags. The list is stored and never pushed to any view, so callers work with
 * recyclerView directly through the public field.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

import java.util.List;

public class HomeRoomListBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final LinearLayout container;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private List<HomeRoom> rooms;
    private long pendingFlags;
    
    public HomeRoomListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.pendingFlags = -1L;
        // Two slots: the root container is found from its tag, and recyclerView from the id in
        // viewIds.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 2, HomeRoomListBinding.includes, HomeRoomListBinding.viewIds);
        this.container = (LinearLayout)mapBindings[0];
        this.container.setTag((Object)null);
        this.recyclerView = (RecyclerView)mapBindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-rebind bit is set even though executeBindings does no work for it.
            this.pendingFlags = 2L;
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
        boolean handled = true;
        if (26 == variableId) {
            // Id 26 is the only variable accepted; the cast checks only that the object is a List,
            // not what its elements are.
            this.setRooms((List<HomeRoom>)userData);
        }
        else {
            handled = false;
        }
        return handled;
    }
    
    public void setRooms(@Nullable final List<HomeRoom> rooms) {
        // Stores the list without setting a flag or requesting a rebind, and executeBindings reads
        // nothing from it, so setting it changes no view.
        this.rooms = rooms;
    }
    
    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            // Only clears the flags, which is what makes hasPendingBindings return false after the
            // first bind.
            this.pendingFlags = 0L;
        }
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    static {
        includes = null;
        (viewIds = new SparseIntArray()).put(R.id.recyclerView, 1);
    }
}
