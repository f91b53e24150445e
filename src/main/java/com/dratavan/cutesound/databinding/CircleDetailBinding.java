/*
 * Spreads one click listener over the detail page and its bottom-bar child, and drives both
 * included child bindings. The bottom bar is included directly in the root and the header inside
 * the content layout. invalidateAll and hasPendingBindings also cover both children.
 * executeBindings first applies the listener, on bit 0x1 or the full-pass bit 0x2, and then runs
 * the children, so a new listener reaches the bottom bar in the same pass.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * A moment's detail page: the head (circle_detail_header), the comment tab with its sort button and pages,
 * the first-visit guide and the bottom bar (circle_comment_bar). The click listener (variable 10) gets the
 * sort button, the guide's close button, the bottom bar's @ and send buttons, and is handed to the bottom bar.
 */
public class CircleDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The bottom-bar include sits inside slot 0, the root, and becomes slot 2.
        sIncludes.setIncludes(0, new String[]{"circle_comment_bar"}, new int[]{2}, new int[]{R.layout.circle_comment_bar});
        // The header include sits inside slot 1, the content layout, and becomes slot 3.
        sIncludes.setIncludes(1, new String[]{"circle_detail_header"}, new int[]{3}, new int[]{R.layout.circle_detail_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_tab, 4);
        sViewsWithIds.put(R.id.b02, 5);
        sViewsWithIds.put(R.id.viewpager, 6);
        sViewsWithIds.put(R.id.guide_layout, 7);
        sViewsWithIds.put(R.id.xk, 8);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CircleCommentBarBinding bottomBar;
    @NonNull
    public final CircleDetailHeaderBinding circleHeader;
    @NonNull
    public final SlidingTabLayout tabIndicator;
    @NonNull
    public final TextView sortText;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final FrameLayout guideLayout;
    @NonNull
    private final View guideCloseButton;
    @NonNull
    private final View aitButton;
    @NonNull
    private final View sendButton;
    @Nullable
    private View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public CircleDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root, the content layout, the two include bindings at 2 and 3, and five
        // id-mapped views at 4 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.bottomBar = (CircleCommentBarBinding) bindings[2];
        // Registers the child as contained, so a rebind the child requests is scheduled through
        // this binding.
        setContainedBinding(this.bottomBar);
        this.circleHeader = (CircleDetailHeaderBinding) bindings[3];
        setContainedBinding(this.circleHeader);
        this.tabIndicator = (SlidingTabLayout) bindings[4];
        this.sortText = (TextView) bindings[5];
        this.viewPager = (ViewPager) bindings[6];
        this.guideLayout = (FrameLayout) bindings[7];
        this.guideCloseButton = (View) bindings[8];
        // The @ and send buttons sit in the bottom bar, whose binding does not look them up.
        this.aitButton = root.findViewById(R.id.amc);
        // The search covers the whole root tree, so it reaches views inside the included bottom
        // bar.
        this.sendButton = root.findViewById(R.id.b0d);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a full pass and invalidates both children too, so the first pass binds the
            // whole page.
            mDirtyFlags = 0x2L;
        }
        bottomBar.invalidateAll();
        circleHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked after this binding's lock is released, so only one lock is held
        // at a time.
        return bottomBar.hasPendingBindings() || circleHeader.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 10 is accepted.
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // The listener is stored before bit 0x1 is set, so the scheduled pass reads it.
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Example: setClickListener(l) leaves 0x1, so all five targets get l. Passing null sets
        // null on each.
        if ((dirtyFlags & 0x3L) != 0) {
            this.sortText.setOnClickListener(clickListener);
            this.guideCloseButton.setOnClickListener(clickListener);
            this.aitButton.setOnClickListener(clickListener);
            this.sendButton.setOnClickListener(clickListener);
            // The bottom bar takes the listener as its own variable, which marks that child dirty.
            this.bottomBar.setClickListener(clickListener);
        }
        // The children run on every pass, even one with no bits of its own, and after the listener
        // hand-off so the bottom bar applies it now.
        executeBindingsOn(bottomBar);
        executeBindingsOn(circleHeader);
    }
}
