/*
 * Binds a friend-search screen: a title bar, a search field with an icon and a clear button, and
 * two labelled RecyclerViews, all exposed as fields found by view ID. A click listener can arrive
 * through setVariable or setClickListener, where it is only stored. No dirty flag is set for it,
 * and executeBindings applies nothing to the views, so a binding pass only clears the full-rebind
 * flag.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;

public class SearchFriendsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // IDs take slots 1 to 8 and the root takes slot 0, which gives the array size of 9 passed
        // to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.search_icon, 2);
        sViewsWithIds.put(R.id.search_edit, 3);
        sViewsWithIds.put(R.id.iv_clear_text, 4);
        sViewsWithIds.put(R.id.tv_ait_des, 5);
        sViewsWithIds.put(R.id.rv_ait_desc, 6);
        sViewsWithIds.put(R.id.tv_all_friends, 7);
        sViewsWithIds.put(R.id.rv_all_friends, 8);
    }
    // views
    @NonNull
    public final android.widget.ImageView clearText;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView aitDescList;
    @NonNull
    public final android.support.v7.widget.RecyclerView allFriendsList;
    @NonNull
    public final android.widget.EditText searchEdit;
    @NonNull
    public final android.widget.ImageView searchIcon;
    @NonNull
    public final com.dratavan.cutesound.base.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView aitDesc;
    @NonNull
    public final android.widget.TextView allFriendsLabel;
    // variables
    @Nullable
    private android.view.View.OnClickListener clickListener;

    /**
     * Bit 0x2 is the full-rebind flag set by invalidateAll; no other bit is set anywhere in this
     * class.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SearchFriendsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Each cast uses the slot its ID received in sViewsWithIds; for example iv_clear_text was
        // put at 4, so bindings[4] is the clear button.
        this.clearText = (android.widget.ImageView) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.aitDescList = (android.support.v7.widget.RecyclerView) bindings[6];
        this.allFriendsList = (android.support.v7.widget.RecyclerView) bindings[8];
        this.searchEdit = (android.widget.EditText) bindings[3];
        this.searchIcon = (android.widget.ImageView) bindings[2];
        this.titleBar = (com.dratavan.cutesound.base.TitleBar) bindings[1];
        this.aitDesc = (android.widget.TextView) bindings[5];
        this.allFriendsLabel = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Leaves mDirtyFlags at 0x2 and schedules a pass, so hasPendingBindings returns true until
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ID 10 goes to setClickListener, and a value that is not an OnClickListener
        // throws ClassCastException there. Any other ID returns false, which tells the caller this
        // layout lacks that variable.
        switch (variableId) {
            case 10 :
                setClickListener((android.view.View.OnClickListener) variable);
                return true;
            }
        return false;
    }

    /**
     * Only replaces the stored reference; nothing is marked dirty and no rebind is requested.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The swapped-out flags are never examined, so a pass leaves every view as it was.
            mDirtyFlags = 0;
        }
    }
}
