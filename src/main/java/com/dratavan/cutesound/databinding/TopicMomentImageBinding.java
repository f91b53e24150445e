/*
 * Locates the image view of a topic moment layout inside a FrameLayout root. It accepts a
 * TopicSearchBean.MomentsBean through setMomentsBean or setVariable with id 20. The bean is only
 * stored: executeBindings reads none of its fields and just clears the pending flags that
 * invalidateAll set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;

public class TopicMomentImageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The image is found by id in slot 1. The root in slot 0 is found by its binding tag,
        // which the constructor then clears.
        sViewsWithIds.put(R.id.iv_image, 1);
    }

    private long mDirtyFlags = -1L;
    @Nullable
    private TopicSearchBean.MomentsBean momentsBean;
    @NonNull
    public final ImageView image;
    @NonNull
    private final FrameLayout rootLayout;

    public TopicMomentImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 makes hasPendingBindings true until executeBindings zeroes the flags.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false without touching the stored bean.
        if (20 == variableId) {
            setMomentsBean((TopicSearchBean.MomentsBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMomentsBean(@Nullable TopicSearchBean.MomentsBean MomentsBean) {
        // Unlike invalidateAll, this setter marks no dirty bit and requests no rebind.
        this.momentsBean = MomentsBean;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and zeroed under the same lock that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
