/*
 * Binds one GiftWallInfo to a gift-wall row with a name label, a count label and two images.
 * Setters and invalidateAll set bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings later takes those bits, reads the info once and pushes text, color and images to
 * the views. The lit-up flag picks the count text and its color, and it is passed to the color
 * image while its negation goes to the gray one.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;

public class GiftWallItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView giftName;
    @NonNull
    public final TextView giftCountText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView giftPic;
    @NonNull
    private final ImageView grayGiftPic;
    // variables
    @Nullable
    private GiftWallInfo mGiftWallInfo;

    /**
     * Guarded by this: 0x1 marks a new info and 0x2 a full refresh. The all-ones start is replaced
     * by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GiftWallItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five views are found from binding tags under root, index 0 being the root layout. With
        // no id map every view here is tag-found, so each has its tag cleared after the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.giftName = (TextView) bindings[3];
        this.giftName.setTag(null);
        this.giftCountText = (TextView) bindings[4];
        this.giftCountText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.giftPic = (ImageView) bindings[1];
        this.giftPic.setTag(null);
        this.grayGiftPic = (ImageView) bindings[2];
        this.grayGiftPic.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR collapses any pending bits into the one full-refresh bit,
            // which the 0x3 mask in executeBindings treats like a changed info.
            mDirtyFlags = 0x2L;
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

    /**
     * Only id 16 is accepted, and any other id returns false. A value of the wrong type under id
     * 16 fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setGiftWallInfo((GiftWallInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGiftWallInfo(@Nullable GiftWallInfo GiftWallInfo) {
        this.mGiftWallInfo = GiftWallInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The bit is set before the rebind request so the pending pass sees it, and several sets
        // before that pass merge into one bind of the latest info.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits in one locked step means a setter call made during binding
        // sets fresh bits and gets its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        boolean giftWallInfoLightUp = false;
        String giftWallInfoGiftName = null;
        String giftWallInfoPicUrl = null;
        String giftCountTextString = null;
        int giftCountTextColor = 0;
        boolean giftWallInfoNotLightUp = false;
        final GiftWallInfo giftWallInfo = mGiftWallInfo;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null info leaves lightUp false and the name and URL null, so the row takes the
                // not-lit path.
                if (giftWallInfo != null) {
                    // read giftWallInfo.lightUp
                    giftWallInfoLightUp = giftWallInfo.isLightUp();
                    // read giftWallInfo.giftName
                    giftWallInfoGiftName = giftWallInfo.getGiftName();
                    // read giftWallInfo.picUrl
                    giftWallInfoPicUrl = giftWallInfo.getPicUrl();
                }
                // These bits exist only in the local copy, and 0x8 selects the lit count text
                // built below.
                if (giftWallInfoLightUp) {
                    dirtyFlags |= 0x8L | 0x20L;
                } else {
                    dirtyFlags |= 0x4L | 0x10L;
                }
                giftWallInfoNotLightUp = !giftWallInfoLightUp;
                giftCountTextColor = getColorFromResource(this.giftCountText, giftWallInfoLightUp ? R.color.color_262626 : R.color.color_8c8c8c);
        }
        // This runs only when the row is lit. With reciveCount 5 the text is the gift_count string
        // followed by 5, and a row that is not lit never reads the count.
        if ((dirtyFlags & 0x8L) != 0) {
                // read giftWallInfo.reciveCount
                int giftWallInfoReciveCount = giftWallInfo != null ? giftWallInfo.getReciveCount() : 0;
                giftCountTextString = this.giftCountText.getResources().getString(R.string.gift_count) + giftWallInfoReciveCount;
        }
        // A row that is not lit shows the gift_not_get string instead. Without a dirty bit the
        // string is nulled, but nothing below is applied in that case.
        if ((dirtyFlags & 0x3L) != 0) {
                if (!giftWallInfoLightUp) {
                    giftCountTextString = this.giftCountText.getResources().getString(R.string.gift_not_get);
                }
        } else {
                giftCountTextString = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.giftName, giftWallInfoGiftName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.giftCountText, giftCountTextString);
            this.giftCountText.setTextColor(giftCountTextColor);
            // Both images get the same URL, one through the normal loader and one through the gray
            // loader. setAvatarUrl gets lightUp for the color image and its negation for the gray
            // one, so exactly one of the pair is flagged at a time.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setNomalUrl(this.giftPic, giftWallInfoPicUrl);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.giftPic, giftWallInfoLightUp);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setGrayUrl(this.grayGiftPic, giftWallInfoPicUrl);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.grayGiftPic, giftWallInfoNotLightUp);
        }
    }
    /* flag mapping
        flag 0 (0x1L): giftWallInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
