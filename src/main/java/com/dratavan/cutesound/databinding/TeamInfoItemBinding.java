/*
 * Holds the views of a team list row, which are located by id through sViewsWithIds. It stores a
 * TeamInfo without binding it to any view. executeBindings only clears the dirty flags, so nothing
 * in this class writes to the public view fields.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;

public class TeamInfoItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings; for example, R.id.iv_avatar
     * goes to slot 2, which the constructor casts to ImageView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_line, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_team_name, 3);
    }
    // views
    public final ImageView ivAvatar;
    public final RelativeLayout layoutRoot;
    public final TextView tvTeamName;
    @Nullable
    public final View viewLine;
    private TeamInfo mTeam;
    private long mDirtyFlags = -1L;

    public TeamInfoItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are four slots: the root at 0 plus the three ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivAvatar = (ImageView) bindings[2];
        this.layoutRoot = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the views found through sViewsWithIds are located by id,
        // and their tags are left as they are.
        this.layoutRoot.setTag(null);
        this.tvTeamName = (TextView) bindings[3];
        this.viewLine = (View) bindings[1];
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 49 is the only one accepted; setTeam then stores the value without marking anything
        // dirty.
        if (49 == variableId) {
            setTeam((com.dratavan.xchat_android_core.team.bean.TeamInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // The team is not bound to any view, so no rebind is requested.
    public void setTeam(@Nullable TeamInfo Team) {
        this.mTeam = Team;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is all this pass does, which makes hasPendingBindings false
        // afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
