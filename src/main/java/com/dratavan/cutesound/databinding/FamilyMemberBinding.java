/*
 * Binds a FamilyMemberInfo to a member row. setMemberInfo stores the member, marks bit 0x1 and
 * requests a rebind. executeBindings then reads the name, icon and erbanNo once, formats erbanNo
 * into a resource string, and writes the results to the avatar, the frame and two text views. The
 * level, position, add, head-wear and divider views are only exposed as public fields and are
 * never written here.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

public class FamilyMemberBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    public final View divider;
    @NonNull
    public final HeadImageView avatarImage;
    @NonNull
    public final AppCompatImageView avatarFrame;
    @NonNull
    public final ImageView addButton;
    @NonNull
    public final AppCompatImageView nobleLevelIcon;
    @NonNull
    public final AppCompatImageView officePositionIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView idText;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final AppCompatImageView nobleHeadWear;
    @Nullable
    private FamilyMemberInfo memberInfo;
    private long pendingFlags;

    public FamilyMemberBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.pendingFlags = -1L;
        // Ten slots: slots 5 to 9 come from viewIds, and slots 0 to 4 are tagged views whose tags
        // are cleared as each is assigned.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 10, FamilyMemberBinding.includes, FamilyMemberBinding.viewIds);
        this.divider = (View)mapBindings[9];
        this.avatarImage = (HeadImageView)mapBindings[1];
        this.avatarImage.setTag((Object)null);
        this.addButton = (ImageView)mapBindings[8];
        this.nobleLevelIcon = (AppCompatImageView)mapBindings[7];
        this.avatarFrame = (AppCompatImageView)mapBindings[3];
        this.avatarFrame.setTag((Object)null);
        this.officePositionIcon = (AppCompatImageView)mapBindings[6];
        this.container = (LinearLayout)mapBindings[0];
        this.container.setTag((Object)null);
        this.nobleHeadWear = (AppCompatImageView)mapBindings[5];
        this.nameText = (TextView)mapBindings[4];
        this.nameText.setTag((Object)null);
        this.idText = (TextView)mapBindings[2];
        this.idText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with the full-rebind bit 0x2.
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
        // Id 29 is the only variable accepted.
        if (29 == variableId) {
            this.setMemberInfo((FamilyMemberInfo)userData);
        }
        else {
            handled = false;
        }
        return handled;
    }

    public void setMemberInfo(@Nullable final FamilyMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
        synchronized (this) {
            this.pendingFlags |= 0x1L;
        }

        // Notifies observers with the same id 29 that setVariable accepts before asking for the
        // rebind.
        this.notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        final FamilyMemberInfo memberInfo = this.memberInfo;
        // Either a new memberInfo (0x1) or a full rebind (0x2) triggers the work below.
        final long changed = pendingFlags & 0x3L;
        String icon = null;
        long erbanNo = 0L;
        String name = null;
        String string = null;
        if (changed != 0L) {
            // A null memberInfo leaves name and icon null and erbanNo 0.
            if (memberInfo != null) {
                name = memberInfo.getName();
                icon = memberInfo.getIcon();
                erbanNo = memberInfo.getErbanNo();
            }
            // Formats erbanNo into the family_member_erban_id resource with Long.valueOf as its
            // argument, so erbanNo 88 fills that string's placeholder with 88. The string is built
            // even when memberInfo is null, and then it uses 0.
            string = this.nameText.getResources().getString(R.string.family_member_erban_id, Long.valueOf(erbanNo));
        }
        if ((pendingFlags & 0x3L) != 0x0L) {
            // avatarImage and avatarFrame both receive the same icon URL. nameText gets the
            // formatted id string and idText the member name.
            ViewAdapter.setAvatarUrl(this.avatarImage, icon);
            ViewAdapter.setAvatarUrl(this.avatarFrame, icon);
            TextViewBindingAdapter.setText((TextView)this.nameText, (CharSequence)string);
            TextViewBindingAdapter.setText((TextView)this.idText, (CharSequence)name);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The constructor registers no observable fields, so this always reports no change.
        return false;
    }

    static {
        includes = null;
        (viewIds = new SparseIntArray()).put(R.id.noble_head_wear, 5);
        FamilyMemberBinding.viewIds.put(R.id.iv_user_office_position, 6);
        FamilyMemberBinding.viewIds.put(R.id.iv_noble_level, 7);
        FamilyMemberBinding.viewIds.put(R.id.iv_member_add, 8);
        FamilyMemberBinding.viewIds.put(R.id.diver, 9);
    }
}
