/*
 * Binds a screen whose root SwipeRefreshLayout contains a LinearLayout, a CoordinatorLayout with
 * an AppBarLayout, a BannerViewPager, a RecyclerView, a MagicIndicator and a ViewPager, and
 * exposes each of them as a public field. It has no variables and observes nothing. The
 * constructor finds the views once, invalidateAll sets one dirty bit, and executeBindings only
 * clears that bit, so callers fill these views themselves.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.zhpan.bannerview.BannerViewPager;

public class PersonHomeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.line, 1);
        sViewsWithIds.put(R.id.coordinator, 2);
        sViewsWithIds.put(R.id.app_bar_layout, 3);
        sViewsWithIds.put(R.id.banner_view, 4);
        sViewsWithIds.put(R.id.rv_person_following, 5);
        sViewsWithIds.put(R.id.mi_person_indicator, 6);
        sViewsWithIds.put(R.id.vp_person, 7);
    }

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final BannerViewPager bannerViewPager;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final ViewPager viewPager;

    private long mDirtyFlags = -1L;

    public PersonHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable slots, since nothing here is observed.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appBarLayout =  (AppBarLayout)bindings[3];
        this.bannerViewPager =  (BannerViewPager)bindings[4];
        this.coordinatorLayout =  (CoordinatorLayout)bindings[2];
        this.linearLayout =  (LinearLayout)bindings[1];
        this.magicIndicator =  (MagicIndicator)bindings[6];
        this.recyclerView =  (RecyclerView)bindings[5];
        this.swipeRefreshLayout =  (SwipeRefreshLayout)bindings[0];
        // Only the root carries a binding tag to clear; the other views are found by id through
        // sViewsWithIds.
        this.swipeRefreshLayout.setTag(null);
        this.viewPager =  (ViewPager)bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag this binding uses. hasPendingBindings stays true until
                // executeBindings zeroes it.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Accepts any id without storing anything, since the layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // There is nothing to write, so clearing the flags is the whole pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
