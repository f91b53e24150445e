/*
 * Binds a PersonActyModel to a post row: author avatar with headwear, nickname, gender icon, level
 * and nameplate tags, post text, and a like icon with its count. setModel or invalidateAll sets
 * dirty bits under the object's lock and requests a rebind. executeBindings then reads the model
 * and its nested UserInfo and UserLevelVo, with a default for each null step, and writes every
 * view in one pass. Whether the post is liked chooses both the like drawable and the count color,
 * and the gender value chooses the gender drawable.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.home.PersonActyModel;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;
import com.mellador.siyu.circle.widget.TTextView;

public class PersonActyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 8 and 9 so the two views without binding tags can still be
     * found by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cl_user_info, 8);
        sViewsWithIds.put(R.id.room_tag, 9);
    }
    // views
    @NonNull
    public final TTextView content;
    @NonNull
    public final ImageView likeIcon;
    @NonNull
    public final AvatarView avatar;
    @NonNull
    public final TextView roomTag;
    @NonNull
    public final TextView thumbsUpCount;
    @NonNull
    public final ConstraintLayout userInfoLayout;
    @NonNull
    private final LinearLayout infoContainer;
    @NonNull
    private final ImageView genderIcon;
    @NonNull
    private final TagsView tagsView;
    @NonNull
    public final TextView nickName;
    // variables
    @Nullable
    private PersonActyModel mModel;

    /**
     * Bit 0x1 marks a new model and 0x2 a full refresh. The constructor's invalidateAll replaces
     * the all-ones start with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PersonActyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots are filled. Slots 0 to 7 come from binding tags and are tag-cleared below,
        // while 8 and 9 come from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.content = (TTextView) bindings[7];
        this.content.setTag(null);
        this.likeIcon = (ImageView) bindings[5];
        this.likeIcon.setTag(null);
        this.avatar = (AvatarView) bindings[1];
        this.avatar.setTag(null);
        this.infoContainer = (LinearLayout) bindings[0];
        this.infoContainer.setTag(null);
        this.nickName = (TextView) bindings[2];
        this.nickName.setTag(null);
        this.genderIcon = (ImageView) bindings[3];
        this.genderIcon.setTag(null);
        // roomTag and userInfoLayout are found by id, so their tags are left untouched and no
        // value is bound to them.
        this.roomTag = (TextView) bindings[9];
        this.thumbsUpCount = (TextView) bindings[6];
        this.thumbsUpCount.setTag(null);
        this.tagsView = (TagsView) bindings[4];
        this.tagsView.setTag(null);
        this.userInfoLayout = (ConstraintLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment drops any pending bits in favour of the single full-refresh bit, which
            // the 0x3 mask below treats like a changed model.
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
        if (1 == variableId) {
            setModel((PersonActyModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PersonActyModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Setting the bit before the rebind request lets the pending pass see it, and several
        // quick sets collapse into one bind of the last model.
        notifyPropertyChanged(1);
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
        // Taking and clearing the bits under one lock hands changes made during binding to a later
        // pass rather than losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        PersonActyModel model = mModel;
        String modelText = null;
        String userGeneralVoAvatar = null;
        HeadWearInfo userGeneralVoUserHeadwear = null;
        Drawable genderIconDrawable = null;
        String userLevelVoCharmUrl = null;
        Drawable likeIconDrawable = null;
        String userNamePlatePic = null;
        String userLevelVoWealthUrl = null;
        String userGeneralVoNick = null;
        String modelThumbsupString = null;
        int thumbsUpCountColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            long modelThumbsup = 0L;
            int modelIsThumbsup = 0;
            UserInfo userGeneralVo = null;
            // With a null model the count is 0, the like state is 0 (not liked) and there is no
            // user, so every user field below keeps its null or 0 default.
            if (model != null) {
                modelThumbsup = model.getThumbsup();
                modelIsThumbsup = model.getIsThumbsup();
                modelText = model.getText();
                userGeneralVo = model.getUserGeneralVo();
            }
            // For example, a thumbsup of 1200 is shown as "1200" with no formatting, and a null
            // model shows "0".
            modelThumbsupString = String.valueOf(modelThumbsup);
            // Any nonzero isThumbsup counts as liked. Zero gives ic_circle_like with color_bfbfbf,
            // and any other value gives ic_circle_liked with color_FF5C9D.
            boolean modelNotThumbsup = modelIsThumbsup == 0;
            if (modelNotThumbsup) {
                dirtyFlags |= 0x8L | 0x80L;
            } else {
                dirtyFlags |= 0x4L | 0x40L;
            }

            int userGeneralVoGender = 0;
            UserNamePlateInfo userGeneralVoUserNamePlate = null;
            UserLevelVo userLevelVo = null;
            // A null user leaves gender 0, which selects the female icon below, and leaves the
            // avatar, nick, headwear, nameplate and level null.
            if (userGeneralVo != null) {
                userGeneralVoGender = userGeneralVo.getGender();
                userGeneralVoAvatar = userGeneralVo.getAvatar();
                userGeneralVoUserNamePlate = userGeneralVo.getUserNamePlate();
                userGeneralVoNick = userGeneralVo.getNick();
                userGeneralVoUserHeadwear = userGeneralVo.getUserHeadwear();
                userLevelVo = userGeneralVo.getUserLevelVo();
            }
            likeIconDrawable = getDrawableFromResource(likeIcon, modelNotThumbsup ? R.drawable.ic_circle_like : R.drawable.ic_circle_liked);
            thumbsUpCountColor = getColorFromResource(thumbsUpCount, modelNotThumbsup ? R.color.color_bfbfbf : R.color.color_FF5C9D);
            // gender 1 shows the male icon
            boolean userGeneralVoMale = userGeneralVoGender == 1;
            dirtyFlags |= userGeneralVoMale ? 0x20L : 0x10L;
            // The nameplate picture and both level URLs stay null unless their holder objects
            // exist, so the tag adapters must accept null.
            userNamePlatePic = userGeneralVoUserNamePlate != null ? userGeneralVoUserNamePlate.getPic() : null;
            if (userLevelVo != null) {
                userLevelVoCharmUrl = userLevelVo.getCharmUrl();
                userLevelVoWealthUrl = userLevelVo.getWealthUrl();
            }
            genderIconDrawable = getDrawableFromResource(genderIcon, userGeneralVoMale ? R.drawable.ic_male : R.drawable.ic_female);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, modelText);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.likeIcon, likeIconDrawable);
            // The avatar image and the headwear are set through two separate adapter calls on the
            // same AvatarView.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.avatar, userGeneralVoAvatar);
            com.dratavan.cutesound.bindadapter.ViewAdapter.headWearUrl(this.avatar, userGeneralVoUserHeadwear);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.genderIcon, genderIconDrawable);
            // The charm URL, the nameplate picture and the wealth URL all go to the same TagsView
            // through three separate adapters.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setCharm(this.tagsView, userLevelVoCharmUrl);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setNamePlate(this.tagsView, userNamePlatePic);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setWealth(this.tagsView, userLevelVoWealthUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickName, userGeneralVoNick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thumbsUpCount, modelThumbsupString);
            this.thumbsUpCount.setTextColor(thumbsUpCountColor);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
