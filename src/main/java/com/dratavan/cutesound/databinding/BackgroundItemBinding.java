/*
 * Binds one BgInfo item to a card that shows a preview picture, a round tag image, a name, and an
 * optional label with a price. setBgInfo marks bit 0x1 and requests a rebind, and executeBindings
 * derives the label visibility from labelType. While it does this, it records each branch taken as
 * extra bits on its local copy of pendingFlags, and later steps test those bits to decide what to
 * compute. Types 0, 1 and 2 show the label and the price, and every other type hides the label and
 * clears the price text.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.DMTextView;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class BackgroundItemBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    private final ImageView previewImage;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final ImageView labelImage;
    @NonNull
    private final DMTextView priceText;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView selectImage;
    @NonNull
    public final View selectView;
    @Nullable
    private BgInfo bgInfo;
    /**
     * Bit 0x1 marks bgInfo changed and bit 0x2 a full rebind. The higher bits are only ever set on
     * the local copy inside executeBindings, never on this field.
     */
    private long pendingFlags;
    
    public BackgroundItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.pendingFlags = -1L;
        // Nine slots: slots 6 to 8 come from viewIds, and the other six are tagged views whose
        // tags are cleared below.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 9, BackgroundItemBinding.includes, BackgroundItemBinding.viewIds);
        this.avatarImage = (CircleImageView)mapBindings[5];
        this.avatarImage.setTag((Object)null);
        this.rootLayout = (RelativeLayout)mapBindings[0];
        this.rootLayout.setTag((Object)null);
        this.previewImage = (ImageView)mapBindings[1];
        this.previewImage.setTag((Object)null);
        this.nameText = (TextView)mapBindings[2];
        this.nameText.setTag((Object)null);
        this.labelImage = (ImageView)mapBindings[3];
        this.labelImage.setTag((Object)null);
        this.priceText = (DMTextView)mapBindings[4];
        this.priceText.setTag((Object)null);
        this.cardView = (CardView)mapBindings[6];
        this.selectImage = (ImageView)mapBindings[7];
        this.selectView = (View)mapBindings[8];
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit 0x2, which the 0x3 mask in executeBindings picks up.
            this.pendingFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object userData) {
        boolean handled = true;
        // Id 4 is the only variable accepted, and every other id reports false.
        if (4 == variableId) {
            this.setBgInfo((BgInfo)userData);
        }
        else {
            handled = false;
        }
        return handled;
    }
    
    public void setBgInfo(@Nullable final BgInfo bgInfo) {
        this.bgInfo = bgInfo;
        synchronized (this) {
            this.pendingFlags |= 0x1L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        final BgInfo bgInfo = this.bgInfo;
        // The mask 0x3 is true for either a new bgInfo or a full rebind.
        final long changed = pendingFlags & 0x3L;
        String pic = null;
        int labelType = 0;
        String tagUrl = null;
        String name = null;
        boolean isTypeZero = false;
        // bits 0x4..0x200 record which branch of the label-type checks was taken
        if (changed != 0L) {
            if (bgInfo != null) {
                pic = bgInfo.getPic();
                tagUrl = bgInfo.getTagUrl();
                name = bgInfo.getName();
                labelType = bgInfo.getLabelType();
            }
            // labelType stays 0 when bgInfo is null, so a null item is handled as type 0: the
            // label is shown and the price text is "0".
            isTypeZero = labelType == 0;
            if (changed != 0L) {
                if (isTypeZero) {
                    pendingFlags |= 0x20L;
                }
                else {
                    pendingFlags |= 0x10L;
                }
            }
        }
        // Type 1 only counts when bit 0x10 shows that the zero test failed; the next branch adds
        // type 0 to the result.
        boolean isTypeZeroOrOne = (pendingFlags & 0x10L) != 0x0L && labelType == 1;
        if ((pendingFlags & 0x3L) != 0x0L) {
            if (isTypeZero) {
                isTypeZeroOrOne = true;
            }
            if (isTypeZeroOrOne) {
                pendingFlags |= 0x200L;
            }
            else {
                pendingFlags |= 0x100L;
            }
        }
        else {
            isTypeZeroOrOne = false;
        }
        // Type 2 is tested only when bit 0x100 shows that the zero-or-one test failed.
        final boolean isTypeTwo = (pendingFlags & 0x100L) != 0x0L && labelType == 2;
        boolean showLabel = true;
        int labelVisibility;
        if ((pendingFlags & 0x3L) != 0x0L) {
            if (!isTypeZeroOrOne) {
                // Worked cases: labelType 0, 1 or 2 gives showLabel true, bits 0x8 and 0x80,
                // VISIBLE and a price. labelType 3 or -1 gives showLabel false, bits 0x4 and 0x40,
                // GONE and a null price.
                showLabel = isTypeTwo;
            }
            if (showLabel) {
                pendingFlags |= 0x8L;
                pendingFlags |= 0x80L;
            }
            else {
                pendingFlags |= 0x4L;
                pendingFlags |= 0x40L;
            }
            labelVisibility = showLabel ? View.VISIBLE : View.GONE;
        }
        else {
            // These defaults are never applied, because the view writes below run only under the
            // same 0x3 test.
            labelVisibility = 0;
            showLabel = false;
        }
        String string = null;
        if ((pendingFlags & 0x80L) != 0x0L) {
            // Bit 0x80 is set only when showLabel is true, so the price is read only for a label
            // that is shown. It goes through String.valueOf, with 0 used when bgInfo is null.
            string = String.valueOf((bgInfo != null) ? bgInfo.getPrice() : 0);
        }
        String price = null;
        if ((pendingFlags & 0x3L) != 0x0L) {
            if (showLabel) {
                price = string;
            }
        }
        if ((pendingFlags & 0x3L) != 0x0L) {
            // tagUrl goes to the round avatarImage and pic to previewImage. priceText is set to
            // null whenever the label is hidden.
            ViewAdapter.setAvatarUrl(this.avatarImage, tagUrl);
            ViewAdapter.setNomalUrl(this.previewImage, pic);
            TextViewBindingAdapter.setText(this.nameText, (CharSequence)name);
            this.labelImage.setVisibility(labelVisibility);
            TextViewBindingAdapter.setText(this.priceText, (CharSequence)price);
        }
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    static {
        includes = null;
        (viewIds = new SparseIntArray()).put(R.id.rl_root, 6);
        BackgroundItemBinding.viewIds.put(R.id.tv_try_drive, 7);
        BackgroundItemBinding.viewIds.put(R.id.view_select, 8);
    }
}
