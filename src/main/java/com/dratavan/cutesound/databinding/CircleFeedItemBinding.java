/*
 * Binds a feed item to a click listener and a MeCircleBean using the Android data binding library.
 * Setters record a dirty bit and request a rebind. executeBindings copies and clears the bits,
 * then writes the bean's text, a visits label built from a string resource, and the creation time,
 * and attaches the listener to the expandable text. The expand/collapse view, recycler view and
 * time layout are only exposed as fields, since no expression binds them here. The constructor
 * flags a full rebind so the first pass fills every bound view.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;
import com.mellador.siyu.circle.widget.CanClickRecyclerView;
import com.mellador.siyu.circle.widget.ExpandableTextView;

public class CircleFeedItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.expand_collapse, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        // These three views are found by resource id into slots 5 to 7. Slots 0 to 4 come from
        // binding tags, and those tags are cleared in the constructor.
        sViewsWithIds.put(R.id.rl_circle_time, 7);
    }

    // views
    @NonNull
    public final TextView expandCollapseView;
    @NonNull
    public final TextView visitsTextView;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final com.mellador.siyu.circle.widget.ExpandableTextView expandableText;
    @NonNull
    public final TextView timeTextView;
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private MeCircleBean circleBean;

    // runtime
    private long mDirtyFlags = -1L;
    @NonNull
    public final RelativeLayout timeLayout;
    @NonNull
    public final CanClickRecyclerView recyclerView;
    @NonNull
    public final TextView contentTextView;

    public CircleFeedItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has eight slots: 0 is the root, 1 to 4 are the bound views, and 5 to 7 are the
        // id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.expandableText = (ExpandableTextView) bindings[1];
        this.expandableText.setTag(null);
        this.expandCollapseView = (TextView) bindings[5];
        this.timeTextView = (TextView) bindings[2];
        this.timeTextView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (CanClickRecyclerView) bindings[6];
        this.timeLayout = (RelativeLayout) bindings[7];
        this.visitsTextView = (TextView) bindings[4];
        this.visitsTextView.setTag(null);
        this.contentTextView = (TextView) bindings[3];
        this.contentTextView.setTag(null);
        setRootTag(root);
        // Starts with a full rebind, so content, visits and time are set even before setCircleBean
        // is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 0x4 alone passes both masks in executeBindings (0x6 and 0x5), so the text,
            // visits, time and listener are all applied.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than these two return false without touching state. A value of the wrong type
        // fails the cast.
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (28 == variableId) {
            setCircleBean((MeCircleBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 0x1 passes only the 0x5 mask, so a new listener does not redo the text, visits
            // or time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setCircleBean(@Nullable MeCircleBean circleBean) {
        this.circleBean = circleBean;
        synchronized (this) {
            // Bit 0x2 passes only the 0x6 mask, so content, visits and time are redone but the
            // listener is not re-attached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means edits inside the bean never trigger a rebind, so the bean must be
        // set again to refresh the views.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter racing with this pass
            // keeps its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Field Definitions.
        android.view.View.OnClickListener clickListener = this.clickListener;
        com.dratavan.xchat_android_core.circle.bean.MeCircleBean circleBean = this.circleBean;
        String circleBeanText = null;
        long circleBeanVisits = 0L;
        long circleBeanCreateAt = 0L;
        java.lang.String timeTextViewJavaLangStringViewNumCircleBeanVisi = null;
        java.lang.String timeTextViewAndroidStringViewNum = null;

        // bit 0: clickListener, bit 1: circleBean, bit 2: full rebind
        if ((0x6L & dirtyFlags) != 0) {
            // With a null bean, text stays null and visits and createAt stay 0, and these defaults
            // are still pushed to the views.
            if (circleBean != null) {
                circleBeanCreateAt = circleBean.getCreateAt();
                circleBeanVisits = circleBean.getVisits();
                circleBeanText = circleBean.getText();
            }
            timeTextViewAndroidStringViewNum = this.visitsTextView.getResources().getString(R.string.view_num);
            // The resource prefix and the count are joined with no separator. For example, 42
            // visits give the prefix followed directly by "42".
            timeTextViewJavaLangStringViewNumCircleBeanVisi = timeTextViewAndroidStringViewNum + circleBeanVisits;
        }
        if ((0x5L & dirtyFlags) != 0) {
            // Only the expandable text receives the listener. The other item views get no click
            // handler here.
            this.expandableText.setOnClickListener(clickListener);
        }
        if ((0x6L & dirtyFlags) != 0) {
            // The bean text goes to contentTextView, and createAt goes to timeTextView through
            // bindTime.
            TextViewBindingAdapter.setText(this.contentTextView, circleBeanText);
            // The joined prefix-and-count label is shown on visitsTextView.
            TextViewBindingAdapter.setText(this.visitsTextView, timeTextViewJavaLangStringViewNumCircleBeanVisi);
            CircleBindingAdapters.bindTime(this.timeTextView, circleBeanCreateAt);
        }
    }
}
