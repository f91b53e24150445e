/*
 * Shows a PrizeInfo as an image and a count label. setPrizeInfo stores the bean, sets bit 0x1 and
 * requests a rebind, and executeBindings takes and clears the pending bits and then pushes the
 * image URL and the formatted count to the two views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;

public class PrizeInfoBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views: all three views are located through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final ImageView ivPrize;
    @NonNull
    private final FrameLayout frameRoot;
    @NonNull
    private final TextView tvPrizeNum;
    // variables
    @Nullable
    private PrizeInfo prizeInfo;
    // value flag
    private long pendingFlags = -1l;

    public PrizeInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the FrameLayout root, 1 the image and 2 the count label.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivPrize = (android.widget.ImageView)bindings[1];
        this.ivPrize.setTag(null);
        this.frameRoot = (android.widget.FrameLayout)bindings[0];
        this.frameRoot.setTag(null);
        this.tvPrizeNum = (android.widget.TextView)bindings[2];
        this.tvPrizeNum.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is enough, since the single binding check uses mask 0x3, which covers
                // both bits.
                pendingFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 39 matches the id setPrizeInfo reports; any other id returns false and leaves the
        // bean unchanged.
        if (39 == variableId) {
            setPrizeInfo((PrizeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPrizeInfo(@Nullable PrizeInfo prizeInfo) {
        this.prizeInfo = prizeInfo;
        synchronized(this) {
            pendingFlags |= 0x1l;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        PrizeInfo prizeInfoVal = prizeInfo;
        String urlVal = null;
        String xnumVal = null;

        // A null prizeInfo leaves both values null, and those nulls are still passed to the view
        // setters below.
        if ((dirtyFlags & 0x3l) != 0) {

                if (prizeInfoVal != null) {
                    urlVal = prizeInfoVal.getPrizeImgUrl();
                    xnumVal = prizeInfoVal.formatXNum();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3l) != 0) {
            // The URL goes to ViewAdapter.setNomalUrl, and the count text is whatever formatXNum
            // returns.
            ViewAdapter.setNomalUrl(this.ivPrize, urlVal);
            TextViewBindingAdapter.setText(this.tvPrizeNum, xnumVal);
        }
    }
}
