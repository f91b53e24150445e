/*
 * Binds a rank screen header. The layout is a LinearLayout root holding a back icon and a title
 * text, a header RelativeLayout, a SlidingTabLayout and a ViewPager. Its one variable is a click
 * listener, given through setClickListener or through setVariable with id 10. executeBindings
 * copies that listener to both the back icon and the title. In dirtyFlags, bit 0x1 marks a
 * listener change and bit 0x2 a full invalidate, and either one rebinds both views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dratavan.cutesound.R;

public class RoomRankHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Views found by resource id fill slots 3 to 5. Slots 0 to 2 are the tagged root, icon and
        // title.
        viewIdMap.put(R.id.rl_header, 3);
        viewIdMap.put(R.id.stl_room_rank, 4);
        viewIdMap.put(R.id.vp_room_rank, 5);
    }

    private long dirtyFlags = -1;
    /**
     * May be null: passing null through the setter leaves the icon and title with no click handler
     * after the next pass.
     */
    @Nullable
    private View.OnClickListener clickListener;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final SlidingTabLayout rankTabLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ViewPager rankPager;

    public RoomRankHeaderBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 root, 1 back icon, 2 title, 3 header, 4 tabs, 5 pager.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.backIcon = (ImageView) bindings[1];
        this.backIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[3];
        this.rankTabLayout = (SlidingTabLayout) bindings[4];
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.rankPager = (ViewPager) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 keeps a full invalidate apart from a listener change (0x1), while still
            // falling inside the 0x3 mask that executeBindings tests.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // 10 is the id this binding uses for the click listener. Any other id is left unhandled
        // and reported as not set.
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells property observers about variable 10, then schedules the pass that applies the
        // listener.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The field is read after the flags are swapped out, so a listener set during this pass is
        // still applied by the next one.
        View.OnClickListener clickListener = this.clickListener;
        // Example: after setClickListener(l) the flags are 0x1, and 0x1 & 0x3 is non-zero, so both
        // views get l. With flags 0 neither view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backIcon.setOnClickListener(clickListener);
            this.titleText.setOnClickListener(clickListener);
        }
    }
}
