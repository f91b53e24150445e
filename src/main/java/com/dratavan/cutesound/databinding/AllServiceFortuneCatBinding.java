/*
 * Binds the fortune-cat notice's message text from a DataBean and exposes the SVGA view.
 * setDataBean stores the bean, raises bit 0x1 and requests a rebind; invalidateAll replaces the
 * flags with 0x2. executeBindings takes and clears the flags under the lock. When either bit is
 * set, it reads getMsg from the bean and writes the result into messageText.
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
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * Binds the fortune-cat notice: the DataBean's message over the SVGA animation, which the dialog
 * plays itself.
 */
public class AllServiceFortuneCatBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FrameLayout rootLayout;
    public final TextView messageText;
    public final SVGAImageView svgaImageView;
    @Nullable
    private AllServiceGiftProtocol.DataBean dataBean;
    /**
     * 0x1: the DataBean changed; 0x2: full rebind. Starts at -1, so every bit is set before the
     * first pass.
     */
    private long dirtyFlags = -1L;

    static {
        // Slot 2 comes from this id; slot 1, the message text, is found by its binding_ tag.
        sViewsWithIds.put(R.id.svga_imageview, 2);
    }

    public AllServiceFortuneCatBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.messageText = (TextView) bindings[1];
        this.messageText.setTag((Object) null);
        this.svgaImageView = (SVGAImageView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only variable 14 is accepted; any other id returns false without touching the flags.
        if (14 != variableId) {
            return false;
        }
        this.setDataBean((AllServiceGiftProtocol.DataBean) value);
        return true;
    }

    public void setDataBean(@Nullable AllServiceGiftProtocol.DataBean dataBean) {
        // Stored before the flag is raised, so the pass that sees 0x1 reads this bean.
        this.dataBean = dataBean;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AllServiceGiftProtocol.DataBean data = this.dataBean;
        String msg = null;
        // With a null bean msg stays null, so binding clears the message rather than keeping the
        // old one.
        if ((dirtyFlags & 3) != 0 && data != null) {
            msg = data.getMsg();
        }
        // The mask is tested again on its own, so the text is written even when the bean is null.
        // For example, flags of 0x1 give 0x1 & 3 = 1.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.messageText, msg);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
