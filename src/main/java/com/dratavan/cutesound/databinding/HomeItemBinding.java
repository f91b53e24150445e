/*
 * Binds one home menu entry to a rounded avatar image in a row and forwards clicks on that image
 * to the entry's click action. The avatar is an ObservableField, so a change to item.avatar marks
 * the binding dirty through onFieldChange, just as setItem and invalidateAll do. executeBindings
 * re-registers the avatar field on each pass so the observer follows the current item, and it
 * attaches the click listener only on a full refresh. The listener reads mItem at click time, so
 * replacing the item changes what a click runs without a rebind.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.Nullable;
import android.view.View;

public class HomeItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout layoutRoot;
    @android.support.annotation.NonNull
    private final com.makeramen.roundedimageview.RoundedImageView avatarImage;
    /**
     * Created once in the constructor with source id 1; it calls back into
     * _internalCallbackOnClick on this binding.
     */
    @android.support.annotation.Nullable
    private final android.view.View.OnClickListener clickListener;
    // variables
    @android.support.annotation.Nullable
    private com.dratavan.cutesound.home.viewmodel.MenuItem2 mItem;

    /**
     * Bit 0x1 means the avatar field changed, 0x2 the item was replaced and 0x4 a full refresh.
     * The starting -1 keeps hasPendingBindings true until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public HomeItemBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 1 reserves one observable slot, local field id 0, which holds item.avatar.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.avatarImage = (com.makeramen.roundedimageview.RoundedImageView) bindings[1];
        this.avatarImage.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // runs a binding handler if there is a pending binding required
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 59 is handled; other ids return false.
            if (59 == variableId) {
                setItem((com.dratavan.cutesound.home.viewmodel.MenuItem2) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(@Nullable com.dratavan.cutesound.home.viewmodel.MenuItem2 Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so every other id returns false and
                // causes no rebind.
                return onItemAvatarChange((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onItemAvatarChange(android.databinding.ObservableField<java.lang.String> ItemAvatar, int fieldId) {
        // Only a fieldId of 0 marks bit 0x1; any other id on the avatar field is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ItemAvatarGet = null;
        com.dratavan.cutesound.home.viewmodel.MenuItem2 item = mItem;
        android.databinding.ObservableField<java.lang.String> ItemAvatar = null;

        // Mask 0x7, so any of the three causes re-reads the avatar.
        if ((dirtyFlags & 0x7L) != 0) {

                if (item != null) {
                    // read item.avatar
                    ItemAvatar = item.avatar;
                }
                // Points slot 0 at the avatar field of the item current for this pass, so later
                // changes to that field route to onItemAvatarChange.
                updateRegistration(0, ItemAvatar);

                if (ItemAvatar != null) {
                    // read item.avatar.get()
                    ItemAvatarGet = ItemAvatar.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null item or an unset avatar passes null to setNomalUrl.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setNomalUrl(this.avatarImage, ItemAvatarGet);
        }
        // Only 0x4, set by invalidateAll, attaches the listener, so setItem alone never sets it
        // again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.avatarImage.setOnClickListener(clickListener);
        }
    }

    /**
     * sourceId is not checked because only one listener exists. Item, clickAction and its value
     * are null-checked in turn, and a click with any of them missing does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item.clickAction != null
        boolean itemClickListenerJavaLangObjectNull = false;
        // item
        com.dratavan.cutesound.home.viewmodel.MenuItem2 item = mItem;
        // item.clickAction
        android.databinding.ObservableField<com.dratavan.cutesound.home.viewmodel.MenuItem2.ClickListener> itemClickListener = null;
        // item.clickAction.get() != null
        boolean itemClickListenerJavaLangObjectNull1 = false;
        // item.clickAction.get()
        com.dratavan.cutesound.home.viewmodel.MenuItem2.ClickListener itemClickListenerGet = null;

        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {

            itemClickListener = item.clickAction;

            itemClickListenerJavaLangObjectNull = (itemClickListener) != (null);
            if (itemClickListenerJavaLangObjectNull) {

                itemClickListenerGet = itemClickListener.get();

                itemClickListenerJavaLangObjectNull1 = (itemClickListenerGet) != (null);
                if (itemClickListenerJavaLangObjectNull1) {

                    itemClickListenerGet.onClick();
                }
            }
        }
    }
}
