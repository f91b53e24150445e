/*
 * Shows the text of a TopicSearchBean in a header whose root is a ConstraintLayout, alongside an
 * avatar label and a RecyclerView that are exposed as fields for callers to fill. setSearchBean,
 * or setVariable with id 51, sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2.
 * When either bit is pending, executeBindings copies the bean's text into the text view, or null
 * when there is no bean.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;

public class TopicSearchHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // iv_avatar and recycler_view are resolved by id in slots 2 and 3. The root (slot 0) and
        // the text view (slot 1) are found by binding tags, which are cleared afterwards.
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    private long mDirtyFlags = -1L;
    @Nullable
    private TopicSearchBean searchBean;
    @NonNull
    public final TextView avatarLabel;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView textView;
    @NonNull
    public final RecyclerView recyclerView;

    public TopicSearchHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.avatarLabel = (TextView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the 0x3 mask, so the first pass after construction always writes the
            // text view.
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
        // Other ids return false, letting the caller know the variable was not taken.
        if (51 == variableId) {
            setSearchBean((TopicSearchBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSearchBean(@Nullable TopicSearchBean SearchBean) {
        this.searchBean = SearchBean;
        synchronized (this) {
            // The bit is ORed in under the lock, so a pass already running keeps its snapshot and
            // this change waits for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshotting and clearing in one step keeps bits added by a concurrent
            // setSearchBean.
            mDirtyFlags = 0;
        }
        java.lang.String searchBeanText = null;
        com.dratavan.xchat_android_core.circle.bean.TopicSearchBean searchBean = this.searchBean;

        if ((dirtyFlags & 0x3L) != 0) {


            if (searchBean != null) {
                // read searchBean.text
                searchBeanText = searchBean.getText();
            }
        }
        // Example: after setSearchBean(null) the flags are 0x1. 0x1 & 0x3 is nonzero, so the text
        // view is set to null.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textView, searchBeanText);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
