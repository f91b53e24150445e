/*
 * Binds a theme card from a BgInfo: the picture into a rounded image, an effect indicator, the
 * title text and a label-type view. setBgInfo or setVariable records the change and requests a
 * rebind. executeBindings reads the four fields, turns the effect string into a has-effect flag
 * with TextUtils.isEmpty, and applies everything through ViewAdapter and TextViewBindingAdapter.
 * The card, frame, play button and name view are located by id and exposed as fields, but no
 * binding writes to them.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class ThemeCardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views are found by id and take slots 5 to 8, after the tagged root and the four
        // bound views in slots 0 to 4.
        sViewsWithIds.put(R.id.cv_theme_card, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.theme_play_btn, 7);
        sViewsWithIds.put(R.id.frame, 8);
    }

    @NonNull
    public final CardView cardView;
    @NonNull
    public final View frameView;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView labelTypeView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView themeImageView;
    @NonNull
    private final ImageView effectView;
    @NonNull
    private final TextView titleView;
    // 0x1: bound background changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    @Nullable
    private BgInfo bgInfo;

    public ThemeCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has nine slots. Only the tagged views (root, theme image, effect, title, label
        // type) have their tags cleared. The id-located ones keep theirs.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[5];
        this.frameView = (View) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.themeImageView = (ImageView) bindings[1];
        this.themeImageView.setTag(null);
        this.effectView = (ImageView) bindings[2];
        this.effectView.setTag(null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        this.playButton = (ImageView) bindings[7];
        this.nameView = (TextView) bindings[6];
        this.labelTypeView = (TextView) bindings[4];
        this.labelTypeView.setTag(null);
        setRootTag(root);
        // Marks the card dirty so it binds once with defaults before any BgInfo arrives.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is accepted. Any other id returns false.
        if (4 == variableId) {
            setBgInfo((BgInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBgInfo(@Nullable BgInfo BgInfo) {
        this.bgInfo = BgInfo;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under the lock keeps a setter that runs during binding from
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BgInfo bgInfo = this.bgInfo;
        String bgInfoPic = null;
        String bgInfoEffect = null;
        String bgInfoName = null;
        int bgInfoLabelType = 0;
        boolean bgInfoHasEffect = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null BgInfo leaves the picture, effect and name null and the label type 0.
            if (bgInfo != null) {
                // read bgInfo.pic
                bgInfoPic = bgInfo.getPic();
                // read bgInfo.effect
                bgInfoEffect = bgInfo.getEffect();
                // read bgInfo.name
                bgInfoName = bgInfo.getName();
                // read bgInfo.labelType
                bgInfoLabelType = bgInfo.getLabelType();
            }
            // read !TextUtils.isEmpty(bgInfo.effect)
            bgInfoHasEffect = !TextUtils.isEmpty(bgInfoEffect);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setRoundUrl(this.themeImageView, bgInfoPic);
            // Only whether the effect string is non-empty reaches effectView, so null and "" both
            // pass false.
            ViewAdapter.setAvatarUrl(this.effectView, bgInfoHasEffect);
            TextViewBindingAdapter.setText(this.titleView, bgInfoName);
            // The label type int is passed straight through, and is 0 when no BgInfo is bound.
            ViewAdapter.setLimiteType(this.labelTypeView, bgInfoLabelType);
        }
    }

    /**
     * No observable fields are tracked, so edits inside the BgInfo show only after setBgInfo is
     * called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
