/*
 * Binds a comment and like bar to a click listener and a MeCircleBean using the Android data
 * binding library. Each setter stores its value, sets one bit in mDirtyFlags and requests a
 * rebind. executeBindings later takes a snapshot of the flags, clears them, and updates only the
 * views whose inputs changed. The single listener is shared by the input area, the like text and
 * the comment text. The bean drives the like text's icon, colour and count.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.circle.bean.MeCircleBean;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;

public class CircleCommentBarBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with no binding expression are looked up by resource id into array slots 4 and 5,
        // after the four tagged slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ait_button, 4);
        sViewsWithIds.put(R.id.et_send_message, 5);
    }

    // views
    @NonNull
    public final ImageView aitButton;
    @NonNull
    public final EditText messageInput;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView likeTextView;
    @NonNull
    public final TextView commentTextView;
    @NonNull
    public final RelativeLayout inputLayout;
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private MeCircleBean circleBean;

    // runtime
    private long mDirtyFlags = -1L;

    public CircleCommentBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the root and fills six slots: each tagged view at its tag index, and
        // each id-only view at the slot given in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.aitButton = (ImageView) bindings[4];
        this.inputLayout = (RelativeLayout) bindings[1];
        // Tagged views have their binding tag cleared once they are found, so the view tag is no
        // longer occupied.
        this.inputLayout.setTag(null);
        this.messageInput = (EditText) bindings[5];
        this.likeTextView = (TextView) bindings[2];
        this.likeTextView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commentTextView = (TextView) bindings[3];
        this.commentTextView.setTag(null);
        setRootTag(root);
        // Flags a full rebind, so the first executeBindings sets the listeners and the like state
        // even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. The value 0x4 alone passes both the 0x6 and 0x5 masks
            // in executeBindings, so every binding runs.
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
        // Only these two variable ids are accepted. Any other id returns false and leaves state
        // untouched, and a value of the wrong type fails the cast.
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
            // Bit 0x1 passes only the 0x5 mask, so a new listener re-attaches click handlers
            // without recomputing the like state.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setCircleBean(@Nullable MeCircleBean circleBean) {
        this.circleBean = circleBean;
        synchronized (this) {
            // Bit 0x2 passes only the 0x6 mask, so the like icon, colour and count are refreshed
            // but the listeners are left as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes made inside the bean are not shown until
        // setCircleBean or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A setter that runs during binding
            // then marks its bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Field Definitions.
        android.view.View.OnClickListener clickListener = this.clickListener;
        int circleBeanIsThumbsup = 0;
        com.dratavan.xchat_android_core.circle.bean.MeCircleBean circleBean = this.circleBean;
        long circleBeanThumbsup = 0L;
        boolean notThumbsup = false;
        int likeTextViewTextColor = 0;
        Drawable likeTextViewDrawableTop = null;

        // bit 0: clickListener, bit 1: circleBean, bit 2: full rebind
        if ((0x6L & dirtyFlags) != 0) {
            // A null bean leaves the count and isThumbsup at 0, so the bar shows the not-liked
            // icon and colour with a zero count.
            if (circleBean != null) {
                circleBeanThumbsup = circleBean.getThumbsup();
                circleBeanIsThumbsup = circleBean.getIsThumbsup();
            }
            // Any isThumbsup other than 0 counts as liked. For example, 1 picks comment_liked and
            // ic_circle_liked, while 0 picks circle_load_more_hint and ic_circle_like.
            notThumbsup = circleBeanIsThumbsup == 0;
            if ((0x6L & dirtyFlags) != 0) {
                dirtyFlags |= notThumbsup ? 0x10L : 0x8L;
                dirtyFlags |= notThumbsup ? 0x40L : 0x20L;
            }
            likeTextViewTextColor = getColorFromResource(this.likeTextView, notThumbsup ? R.color.circle_load_more_hint : R.color.comment_liked);
            likeTextViewDrawableTop = getDrawableFromResource(this.likeTextView, notThumbsup ? R.drawable.ic_circle_like : R.drawable.ic_circle_liked);
        }
        if ((0x5L & dirtyFlags) != 0) {
            // All three views share one listener, so its handler must tell them apart, for example
            // by view id. A null listener removes their click handling.
            this.inputLayout.setOnClickListener(clickListener);
            this.likeTextView.setOnClickListener(clickListener);
            this.commentTextView.setOnClickListener(clickListener);
        }
        if ((0x6L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setDrawableTop(this.likeTextView, likeTextViewDrawableTop);
            this.likeTextView.setTextColor(likeTextViewTextColor);
            CircleBindingAdapters.bindLikeCount(this.likeTextView, circleBeanThumbsup, 2);
        }
    }
}
