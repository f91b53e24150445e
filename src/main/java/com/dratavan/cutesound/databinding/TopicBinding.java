/*
 * Gives typed access to a topic layout with a back image, five radio buttons, a topic input, a
 * recycler and a sponsor text. One click listener is attached to the back image and all five radio
 * buttons. mapBindings fills ten slots, and the constructor casts them and calls invalidateAll.
 * setClickListener sets bit 0x1 and requests a rebind. executeBindings clears the flags under the
 * lock and reapplies the listener when bit 0x1 or 0x2 is set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class TopicBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Lists only slots 7 to 9 (topic input, recycler, sponsor text). Slots 0 to 6 are the root,
     * the back image and the radio buttons.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final EditText topicInput;
    @NonNull
    public final ImageView backImage;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RadioButton radioFirst;
    @NonNull
    public final RadioButton radioSecond;
    @NonNull
    public final RadioButton radioThird;
    @NonNull
    public final RadioButton radioFourth;
    @NonNull
    public final RadioButton radioFifth;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView sponsorText;
    /**
     * Holds the listener shared by the six click targets. It is applied only during
     * executeBindings.
     */
    @Nullable
    private View.OnClickListener mClickListener;

    static {
        viewIdMap.put(R.id.et_topic, 7);
        viewIdMap.put(R.id.recycler_view, 8);
        viewIdMap.put(R.id.tv_sponsor, 9);
    }

    /**
     * Radio slots do not follow field order: radioFourth is slot 2, radioSecond 3, radioThird 4,
     * radioFifth 5 and radioFirst 6. Any edit must keep these pairings.
     */
    public TopicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewIdMap);
        this.topicInput = (EditText) bindings[7];
        this.backImage = (ImageView) bindings[1];
        this.backImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioFirst = (RadioButton) bindings[6];
        this.radioFirst.setTag(null);
        this.radioSecond = (RadioButton) bindings[3];
        this.radioSecond.setTag(null);
        this.radioThird = (RadioButton) bindings[4];
        this.radioThird.setTag(null);
        this.radioFourth = (RadioButton) bindings[2];
        this.radioFourth.setTag(null);
        this.radioFifth = (RadioButton) bindings[5];
        // Tags are cleared on slots 0 to 6 only. The input, recycler and sponsor text keep theirs.
        this.radioFifth.setTag(null);
        this.recyclerView = (RecyclerView) bindings[8];
        this.sponsorText = (TextView) bindings[9];
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first pass attaches the listener to
        // all six views.
        invalidateAll();
    }

    /**
     * Writes 0x2 rather than OR-ing it in. That suffices because 0x2 & 0x3 = 2 passes the test in
     * executeBindings.
     */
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

    /**
     * Only id 10 is recognised and handed to setClickListener. Other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Assigns the listener before setting bit 0x1 under the lock. notifyPropertyChanged(10)
     * informs callbacks, and requestRebind schedules the pass.
     */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Copy and clear happen inside one synchronized block, so a bit set afterwards triggers a new
     * pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;

        // If any bit in 0x3 is set, the back image and all five radio buttons receive the same
        // listener. A null listener is applied too.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backImage.setOnClickListener(clickListener);
            this.radioFirst.setOnClickListener(clickListener);
            this.radioSecond.setOnClickListener(clickListener);
            this.radioThird.setOnClickListener(clickListener);
            this.radioFourth.setOnClickListener(clickListener);
            this.radioFifth.setOnClickListener(clickListener);
        }
    }

    /**
     * No observable fields are registered, so false is returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
