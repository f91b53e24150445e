/*
 * Holds references to the voice room layout's views and has no variables to bind, so setVariable
 * refuses every id and onFieldChange watches nothing. The constructor maps six slots by id and
 * wraps the owner-info stub in a ViewStubProxy tied to this binding. executeBindings only clears
 * the dirty flag and, once that stub has been inflated, runs the pass on the owner panel's binding
 * as well.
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.cutesound.R;

/**
 * 语音房间页面 (activity_chat_room). No variables: every view is found by its id; the owner panel
 * is a stub inflated only when the room turns out to be closed.
 */
public class ActivityChatRoomBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.background_view, 1);
        sViewsWithIds.put(R.id.root_layout, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.vs_owner_info, 4);
        sViewsWithIds.put(R.id.loading_view, 5);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final SVGAImageView backgroundView;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final ViewStubProxy ownerInfoStub;
    @NonNull
    public final ProgressBar loadingView;
    // 0x1 all
    private long mDirtyFlags = -1L;

    public ActivityChatRoomBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, and slots 1 to 5 come from the id map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backgroundView = (SVGAImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[2];
        this.contentLayout = (FrameLayout) bindings[3];
        this.ownerInfoStub = new ViewStubProxy((ViewStub) bindings[4]);
        // Linking the proxy to this binding lets the stub's inflated layout get its own binding,
        // which getBinding returns in executeBindings.
        this.ownerInfoStub.setContainingBinding(this);
        this.loadingView = (ProgressBar) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared without being checked, since no view here depends on it.
            mDirtyFlags = 0;
        }
        // An inflated owner panel is rebound along with this layout.
        if (this.ownerInfoStub.getBinding() != null) {
            // getBinding stays null until the stub is inflated, so before that a pass only resets
            // the flag.
            executeBindingsOn(this.ownerInfoStub.getBinding());
        }
    }
}
