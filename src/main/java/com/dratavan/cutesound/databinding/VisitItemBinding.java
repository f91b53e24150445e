/*
 * Binds a VisitBean to a visitor row showing an avatar with headwear, a nickname and the visit
 * time. setVisitBean stores the bean, sets 0x1, notifies id 61 and requests a rebind, while
 * invalidateAll sets 0x2. executeBindings copies and clears the bits under the lock, reads
 * headwear, nick, avatar and visited time from the bean, and applies them when either bit is set.
 * The room tag, tags view, visit type and follow button are only looked up by id and are never
 * written here.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.cutesound.ui.widget.VisitorStateButtonView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.im.visit.VisitBean;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;

public class VisitItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The views without binding tags get slots 4 to 7; slots 0 to 3 come from binding tags.
        viewIdMap.put(R.id.room_tag, 4);
        viewIdMap.put(R.id.tags_view, 5);
        viewIdMap.put(R.id.tv_visit_ty, 6);
        viewIdMap.put(R.id.follow_btn, 7);
    }

    @NonNull
    public final AvatarView avatar;
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView nickName;

    @Nullable
    private VisitBean visitBean;

    /**
     * 0x1 means the bean changed and 0x2 means a full rebind. The constructor's invalidateAll
     * replaces the starting -1 with 0x2.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final TextView roomTag;

    @NonNull
    public final TextView visitTime;

    @NonNull
    public final TagsView tagsView;

    @NonNull
    public final VisitorStateButtonView followButton;
    @NonNull
    public final TextView visitType;

    public VisitItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots, indices 0 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.followButton = (VisitorStateButtonView) bindings[7];
        this.avatar = (AvatarView) bindings[1];
        this.avatar.setTag(null);
        this.roomTag = (TextView) bindings[4];
        this.tagsView = (TagsView) bindings[5];
        this.visitTime = (TextView) bindings[3];
        this.visitTime.setTag(null);
        this.nickName = (TextView) bindings[2];
        this.nickName.setTag(null);
        this.visitType = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2l;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 61 is accepted; any other id returns false.
        if (61 == variableId) {
            setVisitBean((VisitBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVisitBean(@Nullable VisitBean visitBean) {
        this.visitBean = visitBean;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setVisitBean call during this pass
            // triggers a fresh pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String visitBeanAvatar = null;
        java.lang.String visitBeanNick = null;
        HeadWearInfo visitBeanUserHeadwear = null;
        // Stays 0 for a null bean, and that 0 is still handed to bindTime instead of skipping the
        // time view.
        long visitBeanVisitedTime = 0;

        VisitBean visitBean = this.visitBean;

        if ((dirtyFlags & 0x3l) != 0) {



            if (visitBean != null) {
                // read visitBean.userHeadwear
                visitBeanUserHeadwear = visitBean.getUserHeadwear();
                // read visitBean.nick
                visitBeanNick = visitBean.getNick();
                // read visitBean.avatar
                visitBeanAvatar = visitBean.getAvatar();
                // read visitBean.visitedTime
                visitBeanVisitedTime = visitBean.getVisitedTime();
            }
        }
        // Runs for 0x1 or 0x2. A null bean sends null URL, null headwear and null nick to the
        // views.
        if ((dirtyFlags & 0x3l) != 0) {

            ViewAdapter.setAvatarUrl(this.avatar, visitBeanAvatar);
            // The avatar view gets two calls from the same bean, the avatar URL first and then the
            // headwear.
            ViewAdapter.headWearUrl(this.avatar, visitBeanUserHeadwear);
            // The raw visitedTime long is passed unchanged; formatting is left to
            // CircleBindingAdapters.bindTime.
            CircleBindingAdapters.bindTime(this.visitTime, visitBeanVisitedTime);
            TextViewBindingAdapter.setText(this.nickName, visitBeanNick);
        }
    }
}
