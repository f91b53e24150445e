/*
 * Binds a layout made of a single TextView, which is also the root, and accepts a TopicSearchBean
 * through setSearchBean or setVariable with id 51. The bean is only stored. executeBindings sets
 * no text and just clears the flags that invalidateAll raised, so hasPendingBindings turns false
 * after one pass.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;

public class TopicTextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    @Nullable
    private TopicSearchBean searchBean;
    @NonNull
    public final TextView text;

    public TopicTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot holds the TextView root, found by its binding tag, which is then cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.text = (TextView) bindings[0];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Any id other than 51 returns false.
        if (51 == variableId) {
            setSearchBean((TopicSearchBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSearchBean(@Nullable TopicSearchBean SearchBean) {
        // Sets no dirty bit and requests no rebind, so a new bean does not schedule a pass.
        this.searchBean = SearchBean;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
