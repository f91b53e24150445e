/*
 * Binds a PersonKaiheiModel to a room row: the owner's avatar with headwear, the room title, the
 * online count, the owner's number and nickname. Setting the model or invalidating sets dirty bits
 * under the object's lock and requests a rebind. executeBindings reads the model and its UserInfo
 * once, defaults each missing value, and writes the five bound views in one pass. The room id,
 * room master and living views are only looked up and are never given values here.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.xchat_android_core.home.PersonKaiheiModel;

public class PersonKaiheiBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for the three views without binding tags, put in slots 6 to 8 so they are still
     * reachable as fields.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_room_id, 6);
        sViewsWithIds.put(R.id.tv_room_master, 7);
        sViewsWithIds.put(R.id.living_view, 8);
    }
    // views
    @NonNull
    public final AvatarView avatar;
    @NonNull
    public final ImageView livingView;
    @NonNull
    public final TextView roomTitle;
    @NonNull
    public final TextView roomId;
    @NonNull
    public final TextView erbanNo;
    @NonNull
    public final TextView roomMaster;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView onlineCount;
    @NonNull
    public final TextView nickName;
    // variables
    @Nullable
    private PersonKaiheiModel mModel;

    /**
     * Bit 0x1 marks a new model and 0x2 a full refresh. invalidateAll in the constructor replaces
     * the all-ones start with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PersonKaiheiBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots are filled. Views reached by binding tag have their tags cleared, and the
        // id-mapped livingView, roomId and roomMaster keep theirs.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.avatar = (AvatarView) bindings[1];
        this.avatar.setTag(null);
        this.livingView = (ImageView) bindings[8];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.roomTitle = (TextView) bindings[2];
        this.roomTitle.setTag(null);
        this.onlineCount = (TextView) bindings[5];
        this.onlineCount.setTag(null);
        this.roomId = (TextView) bindings[6];
        this.erbanNo = (TextView) bindings[3];
        this.erbanNo.setTag(null);
        this.roomMaster = (TextView) bindings[7];
        this.nickName = (TextView) bindings[4];
        this.nickName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment collapses pending bits into the full-refresh bit, and the 0x3 mask treats
            // that bit the same as a changed model.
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
        boolean variableSet = true;
        // Only id 24 is accepted, and every other id returns false. A value of the wrong type
        // under id 24 fails the cast.
        if (24 == variableId) {
            setModel((PersonKaiheiModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PersonKaiheiModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The bit is set before the rebind request so the queued pass sees it, and repeated sets
        // before that pass bind only the latest model.
        notifyPropertyChanged(24);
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
        // Reading and clearing the bits in one locked step sends a setter call made during binding
        // to a fresh pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        long userGeneralVoErbanNo = 0L;
        int modelOnlineNum = 0;
        com.dratavan.xchat_android_core.user.bean.UserInfo userGeneralVo = null;
        java.lang.String modelText = null;
        java.lang.String userGeneralVoNick = null;
        com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo userGeneralVoUserHeadwear = null;
        final com.dratavan.xchat_android_core.home.PersonKaiheiModel model = mModel;
        java.lang.String userGeneralVoAvatar = null;



        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves the text null, the user null and the online count 0.
                if (model != null) {
                    // read model.text
                    modelText = model.getText();
                    // read model.userGeneralVo
                    userGeneralVo = model.getUserGeneralVo();
                    // read model.onlineNum
                    modelOnlineNum = model.getOnlineNum();
                }


                // A null user leaves the number at 0 and the nick, headwear and avatar null.
                if (userGeneralVo != null) {
                    // read userGeneralVo.erbanNo
                    userGeneralVoErbanNo = userGeneralVo.getErbanNo();
                    // read userGeneralVo.nick
                    userGeneralVoNick = userGeneralVo.getNick();
                    // read userGeneralVo.userHeadwear
                    userGeneralVoUserHeadwear = userGeneralVo.getUserHeadwear();
                    // read userGeneralVo.avatar
                    userGeneralVoAvatar = userGeneralVo.getAvatar();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.avatar, userGeneralVoAvatar);
            com.dratavan.cutesound.bindadapter.ViewAdapter.headWearUrl(this.avatar, userGeneralVoUserHeadwear);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.roomTitle, modelText);
            // Numbers are shown as plain digits, so a missing model or user shows "0" in both the
            // online count and the number labels rather than an empty label.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.onlineCount, String.valueOf(modelOnlineNum));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.erbanNo, String.valueOf(userGeneralVoErbanNo));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickName, userGeneralVoNick);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
