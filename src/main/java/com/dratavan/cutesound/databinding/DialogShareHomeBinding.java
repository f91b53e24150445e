/*
 * Binds the click variable of the push-to-home dialog: whenever executeBindings runs after
 * setClick or invalidateAll, the current listener is set on the change icon, the change text and
 * the three suggestion texts. The text field and the publish view are exposed to the caller and
 * get no listener here. setClick and executeBindings share mDirtyFlags under the binding's lock.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * Pushing the room to the home page: three suggested texts with a "change" control, the text to
 * publish and the publish button. The click variable (10) is bound to the suggestions and the
 * change controls.
 */
public class DialogShareHomeBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_change, 1);
        sViewsWithIds.put(R.id.tv_change, 2);
        sViewsWithIds.put(R.id.tv1, 3);
        sViewsWithIds.put(R.id.tv2, 4);
        sViewsWithIds.put(R.id.tv3, 5);
        sViewsWithIds.put(R.id.et_content, 6);
        sViewsWithIds.put(R.id.tv_publish, 7);
    }

    @NonNull
    public final ImageView ivChange;
    @NonNull
    public final TextView tvChange;
    @NonNull
    public final TextView tv1;
    @NonNull
    public final TextView tv2;
    @NonNull
    public final TextView tv3;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final TextView tvPublish;
    @Nullable
    private View.OnClickListener mClick;
    // 0x1: click listener changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public DialogShareHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0, then the seven id-mapped views at 1 to 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.ivChange = (ImageView) bindings[1];
        this.tvChange = (TextView) bindings[2];
        this.tv1 = (TextView) bindings[3];
        this.tv2 = (TextView) bindings[4];
        this.tv3 = (TextView) bindings[5];
        this.etContent = (EditText) bindings[6];
        this.tvPublish = (TextView) bindings[7];
        setRootTag(root);
        // Queues the first pass, so the listener, still null at that point, is applied once even
        // if setClick is never called.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 10 is the only id accepted; any other id returns false and the value is dropped.
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        this.mClick = click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of the binding that property 10 changed; requestRebind then schedules
        // executeBindings rather than applying the listener at once.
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
            // Read and cleared under the lock, so a setClick racing this pass keeps its bit for
            // the next one.
            mDirtyFlags = 0;
        }
        View.OnClickListener click = mClick;
        // 0x3 fires on a new listener (0x1) or a full pass (0x2); setClick(null), for example,
        // sets 0x1 and removes the listener from all five views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivChange.setOnClickListener(click);
            this.tvChange.setOnClickListener(click);
            this.tv1.setOnClickListener(click);
            this.tv2.setOnClickListener(click);
            this.tv3.setOnClickListener(click);
        }
    }
}
